package app.error.dialog;

import android.app.Activity;
import android.content.Context;

/** Notes the activity in front and takes the error reports that the user sends. */
public class ActivityTracker {

    /** Notes the activity that is in front now. */
    public static void track(Activity activity) {
        Logger.debug(ActivityTracker.class, "Active: " + activity.getClass().getSimpleName());
    }

    /** The error report goes into the app's log, which the log troubleshooter collects. */
    public static void reportError(Context context, ErrorDialogs.AppException exception) {
        Exception cause = exception.getException();
        Logger.e(ActivityTracker.class, "Reported: " + exception.getUserTitle(context), cause);
    }

    /** Error details stay available to the user in this build. */
    public static boolean hidesErrorDetails() {
        return false;
    }
}

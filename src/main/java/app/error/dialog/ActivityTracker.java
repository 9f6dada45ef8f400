/*
 * Holds small app-wide hooks around the active survey and errors. It stores a session's start time
 * as the active survey, logs which activity is in front, and logs error reports before sending
 * them on a background thread. Instances hold only a context, which setCurrentSession needs; the
 * static methods need no instance.
 */
package app.error.dialog;

import android.app.Activity;
import android.content.Context;

import app.model.Setting;
import app.model.SurveySession;
import data.SessionInfo;
import data.SurveyInfo;
import troubleshoot.ReportTroubleshooter;

/** Notes the activity in front and takes the error reports that the user sends. */
public class ActivityTracker {

    private final Context context;

    private ActivityTracker(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new tracker. Keeping the application context means the tracker never
     * holds on to an activity.
     */
    public static ActivityTracker getInstance(Context context) {
        return new ActivityTracker(context.getApplicationContext());
    }

    /**
     * Makes the session the current survey (the start time that SurveyInfo reads); the baseline
     * chosen for the survey before stays only when keepBaseline is set.
     */
    public void setCurrentSession(SurveySession session, boolean keepBaseline) throws ErrorDialogs.AppException {
        SurveyInfo.setActiveStartTime(context, session.getStartTime());
        if (!keepBaseline) {
            SessionInfo.write(context, new Setting(Setting.SettingKey.CurrentBaselineLocalId));
        }
    }

    /** Notes the activity that is in front now. */
    public static void track(Activity activity) {
        Logger.debug(ActivityTracker.class, "Active: " + activity.getClass().getSimpleName());
    }

    /** The error goes into the app's log and its report to the survey web service, off the main thread. */
    public static void reportError(final Context context, final ErrorDialogs.AppException exception) {
        Exception cause = exception.getException();
        Logger.e(ActivityTracker.class, "Reported: " + exception.getUserTitle(context), cause);
        // Sending runs on a new plain thread so the caller is not blocked by the service call. A
        // failed send is only logged and never reaches the caller.
        new Thread(() -> {
            try {
                ReportTroubleshooter.send(context, exception);
            } catch (ErrorDialogs.AppException e) {
                Logger.error(ActivityTracker.class, e);
            }
        }).start();
    }

    /** Error details stay available to the user in this build. */
    public static boolean hidesErrorDetails() {
        return false;
    }
}

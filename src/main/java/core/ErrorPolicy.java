/*
 * Installs one process-wide uncaught-error handler on the first register call, and that handler
 * passes each error on to the handler it replaced. Later register calls only change which activity
 * receives the report.
 */
package core;

import android.app.Activity;

import app.error.dialog.ActivityTracker;
import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;

/**
 * Makes a registered activity the target of uncaught errors: they are reported for it through
 * ActivityTracker before the thread's former handler takes them.
 */
public class ErrorPolicy {
    private static Thread.UncaughtExceptionHandler former;
    private static Activity target;

    public static synchronized void register(Activity activity) {
        if (target == null) {
            former = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                // The target is read when the error happens, not when the handler was installed,
                // so reports follow later registrations.
                Activity reported = target;
                if (reported != null) {
                    ActivityTracker.reportError(reported, new AppException(ErrorType.UNDEFINEDERROR, error));
                }
                if (former != null) {
                    former.uncaughtException(thread, error);
                }
            });
        }
        target = activity;
    }

    public static synchronized void unregister(Activity activity) {
        // Only the current target can unregister; unregistering an older activity changes nothing.
        // The next register call then installs a fresh handler.
        if (target == activity) {
            target = null;
            Thread.setDefaultUncaughtExceptionHandler(former);
        }
    }
}

/*
 * Runs a troubleshooting job on a new background thread and posts its outcome back to the main
 * thread through a single listener. run either throws an AppException, which start turns into
 * onFailure, or calls finish, which picks onSuccess or onResult. setListener has to come before
 * start, since every outcome calls the listener.
 */
package troubleshoot;

import android.app.Activity;

import app.error.dialog.ErrorDialogs.AppException;

/**
 * A troubleshooting job. start() runs it off the main thread; the listener hears its outcome on
 * the main thread: onSuccess when it did its work, onResult when it ended with another answer,
 * onFailure when it failed.
 */
public abstract class Troubleshooter {
    public interface Listener {
        void onSuccess(Troubleshooter troubleshooter, String message);

        void onFailure(Troubleshooter troubleshooter, AppException exception);

        void onResult(Troubleshooter troubleshooter, String message);
    }

    protected final Activity activity;
    private Listener listener;

    protected Troubleshooter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(() -> {
            try {
                run();
            } catch (AppException e) {
                // Only AppException is caught; any other exception ends the thread with no
                // listener call.
                activity.runOnUiThread(() -> listener.onFailure(this, e));
            }
        }).start();
    }

    /** The job; it ends by calling finish. */
    protected abstract void run() throws AppException;

    protected void finish(boolean success, String message) {
        activity.runOnUiThread(() -> {
            if (success) {
                listener.onSuccess(this, message);
            } else {
                listener.onResult(this, message);
            }
        });
    }
}

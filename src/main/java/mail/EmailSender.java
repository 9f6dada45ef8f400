/*
 * Holds the context, the result and a main-thread Handler that subclasses share. send runs the
 * subclass's run on a new thread, and every outcome is posted back through the Handler to the
 * callback.
 */
package mail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.LocationResult;

/**
 * Sends one survey result by e-mail. send() runs the job off the main thread; the callback hears
 * its outcome on the main thread: onComplete when it was sent, onMessage when it ended with
 * another answer, onError when it failed.
 */
public abstract class EmailSender {
    public interface Callback {
        void onMessage(EmailSender sender, String message);

        void onError(EmailSender sender, AppException exception);

        void onComplete(EmailSender sender, String message);
    }

    protected final Context context;
    protected final LocationResult result;
    /**
     * Bound to the main looper at construction, so posts land on the main thread whichever thread
     * built the sender.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;

    protected EmailSender(Context context, LocationResult result) {
        this.context = context;
        this.result = result;
    }

    /**
     * Must be set before send: the posted calls read callback on the main thread and do not check
     * it for null.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void send() {
        // Each call starts a new thread, so calling send twice runs the job twice.
        new Thread(() -> {
            try {
                run();
            } catch (AppException e) {
                handler.post(() -> callback.onError(this, e));
            }
        }).start();
    }

    /** The job; it ends by calling finish. */
    protected abstract void run() throws AppException;

    /**
     * Each job calls this once, at its end; a run that returns without calling it leaves the
     * callback silent.
     */
    protected void finish(boolean sent, String message) {
        handler.post(() -> {
            if (sent) {
                callback.onComplete(this, message);
            } else {
                callback.onMessage(this, message);
            }
        });
    }
}

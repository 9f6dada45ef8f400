/*
 * Builds an HTML summary of one LocationResult on a new thread and delivers it on the main thread.
 * show starts the work. The posted callback reaches the listener only while running is still true,
 * then calls cancel, which ends the run and sends onFinished once. release stops delivery with no
 * callback at all. render can also be called directly, blocking, for the same text.
 */
package app.survey.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.AttachmentRecord;
import app.model.ElementResponse;
import app.model.LocationResult;
import data.AttachmentRepository;
import data.ResponseStore;

/**
 * Renders one survey result as HTML off the main thread: its end time, then each screen's text
 * with the answers given. The listener hears the content, then that rendering finished.
 */
public class ResultHtmlRenderer {
    public interface RenderListener {
        void onFinished();

        void onError(AppException exception);

        void onContent(String html);
    }

    private final Context context;
    private final LocationResult result;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RenderListener listener;
    /**
     * Gates delivery: a result arriving after cancel or release is dropped.
     */
    private boolean running = false;

    public ResultHtmlRenderer(Context context, LocationResult result) {
        this.context = context;
        this.result = result;
    }

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void show() {
        running = true;
        new Thread(() -> {
            try {
                String html = render(context, result);
                handler.post(() -> {
                    // A listener must be set by now; onContent or onError comes first, then
                    // onFinished through cancel.
                    if (running) listener.onContent(html);
                    cancel();
                });
            } catch (AppException e) {
                handler.post(() -> {
                    if (running) listener.onError(e);
                    cancel();
                });
            }
        }).start();
    }

    /** Ends rendering; content that comes later is dropped. */
    public void cancel() {
        if (running) {
            running = false;
            // Fires only on the change from running to stopped, so repeated cancels report once.
            listener.onFinished();
        }
    }

    public void release() {
        // Unlike cancel, this sends no onFinished.
        running = false;
    }

    /** The result as HTML; the e-mailed PDF shows the same. */
    public static String render(Context context, LocationResult result) throws AppException {
        StringBuilder html = new StringBuilder("<html><body><h3>")
                .append(TextUtils.htmlEncode(result.getEndTime().toLocaleString())).append("</h3>");
        for (ElementResponse response : ResponseStore.findForResult(context, result)) {
            // Every text is HTML-escaped; a null title or path shows as "null" through
            // String.valueOf.
            html.append("<p><b>").append(TextUtils.htmlEncode(String.valueOf(response.getTitle()))).append("</b>");
            for (AttachmentRecord answer : AttachmentRepository.findForResponse(context, response)) {
                html.append("<br>").append(TextUtils.htmlEncode(String.valueOf(answer.getFilePath())));
            }
            html.append("</p>");
        }
        return html.append("</body></html>").toString();
    }
}

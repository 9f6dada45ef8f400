/*
 * Renders one result to HTML with ResultHtmlRenderer, lays it out as one tall text block, then
 * slices that block into page-sized bands of a PDF and writes the document to a cache file. The
 * file is kept in attachment for the caller once the job ends.
 */
package mail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;
import app.model.LocationResult;
import app.survey.ui.ResultHtmlRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes one survey result, as the result view shows it, into a PDF (A4 pages) in the cache's
 * results folder, which the app's FileProvider shares with the mail app.
 */
public class EmailResultSender extends EmailSender {
    private File attachment;

    public EmailResultSender(Context context, LocationResult result) {
        super(context, result);
    }

    public File getAttachment() {
        return attachment;
    }

    @Override
    protected void run() throws AppException {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(12);
        // The layout is 515 points wide: the 595-point page less two 40-point margins.
        StaticLayout text = new StaticLayout(Html.fromHtml(ResultHtmlRenderer.render(context, result)), paint, 515,
                Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        PdfDocument document = new PdfDocument();
        // 40-point margins: each page shows the next 762 points of the text.
        for (int top = 0; top == 0 || top < text.getHeight(); top += 762) {
            // The top == 0 test guarantees one page even for empty text; a 1600-point block gives
            // tops 0, 762 and 1524, which are pages 1 to 3.
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(595, 842, top / 762 + 1).create());
            Canvas canvas = page.getCanvas();
            // Shifting by 40 - top puts text line top at the page's top margin; the clip, in the
            // same shifted coordinates, hides everything outside this page's band.
            canvas.translate(40, 40 - top);
            canvas.clipRect(0, top, 515, top + 762);
            text.draw(canvas);
            document.finishPage(page);
        }
        File file = new File(context.getCacheDir(), "results/" + result.getUuid() + ".pdf");
        // Creates the results folder if needed; if that fails, the FileOutputStream throws and the
        // write error below is raised.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
        } catch (IOException e) {
            throw new AppException(ErrorType.PROVIDERWRITEERROR, e);
        } finally {
            // Closed in every case, including after a write error.
            document.close();
        }
        // Set only after a full write, so getAttachment stays null when the job failed.
        attachment = file;
        finish(true, null);
    }
}

/*
 * Drains the upload queue once per run. For each pending result it builds the survey JSON with
 * SurveyExporter, which also collects the result's images, posts it, then posts each image, and
 * only after that marks the result uploaded. Any AppException stops the whole pass and is logged
 * by run: results marked before it stay marked, and the failing one stays pending and is sent
 * again in full on the next run.
 */
package sync;

import android.content.Context;

import com.teltaria.engine.net.service.model.json.WebV5JsonResult.Json_WebV5_UploadResultsResponse;

import java.util.ArrayList;
import java.util.List;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;
import app.error.dialog.Logger;
import app.json.ObjectWriter;
import app.model.AttachmentRecord;
import app.model.LocationResult;
import data.SessionInfo;
import data.UploadQueue;
import survey.upload.HttpUploader;
import survey.upload.ImageJsonWriter;
import survey.upload.SurveyExporter;
import survey.upload.SurveyJsonWriter;

/**
 * Uploads each complete result of the upload queue: its survey JSON to UploadResults, then each of
 * its images to UploadImage. A result the server accepted leaves the queue; the first failure
 * ends the upload.
 */
public class UploadTask implements Runnable {
    private final Context context;

    public UploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // No AppException leaves run; the failure is only logged.
            upload();
        } catch (AppException e) {
            Logger.error(UploadTask.class, e);
        }
    }

    private void upload() throws AppException {
        String address = SessionInfo.getServerAddress(context);
        for (LocationResult result : UploadQueue.getPending(context)) {
            // Filled by writeSurveyResult with the result's image records; they are sent only
            // after the JSON is accepted, and each temp file below is deleted whether or not its
            // send succeeded.
            List<AttachmentRecord> images = new ArrayList<>();
            SurveyJsonWriter writer = new SurveyJsonWriter();
            try {
                SurveyExporter.writeSurveyResult(context, result, writer, SessionInfo.getDeviceId(context),
                        SessionInfo.getDeviceName(context), SessionInfo.getCompanyIdentifier(context), images);
                send(writer, address + "/UploadResults");
            } finally {
                writer.deleteTempFile();
            }
            for (AttachmentRecord image : images) {
                ImageJsonWriter imageWriter = new ImageJsonWriter();
                try {
                    SurveyExporter.writeImage(context, image, imageWriter);
                    send(imageWriter, address + "/UploadImage");
                } finally {
                    imageWriter.deleteTempFile();
                }
            }
            // Reached only when the JSON and every image were accepted; any failure above leaves
            // the result in the queue.
            UploadQueue.markUploaded(context, result);
        }
    }

    private static void send(ObjectWriter writer, String url) throws AppException {
        HttpUploader.ValueResult<Json_WebV5_UploadResultsResponse> sent =
                HttpUploader.postAndParse(writer, url, Json_WebV5_UploadResultsResponse.class);
        // The checks run left to right, so value is read only once the post succeeded; a refusal
        // carries the response code in its message.
        if (!sent.success || sent.value.d == null || !sent.value.d.Success) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, "Upload refused: " + sent.responseCode);
        }
    }
}

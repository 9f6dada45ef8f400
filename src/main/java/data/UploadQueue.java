package data;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.AttachmentRecord;
import app.model.ElementResponse;
import app.model.LocationResult;

/**
 * Survey results waiting for upload: the complete ones. An uploaded result is removed.
 */
public class UploadQueue {

    public static long countPending(Context context) throws AppException {
        return Database.count(context, LocationResult.class, "complete = 1");
    }

    public static LocationResult[] getPending(Context context) throws AppException {
        return Database.find(context, LocationResult.class, "complete = 1", "id", null).toArray(new LocationResult[0]);
    }

    /** Drop an uploaded result with its screen results and their file records. */
    public static void remove(Context context, LocationResult result) throws AppException {
        for (ElementResponse response : ResponseStore.findForResult(context, result)) {
            Database.delete(context, AttachmentRecord.class, "attachmentId = ?", String.valueOf(response.getSurveyId()));
        }
        Database.delete(context, ElementResponse.class, "screenId = ?", String.valueOf(result.getId()));
        Database.delete(context, LocationResult.class, "id = ?", String.valueOf(result.getId()));
    }
}

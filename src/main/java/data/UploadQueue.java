/*
 * Keeps the upload queue as a query rather than a list: a LocationResult is queued while complete
 * = 1 and uploaded = 0, and it leaves the queue once markUploaded saves it with the flag set.
 */
package data;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.LocationResult;

/**
 * Survey results waiting for upload: the complete ones not yet uploaded.
 */
public class UploadQueue {

    public static long countPending(Context context) throws AppException {
        return Database.count(context, LocationResult.class, "complete = 1 AND uploaded = 0");
    }

    public static LocationResult[] getPending(Context context) throws AppException {
        // Sorted by the id column, ascending.
        return Database.find(context, LocationResult.class, "complete = 1 AND uploaded = 0", "id", null).toArray(new LocationResult[0]);
    }

    /** Mark a result as sent to the server. */
    public static void markUploaded(Context context, LocationResult result) throws AppException {
        // The flag is set on the caller's object before saving, so that object and the stored row
        // agree afterwards.
        result.setUploaded(true);
        Database.save(context, result);
    }
}

/*
 * Saves, finds and deletes screen results. Each result is keyed by the owning result's id in the
 * screenId column and by the screen's position in the index column.
 */
package data;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.AttachmentRecord;
import app.model.ElementResponse;
import app.model.LocationResult;
import app.model.SurveyElement;

/**
 * Stored screen results of survey results.
 */
public class ResponseStore {

    public static void saveResponse(Context context, ElementResponse response) throws AppException {
        Database.save(context, response);
    }

    /** The screen's response in the result, or null. */
    public static ElementResponse findResponse(Context context, LocationResult result, SurveyElement screen) throws AppException {
        // Returns at most one response per result and screen index, the first row SQLite finds.
        return Database.findOne(context, ElementResponse.class, "screenId = ? AND \"index\" = ?",
                String.valueOf(result.getId()), String.valueOf(screen.getIndex()));
    }

    /** Deletes the screen's response in the result with its records. */
    public static void deleteResponse(Context context, LocationResult result, SurveyElement screen) throws AppException {
        ElementResponse response = findResponse(context, result, screen);
        if (response != null) {
            // The attachment records go first, matched by the response's record id in their
            // attachmentId column. When no response exists, nothing is deleted.
            Database.delete(context, AttachmentRecord.class, "attachmentId = ?", String.valueOf(response.getSurveyId()));
            Database.delete(context, ElementResponse.class, "surveyId = ?", String.valueOf(response.getSurveyId()));
        }
    }

    /** The result's screen results (ElementResponse.screenId holds the result id), in screen order. */
    public static ElementResponse[] findForResult(Context context, LocationResult result) throws AppException {
        // Ties on index are broken by ascending record id.
        return Database.find(context, ElementResponse.class, "screenId = ?", "\"index\", surveyId", null,
                String.valueOf(result.getId())).toArray(new ElementResponse[0]);
    }
}

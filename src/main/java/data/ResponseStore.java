package data;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.ElementResponse;
import app.model.LocationResult;

/**
 * Stored screen results of survey results.
 */
public class ResponseStore {

    public static void saveResponse(Context context, ElementResponse response) throws AppException {
        Database.save(context, response);
    }

    /** The result's screen results (ElementResponse.screenId holds the result id), in screen order. */
    public static ElementResponse[] findForResult(Context context, LocationResult result) throws AppException {
        return Database.find(context, ElementResponse.class, "screenId = ?", "\"index\", surveyId", null,
                String.valueOf(result.getId())).toArray(new ElementResponse[0]);
    }
}

/*
 * Reads the finished results of a survey through Database.find.
 */
package data;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.LocationResult;
import app.model.SurveySession;

/**
 * Stored survey results. Saving goes through Database.save.
 */
public class LocationRepository {

    /** At most limit finished results of the session's survey, by end time, the newest first if asked. */
    public static LocationResult[] getLocations(Context context, SurveySession session, int limit, boolean newestFirst) throws AppException {
        // The surveyId column is matched against the session's start time, and complete = 1 works
        // because booleans are stored as 1 or 0. The limit becomes the SQL LIMIT, where a negative
        // value means no bound.
        return Database.find(context, LocationResult.class, "surveyId = ? AND complete = 1", newestFirst ? "endTime DESC" : "endTime",
                String.valueOf(limit), String.valueOf(session.getStartTime())).toArray(new LocationResult[0]);
    }
}

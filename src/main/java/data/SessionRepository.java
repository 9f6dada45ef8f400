/*
 * Reads stored SurveySession rows through Database: every session, the one whose startTime equals
 * a survey id, or the one with a given sessionId. Each id is passed to the single placeholder as
 * its decimal string.
 */
package data;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.SurveySession;

/**
 * Stored surveys. Saving goes through Database.save.
 */
public class SessionRepository {

    public static SurveySession[] getSessions(Context context) throws AppException {
        // Passes no selection or order and copies the list into an array, so an empty store gives
        // a zero-length array.
        return Database.find(context, SurveySession.class, null, null, null).toArray(new SurveySession[0]);
    }

    /** The session of the survey id (its start time), or null. */
    public static SurveySession getSession(Context context, long surveyId) throws AppException {
        return Database.findOne(context, SurveySession.class, "startTime = ?", String.valueOf(surveyId));
    }

    /** The session with the record id, or null. */
    public static SurveySession getSessionById(Context context, long sessionId) throws AppException {
        return Database.findOne(context, SurveySession.class, "sessionId = ?", String.valueOf(sessionId));
    }
}

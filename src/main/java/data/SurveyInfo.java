/*
 * Reads and writes the survey state kept in SessionInfo settings: the current survey id under
 * CurrentSurveyID, the current baseline's local id, and two on/off switches. Every static method
 * reads or writes the store on each call, while load takes one snapshot of the id into an
 * instance.
 */
package data;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.Response;
import app.model.Setting;
import app.model.Setting.SettingKey;
import app.model.SurveySession;

/**
 * The current survey, kept in the settings store: CurrentSurveyID holds its survey id, which a
 * SurveySession holds as its start time. Also the app-wide survey switches.
 */
public class SurveyInfo {
    /**
     * Fixed at load, so a later setActiveStartTime does not change it; call load again to see the
     * new id.
     */
    private final long id;

    private SurveyInfo(long id) {
        this.id = id;
    }

    public static SurveyInfo load(Context context) throws AppException {
        return new SurveyInfo(getActiveStartTime(context));
    }

    public long getId() {
        return id;
    }

    public static int getSurveyId(Context context) throws AppException {
        // Gives the same stored value as getActiveStartTime, cast to int.
        return (int) getActiveStartTime(context);
    }

    public static long getActiveStartTime(Context context) throws AppException {
        return SessionInfo.read(context, SettingKey.CurrentSurveyID).getLong(0);
    }

    public static long getCurrentSessionStart(Context context) throws AppException {
        return getActiveStartTime(context);
    }

    public static void setActiveStartTime(Context context, long surveyId) throws AppException {
        Setting setting = new Setting(SettingKey.CurrentSurveyID);
        setting.setLong(surveyId);
        SessionInfo.write(context, setting);
    }

    public static void setActiveBaseline(Context context, Response baseline) throws AppException {
        Setting setting = new Setting(SettingKey.CurrentBaselineLocalId);
        // Stores only the baseline's local id, not the Response itself, under
        // CurrentBaselineLocalId.
        setting.setLong(baseline.getLocalId());
        SessionInfo.write(context, setting);
    }

    /** The session of the current survey, or null. */
    public static SurveySession getCurrentSession(Context context) throws AppException {
        // Makes two reads: the id from the settings, then the session row whose startTime matches
        // it.
        return SessionRepository.getSession(context, getActiveStartTime(context));
    }

    public static boolean isAutoNextEnabled(Context context) throws AppException {
        // Read from the store on every call rather than held here.
        return SessionInfo.read(context, SettingKey.EnableAutoNext).getBoolean(false);
    }

    public static boolean isFabAllowed(Context context) throws AppException {
        return SessionInfo.read(context, SettingKey.EnableFab).getBoolean(false);
    }
}

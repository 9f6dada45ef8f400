/*
 * Holds the current survey session and the current respondent's result for the survey window. open
 * must run first, because startResult, getSetting and isLocked use the session it loads.
 * startResult creates the result that completeResult, isSubmitted and isInProgress read. The
 * lookup methods log store failures and return null or false instead of throwing.
 */
package core;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.Logger;
import app.model.LocationResult;
import app.model.Response;
import app.model.Setting;
import app.model.SurveyElement;
import app.model.SurveySession;
import app.model.SurveySetting;
import data.Database;
import data.SessionInfo;
import data.SettingsLoader;
import data.SurveyInfo;
import data.UploadQueue;
import model.SurveyItem;

import java.util.List;
import java.util.UUID;

/**
 * The survey the window runs and the result of its current respondent.
 */
public class SurveyController {

    private final Context context;
    private SurveySession session;
    private LocationResult result;

    public SurveyController(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Opens the current survey and gives its screens in survey order, or null when none is stored.
     */
    public List<SurveyElement> open() throws AppException {
        session = SurveyInfo.getCurrentSession(context);
        if (session == null) {
            return null;
        }
        // Screens have no previous id (their answers do), and they are stored in survey order.
        return Database.find(context, SurveyElement.class, "sortOrder = ? AND previousId IS NULL", "parentId", null,
                String.valueOf(session.getSessionId()));
    }

    public void select(Long surveyId) throws AppException {
        SurveyInfo.setActiveStartTime(context, surveyId);
    }

    /** A new result, stored incomplete, for the next respondent. */
    public void startResult() throws AppException {
        // Needs open to have set a session. Database.save inserts the row when the id is null or 0
        // and returns the same object with the new id, which completeResult then uses to update
        // that row.
        result = Database.save(context, new LocationResult(session, UUID.randomUUID().toString()));
    }

    public void completeResult() throws AppException {
        // Throws NullPointerException if startResult has not run.
        result.setComplete(true);
        result.markEndTime();
        Database.save(context, result);
    }

    public SurveySession getSession() {
        return session;
    }

    public LocationResult getResult() {
        return result;
    }

    /** The survey's own setting under the key, or null when it is not set or cannot be read. */
    public SurveySetting getSetting(SurveySetting.SettingKey key) {
        try {
            return SettingsLoader.loadSetting(context, session, key);
        } catch (AppException e) {
            // Callers cannot tell an unset setting from a failed read, because both give null.
            Logger.error(SurveyController.class, e);
            return null;
        }
    }

    public boolean isSubmitted() {
        // This and isInProgress are both false while no result has been started.
        return result != null && result.isComplete();
    }

    public boolean isInProgress() {
        return result != null && !result.isComplete();
    }

    public boolean isLocked() {
        return session != null && session.isLocked();
    }

    /** The baseline chosen in the admin menu, or null. */
    public Response getBaseline() {
        try {
            long localId = SessionInfo.read(context, Setting.SettingKey.CurrentBaselineLocalId).getLong(-1);
            return Database.findOne(context, Response.class, "localId = ?", String.valueOf(localId));
        } catch (AppException e) {
            Logger.error(SurveyController.class, e);
            return null;
        }
    }

    /** Whether complete results wait for upload. */
    public boolean hasPending(Context context) {
        // Uses the context passed in, not the stored application context. A failed count reads as
        // nothing pending.
        try {
            return UploadQueue.countPending(context) > 0;
        } catch (AppException e) {
            Logger.error(SurveyController.class, e);
            return false;
        }
    }

    public SurveyItem createItem(SurveyItem.Callback callback) {
        return new SurveyItem(callback);
    }
}

/*
 * Looks up one SurveySetting row, either for a whole session or for a single screen.
 */
package data;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.SurveyElement;
import app.model.SurveySession;
import app.model.SurveySetting;

public class SettingsLoader {

    /** The survey's own option under the key, or null when not set. */
    public static SurveySetting loadSetting(Context context, SurveySession session, SurveySetting.SettingKey key) throws AppException {
        // The key is compared with the value column by its enum name, and screenId IS NULL keeps
        // the same session's screen rows out of the match.
        return Database.findOne(context, SurveySetting.class, "sessionId = ? AND screenId IS NULL AND value = ?",
                String.valueOf(session.getSessionId()), key.name());
    }

    /** The screen's option under the key, or null when not set. */
    public static SurveySetting loadSetting(Context context, SurveyElement screen, SurveySetting.SettingKey key) throws AppException {
        // Only the screen's parent id and the key's name are matched here; no session id is part
        // of this query.
        return Database.findOne(context, SurveySetting.class, "screenId = ? AND value = ?",
                String.valueOf(screen.getParentId()), key.name());
    }
}

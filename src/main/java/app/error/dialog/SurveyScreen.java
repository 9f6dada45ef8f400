package app.error.dialog;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.ElementAttribute;
import app.model.ElementAttribute.AttributeKey;
import app.model.SurveyElement;
import app.model.SurveySession;
import app.model.SurveySetting;
import data.AttributeFactory;
import data.Database;
import data.SettingsLoader;

import java.util.List;

/**
 * The screen the survey window shows, as its controllers read it: the survey, the screen's
 * options and its answers.
 */
public class SurveyScreen {

    private final Context context;
    private final SurveySession session;
    private final SurveyElement element;

    public SurveyScreen(Context context, SurveySession session, SurveyElement element) {
        this.context = context;
        this.session = session;
        this.element = element;
    }

    public SurveySession getSession() {
        return session;
    }

    /** The screen's option under the key, or null when it is not set or cannot be read. */
    public SurveySetting getAttribute(SurveySetting.SettingKey key) {
        try {
            return SettingsLoader.loadSetting(context, element, key);
        } catch (AppException e) {
            Logger.error(SurveyScreen.class, e);
            return null;
        }
    }

    /** The answers are images (SelectableImages). */
    public boolean isImageBased() {
        return isSet(AttributeKey.SelectableImages);
    }

    /** The screen shows its image alone (ShowStaticImage). */
    public boolean isImageOnly() {
        return isSet(AttributeKey.ShowStaticImage);
    }

    private boolean isSet(AttributeKey key) {
        try {
            ElementAttribute attribute = AttributeFactory.createAttribute(context, element, key);
            return attribute != null && attribute.asBoolean();
        } catch (AppException e) {
            Logger.error(SurveyScreen.class, e);
            return false;
        }
    }

    /** The screen's answers in survey order; the value is the answer's image. */
    public Answer[] getAnswers() {
        try {
            List<SurveyElement> answers = Database.find(context, SurveyElement.class, "previousId = ?", "parentId", null,
                    String.valueOf(element.getParentId()));
            Answer[] result = new Answer[answers.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = new Answer(answers.get(i).getHint());
            }
            return result;
        } catch (AppException e) {
            Logger.error(SurveyScreen.class, e);
            return new Answer[0];
        }
    }

    public static class Answer {
        private final String value;

        Answer(String value) {
            this.value = value;
        }

        /** The ticks are stored with the current result's response, which this screen is not given, so none reads as selected here. */
        public boolean isSelected() {
            return false;
        }

        public String getValue() {
            return value;
        }
    }
}

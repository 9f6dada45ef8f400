/*
 * Wraps one survey element with its session and an optional result, and reads everything else from
 * storage on each call. Options come through SettingsLoader, flags through AttributeFactory, and
 * answers through Database plus the attachment records of the stored response. Each reader catches
 * AppException, logs it and returns a neutral value (null, false or an empty array), so callers
 * never see storage failures. Nothing is cached, so repeated calls query again.
 */
package app.error.dialog;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.AttachmentRecord;
import app.model.ElementAttribute;
import app.model.ElementAttribute.AttributeKey;
import app.model.ElementResponse;
import app.model.LocationResult;
import app.model.SurveyElement;
import app.model.SurveySession;
import app.model.SurveySetting;
import data.AttachmentRepository;
import data.AttributeFactory;
import data.Database;
import data.ResponseStore;
import data.SettingsLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen the survey window shows, as its controllers read it: the survey, the screen's
 * options and its answers, ticked as in the current result.
 */
public class SurveyScreen {

    private final Context context;
    private final SurveySession session;
    private final SurveyElement element;
    /**
     * Null for a screen shown without a result; then no answer is ticked.
     */
    private final LocationResult result;

    public SurveyScreen(Context context, SurveySession session, SurveyElement element) {
        this(context, session, element, null);
    }

    /** The screen as shown for the result, whose stored ticks the answers read (none when null). */
    public SurveyScreen(Context context, SurveySession session, SurveyElement element, LocationResult result) {
        this.context = context;
        this.session = session;
        this.element = element;
        this.result = result;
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
            // A missing attribute counts as false, as does one whose value is not "true".
            return attribute != null && attribute.asBoolean();
        } catch (AppException e) {
            Logger.error(SurveyScreen.class, e);
            return false;
        }
    }

    /** The screen's answers in survey order; the value is the answer's image. */
    public Answer[] getAnswers() {
        try {
            // Answers are the elements whose previousId equals this screen's parent id, ordered by
            // their parentId column.
            List<SurveyElement> answers = Database.find(context, SurveyElement.class, "previousId = ?", "parentId", null,
                    String.valueOf(element.getParentId()));
            // The screen's response in the result holds one record per ticked answer, its title.
            List<String> ticked = new ArrayList<>();
            // Needs this.result because the array declared below shadows the name result.
            ElementResponse response = this.result == null ? null : ResponseStore.findResponse(context, this.result, element);
            if (response != null) {
                for (AttachmentRecord record : AttachmentRepository.findForResponse(context, response)) {
                    // Record paths are compared with answer titles, so an answer is ticked only
                    // when some record's path equals its title exactly. For example, a record path
                    // "Yes" ticks the answer titled "Yes".
                    ticked.add(record.getFilePath());
                }
            }
            Answer[] result = new Answer[answers.size()];
            for (int i = 0; i < result.length; i++) {
                // The shown value is the hint, while ticking matches on the title. contains makes
                // duplicate records harmless.
                result[i] = new Answer(answers.get(i).getHint(), ticked.contains(answers.get(i).getTitle()));
            }
            return result;
        } catch (AppException e) {
            Logger.error(SurveyScreen.class, e);
            // An empty array on failure, so callers can loop without a null check.
            return new Answer[0];
        }
    }

    /**
     * Fixed pair of display value and tick state. Its constructor is package-private, so only code
     * in this package builds one.
     */
    public static class Answer {
        private final String value;
        private final boolean selected;

        Answer(String value, boolean selected) {
            this.value = value;
            this.selected = selected;
        }

        /** Whether the answer is ticked in the current result. */
        public boolean isSelected() {
            return selected;
        }

        public String getValue() {
            return value;
        }
    }
}

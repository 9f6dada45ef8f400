/*
 * Adapts one downloaded survey, with its flow and theme, to the Session interface. Scalar getters
 * read straight from the kept survey result at each call. Screens, select lists and options are
 * built once in the constructor and the same objects are returned every time. Session members the
 * survey data cannot supply return fixed defaults.
 */
package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_GetSurveyFlowResult;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_GetSurveyResult;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_GetSurveyThemeResult;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_SurveyOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.json.Document;
import app.json.Profile;
import app.json.Session;
import app.json.Tags;

/**
 * One downloaded survey as a Session: the survey's id, version, name and locale, its screens
 * (with the flow's transitions and the theme), its select lists and its own options, all wrapped
 * once here, and its idle timeout (on, idle seconds, countdown seconds).
 */
public class SurveyBundle implements Session {
    /**
     * Kept whole so id, version, name, locale and timeout values are read from it when asked.
     */
    private Json_WebV5_GetSurveyResult survey;
    private List<Document> screens;
    private List<Tags> selectLists;
    private Map<String, String> options;

    public SurveyBundle(Json_WebV5_GetSurveyResult survey, Json_WebV5_GetSurveyFlowResult flow, Json_WebV5_GetSurveyThemeResult theme) {
        this.survey = survey;
        // Screens get the flow's transitions and the theme here, once; getScreens hands back this
        // same list on every call.
        this.screens = SurveyScreen.wrapAll(flow.Screens, flow.Transitions, theme);
        this.selectLists = SelectList.wrapAll(survey.SelectLists);
        this.options = new HashMap<>();
        // A null option list leaves the map empty rather than failing. A repeated ref code keeps
        // its last value: codes X="a" then X="b" give X="b".
        if (survey.SurveyOptions != null) {
            for (Json_WebV5_SurveyOption option : survey.SurveyOptions) {
                this.options.put(option.SurveyOptionRefCode, option.SurveyOptionValueText);
            }
        }
    }

    //Session interface ****************************************************************************
    @Override
    public long getId() {
        return survey.SurveyId;
    }
    @Override
    public long getVersion() {
        return survey.SurveyVersion;
    }
    @Override
    public String getName() {
        return survey.SurveyName;
    }
    @Override
    public String getLocale() {
        return survey.Locale;
    }
    @Override
    public List<Document> getScreens() {
        return screens;
    }
    @Override
    public List<Tags> getSelectLists() {
        return selectLists;
    }
    @Override
    public Map<String, String> getOptions() {
        return options;
    }
    @Override
    public boolean isTimeoutEnabled() {
        // The three timeout getters pass the survey's fields through; SurveyDownloader stores them
        // in the session's valid, last index and pending index.
        return survey.TimeoutIsEnabled;
    }
    @Override
    public int getTimeoutSeconds() {
        return survey.TimeoutSeconds;
    }
    @Override
    public int getTimeoutCountdownSeconds() {
        return survey.TimeoutCountdownSeconds;
    }

    //Not provided by this data model.
    @Override
    public String getUserId() {
        // Fixed defaults follow: null for objects, false for flags, 0 for getSeq. SurveyDownloader
        // reads none of them.
        return null;
    }
    @Override
    public Integer getPriority() {
        return null;
    }
    @Override
    public String getRegion() {
        return null;
    }
    @Override
    public boolean isVerified() {
        return false;
    }
    @Override
    public List<Profile> getProfileList() {
        return null;
    }
    @Override
    public boolean isLocked() {
        return false;
    }
    @Override
    public boolean isHidden() {
        return false;
    }
    @Override
    public long getSeq() {
        return 0;
    }
    @Override
    public String getRoute() {
        return null;
    }
    @Override
    public boolean isActive() {
        return false;
    }
}

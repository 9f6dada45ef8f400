package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_GetSurveyFlowResult;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_GetSurveyResult;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_GetSurveyThemeResult;

import java.util.List;
import java.util.Map;

import app.json.Document;
import app.json.Profile;
import app.json.Session;
import app.json.Tags;

/**
 * One downloaded survey as a Session: the survey's id, version, name and locale, its screens
 * (with the flow's transitions and the theme) and its select lists, all wrapped once here.
 */
public class SurveyBundle implements Session {
    private Json_WebV5_GetSurveyResult survey;
    private List<Document> screens;
    private List<Tags> selectLists;

    public SurveyBundle(Json_WebV5_GetSurveyResult survey, Json_WebV5_GetSurveyFlowResult flow, Json_WebV5_GetSurveyThemeResult theme) {
        this.survey = survey;
        this.screens = SurveyScreen.wrapAll(flow.Screens, flow.Transitions, theme);
        this.selectLists = SelectList.wrapAll(survey.SelectLists);
    }

    //Session interface ****************************************************************************
    @Override
    public long getStartTime() {
        return survey.SurveyId;
    }
    @Override
    public long getEndTime() {
        return survey.SurveyVersion;
    }
    @Override
    public String getToken() {
        return survey.SurveyName;
    }
    @Override
    public String getLocale() {
        return survey.Locale;
    }
    @Override
    public List<Document> getProfiles() {
        return screens;
    }
    @Override
    public List<Tags> getDocs() {
        return selectLists;
    }

    //Not provided by this data model.
    @Override
    public String getUserId() {
        return null;
    }
    @Override
    public boolean isEnabled() {
        return false;
    }
    @Override
    public Map<String, String> getHeaders() {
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
    public int getRetries() {
        return 0;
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
    public int getLimit() {
        return 0;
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

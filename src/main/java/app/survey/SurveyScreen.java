/*
 * Adapts one screen of a survey flow to Document, combining the screen, the whole flow's
 * transition list and the survey theme. At construction it wraps the screen's answers and
 * questions and copies its options into a map. Other getters read the screen directly, or search
 * the transitions or theme on each call. wrapAll builds every screen of a flow with the same
 * transitions and theme. Several Document fields have no counterpart in this data and return null
 * or an empty string.
 */
package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_Attribute;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_Element;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_GetSurveyThemeResult;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_Node;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_Screen;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_ScreenOption;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_ThemeClass;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.json.Badge;
import app.json.Document;
import app.json.TrackedItem;

public class SurveyScreen implements Document {
    private Json_WebV5_Screen screen;
    private List<Json_WebV5_Transition> transitions;
    private Json_WebV5_GetSurveyThemeResult theme;
    private List<TrackedItem> answers;
    private List<Badge> questions;
    private List<Document> children;
    /**
     * Keyed by ScreenOptionRefCode. HashMap.put keeps the last value when two options share a
     * code.
     */
    private Map<String, String> optionValues;

    public SurveyScreen(Json_WebV5_Screen screen, List<Json_WebV5_Transition> transitions, Json_WebV5_GetSurveyThemeResult theme) {
        this.screen = screen;
        this.transitions = transitions;

        this.theme = theme;
        // Every answer gets the full transitions list. getNextScreenId therefore searches all
        // transitions, not only those leaving this screen.
        this.answers = SurveyAnswer.wrapAll(screen.Answers, transitions);
        this.questions = SurveyQuestion.wrapAll(this.screen.Questions);
        this.children = new ArrayList<>();
        this.optionValues = new HashMap<>();

        // ScreenOptions must not be null, or this load throws NullPointerException during
        // construction.
        loadScreenOptions();
    }
    protected static List<Document> wrapAll(List<Json_WebV5_Screen> screens,
        List<Json_WebV5_Transition> transitions,
        Json_WebV5_GetSurveyThemeResult theme) {
        List<Document> nodes;
        nodes = new ArrayList<>();
        if (screens == null) {
            return nodes;
        }
        for (Json_WebV5_Screen screen : screens) {
            nodes.add(new SurveyScreen(screen, transitions, theme));
        }
        return nodes;
    }

    //Helper methods *******************************************************************************
    private void loadScreenOptions() {
        // Clearing first means a reload replaces the map's contents instead of merging old and new
        // options.
        this.optionValues.clear();
        for (Json_WebV5_ScreenOption option : this.screen.ScreenOptions) {
            this.optionValues.put(option.ScreenOptionRefCode, option.ScreenOptionValueText);
        }
    }

    //Document interface ***************************************************************************
    @Override
    public long getId() {
        return screen.ScreenId;
    }
    @Override
    public String getText() {
        return screen.ScreenText;
    }
    @Override
    public String getInformationImage() {
        List<Json_WebV5_Attribute> attributes;

        // Looks for theme classes whose id matches the screen's ThemeClassId, then for elements
        // with ref code "informationimage". The first such element with a non-empty attribute list
        // supplies its first attribute's value. For example, a matching element with an empty list
        // is skipped and the search continues with the next element. The result is null if nothing
        // qualifies.
        for (Json_WebV5_ThemeClass themeClass : theme.ThemeClasses) {
            if (themeClass.ThemeClassId == screen.ThemeClassId) {
                for (Json_WebV5_Element element : themeClass.Elements) {
                    if (element.ElementRefCode.compareTo("informationimage") == 0) {
                        attributes = element.Attributes;
                        if (attributes != null && !attributes.isEmpty()) {
                            return element.Attributes.get(0).AttributeValue;
                        }
                    }
                }
            }
        }

        return null;
    }
    @Override
    public Map<String, String> getOptions() {
        return optionValues;
    }
    @Override
    public Long getDefaultNextScreenId() {
        // Returns the target of the first transition leaving this screen that holds any node of a
        // type other than "value". For example, for screen 5, a 5→9 transition with only "value"
        // nodes is skipped, while a 5→12 transition with another node type returns 12. The result
        // is null if none exists.
        for (Json_WebV5_Transition transition : transitions) {
            if (transition.ScreenIdFrom == screen.ScreenId) {
                for (Json_WebV5_Node node : transition.Nodes) {
                    if (node.NodeTypeRefCode.compareTo("value") != 0) {
                        return transition.ScreenIdTo;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public List<Document> getChildren() {
        // Starts empty, and nothing in this class adds to it.
        return this.children;
    }
    @Override
    public List<Badge> getQuestions() {
        return this.questions;
    }

    /**
     * Read from the screen's own ScreenIdNext field, independently of the transition searches
     * above.
     */
    @Override
    public long getNextScreenId() {
        return screen.ScreenIdNext;
    }
    @Override
    public String getInstruction() {
        return screen.ScreenInstruction;
    }
    @Override
    public long getQuestionNumber() {
        return screen.QuestionNumber;
    }
    @Override
    public List<TrackedItem> getAnswers() {
        return this.answers;
    }
    @Override
    public boolean isNextScreenLinked() {
        return screen.NextScreenIsLinked;
    }
    @Override
    public String getTypeName() {
        return screen.ScreenTypeRefCode;
    }

    /**
     * Title, slug, author, parent, state and modified time have no source in this data and return
     * null.
     */
    @Override
    public String getTitle() {
        return null;
    }
    @Override
    public String getSlug() {
        return null;
    }
    @Override
    public String getAuthor() {
        return null;
    }
    @Override
    public Long getParentId() {
        return null;
    }
    @Override
    public String getUrl() {
        // Unlike the other unsupported getters, this returns an empty string, so a null check
        // alone will not detect the missing URL.
        return "";
    }
    @Override
    public String getState() {
        return null;
    }
    @Override
    public Long getModified() {
        return null;
    }
}

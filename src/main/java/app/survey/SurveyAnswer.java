/*
 * Adapts one survey answer to TrackedItem. The id, label, image URL and order come straight from
 * the answer, and the next screen is found by searching the transition list the answer was built
 * with. wrapAll gives every answer the same transition list. The name, kind and duration are not
 * part of this data and return null.
 */
package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_Answer;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_Node;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_Transition;

import java.util.ArrayList;
import java.util.List;

import app.json.TrackedItem;

public class SurveyAnswer implements TrackedItem {
    private Json_WebV5_Answer answer;
    private List<Json_WebV5_Transition> transitions;

    public SurveyAnswer(Json_WebV5_Answer answer, List<Json_WebV5_Transition> transitions) {
        this.answer = answer;
        this.transitions = transitions;
    }
    /**
     * Null answers give an empty list. Transitions are not checked here, and getNextScreenId
     * iterates them, so a null transition list fails only when that method is called.
     */
    protected static List<TrackedItem> wrapAll(List<Json_WebV5_Answer> answers, List<Json_WebV5_Transition> transitions) {
        List<TrackedItem> nodes;
        nodes = new ArrayList<>();
        if (answers == null) {
            return nodes;
        }
        for (Json_WebV5_Answer answer : answers) {
            nodes.add(new SurveyAnswer(answer, transitions));
        }
        return nodes;
    }

    //TrackedItem interface ************************************************************************
    @Override
    public long getId() {
        return answer.AnswerId;
    }

    @Override
    public String getLabel() {
        return answer.AnswerText;
    }

    @Override
    public String getImageUrl() {
        return answer.AnswerImageUrl;
    }

    @Override
    public long getOrder() {
        return answer.AnswerOrder;
    }

    //Target screen of the first value transition that points at this answer.
    @Override
    public Long getNextScreenId() {
        // Transitions are scanned in list order and the first match wins. For example, with answer
        // id 42, a transition holding a "value" node with NodeValue "7" is skipped, and a later
        // one with NodeValue "42" returns its ScreenIdTo.
        for (Json_WebV5_Transition transition : transitions) {
            for (Json_WebV5_Node node : transition.Nodes) {
                // Because && short-circuits, NodeValue is parsed only on "value" nodes. A
                // non-numeric value on such a node makes Long.valueOf throw NumberFormatException.
                if (node.NodeTypeRefCode.compareTo("value") == 0 && Long.valueOf(node.NodeValue).longValue() == answer.AnswerId) {
                    return transition.ScreenIdTo;
                }
            }
        }

        // Null means no transition names this answer.
        return null;
    }

    //Not provided by this data model.
    @Override
    public String getName() {
        return null;
    }
    @Override
    public String getKind() {
        return null;
    }
    @Override
    public Float getDuration() {
        return null;
    }
}

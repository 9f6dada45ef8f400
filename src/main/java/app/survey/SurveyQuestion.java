package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey.Json_WebV5_Question;

import java.util.ArrayList;
import java.util.List;

import app.json.Badge;

/**
 * Adapts a question to Badge: the id is QuestionId and the text is the question text.
 */
public class SurveyQuestion implements Badge {
    private Json_WebV5_Question question;

    public SurveyQuestion(Json_WebV5_Question question) {
        this.question = question;
    }
    /**
     * Null questions give an empty list, never null. Order follows the input.
     */
    protected static List<Badge> wrapAll(List<Json_WebV5_Question> questions) {
        List<Badge> nodes;
        nodes = new ArrayList<>();
        if (questions == null) {
            return nodes;
        }
        for (Json_WebV5_Question question : questions) {
            nodes.add(new SurveyQuestion(question));
        }
        return nodes;
    }

    //Badge interface ******************************************************************************

    @Override
    public long getId() {
        return this.question.QuestionId;
    }
    @Override
    public String getText() {
        return this.question.QuestionText;
    }

    //Not provided by this data model.
    @Override
    public String getName() {
        return null;
    }
    @Override
    public String getIcon() {
        return null;
    }
}

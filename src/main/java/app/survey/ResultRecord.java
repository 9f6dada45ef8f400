/*
 * Writes answer values into a result object supplied by the caller, one ValueSink call per field.
 * Each write overwrites the previous value of that field, and writeCount stores nothing.
 */
package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonResult.Json_WebV5_Result;

import app.json.ValueSink;

public class ResultRecord implements ValueSink {
    private Json_WebV5_Result result;

    /**
     * The object is kept and changed in place, so the caller sees every write without reading
     * anything back.
     */
    public ResultRecord(Json_WebV5_Result result) {
        this.result = result;
    }

    //ValueSink interface **************************************************************************

    @Override
    public void writeContentType(String contentType) {
        this.result.ContentType = contentType;
    }
    @Override
    public void writeResponseDate(String responseDate) {
        this.result.ResponseDate = responseDate;
    }
    @Override
    public void writeQuestionId(Long questionId) {
        this.result.QuestionId = questionId;
    }
    @Override
    public void writeResultAnswer(String answer) {
        this.result.ResultAnswer = answer;
    }

    /**
     * The screen id is a primitive long, while the question and answer ids are boxed, so only
     * those two can be written as null.
     */
    @Override
    public void writeScreenId(long screenId) {
        this.result.ScreenId = screenId;
    }
    @Override
    public void writeAnswerId(Long answerId) {
        this.result.AnswerId = answerId;
    }

    //Not provided by this data model.
    @Override
    public void writeCount(Integer count) {
    }
}

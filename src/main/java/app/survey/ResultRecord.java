package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonResult.Json_WebV5_Result;

import app.json.ValueSink;

/**
 * Every write goes straight into the wrapped result, so the caller's result object changes in
 * place. There is no separate copy to commit.
 */
public class ResultRecord implements ValueSink {
    private Json_WebV5_Result result;

    public ResultRecord(Json_WebV5_Result result) {
        this.result = result;
    }

    //ValueSink interface **************************************************************************

    @Override
    public void writeText(String text) {
        this.result.ContentType = text;
    }
    @Override
    public void writeCaption(String caption) {
        this.result.ResponseDate = caption;
    }
    @Override
    public void writeStamp(Long stamp) {
        this.result.QuestionId = stamp;
    }
    @Override
    public void writeTitle(String title) {
        this.result.ResultAnswer = title;
    }

    @Override
    public void writeLong(long number) {
        this.result.ScreenId = number;
    }
    @Override
    public void writeTotal(Long total) {
        this.result.AnswerId = total;
    }

    //Not provided by this data model.
    @Override
    public void writeCount(Integer count) {
    }
}

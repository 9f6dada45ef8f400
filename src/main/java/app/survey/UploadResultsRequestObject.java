package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonResult.Json_WebV5_Result;
import com.teltaria.engine.net.service.model.json.WebV5JsonResult.Json_WebV5_UploadResults;

import app.json.FieldWriter;
import app.json.ValueSink;

/**
 * Fills one UploadResults request: the setters write the result's own fields, and each
 * getValueSink call adds one result row.
 */
public class UploadResultsRequestObject implements FieldWriter {
    private Json_WebV5_UploadResults uploadResults = new Json_WebV5_UploadResults();

    //FieldWriter interface ************************************************************************
    @Override
    public void setText(String text) {
        uploadResults.DeviceIdentifier = text;
    }
    @Override
    public void setTitle(String title) {
        uploadResults.DeviceName = title;
    }
    @Override
    public void setLabel(String label) {
        uploadResults.ResultIdentifier = label;
    }
    @Override
    public void setLong(long number) {
        uploadResults.SurveyId = number;
    }
    @Override
    public ValueSink getValueSink() {
        Json_WebV5_Result result = new Json_WebV5_Result();
        uploadResults.Results.add(result);
        return new ResultRecord(result);
    }

    //Not provided by this data model.
    @Override
    public void setScore(double total) {
    }
    @Override
    public void setEnabled(boolean key) {
    }
    @Override
    public void setRatio(double total) {
    }
    @Override
    public void setVisible(boolean key) {
    }
    @Override
    public void setCount(int count) {
    }
    @Override
    public void setWeight(double total) {
    }
    @Override
    public void setActive(boolean key) {
    }
    @Override
    public void setRate(double total) {
    }
    @Override
    public void setTotal(long total) {
    }
    @Override
    public void setSubtitle(String key) {
    }
    @Override
    public void setLocked(boolean key) {
    }

    public Json_WebV5_UploadResults getUploadResults() {
        return uploadResults;
    }
}

/*
 * Builds a Json_WebV5_UploadResults in memory. The four identity setters fill its top-level
 * fields. getValueSink appends a fresh Json_WebV5_Result and returns a ResultRecord over it, and
 * getUploadResults hands back the filled object. The remaining FieldWriter setters discard their
 * values.
 */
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
    public void setDeviceIdentifier(String deviceIdentifier) {
        uploadResults.DeviceIdentifier = deviceIdentifier;
    }
    @Override
    public void setDeviceName(String deviceName) {
        uploadResults.DeviceName = deviceName;
    }
    @Override
    public void setResultIdentifier(String resultIdentifier) {
        uploadResults.ResultIdentifier = resultIdentifier;
    }
    @Override
    public void setSurveyId(long surveyId) {
        uploadResults.SurveyId = surveyId;
    }
    @Override
    public ValueSink getValueSink() {
        Json_WebV5_Result result = new Json_WebV5_Result();
        // Every call appends a row, even one never written to, so rows follow call order, one per
        // call.
        uploadResults.Results.add(result);
        return new ResultRecord(result);
    }

    //Not provided by this data model.
    @Override
    public void setScore(double value) {
    }
    @Override
    public void setEnabled(boolean value) {
    }
    @Override
    public void setRatio(double value) {
    }
    @Override
    public void setVisible(boolean value) {
    }
    @Override
    public void setCount(int count) {
    }
    @Override
    public void setWeight(double value) {
    }
    @Override
    public void setActive(boolean value) {
    }
    @Override
    public void setRate(double value) {
    }
    @Override
    public void setTotal(long total) {
    }
    @Override
    public void setSubtitle(String value) {
    }
    @Override
    public void setLocked(boolean value) {
    }

    /**
     * Returns the same object the setters filled, not a copy; rows added later still appear in it.
     */
    public Json_WebV5_UploadResults getUploadResults() {
        return uploadResults;
    }
}

/*
 * Data holders for the result upload: one request carries the device, a result identifier, a
 * survey id and its answer rows, and the answer is the shared Json_WebV5_Status under d.
 */
package com.teltaria.engine.net.service.model.json;

import java.util.ArrayList;
import java.util.List;

/**
 * The survey web service's UploadResults method: the request with its result rows, and the answer
 * under "d". Field names are the service's JSON keys.
 */
public class WebV5JsonResult {
    public static class Json_WebV5_Result {
        public String ContentType;
        public String ResponseDate;
        /**
         * QuestionId and AnswerId are boxed so a row can leave them null, while ScreenId is a
         * primitive and always has a value, 0 if never set.
         */
        public Long QuestionId;
        public String ResultAnswer;
        public long ScreenId;
        public Long AnswerId;
    }

    public static class Json_WebV5_UploadResults {
        public String DeviceIdentifier;
        public String DeviceName;
        public String ResultIdentifier;
        public long SurveyId;
        public List<Json_WebV5_Result> Results = new ArrayList<>();
    }

    public static class Json_WebV5_UploadResultsResponse {
        public WebV5JsonDevice.Json_WebV5_Status d;
    }
}

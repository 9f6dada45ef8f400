/*
 * Adapts a Json_WebV5_Status to ResultsResponse; isSuccess reports the status's Success flag.
 */
package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonDevice.Json_WebV5_Status;

import app.json.ResultsResponse;

/**
 * Wraps the server's answer as a ResultsResponse.
 */
public class ResultsResponseImpl implements ResultsResponse {
    private Json_WebV5_Status status;

    public ResultsResponseImpl(Json_WebV5_Status status) {
        this.status = status;
    }

    //ResultsResponse interface ********************************************************************
    @Override
    public boolean isSuccess() {
        // Read from the status kept as given, at each call; nothing is copied at construction.
        return status.Success;
    }
}

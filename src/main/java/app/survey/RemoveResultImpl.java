/*
 * Adapts a Json_WebV5_Status to RemoveResult; isSuccess reports the status's Success flag.
 */
package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonDevice.Json_WebV5_Status;

import app.json.RemoveResult;

/**
 * Wraps the server's answer as a RemoveResult.
 */
public class RemoveResultImpl implements RemoveResult {
    private Json_WebV5_Status status;

    public RemoveResultImpl(Json_WebV5_Status status) {
        this.status = status;
    }

    //RemoveResult interface ***********************************************************************
    @Override
    public boolean isSuccess() {
        // Read from the status kept as given, at each call, rather than copied in the constructor.
        return status.Success;
    }
}

/*
 * Adapts a Json_WebV5_Status to UpdateResult; isSuccess reports the status's Success flag.
 */
package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonDevice.Json_WebV5_Status;

import app.json.UpdateResult;

/**
 * Wraps the server's answer as a UpdateResult.
 */
public class UpdateResultImpl implements UpdateResult {
    private Json_WebV5_Status status;

    public UpdateResultImpl(Json_WebV5_Status status) {
        this.status = status;
    }

    //UpdateResult interface ***********************************************************************
    @Override
    public boolean isSuccess() {
        // Read from the status kept as given, at each call; the constructor copies nothing.
        return status.Success;
    }
}

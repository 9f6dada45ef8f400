/*
 * Adapts a Json_WebV5_Status to UploadResult; isSuccess reports the status's Success flag.
 */
package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonDevice.Json_WebV5_Status;

import app.json.UploadResult;

/**
 * Wraps the server's answer as a UploadResult.
 */
public class UploadResultImpl implements UploadResult {
    private Json_WebV5_Status status;

    public UploadResultImpl(Json_WebV5_Status status) {
        this.status = status;
    }

    //UploadResult interface ***********************************************************************
    @Override
    public boolean isSuccess() {
        // Read from the status kept as given, at each call; the constructor copies nothing.
        return status.Success;
    }
}

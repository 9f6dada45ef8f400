/*
 * Adapts the device web service's Json_WebV5_Status to AuthResult, so isSuccess is simply that
 * status's Success flag.
 */
package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonDevice.Json_WebV5_Status;

import app.json.AuthResult;

/**
 * Wraps the server's answer as a AuthResult.
 */
public class AuthResultImpl implements AuthResult {
    private Json_WebV5_Status status;

    public AuthResultImpl(Json_WebV5_Status status) {
        this.status = status;
    }

    //AuthResult interface *************************************************************************
    @Override
    public boolean isSuccess() {
        // Read from the status at each call, not copied when the wrapper is built.
        return status.Success;
    }
}

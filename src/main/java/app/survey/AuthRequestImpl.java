/*
 * Implements AuthRequest over one generated JSON request object. Each setter assigns one public
 * field, and getRequest hands out that same object, so later setter calls still change what was
 * handed out.
 */
package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonDevice.Json_WebV5_AuthenticateDevice;

import app.json.AuthRequest;

/**
 * Each setter writes straight into one request object, which authenticateDevice posts as it is.
 */
public class AuthRequestImpl implements AuthRequest {
    /**
     * Created with the instance, so getRequest never returns null.
     */
    private Json_WebV5_AuthenticateDevice request = new Json_WebV5_AuthenticateDevice();

    //AuthRequest interface ************************************************************************
    @Override
    public void setDeviceIdentifier(String value) {
        request.DeviceIdentifier = value;
    }
    @Override
    public void setCompanyIdentifier(String value) {
        request.CompanyIdentifier = value;
    }
    @Override
    public void setCompanyPassword(String value) {
        request.CompanyPassword = value;
    }

    public Json_WebV5_AuthenticateDevice getRequest() {
        return request;
    }
}

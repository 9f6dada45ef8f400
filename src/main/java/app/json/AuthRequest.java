/*
 * Setters for device credentials. SurveyClient creates one with newAuthenticateRequest and sends
 * it through authenticateDevice.
 */
package app.json;

/**
 * The credentials that register a device with a company.
 */
public interface AuthRequest
{
    void setDeviceIdentifier(String value);

    void setCompanyIdentifier(String value);

    void setCompanyPassword(String value);
}

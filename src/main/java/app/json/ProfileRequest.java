/*
 * Setters for a device profile request. SurveyClient.newDeviceProfileRequest creates one and
 * getDeviceProfile sends it. configure sets the numeric and flag fields in one call.
 */
package app.json;

/**
 * The device's details for a device profile request.
 */
public interface ProfileRequest
{
    void setDeviceIdentifier(String value);

    void setAppVersion(String value);

    void setDeviceLocale(String value);

    void setDeviceOs(String value);

    void setDeviceName(String value);

    void setDeviceType(String value);

    void setDeviceLanguage(String value);

    void configure(long addresseeId, long version, boolean demo, int company);
}

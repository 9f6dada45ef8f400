/*
 * Builds the body of a device-profile request. Each ProfileRequest setter writes one field of a
 * request object created with the builder, and getProfile hands that object to
 * SurveyApiClient.getDeviceProfile, which posts it. Values are stored as given, with no checks,
 * and configure ignores all of its arguments.
 */
package app.survey;

import com.teltaria.engine.net.service.model.json.WebV5JsonDevice.Json_WebV5_GetDeviceProfile;

import app.json.ProfileRequest;

public class DeviceProfileRequest implements ProfileRequest {
    private Json_WebV5_GetDeviceProfile profile;

    /**
     * Each instance owns a new request object, so two builders never share fields.
     */
    public DeviceProfileRequest() {
        profile = new Json_WebV5_GetDeviceProfile();
    }

    //ProfileRequest interface *********************************************************************
    @Override
    public void setDeviceIdentifier(String value) {
        profile.DeviceIdentifier = value;
    }
    @Override
    public void setAppVersion(String value) {
        profile.ApplicationVersionNumber = value;
    }
    @Override
    public void setDeviceLocale(String value) {
        profile.DeviceLocale = value;
    }
    @Override
    public void setDeviceOs(String value) {
        profile.DeviceOS = value;
    }
    @Override
    public void setDeviceName(String value) {
        profile.DeviceName = value;
    }
    @Override
    public void setDeviceType(String value) {
        profile.DeviceType = value;
    }
    @Override
    public void setDeviceLanguage(String value) {
        profile.DeviceLanguage = value;
    }

    //Not supported by this data model.
    @Override
    public void configure(long addresseeId, long version, boolean demo, int company)
    {
    }

    /**
     * Returns the live object, not a copy, so setter calls made after this still change what gets
     * posted.
     */
    public Json_WebV5_GetDeviceProfile getProfile() {
        return profile;
    }
}

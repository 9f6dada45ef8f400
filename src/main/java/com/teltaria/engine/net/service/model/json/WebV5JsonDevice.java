/*
 * Plain data holders for the JSON bodies of the device calls: each request class is sent as it
 * stands, and each response class holds its payload in the single field d. The profile answer
 * lists the surveys by id and version, while authenticate, remove and rename all share the
 * Json_WebV5_Status answer.
 */
package com.teltaria.engine.net.service.model.json;

import java.util.List;

/**
 * The survey web service's device methods: requests, and answers under "d". Field names are the
 * service's JSON keys.
 */
public class WebV5JsonDevice {
    /**
     * Every value here is a string, so the version, OS and type travel as text.
     */
    public static class Json_WebV5_GetDeviceProfile {
        public String DeviceIdentifier;
        public String ApplicationVersionNumber;
        public String DeviceLocale;
        public String DeviceOS;
        public String DeviceName;
        public String DeviceType;
        public String DeviceLanguage;
    }

    public static class Json_WebV5_GetDeviceProfileResponse {
        public Json_WebV5_GetDeviceProfileResult d;
    }

    public static class Json_WebV5_GetDeviceProfileResult {
        public boolean IsDemoSurvey;
        public List<Json_WebV5_SurveyRef> Surveys;
        public String ErrorMessage;
        public String DeviceName;
        public boolean DeviceIsRegistered;
        public String CompanyIdentifier;
    }

    public static class Json_WebV5_SurveyRef {
        public long Id;
        public long Version;
    }

    /**
     * Sends the company credentials with the device identifier; the answer only reports Success
     * and an ErrorMessage.
     */
    public static class Json_WebV5_AuthenticateDevice {
        public String DeviceIdentifier;
        public String CompanyIdentifier;
        public String CompanyPassword;
    }

    public static class Json_WebV5_AuthenticateDeviceResponse {
        public Json_WebV5_Status d;
    }

    public static class Json_WebV5_RemoveDevice {
        public String DeviceIdentifier;
    }

    public static class Json_WebV5_RemoveDeviceResponse {
        public Json_WebV5_Status d;
    }

    public static class Json_WebV5_UpdateDeviceName {
        public String DeviceIdentifier;
        public String DeviceName;
    }

    public static class Json_WebV5_UpdateDeviceNameResponse {
        public Json_WebV5_Status d;
    }

    /**
     * The answer of the methods that only report whether they did their work.
     */
    public static class Json_WebV5_Status {
        public boolean Success;
        public String ErrorMessage;
    }
}

package app.model;

import app.util.BoolParser;

/**
 * Generic model class for setting records
 */
public class Setting {

    /**
     * List of possible configuration items.
     */
    public enum SettingKey {

        ShowAdminOnStartup,
        DeviceUUID,
        DeviceName,
        DeviceAuthenticated,
        CompanyIdentifier,
        CompanyPassword,
        CurrentSurveyID,
        ActiveSurveyScreenID,
        CurrentLocale,
        SurveyUpdateRequired,
        ServerConnectionID,
        ShowQuickSurveySwitch,
        HideAdminOnPurchased,
        HideSurveyStartScreen,
        AutoSurveyFinishScreen,
        ShowFlashingNextButton,
        GPSLocationRequired,
        DeviceTypeOverride,
        LandscapeMode,
        CameraResWidth,
        CameraResHeight,
        InstallationGUID,
        CameraFacing,
        EnableAutoNext,
        CurrentBaselineLocalId,
        EnableFab,
        CameraFlash,
        CameraFocusMode,
        CameraFixMode,
        CameraExternal,
        PinMode,
        AdminLevel,
        DeviceLocked,
        Undefined
    }
    private SettingKey key;
    private String rawValue;
    /**
     * Independent of rawValue: setLong and setRawValue never update it, so the two can hold
     * different numbers.
     */
    private Long cachedLong = null;

    /** Construct an empty object prior to db insertion */
    public Setting(SettingKey key) {
        // rawValue starts null, so getLong returns its default until a value is set.
        this(key, null);
    }

    /** Return the rawValue for this object as a boolean primitive */
    public boolean getBoolean(boolean defaultValue) {
        // Parsing and the fallback to defaultValue are left to BoolParser.
        return BoolParser.parse(rawValue, defaultValue);
    }


    /** Return the rawValue for this object as a long primitive */
    public long getLong(long defaultValue) {
        // A missing value returns the default without attempting a parse.
        if (rawValue == null) {
            return defaultValue;
        }
        // Parses decimal text: "42" gives 42, while "", "4.2", "abc" or "9223372036854775808",
        // which overflows, throw and return defaultValue.
        try {
            return Long.valueOf(rawValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }


    /** Compare model's essence for equality and return result */
    @Override
    public boolean equals(Object objectInstance) {
        if (this == objectInstance)
            return true;

        if (!(objectInstance instanceof Setting))
            return false;

        Setting castInstance = (Setting) objectInstance;

        // Compare persistence identifiers
        if (!DataUtils.equalLongs(cachedLong, castInstance.cachedLong))
            return false;

        if (key != castInstance.key)
            return false;

        if (!DataUtils.equalStrings(rawValue, castInstance.rawValue))
            return false;

        return true;
    }

    /** Return the key type of this object instance */
    public SettingKey getKey() {
        return key;
    }

    /** Return the stored Long value of this object instance */
    public Long getCachedLong() {
        return cachedLong;
    }

    /** Set the stored Long value of this object */
    public void setCachedLong(Long cachedLong) {
        this.cachedLong = cachedLong;
    }

    /** Return the rawValue for this object as a string */
    public String getRawValue() {
        return rawValue;
    }

    /** Set the rawValue for this object from a long primitive */
    public void setLong(long value) {
        // For example, setLong(42) stores "42", which getLong reads back as 42.
        this.rawValue = String.valueOf(value);
    }

    /** Set the rawValue for this object from a string */
    public void setRawValue(String value) {
        this.rawValue = value;
    }

    /** Set the rawValue for this object from a bool primitive */
    public void setBoolean(boolean value) {
        // Stores "true" or "false".
        this.rawValue = String.valueOf(value);
    }

    /** Construct a persisted object from read values */
    protected Setting(SettingKey key,
                   String rawValue) {
        this.key = key;
        this.rawValue = rawValue;
    }
}

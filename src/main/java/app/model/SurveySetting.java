/*
 * Plain stored option record. The public constructor copies the session's id at that moment and
 * stores the key's enum name as value. asBoolean and asInt read rawValue leniently instead of
 * throwing.
 */
package app.model;

/**
 * Option of one survey (screenId null) or of one of its screens, as downloaded with the survey.
 * value holds the key name and rawValue the payload, as in ElementAttribute.
 */
public class SurveySetting {
    private Long id = null;
    private long sessionId;
    private Long screenId;
    private String value;
    private String rawValue;

    /** screenId is the element's id, or null for the survey's own option. The session must already hold its id. */
    public SurveySetting(SurveySession session, Long screenId, SettingKey key, String rawValue) {
        this(session.getSessionId(), screenId, key.name(), rawValue);
    }

    public String getRawValue() {
        return rawValue;
    }

    /** Only "true" in any letter case gives true. */
    public boolean asBoolean() {
        return Boolean.valueOf(rawValue);
    }

    /** Returns fallback when rawValue is null or not a whole number in int range. */
    public int asInt(int fallback) {
        try {
            // Integer.valueOf throws on null or bad text such as "12a" or "3000000000", and the
            // empty catch leaves fallback. So asInt(5) gives 5 for those inputs and 12 for "12".
            fallback = Integer.valueOf(rawValue);
        }
        catch (Exception ex) {
        }
        return fallback;
    }

    protected SurveySetting(long sessionId, Long screenId, String value, String rawValue) {
        this.sessionId = sessionId;
        this.screenId = screenId;
        this.value = value;
        this.rawValue = rawValue;
    }

    /**
     * Only the names matter: the public constructor stores key.name(), so renaming a constant
     * changes what is stored and read.
     */
    public enum SettingKey {
        EnableAutoNext,
        CaptureGPSInformation,
        BackgroundImageUrl,
        AutoUploadAfterQty,
        AllowAutoUploadOverride,
        AllowDeviceTriggerEmailResult,
        EmailResultAddresses,
        AllowDeviceEmailResult
    }
}

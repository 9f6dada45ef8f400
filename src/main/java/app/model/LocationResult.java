package app.model;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Generic model class for location records
 */
public class LocationResult {

    /**
     * Different states for device location capture at runtime
     */
    public enum LocationStatus {
        /** Location is not required */
        LocationNotRequired,

        /** Location is required but cannot be captured */
        LocationRequiredByDisabled,

        /** Location was captured but did not meet the required accuracy */
        LocationAccuracyNotMet,

        /** Location capture failed */
        LocationFailed,

        /** Location was captured with the required accuracy */
        LocationOk,
        /**
         * Has no entry in statusesByCode, so no stored status code maps to it.
         */
        Unimplemented
    };

    /**
     * Suppresses the Android lint hint to use SparseArray for Integer keys; the map must stay a
     * Map for DataUtils.keyForValue.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, LocationStatus> statusesByCode = new HashMap<>();
    static {
        // These integers are the stored status codes, so renumbering changes how existing rows are
        // read. A new record's statusCode of 0 reads as LocationNotRequired.
        statusesByCode.put(0, LocationStatus.LocationNotRequired);
        statusesByCode.put(1, LocationStatus.LocationRequiredByDisabled);
        statusesByCode.put(2, LocationStatus.LocationAccuracyNotMet);
        statusesByCode.put(3, LocationStatus.LocationFailed);
        statusesByCode.put(4, LocationStatus.LocationOk);
    };

    /**
     * Null until setId is called after the record is inserted.
     */
    private Long id = null;

    private long surveyId;
    private long screenId;
    private boolean complete;
    private Timestamp startTime;
    private Timestamp endTime;
    private double latitude;
    private double longitude;
    private double altitude;
    private double accuracy;
    private int statusCode;
    private boolean skipped;
    private String answer;
    private boolean finished;
    private String locationId;
    private Long deviceId;
    private String mode;
    private String source;
    private String provider;
    private Integer accuracyCode;
    private String tag;
    private boolean uploaded;

    /**
     * Construct an empty record for the given session
     *
     * @param surveySession containing required fields to define this location
     * @param sessionKey stored as the record mode
     */
    public LocationResult(SurveySession surveySession, String sessionKey) {
        this(surveySession.getStartTime(), surveySession.getEndTime(),
                surveySession.getOwnerName(), sessionKey);
        // complete mirrors the session's paused state, set after the delegated constructor runs.
        setComplete(surveySession.isPaused());

        // Provider details are copied only when the session reports its required fields; otherwise
        // they keep whatever the delegated constructor assigned, and hasProviderInfo may return
        // false.
        if (surveySession.hasRequiredFields()) {
            setSource(surveySession.getLanguage());
            setProvider(surveySession.getLocale());
            setAccuracyCode(surveySession.getCode());
        }
    }

    /** Get the statusCode as it should be written to the database */
    public static int toStatusCode(LocationStatus status) {
        // Reverse lookup from status to stored integer, using the same map as setStatus.
        return DataUtils.keyForValue(statusesByCode, status);
    }

    /** Construct an empty object to capture the location at this time */
    public LocationResult(long surveyId, long screenId, String locationId, String itemKey) {
        // A fresh capture: startTime is now, endTime comes from DataUtils.epochTimestamp(),
        // coordinates and statusCode are 0, answer is a new random UUID and deviceId is null, so
        // hasLocation is false.
        this(surveyId, screenId, false, DataUtils.currentTimestamp(), DataUtils.epochTimestamp(),
                0, 0, 0, 0, 0, false,
                UUID.randomUUID().toString(), false, locationId, null, itemKey,
                null, null, null, null);
    }

    /** Compare model's essence for equality and return result */
    @Override
    public boolean equals(Object objectInstance) {
        if (this == objectInstance)
            return true;

        if (!(objectInstance instanceof LocationResult))
            return false;

        LocationResult castInstance = (LocationResult) objectInstance;

        // Compare persistence identifiers
        if (!DataUtils.equalLongs(id, castInstance.id))
            return false;

        // Compare cross ref fields
        if (!DataUtils.equalLongs(surveyId, castInstance.surveyId))
            return false;

        if (!DataUtils.equalLongs(screenId, castInstance.screenId))
            return false;

        // Compare type specific fields
        if (!DataUtils.equalBooleans(complete, castInstance.complete))
            return false;

        if (!DataUtils.equalTimestamps(startTime, castInstance.startTime))
            return false;

        if (!DataUtils.equalTimestamps(endTime, castInstance.endTime))
            return false;

        if (!DataUtils.equalDoubles(latitude, castInstance.latitude))
            return false;

        if (!DataUtils.equalDoubles(longitude, castInstance.longitude))
            return false;

        if (!DataUtils.equalDoubles(altitude, castInstance.altitude))
            return false;

        if (!DataUtils.equalDoubles(accuracy, castInstance.accuracy))
            return false;

        if (!DataUtils.equalIntegers(statusCode, castInstance.statusCode))
            return false;

        if (!DataUtils.equalBooleans(skipped, castInstance.skipped))
            return false;

        if (!DataUtils.equalStrings(answer, castInstance.answer))
            return false;

        if (!DataUtils.equalBooleans(finished, castInstance.finished))
            return false;

        if (!DataUtils.equalStrings(locationId, castInstance.locationId))
            return false;

        if (!DataUtils.equalLongs(deviceId, castInstance.deviceId))
            return false;

        if (!DataUtils.equalStrings(mode, castInstance.mode))
            return false;

        if (!DataUtils.equalStrings(source, castInstance.source))
            return false;

        if (!DataUtils.equalStrings(provider, castInstance.provider))
            return false;

        if (!DataUtils.equalIntegers(accuracyCode, castInstance.accuracyCode))
            return false;

        return true;
    }

    /** Return true if a location is associated */
    public boolean hasLocation() {
        // Only the deviceId set by attachLocation or the constructor counts; coordinates are not
        // checked.
        return (deviceId != null);
    }

    /** Return true if location has already been recorded */
    public boolean isFinished() {
        return finished;
    }

    /** Return true if the end time is before the start time */
    public boolean hasInvertedTimes() {
        // Both timestamps must be non-null, or this throws NullPointerException.
        return endTime.before(startTime);
    }

    /** Return true if location was skipped */
    public boolean isSkipped() {
        return skipped;
    }

    /** Return true if this record is marked complete */
    public boolean isComplete() {
        return complete;
    }

    /** Return true if location provider details exist */
    public boolean hasProviderInfo() {
        // All three provider fields must be non-null; one missing value gives false.
        return ((source != null) && (provider != null) && (accuracyCode != null));
    }

    /** Return true if associated location id matches the parameter */
    public boolean matchesLocation(Response location) {
        // A record with no location and a null argument count as matching.
        if (deviceId == null && location == null) {
            // Case: no location on either side
            return true;
        } else if (deviceId == null) {
            // Case: no location associated with this record
            return false;
        } else if (location == null) {
            // Case: no location given
            return false;
        } else if (deviceId != location.getLocalId()) {
            // Case: two locations exist but they differ
            return false;
        }

        // Case: two matching locations
        return true;
    }

    /** Set the end time for this location capture */
    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
    }

    /** Set the start time for this location capture */
    public void setStartTime(Timestamp startTime) {
        this.startTime = startTime;
    }

    /** Register the start time for this event */
    public void markStartTime() {
        setStartTime(DataUtils.currentTimestamp());
    }

    /** Register this location was captured */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /** Register the end time for this event */
    public void markEndTime() {
        setEndTime(DataUtils.currentTimestamp());
    }

    /** Record the id of the associated location */
    public void attachLocation(Response location) {
        // Passing null clears any association, so hasLocation becomes false.
        if (location == null) {
            deviceId = null;
        } else {
            deviceId = location.getLocalId();
        }
    }

    /** Change an associated statusCode to the given location status */
    public void setStatus(LocationStatus status) {
        // Uses the same mapping as toStatusCode, so a status stored here can be read back through
        // statusesByCode.
        statusCode = DataUtils.keyForValue(statusesByCode, status);
    }

    /** Set up location details - in one shot */
    public void setLocation(double latitude, double longitude, double altitude, double accuracy) {
        // All four values are replaced together; no range check is applied.
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
    }

    /** Set record id */
    public void setId(Long id) {
        this.id = id;
    }

    /** Declare this location has been fully recorded */
    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /** Register what status code modifies this result */
    public void setStatusCode(int statusCode) {
        // Stores the raw integer without checking it against statusesByCode.
        this.statusCode = statusCode;
    }

    /** Set record answer */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /** Register the location source */
    public void setSource(String source) {
        this.source = source;
    }

    /** Register the location provider */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    /** Register that this result has been sent to the server */
    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    /** Register the accuracy code */
    public void setAccuracyCode(Integer accuracyCode) {
        this.accuracyCode = accuracyCode;
    }
    
    /** Mark location as skipped */
    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    /**
     * Get record id
     */
    public Long getId() {
        return id;
    }

    /** 
     * Get record latitude of location
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Get record longitude of location
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Get record altitude of location
     */
    public double getAltitude() {
        return altitude;
    }

    /**
     * Get record accuracy of location
     */
    public double getAccuracy() {
        return accuracy;
    }
    
    /**
     * Get record statusCode of location
     */
    public int getStatusCode() {
        return statusCode;
    }

    /** Get associated location record id */
    public Long getLocationId() {
        // Returns the id set by attachLocation, or null when none is associated.
        return deviceId;
    }


    /** Get record start time */
    public Timestamp getStartTime() {
        return startTime;
    }

    /** Get record end time */
    public Timestamp getEndTime() {
        return endTime;
    }

    /** Get record source */
    public String getSource() {
        return source;
    }

    /** Get record provider */
    public String getProvider() {
        return provider;
    }

    /** Get record accuracy code */
    public Integer getAccuracyCode() {
        return accuracyCode;
    }

    /** Get record mode */
    public String getMode() {
        return mode;
    }

    /** Get associated survey id */
    public long getSurveyId() {
        return surveyId;
    }

    /** Get associated screen id */
    public long getScreenId() {
        return screenId;
    }

    /** Get record location key */
    public String getSessionKey() {
        // Returns the locationId given at construction.
        return locationId;
    }

    /** Get record unique identifier */
    public String getUuid() {
        return answer;
    }

    public String getTag() {
        return tag;
    }

    /** Construct a persisted object from read values */
    protected LocationResult(long surveyId, long screenId, boolean complete, Timestamp startTime,
                             Timestamp endTime, double latitude,
                             double longitude, double altitude, double accuracy,
                             int statusCode, boolean skipped, String answer,
                             boolean finished, String locationId, Long deviceId, String mode,
                             String source, String provider, Integer accuracyCode, String tag) {
        // id is not assigned here and stays null until setId is called.
        this.surveyId = surveyId;
        this.screenId = screenId;
        this.complete = complete;
        this.startTime = startTime;
        this.endTime = endTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.statusCode = statusCode;
        this.skipped = skipped;
        this.answer = answer;
        this.finished = finished;
        this.locationId = locationId;
        this.deviceId = deviceId;
        this.mode = mode;
        this.source = source;
        this.provider = provider;
        this.accuracyCode = accuracyCode;
        this.tag = tag;
    }
}

package app.model;

/**
 * Generic model class for screen navigation records
 */
public class ScreenNavigation {
    
    /**
     * Null until setRecordId is called after the record is written.
     */
    private Long recordId = null;

    private long surveyId;
    private long screenId;
    private String title;
    private String subtitle;
    /**
     * The four screen links are boxed; null means no link is set, as in a new record.
     */
    private Long startScreenId;
    private Long endScreenId;
    private Long previousScreenId;
    private Long nextScreenId;
    
    /** Construct an empty object prior to db write */
    public ScreenNavigation(SurveySession session, long screenId, 
            String title, String subtitle) {
        // All four screen links start null.
        this(session.getSessionId(), screenId, title, 
                subtitle, null, null, null, null);
    }


    /** Compare model's essence for equality and return result */
    @Override
    public boolean equals(Object objectInstance) {
        if (this == objectInstance)
            return true;

        if (!(objectInstance instanceof ScreenNavigation))
            return false;

        ScreenNavigation castInstance = (ScreenNavigation) objectInstance;

        // Compare persistence identifiers
        if (!DataUtils.equalLongs(recordId, castInstance.recordId))
            return false;

        // Compare cross ref fields
        if (!DataUtils.equalLongs(surveyId, castInstance.surveyId))
            return false;
        // screenId is a primitive, so it is always compared by value.
        if (!DataUtils.equalLongs(screenId, castInstance.screenId))
            return false;

        // Compare type specific fields
        if (!DataUtils.equalStrings(title, castInstance.title))
            return false;

        if (!DataUtils.equalStrings(subtitle, castInstance.subtitle))
            return false;

        if (!DataUtils.equalLongs(startScreenId, castInstance.startScreenId))
            return false;

        if (!DataUtils.equalLongs(endScreenId, castInstance.endScreenId))
            return false;

        if (!DataUtils.equalLongs(nextScreenId, castInstance.nextScreenId))
            return false;

        if (!DataUtils.equalLongs(previousScreenId, castInstance.previousScreenId))
            return false;

        return true;
    }

    /** Set the navigation's startScreenId to the given value */
    public void setStartScreenId(Long startScreenId) {
        this.startScreenId = startScreenId;
    }

    /** Set the survey navigation endScreenId from the given value */
    public void setEndScreenId(Long endScreenId) {
        this.endScreenId = endScreenId;
    }

    /**
     * Set record id
     */
    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }
        
    /**
     * Set next_screen_id
     */
    public void setNextScreenId(Long nextScreenId) {
        // Changes only this record; no other navigation record is updated.
        this.nextScreenId = nextScreenId;
    }

    /**
     * Set previous_screen_id
     */
    public void setPreviousScreenId(Long previousScreenId) {
        this.previousScreenId = previousScreenId;
    }

    /**
     * Get record subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Get record start screen id
     */
    public Long getStartScreenId() {
        return startScreenId;
    }

    /**
     * Get record end screen id
     */
    public Long getEndScreenId() {
        return endScreenId;
    }

    /**
     * Get record record_id
     */
    public Long getRecordId() {
        return recordId;
    }

    /**
     * Get next_screen_id
     */
    public Long getNextScreenId() {
        return nextScreenId;
    }

    /**
     * Get record title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get previous_screen_id
     */
    public Long getPreviousScreenId() {
        return previousScreenId;
    }

    /**
     * Get record screen_id
     */
    public long getScreenId() {
        return screenId;
    }
    
    /**
     * Get record survey_id
     */
    public long getSurveyId() {
        return surveyId;
    }
    
    /** Construct a persisted object from read values */
    protected ScreenNavigation(long surveyId, long screenId, String title,
                      String subtitle, Long startScreenId, Long endScreenId,
                      Long nextScreenId, Long previousScreenId) {
        
        // The parameters take nextScreenId before previousScreenId, the reverse of the field
        // order, so callers must pass them in that order.
        this.surveyId = surveyId;
        this.screenId = screenId;
        this.title = title;
        this.subtitle = subtitle;
        this.startScreenId = startScreenId;
        this.endScreenId = endScreenId;
        this.nextScreenId = nextScreenId;
        this.previousScreenId = previousScreenId;
    }
}

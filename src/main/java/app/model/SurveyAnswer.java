package app.model;

import java.util.Objects;

/**
 * Generic model class for answer file records
 */
public class SurveyAnswer {

    /**
     * Null until setServerId is called; neither constructor sets it.
     */
    private Long serverId = null;

    private long surveyId;
    private long questionId;
    private long timestamp;
    private String label;
    private String filePath;
    private Long size;
    private String mimeName;
    private String checksum;
    private float ratio;

    /** Construct an empty object prior to db insert */
    public SurveyAnswer(SurveyElement question) {
        // New answers take questionId from the question's parent id; surveyId and timestamp start
        // at 0, label and path empty, size and checksum null.
        this(0L, question.getParentId(), 0L, "", "",
                null, null, null, 0);
    }


    /** Compare model's essence for equality and return result */
    @Override
    public boolean equals(Object objectInstance) {
        if (this == objectInstance)
            return true;

        // Also rejects null, because instanceof is false for null.
        if (!(objectInstance instanceof SurveyAnswer))
            return false;

        SurveyAnswer castInstance = (SurveyAnswer) objectInstance;

        // Compare persistence identifiers
        if (!DataUtils.equalLongs(serverId, castInstance.serverId))
            return false;

        if (!DataUtils.equalLongs(surveyId, castInstance.surveyId))
            return false;

        // Compare cross ref fields
        if (!DataUtils.equalLongs(questionId, castInstance.questionId))
            return false;

        // Compare type specific fields
        if (!DataUtils.equalLongs(timestamp, castInstance.timestamp))
            return false;

        if (!DataUtils.equalStrings(label, castInstance.label))
            return false;

        if (!DataUtils.equalStrings(filePath, castInstance.filePath))
            return false;

        // size is boxed, so a null size is a valid state here, as in a new record.
        if (!DataUtils.equalLongs(size, castInstance.size))
            return false;

        // Compare generic fields
        if (!DataUtils.equalStrings(mimeName, castInstance.mimeName))
            return false;

        // Compare generic fields
        if (!DataUtils.equalStrings(checksum, castInstance.checksum))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(serverId, surveyId, questionId, timestamp, label, filePath, size, mimeName, checksum);
    }

    /**
     * Get record survey id
     */
    public long getSurveyId() {
        return surveyId;
    }
    
    /**
     * Get record mimetype
     */
    public String getMimeName() {
        return mimeName;
    }

    /**
     * Get record label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Get record source file path
     */
    public String getFilePath() {
        return filePath;
    }
    
    /**
     * Get record ratio
     */
    public float getRatio() {
        return ratio;
    }
    
    /**
     * Get record timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Get record checksum
     */
    public String getChecksum() {
        return checksum;
    }

    /**
     * Get associated question id
     */
    public long getQuestionId() {
        return questionId;
    }

    /**
     * Get record file size bytes
     */
    public Long getSize() {
        return size;
    }

    /**
     * Set the associated survey id
     */
    public void setSurveyId(long surveyId) {
        this.surveyId = surveyId;
    }

    /**
     * Set display label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Set file size bytes
     */
    public void setSize(Long size) {
        // null is accepted and kept as is.
        this.size = size;
    }

    /**
     * Set file path
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    
    /**
     * Set record server_id
     */
    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    /**
     * Set record timestamp
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Construct a persisted object from read values
     */
    protected SurveyAnswer(long surveyId, long questionId, long timestamp,
                     String label, String filePath, Long size,
                     String mimeName, String checksum, float ratio) {
        // serverId is not assigned here and stays null until setServerId.
        this.surveyId = surveyId;
        this.questionId = questionId;
        this.timestamp = timestamp;
        this.label = label;
        this.filePath = filePath;
        this.size = size;
        this.mimeName = mimeName;
        this.checksum = checksum;
        this.ratio = ratio;
    }
}

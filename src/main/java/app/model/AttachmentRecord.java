package app.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Generic model class for file records
 */
public class AttachmentRecord {

    /** Mime key strings */
    public enum MimeType {
        /**
         * Only these three mime strings are recognised; any other key gives a null MimeType.
         */
        TextPlain,
        ImageJPG,
        ImageSVG
    }

    // Map declaration of mime strings to MimeType keys
    private static Map<String, MimeType> mimeTypesByName = new HashMap<>();
    static {
        // Keep one string per MimeType so the reverse lookup in toMimeString has a single answer.
        mimeTypesByName.put("text/plain", MimeType.TextPlain);
        mimeTypesByName.put("image/jpeg", MimeType.ImageJPG);
        mimeTypesByName.put("image/svg+xml", MimeType.ImageSVG);
    }

    /**
     * Null until setLocalId is called after insert.
     */
    private Long localId = null;

    private long attachmentId;
    private Long uploadId;
    private Long typeId;
    private boolean uploaded;
    private String mimeKey;
    private String filePath;
    private long size;
    private String fileName;
    private String thumbPath;
    private String checksum;
    private String label;
    private String sourceName;
    private String caption;
    private float ratio;

    /** Construct an empty object prior to db insert */
    public AttachmentRecord(ElementResponse response) {
        // New records take attachmentId from the response's survey id and start as text/plain,
        // with an empty path, size 0, no upload, no metadata and ratio 0.
        this(response.getSurveyId(), null, null, false,
                DataUtils.keyForValue(mimeTypesByName, MimeType.TextPlain),
                "", 0, null,
                null, null, null, null,
                null, 0);
    }



    /**
     * Exact, case-sensitive lookup: "image/jpeg" matches, while "image/jpg", "IMAGE/JPEG" or null
     * return null.
     */
    public static MimeType findMimeType(String rawMimeType) {
        return mimeTypesByName.get(rawMimeType);
    }


    /**
     * Reverse lookup through the same map, so each MimeType maps back to the string registered
     * above.
     */
    public static String toMimeString(MimeType mimeType) {
        return DataUtils.keyForValue(mimeTypesByName, mimeType);
    }

    /** Set the mimetype using mimetype key */
    public void setMimeType(MimeType mimeType) {
        mimeKey = toMimeString(mimeType);
    }

    /** Set the key that indicates this object's mimetype */
    public void setMimeKey(String mimeKey) {
        this.mimeKey = mimeKey;
    }

    /** Set the record id */
    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    /** Register the details of an upload to this file */
    public void applyUpload(Label transferKey) {
        // transferKey must be non-null. Afterwards uploadId equals transferKey.getLocalId(), so
        // matchesUpload(transferKey) returns true.
        uploadId = transferKey.getLocalId();
        fileName = transferKey.getText();
        thumbPath = transferKey.getCode();
        checksum = transferKey.getHint();
    }

    /** Register the details of an upload to this file */
    public void setUploadInfo(Long uploadKeyId, String fileName, String thumbPath, String checksum) {
        this.uploadId = uploadKeyId;
        this.fileName = fileName;
        this.thumbPath = thumbPath;
        this.checksum = checksum;
    }

    /** De-register the details of an upload to this file */
    public void clearUpload() {
        // Only the upload details are cleared; the uploaded flag keeps its value.
        this.uploadId = null;
        this.fileName = null;
        this.thumbPath = null;
        this.checksum = null;
    }

    /** Set the key that indicates it has/has not uploaded to server */
    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    /** Compare model's essence for equality and return result */
    @Override
    public boolean equals(Object objectInstance) {
        if (this == objectInstance)
            return true;

        if (!(objectInstance instanceof AttachmentRecord))
            return false;

        AttachmentRecord castInstance = (AttachmentRecord) objectInstance;

        // Compare persistence identifiers
        if (!DataUtils.equalLongs(localId, castInstance.localId))
            return false;

        // Compare cross ref fields
        if (!DataUtils.equalLongs(attachmentId, castInstance.attachmentId))
            return false;

        if (!DataUtils.equalLongs(uploadId, castInstance.uploadId))
            return false;

        if (!DataUtils.equalLongs(typeId, castInstance.typeId))
            return false;

        // Compare type specific fields
        if (!DataUtils.equalBooleans(uploaded, castInstance.uploaded))
            return false;

        if (!DataUtils.equalStrings(mimeKey, castInstance.mimeKey))
            return false;

        if (!DataUtils.equalStrings(filePath, castInstance.filePath))
            return false;

        if (!DataUtils.equalLongs(size, castInstance.size))
            return false;

        if (!DataUtils.equalStrings(fileName, castInstance.fileName))
            return false;

        if (!DataUtils.equalStrings(thumbPath, castInstance.thumbPath))
            return false;

        if (!DataUtils.equalStrings(checksum, castInstance.checksum))
            return false;

        if (!DataUtils.equalStrings(label, castInstance.label))
            return false;

        if (!DataUtils.equalStrings(sourceName, castInstance.sourceName))
            return false;

        if (!DataUtils.equalStrings(caption, castInstance.caption))
            return false;

        return true;
    }

    /** Get record Attachment id value */
    public long getAttachmentId() {
        return attachmentId;
    }
    
    /**
     * Get record mimetype
     */
    public String getMimeKey() {
        return mimeKey;
    }
    
    /**
     * Get record id
     */
    public Long getLocalId() {
        return localId;
    }

    /**
     * Get record size
     */
    public long getSize() {
        return size;
    }

    /**
     * Get record checksum
     */
    public String getChecksum() {
        return checksum;
    }

    /**
     * Get record fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Get record transfer key id
     */
    public Long getUploadId() {
        return uploadId;
    }

    /**
     * Get record thumb_path
     */
    public String getThumbPath() {
        return thumbPath;
    }

    /**
     * Get record ratio
     */
    public float getRatio() {
        return ratio;
    }

    /**
     * Get record caption
     */
    public String getCaption() {
        return caption;
    }

    /**
     * Get record source_name
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * Get record local file_path
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * Get record mimetype enum, or null if the mimetype is not recognised
     */
    public MimeType getMimeType() {
        return mimeTypesByName.get(mimeKey);
    }

    /**
     * Get record label
     */
    public String getLabel() {
        return label;
    }
    
    /**
     * Get record value
     */
    public Long getTypeId() {
        return typeId;
    }

    /** Return true if this record's metadata comes from the given answer */
    public boolean matchesMetadata(SurveyAnswer fileResult) {
        // typeId holds the answer's survey id, as stored by applyMetadata, so applyMetadata(x)
        // followed by matchesMetadata(x) returns true. Null on either side gives false.
        return ((typeId != null) && (fileResult != null) && (typeId.longValue() == fileResult.getSurveyId()));
    }

    /** Return true if this record's upload matches the given key */
    public boolean matchesUpload(Label transferKey) {
        // Null on either side gives false rather than throwing.
        return ((uploadId != null) && (transferKey != null) && (uploadId.longValue() == transferKey.getLocalId()));
    }

    /** Return true if this object has no metadata associated */
    public boolean isTypeUnset() {
        // A typeId of 0 counts as unset, the same as null.
        return ((typeId == null) || (typeId == 0));
    }

    /** Return true if this object has not been associated with an upload */
    public boolean isUploadUnset() {
        // An uploadId of 0 counts as unset, the same as null.
        return ((uploadId == null) || (uploadId == 0));
    }

    /** Check if record has uploaded */
    public boolean isUploaded() {
        return uploaded;
    }

    /** Assign properties to this file record */
    public void applyMetadata(SurveyAnswer fileResult) {
        // fileResult must be non-null. typeId takes its survey id, which matchesMetadata compares
        // against later.
        this.typeId = fileResult.getSurveyId();
        this.label = fileResult.getMimeName();
        this.sourceName = fileResult.getLabel();
        this.caption = fileResult.getChecksum();
        this.ratio = fileResult.getRatio();
    }

    /** Assign properties to this file record */
    public void setMetadata(Long typeId, String label, String sourceName, String caption, float ratio) {
        this.typeId = typeId;
        this.label = label;
        this.sourceName = sourceName;
        this.caption = caption;
        this.ratio = ratio;
    }

    /** Clear metadata properties from this file record */
    public void clearMetadata() {
        this.typeId = null;
        this.label = null;
        this.sourceName = null;
        this.caption = null;
    }

    /**
     * Set record file path
     */
    public void setFilePath(String filePath) {
        // null is stored as "", so a path set through this method is never null.
        if (filePath == null) {
            this.filePath = "";
        } else {
            this.filePath = filePath;
        }
    }


    /**
     * Construct a persisted object from read values
     */
    protected AttachmentRecord(long attachmentId, Long uploadId,
                               Long typeId, boolean uploaded,
                               String mimeKey, String filePath,
                               long size, String fileName,
                               String thumbPath, String checksum,
                               String label, String sourceName,
                               String caption, float ratio) {
        // localId is not assigned here and stays null until setLocalId is called.
        this.attachmentId = attachmentId;
        this.uploadId = uploadId;
        this.typeId = typeId;
        this.uploaded = uploaded;
        this.mimeKey = mimeKey;
        this.filePath = filePath;
        this.size = size;
        this.fileName = fileName;
        this.thumbPath = thumbPath;
        this.checksum = checksum;
        this.label = label;
        this.sourceName = sourceName;
        this.caption = caption;
        this.ratio = ratio;
    }
}

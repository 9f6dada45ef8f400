package app.model;

import android.content.Context;

import app.error.dialog.ErrorDialogs;
import app.json.UploadResult;
import app.media.MediaFile;
import app.media.MediaFileUtils;

import java.io.File;
import java.util.UUID;

/**
 * Generic model class for attachment records
 */
public class Attachment {

    /**
     * Constructors shown here start a record as Image; setType changes it.
     */
    public enum AttachmentType {
        Image,
        Video,
        Unimplemented
    }

    /**
     * Boxed so the record can carry a null id until setId is called after insert.
     */
    private Long id = null;

    private long parentId;
    private String path;
    private AttachmentType type;
    private String uuid;

    /** Construct an empty object prior to db insert */
    public Attachment(SurveySession session) {
        // Each new attachment gets a fresh random UUID and an empty path, tied to the session's id
        // as parentId.
        this(session.getSessionId(), "", AttachmentType.Image, UUID.randomUUID().toString());
    }

    /** Load a MediaFile for this object */
    public MediaFile resolveUri(Context context) {
        return MediaFileUtils.resolve(context, this);
    }

    /** Load a MediaFile thumbnail for this object */
    public MediaFile loadThumbnail(Context context, int size, int mode) throws ErrorDialogs.AppException{
        // Any AppException from thumbnail loading passes straight to the caller; size and mode are
        // forwarded unchanged.
        return MediaFileUtils.thumbnail(context, this, size, mode);
    }

    /** Load File for this object */
    public File getFile(Context context) {
        return MediaFileUtils.file(context, this);
    }

    /** Compare model's essence for equality and return result */
    @Override
    public boolean equals(Object objectInstance) {
        if (this == objectInstance)
            return true;

        // Also rejects null, because instanceof is false for null.
        if (!(objectInstance instanceof Attachment))
            return false;

        Attachment castInstance = (Attachment) objectInstance;

        // Compare persistence identifiers
        if (!DataUtils.equalLongs(id, castInstance.id))
            return false;

        if (!DataUtils.equalLongs(parentId, castInstance.parentId))
            return false;

        // Compare type specific fields
        if (!DataUtils.equalStrings(path, castInstance.path))
            return false;

        // Compare generic fields
        if (type != castInstance.type)
            return false;

        // Compare generic fields
        if (!DataUtils.equalStrings(uuid, castInstance.uuid))
            return false;

        return true;
    }

    /**
     * Get record type
     */
    public AttachmentType getType() {
        return type;
    }

    /**
     * Get record uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Get record path
     */
    public String getPath() {
        return path;
    }

    /**
     * Get record parent id
     */
    public long getParentId() {
        return parentId;
    }
    
    /**
     * Get record id
     */
    public long getId() {
        // Unboxes id, so call it only after setId or a stored id has been assigned.
        return id;
    }
    
    /**
     * Set record id
     */
    public void setId(long id) {
        this.id = id;
    }
    
    /**
     * Transfer this attachment using the given upload result
     */
    public boolean transfer(Context context, UploadResult result)
            throws ErrorDialogs.AppException {
        // Returns MediaFileUtils' result for this record and the given upload result.
        return MediaFileUtils.transfer(context, this, result);
    }

    /**
     * Set the file type
     */
    public void setType(AttachmentType type) {
        this.type = type;
    }

    /**
     * Set the file path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Construct a persisted object from read values
     */
    protected Attachment(long parentId, String path, AttachmentType type,
                         String uuid) {
        // id is not assigned here and stays null until setId is called.
        this.parentId = parentId;
        this.path = path;
        this.type = type;
        this.uuid = uuid;
    }
}

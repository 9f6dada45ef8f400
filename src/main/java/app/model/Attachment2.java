/*
 * Ties a location result and an attachment record to one media file, named by a random UUID. All
 * file work goes to FileStore, which receives this attachment as an argument: fetching the upload,
 * loading the media or File, checking a captured photo, and validating an upload. remoteId stays
 * null until setRemoteId is called.
 */
package app.model;

import android.content.Context;

import app.error.dialog.ErrorDialogs;
import app.json.UploadResult;
import app.media.CapturedPhoto;
import app.media.FileStore;
import app.media.MediaFile;

import java.io.File;
import java.util.UUID;

public class Attachment2 {


    public static enum MediaType {
        Image, Unimplemented
    }


    public Attachment2(LocationResult location,AttachmentRecord attachment) {
        // Starts with an empty file name, type Image and a fresh random UUID. Two attachments
        // built from the same inputs therefore never compare equal.
        this(location.getId(),attachment.getLocalId(),"",MediaType.Image, UUID.randomUUID().toString());
    }


    private Long remoteId = null;
    private long resultId;
    private long recordId;
    private String fileName;
    private MediaType mediaType;
    private String uuid;

    protected Attachment2(long resultId, long recordId,
                          String fileName, MediaType mediaType, String uuid) {
        this.resultId = resultId;
        this.recordId = recordId;
        this.fileName = fileName;
        this.mediaType = mediaType;
        this.uuid = uuid;
    }


    public long getRecordId() {
        return recordId;
    }


    /**
     * The Long field is unboxed here, so call setRemoteId first. A null remoteId throws
     * NullPointerException.
     */
    public long getRemoteId() {
        return remoteId;
    }


    /**
     * FileStore does the work with this attachment. Its failures arrive as
     * ErrorDialogs.AppException.
     */
    public UploadResult fetchUpload(Context context) throws ErrorDialogs.AppException {
        return FileStore.fetchUpload(context, this);
    }


    public MediaFile getMedia(Context context) {
        return FileStore.getMedia(context,this);
    }


    /**
     * Passes both this attachment and the captured photo to FileStore and returns its boolean
     * verdict.
     */
    public boolean checkWith(Context context, CapturedPhoto photo) throws ErrorDialogs.AppException {
        return FileStore.checkWith(context, this, photo);
    }


    public File getFile(Context context) {
        return FileStore.getFile(context,this);
    }

    /**
     * The enum is compared by identity. remoteId, resultId, recordId, fileName, mediaType and uuid
     * all take part.
     */
    @Override
    public boolean equals(Object o){
        if(this == o){
            return true;
        }
        if(!(o instanceof Attachment2)){
            return false;
        }
        Attachment2 that = (Attachment2)o;
        if(!DataUtils.equalLongs(this.remoteId,that.remoteId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.resultId,that.resultId)){
            return false;
        }
        if(!DataUtils.equalLongs(this.recordId,that.recordId)){
            return false;
        }
        if(!DataUtils.equalStrings(this.fileName,that.fileName)){
            return false;
        }
        if(mediaType != that.mediaType){
            return false;
        }
        if(!DataUtils.equalStrings(this.uuid, that.uuid)){
            return false;
        }
        return true;
    }


    public String getUuid() {
        return uuid;
    }

    public String getFileName() {
        return fileName;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public long getResultId() {
        return resultId;
    }

    public void setRemoteId(long id) {
        this.remoteId = id;
    }

    /**
     * Passes the upload result to FileStore, which decides whether it matches this attachment.
     */
    public boolean validate(Context context, UploadResult upload) throws ErrorDialogs.AppException {
        return FileStore.validate(context,this,upload);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }


}

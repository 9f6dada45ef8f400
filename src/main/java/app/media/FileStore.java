/*
 * Maps result attachments to files under the app's private files directory and checks their upload
 * state. checkWith places a captured photo, fetchUpload reads the stored AttachmentRecord, and
 * validate combines that state with the file being present. Paths are rebuilt from the attachment
 * on every call, so changing its result id or file name changes where it is looked for.
 */
package app.media;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.json.UploadResult;
import app.model.Attachment2;
import app.model.AttachmentRecord;
import data.Database;

import java.io.File;

/**
 * Files of result attachments: files/results/<result id>/<file name>.
 */
public class FileStore {

    public static File getFile(Context context, Attachment2 attachment) {
        return new File(context.getFilesDir(),
                "results" + File.separator + attachment.getResultId() + File.separator + attachment.getFileName());
    }

    public static MediaFile getMedia(Context context, Attachment2 attachment) {
        return new MediaFile(getFile(context, attachment), 0);
    }

    /** Moves the captured photo into the attachment's file, naming it after the uuid if unnamed. */
    public static boolean checkWith(Context context, Attachment2 attachment, CapturedPhoto photo)
            throws AppException {
        // An empty name becomes the uuid plus ".jpg" before the path is built, so the attachment
        // and the renamed file carry the same name.
        if (attachment.getFileName().length() == 0)
            attachment.setFileName(attachment.getUuid() + ".jpg");
        File target = getFile(context, attachment);
        // Creates the per-result folder first, since the rename needs the target's parent to
        // exist.
        target.getParentFile().mkdirs();
        return photo.getFile().renameTo(target);
    }

    /** The upload state of the attachment's file record (its local id is the record id), or null when there is none. */
    public static UploadResult fetchUpload(Context context, Attachment2 attachment) throws AppException {
        AttachmentRecord record = Database.findOne(context, AttachmentRecord.class, "localId = ?",
                String.valueOf(attachment.getRecordId()));
        // The method reference turns the record's isUploaded into the returned UploadResult's
        // isSuccess.
        return record == null ? null : record::isUploaded;
    }

    /** True when the upload succeeded and the attachment's file is on the device. */
    public static boolean validate(Context context, Attachment2 attachment, UploadResult upload)
            throws AppException {
        return upload.isSuccess() && getFile(context, attachment).isFile();
    }
}

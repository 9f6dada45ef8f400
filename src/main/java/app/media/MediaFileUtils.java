/*
 * Counterpart of FileStore for session attachments. Paths use the attachment's parent id and path,
 * resolve decodes at full size, and thumbnail picks how to decode by the attachment's type.
 * transfer uses the same rule as FileStore.validate.
 */
package app.media;

import android.content.Context;
import android.media.ThumbnailUtils;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;
import app.json.UploadResult;
import app.model.Attachment;

import java.io.File;

/**
 * Files of session attachments: files/media/<session id>/<attachment path>.
 */
public class MediaFileUtils {

    public static File file(Context context, Attachment attachment) {
        return new File(context.getFilesDir(),
                "media" + File.separator + attachment.getParentId() + File.separator + attachment.getPath());
    }

    public static MediaFile resolve(Context context, Attachment attachment) {
        return new MediaFile(file(context, attachment), 0);
    }

    /** Image sampled down towards size, or for a video a frame of the given thumbnail kind. */
    public static MediaFile thumbnail(Context context, Attachment attachment, int size, int mode)
            throws AppException {
        File file = file(context, attachment);
        // Videos get a frame from ThumbnailUtils, with mode as its kind, and a null frame leaves
        // status 2. Other types are sampled down towards size.
        MediaFile thumbnail = attachment.getType() == Attachment.AttachmentType.Video
                ? new MediaFile(file, ThumbnailUtils.createVideoThumbnail(file.getPath(), mode))
                : new MediaFile(file, size);
        // Status 2 or below (released, missing or undecodable) becomes an error, so a returned
        // thumbnail always holds a bitmap.
        if (thumbnail.getStatus() <= 2)
            throw new AppException(ErrorType.PROVIDERREADERROR, "No thumbnail for " + file);
        return thumbnail;
    }

    /** True when the upload succeeded and the attachment's file is on the device. */
    public static boolean transfer(Context context, Attachment attachment, UploadResult result)
            throws AppException {
        return result.isSuccess() && file(context, attachment).isFile();
    }
}

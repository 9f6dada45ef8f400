/*
 * Finds a session's attachment by url through AttachmentRepository and turns it into a MediaFile
 * through the attachment's resolveUri.
 */
package media;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.media.MediaFile;
import app.model.Attachment;
import app.model.SurveySession;

import data.AttachmentRepository;

/**
 * Decodes the images of a survey session's attachments.
 */
public class ImageLoader {

    /** The image of the session attachment that url names, or null when there is none. */
    public static MediaFile loadMedia(Context context, SurveySession session, String url) throws AppException {
        Attachment attachment = AttachmentRepository.findAttachment(context, session, url);
        // A missing attachment gives null before anything is resolved.
        return attachment == null ? null : decodeAttachment(context, attachment);
    }

    public static MediaFile decodeAttachment(Context context, Attachment attachment) throws AppException {
        return attachment.resolveUri(context);
    }
}

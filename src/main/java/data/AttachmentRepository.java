/*
 * Looks up stored media and answer files through Database, matching rows by the record ids of
 * their owners.
 */
package data;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.Attachment;
import app.model.AttachmentRecord;
import app.model.ElementResponse;
import app.model.SurveySession;

/**
 * Stored media of surveys (Attachment) and answer files of screen results (AttachmentRecord).
 */
public class AttachmentRepository {

    /** The session's attachment with the path, or null. */
    public static Attachment findAttachment(Context context, SurveySession session, String path) throws AppException {
        // Attachments are tied to their session through the parentId column, which is compared
        // with the session id.
        return Database.findOne(context, Attachment.class, "parentId = ? AND path = ?",
                String.valueOf(session.getSessionId()), path);
    }

    /** The response's files (AttachmentRecord.attachmentId holds the response id). */
    public static AttachmentRecord[] findForResponse(Context context, ElementResponse response) throws AppException {
        // getSurveyId returns ElementResponse's record id column in Database. A response with no
        // files gives an empty array, never null.
        return Database.find(context, AttachmentRecord.class, "attachmentId = ?", null, null,
                String.valueOf(response.getSurveyId())).toArray(new AttachmentRecord[0]);
    }
}

/*
 * Runs two SQL lookups on SurveyElement rows through Database: a count of one session's elements
 * of a type, and the answers of a screen that a result ticked and that carry a nextId.
 */
package data;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.ElementTypes;
import app.model.LocationResult;
import app.model.SurveyElement;
import app.model.SurveySession;

import java.util.List;

public class SurveyQueries {

    /** Elements of the session (SurveyElement.sortOrder holds its id) with the type. */
    public static long countElements(Context context, SurveySession session, SurveyElement.ElementType type) throws AppException {
        // COLLATE NOCASE lets the name from ElementTypes.nameOf match the stored typeName whatever
        // its letter case.
        return Database.count(context, SurveyElement.class, "sortOrder = ? AND typeName = ? COLLATE NOCASE",
                String.valueOf(session.getSessionId()), ElementTypes.nameOf(type));
    }

    /**
     * The screen's answers (previousId holds the screen's id) that lead to a screen and whose
     * titles the result's response to the screen stores.
     */
    public static List<SurveyElement> findTickedAnswersWithNextId(Context context, LocationResult result, SurveyElement screen) throws AppException {
        // Values bind in order: the screen's parent id to previousId, the result id to screenId,
        // and the screen's index to "index", which is quoted because INDEX is an SQL keyword; the
        // subqueries lead from ElementResponse through AttachmentRecord to the answer titles.
        return Database.find(context, SurveyElement.class, "previousId = ? AND nextId IS NOT NULL AND title IN (SELECT filePath"
                + " FROM AttachmentRecord WHERE attachmentId IN (SELECT surveyId FROM ElementResponse WHERE screenId = ? AND \"index\" = ?))",
                null, null, String.valueOf(screen.getParentId()), String.valueOf(result.getId()), String.valueOf(screen.getIndex()));
    }
}

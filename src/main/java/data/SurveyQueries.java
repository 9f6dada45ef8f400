package data;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.ElementTypes;
import app.model.SurveyElement;
import app.model.SurveySession;

public class SurveyQueries {

    /** Elements of the session (SurveyElement.sortOrder holds its id) with the type. */
    public static long countElements(Context context, SurveySession session, SurveyElement.ElementType type) throws AppException {
        return Database.count(context, SurveyElement.class, "sortOrder = ? AND typeName = ? COLLATE NOCASE",
                String.valueOf(session.getSessionId()), ElementTypes.nameOf(type));
    }
}

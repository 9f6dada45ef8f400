/*
 * Loads from the database the Action records whose targetId equals the given element's parent id,
 * sorted by their position column.
 */
package actions;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.Action;
import app.model.SurveyElement;
import data.Database;

import java.util.List;

/** The stored rule actions that act on a screen, in their order. */
public class ScreenActions {

    public static List<Action> getActions(Context context, SurveyElement screen) throws AppException {
        return Database.find(context, Action.class, "targetId = ?", "position", null, String.valueOf(screen.getParentId()));
    }
}

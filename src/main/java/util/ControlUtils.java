/*
 * Each check returns the negation of one survey controller flag and reads nothing else; the
 * context argument plays no part in either answer.
 */
package util;

import android.content.Context;

import core.SurveyController;

/** The checks a screen makes before it lets the respondent act on the survey. */
public class ControlUtils {

    /** The survey may be entered: it is not locked. */
    public static boolean isAccessible(Context context, SurveyController controller) {
        return !controller.isLocked();
    }

    /** Answers may still be given: the result is not yet submitted. */
    public static boolean isAllowed(Context context, SurveyController controller) {
        return !controller.isSubmitted();
    }
}

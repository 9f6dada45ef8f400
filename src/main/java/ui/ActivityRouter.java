/*
 * Returns the survey activity class for every caller; the context does not change the answer.
 */
package ui;

import android.app.Activity;
import android.content.Context;

import com.teltaria.engine.activity.SurveyActivity;

/** Names the activity that runs the survey. */
public class ActivityRouter {

    public static Class<? extends Activity> getTargetClass(Context context) {
        return SurveyActivity.class;
    }
}

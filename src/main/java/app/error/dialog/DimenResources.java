/*
 * Static copies of the two dimension resource ids from the generated R class.
 */
package app.error.dialog;

import com.teltaria.engine.R;

/** The app's dimen resource ids. */
public class DimenResources {
    public static final int screenTextPadding = R.dimen.screenTextPadding;
    public static final int answerAreaHeight = R.dimen.answerAreaHeight;
}

/*
 * Static copies of color resource ids from the generated R class.
 */
package app.error.dialog;

import com.teltaria.engine.R;

/** The app's color resource ids. */
public class ColorResources {
    public static final int surveyBackground = R.color.surveyBackground;
    /**
     * survey_background is a second name for the same surveyBackground color id.
     */
    public static final int survey_background = R.color.surveyBackground;
    public static final int gradientStart = R.color.gradientStart;
    public static final int gradientMiddle = R.color.gradientMiddle;
    public static final int gradientEnd = R.color.gradientEnd;
    public static final int cameraBackground = R.color.cameraBackground;
    public static final int signatureBackground = R.color.signatureBackground;
}

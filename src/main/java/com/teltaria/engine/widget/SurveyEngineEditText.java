/*
 * An EditText with no added behavior, offering both a constructor for code and the one used by
 * layout inflation.
 */
package com.teltaria.engine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The survey's edit field. */
public class SurveyEngineEditText extends EditText {

    public SurveyEngineEditText(Context context) {
        super(context);
    }

    public SurveyEngineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

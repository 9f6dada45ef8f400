/*
 * A TextView with no added behavior; only the constructor used by layout inflation is defined.
 */
package com.teltaria.engine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The survey's text view. */
public class SurveyEngineTextView extends TextView {

    public SurveyEngineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A Button with no added behavior; only the constructor used by layout inflation is defined.
 */
package com.teltaria.engine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The survey's button. */
public class SurveyEngineButton extends Button {

    public SurveyEngineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

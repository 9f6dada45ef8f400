/*
 * A RelativeLayout with nothing added to it; only the two-argument constructor used by layout
 * inflation is defined.
 */
package com.teltaria.engine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The survey window's root layout, whose background the survey sets. */
public class SurveyBackgroundRelativeLayout extends RelativeLayout {

    public SurveyBackgroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Keeps a ScrollView where it is when a child takes focus or asks to be shown, by reporting a zero
 * scroll delta.
 */
package com.teltaria.engine.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A scroll view that stays where it is when a child takes focus. */
public class FixedFocusScrollView extends ScrollView {

    public FixedFocusScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // ScrollView scrolls by this delta to bring a child's rect on screen; returning zero means
        // it never moves for that reason.
        return 0;
    }
}

/*
 * Adds marks to a TextView. The speaker icon is set as the end compound drawable, while the
 * required star and the border line are painted in onDraw after the text. The star and border
 * flags change through setters that call invalidate, so the next draw shows them.
 */
package com.teltaria.engine.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A question text with a speaker icon at its end while it can be read aloud, a red star while an
 * answer is required and, on linked screens, a border line under it.
 */
public class TTSQuestionTextView extends TextView {

    /**
     * One red paint serves both the star and the line; it is sized to the text so the star matches
     * the text height.
     */
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean linkedBorder = false;
    private boolean requiredVisible = false;

    public TTSQuestionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(Color.RED);
        markPaint.setTextSize(getTextSize());
    }

    public void setLinkedBorder(boolean linkedBorder) {
        this.linkedBorder = linkedBorder;
        invalidate();
    }

    public void setSpeakVisible(boolean visible) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? android.R.drawable.ic_lock_silent_mode_off : 0, 0);
    }

    public void setRequiredVisible(boolean visible) {
        this.requiredVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Offsetting by scrollY keeps the marks at the view's visible top and bottom when its text
        // is scrolled.
        int top = getScrollY();
        if (requiredVisible) {
            // A baseline at the top padding plus one text size puts the star on the first line, at
            // the left edge.
            canvas.drawText("*", 0, top + getPaddingTop() + getTextSize(), markPaint);
        }
        if (linkedBorder) {
            // Drawn one pixel above the bottom so the line falls inside the view's bounds.
            canvas.drawLine(0, top + getHeight() - 1, getWidth(), top + getHeight() - 1, markPaint);
        }
    }
}

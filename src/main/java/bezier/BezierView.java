/*
 * Hands touch input to a BezierEditor it creates and owns, and lets that editor draw and track the
 * view size; the view itself keeps no stroke state.
 */
package bezier;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

// BezierView - draws a BezierEditor's strokes and feeds it the touch points; a click ends each stroke

public class BezierView extends View {
    private final BezierEditor editor;

    public BezierView(Context context) {
        super(context);
        editor = new BezierEditor(this);
    }

    public BezierEditor getEditor() {
        return editor;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture once a stroke starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                editor.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                editor.lineTo(event.getX(), event.getY());
                // Redraws on every move so the stroke grows under the finger.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                editor.lineTo(event.getX(), event.getY());
                editor.endStroke();
                // The click comes after the stroke is ended, so click listeners see it finished.
                performClick();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view after DOWN.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        editor.onSizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        editor.draw(canvas);
    }
}

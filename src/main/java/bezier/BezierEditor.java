/*
 * Collects pointer strokes as BezierPath objects and draws them on a Canvas for the given View. A
 * caller starts each stroke with moveTo, extends it with lineTo and finishes it with endStroke.
 * endStroke turns tiny taps into a short mark, simplifies the newest path and can curve-fit it
 * before redrawing. All strokes can be saved and restored as one text string through getPathData
 * and setPathData.
 */
package bezier;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Vector;

// BezierEditor - class for drawing and editing beziers

public class BezierEditor {
    /**
     * One BezierPath per stroke, oldest first; lineTo and endStroke work on the last one.
     */
    private Vector<BezierPath> paths;
    private Paint paint;
    private float lastX, lastY;
    /**
     * Flags read by endStroke: simplification runs by default, curve fitting does not.
     */
    private boolean simplifyEnabled = true;
    private boolean smoothEnabled = false;
    private final View view;

    public BezierEditor(View view) {
        this.view = view;
        paths = new Vector<>();
        onSizeChanged(100,100);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2.5f);
        paint.setColor(0xff000000);
    }

    /**
     * Each moveTo begins a new stroke, so later lineTo calls extend this path.
     */
    public void moveTo(float x, float y) {
        BezierPath path = new BezierPath();
        path.moveTo(x, y);
        paths.add(path);
        lastX = x;
        lastY = y;
    }

    public void clear() {
        paths.clear();
        invalidate();
    }

    /**
     * Expects at least one stroke; Vector.lastElement throws on an empty list.
     */
    public void endStroke() {
        BezierPath path = paths.lastElement();
        if (path.getElementCount() == 2) {
            float x0 = path.getElement(0).point.x;
            float y0 = path.getElement(0).point.y;
            float x1 = path.getElement(1).point.x;
            float y1 = path.getElement(1).point.y;
            float t = 10.0f;

            // if two points are too close to each other, turn it into a short 4-unit vertical line
            if (x0 < x1 + t && x0 > x1 - t && y0 < y1 + t && y0 > y1 - t) {
                path.clear();
                float x, y;

                // Both branches give the midpoint: (100,100) and (104,106) yield (102,103), so the
                // stroke becomes (102,101) to (102,105).
                if (x0 > x1) {
                    x = x1 + (x0 - x1) / 2;
                } else {
                    x = x0 + (x1 - x0) / 2;
                }

                if (y0 > y1) {
                    y = y1 + (y0 - y1) / 2;
                } else {
                    y = y0 + (y1 - y0) / 2;
                }

                path.moveTo(x, y - 2);
                path.lineTo(x, y + 2);
            }
        }

        // Count taken before simplify and smooth; the stroke is replaced only when the count
        // changes, so a result with the same number of elements leaves the original in place.
        int pointCount = path.getElementCount();
        if (simplifyEnabled) {
            path = path.simplify(1.00);
        }
        if (smoothEnabled) {
            path = path.smooth(4.0f);
        }

        if (path.getElementCount() != pointCount) {
            paths.remove(paths.size() - 1);
            paths.add(path);
        }

        invalidate();
    }

    public void lineTo(float x, float y) {
        BezierPath path;
        // A lineTo with no prior moveTo creates a path whose first element is a line.
        if (paths.size() == 0) {
            path = new BezierPath();
            paths.add(path);
        } else {
            path = paths.lastElement();
        }

        path.lineTo(x, y);
        lastX = x;
        lastY = y;
    }

    public void onSizeChanged(int w, int h) {
        // A zero width or height skips the redraw.
        if (w != 0 && h != 0) {
            invalidate();
        }
    }

    public void draw(Canvas canvas) {
        for (BezierPath a : paths) {
            canvas.drawPath(a.toAndroidPath(), paint);
        }
    }

    private void invalidate() {
        view.invalidate();
    }

    public int getPathCount() {
        return paths.size();
    }

    public String getPathData(){
        String str = "";
        for(BezierPath a : paths){
            // Each path string begins with its own move, so strokes stay separated in the combined
            // text.
            str += a.toPathString();
        }
        return str;
    }

    public void setPathData(String str){
        paths.clear();

        // Strings of four characters or fewer leave the editor empty. Longer ones are parsed into
        // a single BezierPath, so several saved strokes come back as one path with several moves.
        if (str.length() > 4){
            BezierPath bezierPath=new BezierPath();
            bezierPath.parsePathString(str);
            paths.add(bezierPath);
        }
        invalidate();
    }
}

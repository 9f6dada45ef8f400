/*
 * 2D vector operations on Point2. scale is the same as multiply, and length, distance and
 * normalize are all built on dot.
 */
package bezier;

import bezier.BezierPath.Point2;

// Vector helpers for BezierPath; each returns a new point and leaves its arguments unchanged.
class VectorMath {
    static Point2 add(Point2 a, Point2 b) {
        return new Point2(a.x + b.x, a.y + b.y);
    }

    static Point2 subtract(Point2 a, Point2 b) {
        return new Point2(a.x - b.x, a.y - b.y);
    }

    static Point2 multiply(Point2 p, float s) {
        return new Point2(p.x * s, p.y * s);
    }

    static Point2 scale(Point2 v, float s) {
        return multiply(v, s);
    }

    static Point2 reverse(Point2 v) {
        return new Point2(-v.x, -v.y);
    }

    static float dot(Point2 a, Point2 b) {
        return a.x * b.x + a.y * b.y;
    }

    static float length(Point2 v) {
        return (float) Math.sqrt(dot(v, v));
    }

    static float distance(Point2 a, Point2 b) {
        return length(subtract(a, b));
    }

    static Point2 normalize(Point2 v) {
        float len = length(v);
        // A zero vector has no direction, so a zero copy is returned instead of dividing by zero.
        return len == 0 ? v.copy() : multiply(v, 1 / len);
    }

    // Distance of p from the line through lineStart and lineEnd
    static float perpendicularDistance(Point2 p, Point2 lineStart, Point2 lineEnd) {
        Point2 line = subtract(lineEnd, lineStart);
        float len = length(line);
        if (len == 0) {
            // A zero-length line has no direction, so the distance to its single point is used.
            return distance(p, lineStart);
        }
        Point2 d = subtract(p, lineStart);
        // Cross-product magnitude over line length: p=(0,3) with line (0,0)–(4,0) gives
        // |4·3−0·0|/4 = 3.
        return Math.abs(line.x * d.y - line.y * d.x) / len;
    }
}

/*
 * Stores a path as an ordered list of move, line and cubic-curve elements, each with an end point
 * and, for curves, two control points. The add methods build it and skip an element identical to
 * the one just stored. The path can be read out as an Android Path or as M/L/C text, which
 * parsePathString reads back. simplify thins a polyline by Ramer-Douglas-Peucker recursion. smooth
 * replaces the points with fitted cubics: fitSegment parameterizes by chord length, fitCurve
 * solves a least-squares fit, Newton-Raphson steps refine the parameters, and the range splits at
 * the worst point until each piece is within the error limit.
 */
package bezier;

import android.graphics.Path;

import java.util.Vector;

public class BezierPath {
    /**
     * Last element actually stored; the add methods compare against it to drop an exact repeat.
     */
    private Element lastElement = null;
    private Vector<Element> elements = new Vector<>();
    /**
     * Largest distance found by findMaxError and the absolute element index where it occurred.
     */
    private class MaxError {
        float error;
        int index;

        public MaxError(float error, int index) {
            this.error = error;
            this.index = index;
        }
    }

    // Newton-Raphson step to find a better parameter u for the point on the curve
    private static float newtonRaphsonRootFind(BezierPath bez, Point2 point, float u){
        int degree = 3;
        Point2 q_u, q1_u, q2_u;
        //Compute Q(u)
        Element tempElement1 = bez.getElement(0);
        Element tempElement2 = bez.getElement(1);

        Point2[] controlPoints = new Point2[4];
        controlPoints[0] = tempElement1.point;
        controlPoints[1] = tempElement2.controls[0];
        controlPoints[2] = tempElement2.controls[1];
        controlPoints[3] = tempElement2.point;
        q_u = deCasteljau(degree, controlPoints, u);

        //Compute Q`(u)
        int control_siz = degree;
        Point2[] controlPoints1 = new Point2[control_siz];

        for (int i = 0; i < control_siz; i++) {
            // Hodograph control points 3*(P[i+1]-P[i]) give Q'(u); the next loop repeats this with
            // a factor of 2 for Q''(u).
            controlPoints1[i] = new Point2(degree * (controlPoints[i+1].x-controlPoints[i].x), degree * (controlPoints[i+1].y-controlPoints[i].y));
        }
        degree -= 1;
        q1_u = deCasteljau(degree, controlPoints1, u);

        //Compute Q``(u)
        control_siz = degree;
        Point2[] controlPoints2 = new Point2[control_siz];

        for (int i = 0; i < control_siz; i++) {
            controlPoints2[i] = new Point2(degree * (controlPoints1[i+1].x-controlPoints1[i].x), degree * (controlPoints1[i+1].y-controlPoints1[i].y));
        }
        degree -= 1;
        q2_u = deCasteljau(degree, controlPoints2, u);

        // f(u) = (Q(u)-P)·Q'(u) is zero where the curve point is nearest P, and f'(u) =
        // (Q(u)-P)·Q''(u) + Q'(u)·Q'(u), so the return value is one Newton step u - f/f'. The
        // result is not clamped to 0..1.
        Point2 diff = VectorMath.subtract(q_u, point);
        //compute f(u)/f'(u)
        return u - VectorMath.dot(diff, q1_u) / (VectorMath.dot(diff, q2_u) + VectorMath.dot(q1_u, q1_u));
    }

    /**
     * Expects bez laid out as a move followed by a curve, as fitCurve and fitLine produce.
     */
    private static Point2 evaluateCurve(int degree, BezierPath bez, float u){
        //Compute Q(u)
        Element tempElement1 = bez.getElement(0);
        Element tempElement2 = bez.getElement(1);

        Point2[] ctlPoints = new Point2[4];
        ctlPoints[0] = tempElement1.point;
        ctlPoints[1] = tempElement2.controls[0];
        ctlPoints[2] = tempElement2.controls[1];
        ctlPoints[3] = tempElement2.point;

        return deCasteljau(degree, ctlPoints, u);
    }

    // de Casteljau Algorithm
    private static Point2 deCasteljau(int degree, Point2[] vertex, float t) {
        // Copy array
        Point2[] Vtemp = new Point2[4];
        // The scratch array has four slots, so degree can be at most 3; points are copied so the
        // blending below leaves the caller's array unchanged.
        for (int i=0; i<=degree; i++) {
            Vtemp[i] = vertex[i].copy();
        }

        // Triangle computation
        for (int i = 1; i <= degree; i++) {
            // Each pass replaces point j with the blend of j and j+1 at t; after degree passes
            // slot 0 holds the curve point. For degree 1 from (0,0) to (4,0) at t=0.5 the result
            // is (2,0).
            for (int j=0; j <= degree-i; j++) {
                Vtemp[j].x = (1.0f - t) * Vtemp[j].x + t * Vtemp[j+1].x;
                Vtemp[j].y = (1.0f - t) * Vtemp[j].y + t * Vtemp[j+1].y;
            }
        }

        return Vtemp[0];
    }

    static public class Point2 {
        public float x;
        public float y;

        public Point2(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public Point2 copy() { 
            return new Point2(x, y);
        }

        /**
         * Exact float equality, used to detect repeated and joining points.
         */
        public boolean equalsPoint(Point2 other) {
            return (x == other.x) && (y == other.y);
        }   
    }

    public enum ElementType {
        MoveToBezierPathElement,
        LineToBezierPathElement,
        CurveToBezierPathElement,
        ClosePathBezierPathElement
    }

    /**
     * A run of consecutive element indices; the last one is start+length-1.
     */
    static public class Range {
        public int start;
        public int length;

        static public Range of(int start, int length) {
            Range range = new Range();
            range.start = start;
            range.length = length;
            return range;
        }
    }

    /**
     * Averages the direction toward the previous point (p0-p1) with p1-p2, which also points
     * backward, then normalizes. fitSegment uses the result as the left half's end tangent and its
     * reverse as the right half's start tangent.
     */
    private Point2 smoothTangent(int index) {
        Point2 p0 = pointAt(index-1);
        Point2 p1 = pointAt(index);
        Point2 p2 = pointAt(index+1);
        p0 = VectorMath.subtract(p0, p1);
        p2 = VectorMath.subtract(p1, p2);
        Point2 tangent = new Point2((p0.x + p2.x)/2.00f, (p0.y + p2.y)/2.00f);
        return VectorMath.normalize(tangent);
    }

    /**
     * Unit vector from point index toward index+1, used as the start tangent.
     */
    private Point2 forwardTangent(int index) {
        Point2 p0 = pointAt(index+1);
        Point2 p1 = pointAt(index);
        Point2 tangent = VectorMath.subtract(p0, p1);
        return  VectorMath.normalize(tangent);
    }

    /**
     * Unit vector from point index toward index-1, pointing back into the path from its end.
     */
    private Point2 backwardTangent(int index) {
        Point2 p0 = pointAt(index-1);
        Point2 p1 = pointAt(index);
        Point2 tangent = VectorMath.subtract(p0, p1);
        return  VectorMath.normalize(tangent);
    }

    /**
     * 2-D determinant of columns v1 and v2, used for Cramer's rule in fitCurve.
     */
    private static float cross(float[] v1, float[] v2) {
        return v1[0] * v2[1] - v1[1] * v2[0];
    }

    /**
     * Use least-squares method to find Bezier control points for region.
     */
    private BezierPath fitCurve(Range range, Vector<Float> parameters, Point2 tHat1, Point2 tHat2) {
        float[] C0, C1, X;
        int nPts = range.length;
        float detC0C1, detC0X, detXC1;
        float alpha1, alpha2;

        Point2[] A1, A2;
        A1 = new Point2[nPts]; // first tangent, scaled
        A2 = new Point2[nPts]; // second tangent, scaled
        // Compute the A's
        for (int i=0; i < range.length; i++) {
            // The unit tangents are weighted by the Bernstein terms of the two inner control
            // points. These are the columns of the least-squares system for the unknown distances
            // alpha1 and alpha2.
            A1[i] = VectorMath.scale(tHat1, bernstein1(parameters.get(i)));
            A2[i] = VectorMath.scale(tHat2, bernstein2(parameters.get(i)));
        }

        // Create the C and X matrices
        C0 = new float[2];
        C1 = new float[2];
        X = new float[2];

        Point2 tmpPoint = new Point2(0.0f,0.0f);
        Point2 first = pointAt(range.start);
        Point2 last = pointAt(range.start+range.length-1);
        for (int i=0; i < range.length; i++) {
            // C is the symmetric 2x2 normal matrix, so C0[1] and C1[0] get the same sum.
            C0[0] += VectorMath.dot(A1[i], A1[i]);
            C0[1] += VectorMath.dot(A1[i], A2[i]);
            C1[0] += VectorMath.dot(A1[i], A2[i]);
            C1[1] += VectorMath.dot(A2[i], A2[i]);

            // Residual of the point against the curve with both inner controls placed on the end
            // points: first is weighted by B0+B1 and last by B2+B3.
            tmpPoint = VectorMath.subtract(pointAt(range.start+i),
                    VectorMath.add(VectorMath.multiply(first, bernstein0(parameters.get(i))),
                            VectorMath.add(VectorMath.multiply(first, bernstein1(parameters.get(i))),
                                    VectorMath.add(VectorMath.multiply(last,bernstein2(parameters.get(i))),
                                            VectorMath.multiply(last, bernstein3(parameters.get(i)))))));
            // Compute X
            X[0] += VectorMath.dot(tmpPoint, A1[i]);
            X[1] += VectorMath.dot(tmpPoint, A2[i]);
        }

        // Compute the determinants of C and X
        detC0C1 = cross(C0, C1);
        // Cramer's rule gives alpha1 = det(X,C1)/det(C0,C1) and alpha2 = det(C0,X)/det(C0,C1). A
        // singular matrix yields zeros, which then fall back to fitLine.
        detXC1 = cross(X, C1);
        detC0X = cross(C0, X);

        // Finally, derive alpha values
        alpha1 = (detC0C1 == 0.f) ? 0.f : detXC1 / detC0C1;
        alpha2 = (detC0C1 == 0.f) ? 0.f : detC0X / detC0C1;

        // If alpha is too small, use the heuristic
        float segLength = VectorMath.distance(first, last);
        // The threshold scales with the chord: a 100-unit chord gives 1e-4. Negative or near-zero
        // distances therefore switch to the one-third heuristic.
        float epsilon = 1e-6f * segLength;
        if ((alpha1 < epsilon) || (alpha2 < epsilon)) {
            return fitLine(range, tHat1, tHat2);
        }
        else {
            // First and last control points of the Bezier curve are
            // positioned exactly at the first and last data points
            // Control points 1 and 2 are positioned an alpha distance out
            // on the tangent vectors, left and right, respectively
            Point2 ctrlPoint1 = VectorMath.add(VectorMath.scale(tHat1, alpha1), first);
            Point2 ctrlPoint2 = VectorMath.add(VectorMath.scale(tHat2, alpha2), last);
            // The result is always exactly a move and a curve. evaluateCurve and
            // newtonRaphsonRootFind depend on that layout.
            BezierPath path = new BezierPath();
            path.copyMetadata(this);
            path.addMove(first);
            path.addCurve(last, ctrlPoint1, ctrlPoint2);
            return path;
        }
    }

    // Use heuristic if region only has two points in it
    private BezierPath fitLine(Range range, Point2 tHat1, Point2 tHat2) {
        BezierPath path = new BezierPath();
        path.copyMetadata(this);
        // Control points sit one third of the chord along each tangent, e.g. a chord of 9 puts
        // them 3 units out. Only the range's first and last points are used.
        int end = range.start + range.length - 1;
        float dist = VectorMath.distance(pointAt(end), pointAt(range.start))/3.0f;
        path.addMove(pointAt(range.start));
        path.addCurve(pointAt(end),
                VectorMath.add(pointAt(range.start), VectorMath.scale(tHat1, dist)),
                VectorMath.add(pointAt(end), VectorMath.scale(tHat2, dist)));
        return path;
    }

    // Fit one Bezier curve to the points in the range, splitting
    // recursively at the point of maximum error if needed
    private BezierPath fitSegment(Range range, Point2 tHat1, Point2 tHat2, float error) {
        Vector<Float> uHat;
        BezierPath path;
        float maxError;
        int splitPoint;
        int nPts;
        float iterationError;
        int maxIterations = 4; // Max times to try iterating (to find an acceptable curve)
        Point2 tHatCenter;
        nPts = range.length;
        // Two points cannot constrain the inner controls, so the one-third heuristic is used
        // directly.
        if (nPts == 2) {
            return fitLine(range, tHat1, tHat2);
        }

        // Parametrize points, and attempt to fit curve
        uHat = chordLengths(range);
        // uHat holds one parameter per point in the range, from 0 at the first to 1 at the last.
        path = fitCurve(range, uHat, tHat1, tHat2);
        MaxError maxError2 = findMaxError(path, range, uHat, 0);
        // Find max deviation of points to fitted curve
        maxError = maxError2.error;
        if (maxError < error) {
            return path;
        }
        splitPoint = maxError2.index;
        // If error not too large, try some reparameterization and iteration
        iterationError = error*error;
        if (maxError < iterationError) {
            for (int i = 0; i < maxIterations; i++) {
                uHat = reparameterize(uHat, range, path);
                path = fitCurve(range, uHat, tHat1, tHat2);
                MaxError maxError3 = findMaxError(path, range, uHat, splitPoint);
                splitPoint = maxError3.index;
                maxError = maxError3.error;
                if (maxError < error) {
                    return path;
                }
            }
        }
        // Fitting failed -- split at max error point and fit recursively
        tHatCenter = smoothTangent(splitPoint);
        int rangeStart = range.start;
        // Both halves share splitPoint. A range starting at 0 of length 11 split at 4 gives a left
        // run 0..4 of length 5 and a right run 4..10 of length 7. append then drops the right
        // half's opening move, since it equals the left half's end.
        path = fitSegment(Range.of(rangeStart, splitPoint - rangeStart + 1), tHat1, tHatCenter, error);
        path.append(fitSegment(Range.of(splitPoint, range.start + range.length - splitPoint), VectorMath.reverse(tHatCenter), tHat2, error));
        return path;
    }

    public void moveTo(float x, float y) {
        addMove(new Point2(x, y));
    }

    /**
     * Dropped only if identical to the last stored element; a move to the same point as a
     * preceding line is kept because the types differ.
     */
    public void addMove(Point2 point) {
        Element nextElement = new Element(ElementType.MoveToBezierPathElement, point);
        if (lastElement != null && nextElement.equalsElement(lastElement)) {
            return;
        }
        elements.add(nextElement);
        lastElement = nextElement;
    }

    /**
     * The Element copy shares its Point2 objects with the stored element, so changing the returned
     * point's coordinates changes the path.
     */
    public Point2 pointAt(int i) {
        return getElement(i).point;
    }

    // Given set of points and their parameterization, try to find a better parameterization
    Vector<Float> reparameterize(Vector<Float> parameters, Range range, BezierPath path) {
        Vector<Float> result = new Vector<>();
        for (int i = 0; i < range.length; i++) {
            Point2 p = pointAt(range.start + i);
            float t = parameters.get(i);
            result.add(newtonRaphsonRootFind(path, p, t));
        }
        return result;
    }

    // Recursive Ramer-Douglas-Peucker simplification
    public BezierPath simplify(double epsilon) {
        // Find the point with the maximum distance
        float dmax = 0;
        int index = 0;
        // Paths of two or fewer elements are returned as the same object, not a copy.
        if (getElementCount()<=2) {
            return this;
        }
        int end = getElementCount() - 1;
        // Only interior points are measured against the chord from the first to the last point.
        for(int i = 1; i < end; i++) {
            float d = VectorMath.perpendicularDistance(pointAt(i), pointAt(0), pointAt(end));
            if (d > dmax) {
                index = i;
                dmax = d;
            }
        }
        // If max distance is greater than epsilon, recursively simplify
        if (dmax >= epsilon) {
            // Recursive call
            BezierPath recResults1 = subpath(Range.of(0, index+1)).simplify(epsilon);
            // The two halves share the point at index. Dropping the second result's first element
            // before appending keeps it once: five points with the farthest at 2 recurse on 0..2
            // and 2..4.
            BezierPath recResults2 = subpath(Range.of(index, getElementCount() - index)).simplify(epsilon);
            // Build the result list
            recResults1.append(recResults2.subpath(Range.of(1, recResults2.getElementCount() - 1)));
            return recResults1;
        } else {
            BezierPath path = new BezierPath();
            path.copyMetadata(this);
            // Every interior point lies within epsilon of the chord, so the run becomes one move
            // and one line; any curve controls are discarded.
            path.addMove(pointAt(0));
            path.addLine(pointAt(end));
            return path;
        }
    }

    public void copyMetadata(BezierPath source) {

    }

    /**
     * The first copied element always becomes a move, whatever its type; later ones keep their
     * type and pass through the repeat check.
     */
    public BezierPath subpath(Range range) {
        BezierPath subPath = new BezierPath();
        subPath.copyMetadata(this);
        for (int i=0; i<range.length; i++) {
            Element ele = getElement(range.start+i);
            if (i==0) {
                subPath.addMove(ele.point);
            } else {
                subPath.appendElement(ele);
            }
        }
        return subPath;
    }

    /**
     * Writes "Mx,y ", "Lx,y " and "Cc0x,c0y,c1x,c1y,x,y " tokens. An element with any NaN
     * coordinate is omitted, and close-path elements are not written.
     */
    public String toPathString(){
        String str= "";

        for(Element a : elements){
            switch (a.type) {
                case MoveToBezierPathElement : {
                    if (!Float.isNaN(a.point.x) && !Float.isNaN(a.point.y)) {
                        str += "M" + String.valueOf(a.point.x) + "," + String.valueOf(a.point.y) + " ";
                    }
                    break;
                }
                case LineToBezierPathElement :
                    if (!Float.isNaN(a.point.x) && !Float.isNaN(a.point.y)) {
                        str += "L" + String.valueOf(a.point.x) + "," + String.valueOf(a.point.y) + " ";
                    }
                    break;
                case CurveToBezierPathElement : {
                    if (!Float.isNaN(a.point.x) && !Float.isNaN(a.point.y) && !Float.isNaN(a.controls[0].x) && !Float.isNaN(a.controls[0].y) && !Float.isNaN(a.controls[1].x) && !Float.isNaN(a.controls[1].y)) {
                        str += "C" + String.valueOf(a.controls[0].x) + "," + String.valueOf(a.controls[0].y);
                        str += ",";
                        str += String.valueOf(a.controls[1].x) + "," + String.valueOf(a.controls[1].y);
                        str += ",";
                        str += String.valueOf(a.point.x) + "," + String.valueOf(a.point.y) + " ";
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return str;
    }

    public void parsePathString(String str){
        // Tokens are separated by spaces; an empty token, as an empty path gives, is skipped.
        // String.split drops trailing empty strings, so the trailing space written by toPathString
        // is harmless.
        String[] tokens = str.split(" ");
        for(String token : tokens){
            if (token.isEmpty())
                continue;

            // The first character is the command and unknown commands are ignored. Elements are
            // appended to whatever this path already holds; Float.valueOf throws
            // NumberFormatException on a malformed number.
            String type = token.substring(0,1);
            token = token.substring(1);
            String[] coord = token.split(",");

            if(type.compareTo("M") == 0){
                float x = Float.valueOf(coord[0]);
                float y = Float.valueOf(coord[1]);
                this.moveTo(x, y);
            } else if(type.compareTo("L") == 0){
                float x = Float.valueOf(coord[0]);
                float y = Float.valueOf(coord[1]);
                this.lineTo(x, y);
            } else if(type.compareTo("C") == 0){
                float x1 = Float.valueOf(coord[0]);
                float y1 = Float.valueOf(coord[1]);
                float x2 = Float.valueOf(coord[2]);
                float y2 = Float.valueOf(coord[3]);
                float x = Float.valueOf(coord[4]);
                float y = Float.valueOf(coord[5]);
                // curveTo takes the end point first, so the token's controls-then-end order is
                // rearranged here.
                this.curveTo(x, y, x1, y1, x2, y2);
            }
        }
    }

    /**
     * Builds a new android.graphics.Path on each call; close-path elements add nothing to it.
     */
    public Path toAndroidPath() {
        Path path = new Path();
        for(Element a : elements){
            switch (a.type) {
                case MoveToBezierPathElement :
                    path.moveTo(a.point.x, a.point.y);
                    break;
                case LineToBezierPathElement :
                    path.lineTo(a.point.x, a.point.y);
                    break;
                case CurveToBezierPathElement :
                    path.cubicTo(a.controls[0].x, a.controls[0].y, a.controls[1].x, a.controls[1].y, a.point.x, a.point.y);
                    break;
                default:
                    break;
            }
        }
        return path;
    }

    /**
     * Routes through the add methods, so an element identical to the last stored one is dropped.
     */
    public void appendElement(Element ele) {
        switch (ele.type) {
            case MoveToBezierPathElement :
                addMove(ele.point);
                break;
            case LineToBezierPathElement :
                addLine(ele.point);
                break;
            case CurveToBezierPathElement :
                addCurve(ele.point, ele.controls[0], ele.controls[1]);
                break;
            default:
                break;
        }
    }

    public void append(BezierPath path) {
        // Requires this path to be non-empty. The local lastElement tracks the previous element
        // seen and is separate from the field of the same name.
        Element lastElement = getElement(getElementCount()-1);
        for (int i=0; i < path.getElementCount(); i++) {
            Element element = path.getElement(i);
            if (element.type == ElementType.MoveToBezierPathElement) {
                // first set of points must be a move -> convert to line except when overlapping
                if (element.point.equalsPoint(lastElement.point)) {
                    continue; // skip overlap at intersection
                }
                // Setting type changes only the copy from getElement; the other path's stored
                // element keeps its move type.
                element.type = ElementType.LineToBezierPathElement;
            }
            appendElement(element);
            lastElement = element;
        }
    }

    public void clear() {
        // lastElement goes too, so the first add after clearing is never dropped as a repeat.
        elements.clear();
        lastElement = null;
    }

    public static class Element {
        /**
         * Defaults to a close-path type at the origin. Move and line elements still carry zero
         * controls, which equalsElement compares.
         */
        public ElementType type = ElementType.ClosePathBezierPathElement;
        public Point2 point = new Point2(0.0f, 0.0f);
        public Point2[] controls = new Point2[2];

        public Element() {
            controls[0] = new Point2(0.0f, 0.0f);
            controls[1] = new Point2(0.0f, 0.0f);
        }

        /**
         * The new Element shares the same Point2 objects. Changing its type leaves the original
         * alone, but changing a point's coordinates reaches the original too.
         */
        public Element copy() {
            return new Element(type, point, controls[0], controls[1]);
        }

        public boolean equalsElement(Element other) {
            return ( (type == other.type) && (point.equalsPoint(other.point)) &&
                    (controls[0].equalsPoint(other.controls[0])) && (controls[1].equalsPoint(other.controls[1])) );
        }   

        public Element(ElementType type, Point2 point) { // for MoveTo and LineTo
            controls[0] = new Point2(0.0f, 0.0f);
            controls[1] = new Point2(0.0f, 0.0f);
            this.type = type;
            this.point = point;
        }

        public Element(ElementType type, Point2 point, Point2 ctrl1, Point2 ctrl2) { // for CurveTo
            controls[0] = new Point2(0.0f, 0.0f);
            controls[1] = new Point2(0.0f, 0.0f);
            this.type = type;
            this.point = point;
            this.controls[0] = ctrl1;
            this.controls[1] = ctrl2;
        }
    }

    /**
     * The first pair is the end point and the next two are the controls, unlike the usual
     * controls-first order.
     */
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        addCurve(new Point2(x1, y1), new Point2(x2, y2), new Point2(x3, y3));
    }

    public void addCurve(Point2 xyTo, Point2 xyCtrl0, Point2 xyCtrl1) {
        Element nextElement = new Element(ElementType.CurveToBezierPathElement, xyTo, xyCtrl0, xyCtrl1);
        if (lastElement != null && nextElement.equalsElement(lastElement)) {
            return;
        }
        elements.add(nextElement);
        lastElement = nextElement;
    }

    Element getElement(int index) {
        return elements.get(index).copy(); // just to avoid changing the internal elements
    }

    public int getElementCount() {
        return elements.size();
    }

    public void lineTo(float x, float y) {
        addLine(new Point2(x, y));
    }

    public void addLine(Point2 xyTo) {
        Element nextElement = new Element(ElementType.LineToBezierPathElement, xyTo);
        if (lastElement != null && nextElement.equalsElement(lastElement)) {
            return;
        }
        elements.add(nextElement);
        lastElement = nextElement;
    }

    /**
     * Assign parameter values to digitized points
     * using relative distances between points.
     */
    Vector<Float> chordLengths(Range range) {
        // Each entry is the distance along the polyline to that point divided by the total: points
        // spaced 3 and then 1 apart give 0, 0.75 and 1.
        Float cumulativeLengthFloat = 0.0f;
        Vector<Float> cumulativeLengths = new Vector<>();
        cumulativeLengths.add(cumulativeLengthFloat);
        for (int i = 1; i < range.length; i++) {
            cumulativeLengthFloat += VectorMath.distance( pointAt(range.start + i), pointAt(range.start + i -1 ));
            cumulativeLengths.add( cumulativeLengthFloat );
        }
        Vector<Float> result = new Vector<>();
        for (Float cumulativeLength : cumulativeLengths){
            result.add(cumulativeLength / cumulativeLengthFloat);
        }
        return result;
    }

    // Find the maximum distance of digitized points to fitted curve
    MaxError findMaxError(BezierPath path, Range range, Vector<Float> uHat, int split) {
        float maxError = 0;
        // End points are skipped because the fitted curve passes through them. With >=, a tie goes
        // to the later point.
        for (int i = 1; i < range.length - 1; i++) {
            Point2 curveCentrePoint = evaluateCurve(3, path, uHat.get(i));
            Point2 centerPoint = pointAt(range.start + i);
            // error computation
            float dist = VectorMath.length(VectorMath.subtract(curveCentrePoint, centerPoint));
            if (dist >= maxError) {
                maxError = dist;
                split = range.start + i;
            }
        }
        return new MaxError(maxError, split);
    }

    /**
     * First of the four cubic Bernstein basis terms; at u=0.5 the terms are 0.125, 0.375, 0.375
     * and 0.125, which sum to 1.
     */
    private static float bernstein0(float u) // 1st bernstein function
    {
        float tmp = 1.0f - u;
        return (float) Math.pow(tmp, 3.0);
    }

    private static float bernstein1(float u) {
        float tmp = 1.0f - u;
        return 3 * u * (float) Math.pow(tmp, 2.0);
    }

    private static float bernstein2(float u) {
        float tmp = 1.0f - u;
        return 3 * (float) Math.pow(u, 2.0) * tmp;
    }

    private static float bernstein3(float u) {
        return (float) Math.pow(u, 3.0);
    }

    /**
     * Fit a Bezier curve to the supplied set of points
     */
    // Simply refit
    public BezierPath smooth(float error) {
        // Two or fewer elements are returned as the same object.
        if (getElementCount()<=2) {
            return this;
        }
        // End tangents come from the first two and last two points; the fit covers every element
        // and uses only their points.
        Point2 tHat1 = forwardTangent(0);
        Point2 tHat2 = backwardTangent(getElementCount() - 1);
        return fitSegment(Range.of(0, getElementCount()), tHat1, tHat2, error);
    }

}

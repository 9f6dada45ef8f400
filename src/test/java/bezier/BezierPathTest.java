/*
 * Checks that an empty path survives a round trip through its string form, and that smoothing a
 * straight three-point line keeps its last point exactly at x 2.
 */
package bezier;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BezierPathTest {

    @Test
    public void emptyPathRoundTrips() {
        BezierPath path = new BezierPath();
        path.parsePathString(new BezierPath().toPathString());
        assertEquals(0, path.getElementCount());
    }

    @Test
    public void smoothedLineEndsAtItsLastPoint() {
        BezierPath path = new BezierPath();
        path.moveTo(0, 0);
        path.lineTo(1, 0);
        path.lineTo(2, 0);
        BezierPath smooth = path.smooth(4f);
        assertEquals(2f, smooth.pointAt(smooth.getElementCount() - 1).x, 0);
    }
}

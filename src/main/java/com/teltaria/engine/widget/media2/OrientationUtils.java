/*
 * Ties each of four clockwise rotations to its degree value, in both directions.
 */
package com.teltaria.engine.widget.media2;

/**
 * The EXIF orientations a photo can be taken in.
 */
public class OrientationUtils {

    public enum ExifOrientation {
        Normal(0),
        Rotate90(90),
        Rotate180(180),
        Rotate270(270);

        private final int degrees;

        ExifOrientation(int degrees) {
            this.degrees = degrees;
        }

        /** The orientation for a clockwise rotation of 0, 90, 180 or 270 degrees. */
        static ExifOrientation fromDegrees(int degrees) {
            // Relies on the constants being declared in rising order. For example, 270 / 90 = 3
            // gives Rotate270, and 100 truncates to 1, which gives Rotate90. Values from 360 up,
            // or from -90 down, index outside the array and throw.
            return values()[degrees / 90];
        }
    }

    public static float getExifDegrees(ExifOrientation orientation) {
        return orientation.degrees;
    }
}

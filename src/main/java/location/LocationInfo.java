/*
 * Wraps an Android Location, or none, and exposes its coordinates, accuracy, time and provider.
 */
package location;

import android.location.Location;

/**
 * A location fix. The shared instance holds no fix.
 */
public class LocationInfo {

    private static final LocationInfo instance = new LocationInfo(null);

    private final Location location;

    public LocationInfo(Location location) {
        this.location = location;
    }

    public static LocationInfo getInstance() {
        return instance;
    }

    /**
     * Check this before any getter: they all dereference location, so on an instance without a
     * fix, such as the shared one, they throw NullPointerException.
     */
    public boolean isValid() {
        return location != null;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public double getAccuracy() {
        // The Location gives a float radius in metres, widened here to double.
        return location.getAccuracy();
    }

    /** The fix's time in milliseconds since the epoch. */
    public long getTimestamp() {
        return location.getTime();
    }

    public String getProvider() {
        return location.getProvider();
    }
}

package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's location fixes, from Android's LocationManager.
 */
public class LocationProvider {

    /** The newest last known fix of the GPS or network provider, or null when there is none. */
    public static LocationInfo getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            }
        } catch (SecurityException e) {
            // no location permission
        }
        return best == null ? null : new LocationInfo(best);
    }
}

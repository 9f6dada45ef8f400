/*
 * Starts and stops Android location updates from the GPS and network providers and fans each fix
 * out to registered listeners. Registration (requestUpdates, removeUpdates) and the system
 * subscription (startUpdates, stopUpdates) are separate steps: register a listener and then call
 * startUpdates, and remove it before stopUpdates, which unsubscribes only once the list is empty.
 * All state is static and shared across the app.
 */
package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's location fixes, from Android's LocationManager.
 */
public class LocationProvider {

    /**
     * Checked in this order, but getLocation keeps whichever fix is newer, not the GPS one.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /**
     * Copy-on-write, so listeners may be added or removed while a fix is being delivered without
     * disturbing the loop.
     */
    private static final List<LocationUpdates.Listener> listeners = new CopyOnWriteArrayList<>();

    private static final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocationInfo info = new LocationInfo(location);
            for (LocationUpdates.Listener listener : listeners) {
                // Each listener gets only fixes within its radius: a fix with an accuracy of 25 m
                // reaches a listener requiring 50 but not one requiring 10.
                if (location.getAccuracy() <= listener.getAccuracyRequired())
                    listener.onLocationUpdate(info);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Whether the GPS or the network provider is on. */
    public static boolean isAvailable(Context context) {
        LocationManager manager = manager(context);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Starts the fixes of the providers that are on, and gives the newest known fix (the shared
     * instance when there is none). Throws SecurityException without the location permission.
     */
    public static LocationInfo startUpdates(Context context) {
        LocationManager manager = manager(context);
        for (String provider : PROVIDERS) {
            // Providers that are off are skipped; each one that is on sends fixes at intervals of
            // at least 1000 ms, with no minimum distance, on the main thread's looper.
            if (manager.isProviderEnabled(provider))
                manager.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
        }
        LocationInfo last = getLocation(context);
        // Never null: with no last known fix, the caller gets the shared instance, whose isValid
        // is false.
        return last == null ? LocationInfo.getInstance() : last;
    }

    /** Stops the fixes once no listener is left. */
    public static void stopUpdates(Context context) {
        if (listeners.isEmpty())
            manager(context).removeUpdates(updates);
    }

    public static void requestUpdates(Context context, LocationUpdates.Listener listener) {
        // Adding the same listener twice makes it receive each fix twice; removeUpdates takes out
        // one copy at a time.
        listeners.add(listener);
    }

    public static void removeUpdates(Context context, LocationUpdates.Listener listener) {
        listeners.remove(listener);
    }

    /** The newest last known fix of the GPS or network provider, or null when there is none. */
    public static LocationInfo getLocation(Context context) {
        LocationManager manager = manager(context);
        Location best = null;
        try {
            for (String provider : PROVIDERS) {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the newer fix by time; a SecurityException ends the scan but keeps any fix
                // already found.
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            }
        } catch (SecurityException e) {
            // no location permission
        }
        return best == null ? null : new LocationInfo(best);
    }
}

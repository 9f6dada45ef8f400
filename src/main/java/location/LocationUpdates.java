/*
 * Declares the callback through which LocationProvider delivers fixes.
 */
package location;

/**
 * The location fixes that LocationProvider hands on while its updates run.
 */
public interface LocationUpdates {

    /**
     * Implemented by whoever calls LocationProvider.requestUpdates; its accuracy bound is read
     * again for every fix.
     */
    interface Listener {
        /** A fix at least as accurate as getAccuracyRequired(). */
        void onLocationUpdate(LocationInfo info);

        /** The largest accuracy radius, in metres, that the listener takes. */
        double getAccuracyRequired();
    }
}

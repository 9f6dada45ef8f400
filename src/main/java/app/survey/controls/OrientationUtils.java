package app.survey.controls;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;

import app.error.dialog.ErrorDialogs.AppException;

import camera.CameraUtils;

/**
 * Utility class for screen orientation management.
 */
public class OrientationUtils {
    
    /**
     * Check if the current orientation matches the locked orientation.
     *
     * @param activity Activity instance
     * @return true if orientation is allowed
     */
    public static boolean isCurrentOrientationAllowed(Activity activity) {
        final int orientation = activity.getResources().getConfiguration().orientation;

        boolean lockedOrientationLandscape = false;
        try {
            // A failed read keeps portrait as the locked orientation.
            lockedOrientationLandscape = CameraUtils.isLandscapeLocked(activity);
        } catch (AppException e) {
            // Keep portrait as default
        }

        if (lockedOrientationLandscape) {
            return orientation == Configuration.ORIENTATION_LANDSCAPE;
        } else {
            // When unlocked, portrait is required, so an undefined or square orientation never
            // matches.
            return (orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }
    
    /**
     * Check if orientation is landscape.
     *
     * @param context Context
     * @return true if landscape orientation
     */
    public static boolean isLandscape(Context context) {
        // Only landscape counts. An undefined orientation reads as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    
    /**
     * Lock screen orientation based on device preference.
     *
     * @param activity Activity to lock
     */
    public static void lockOrientation(Activity activity) {
        boolean lockedOrientationLandscape = false;

        try {
            lockedOrientationLandscape = CameraUtils.isLandscapeLocked(activity);
        } catch (AppException e) {
            // Keep portrait as default
        }

        // The sensor orientation constants exist from API 9. Below that, only the fixed constants
        // are available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) { // API 9
            setModernOrientation(lockedOrientationLandscape, activity);
        } else {
            setLegacyOrientation(lockedOrientationLandscape, activity);
        }
    }
    
    /**
     * Set orientation using legacy method (API < 9).
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static void setLegacyOrientation(boolean lockedLandscape, Activity activity) {
        if (lockedLandscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
    /**
     * Set orientation using sensor-based method (API >= 9).
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void setModernOrientation(boolean lockedLandscape, Activity activity) {
        if (lockedLandscape) {
            // The sensor variants allow both rotations of the locked orientation, for example
            // either landscape side.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }
}

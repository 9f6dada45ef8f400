/*
 * Reads camera, orientation and admin-login settings through SessionInfo.read, each with a
 * fallback passed to getLong or getBoolean, and also reports the display rotation and the app's
 * version from PackageManager. Every method is static and keeps no state, so calls can come in any
 * order. The settings readers pass on AppException from SessionInfo, while the version readers
 * turn a missing package into an unchecked IllegalStateException.
 */
package camera;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.Setting.SettingKey;

import data.SessionInfo;
import settings.PinDescriptor;

/**
 * The camera's device settings (CameraResWidth, CameraResHeight), the LandscapeMode setting, the
 * admin's PIN settings, the display rotation and the app's version.
 */
public class CameraUtils {

    /** The configured preview width, or 1280 on a tablet and 640 on a phone. */
    public static int getPreviewWidth(Context context, boolean isTablet) throws AppException {
        // The stored value is read as a long and cast to int; for example, on a phone with no
        // stored width the fallback 640 comes back.
        return (int) SessionInfo.read(context, SettingKey.CameraResWidth).getLong(isTablet ? 1280 : 640);
    }

    /** The configured preview height, or 720 on a tablet and 480 on a phone. */
    public static int getPreviewHeight(Context context, boolean isTablet) throws AppException {
        return (int) SessionInfo.read(context, SettingKey.CameraResHeight).getLong(isTablet ? 720 : 480);
    }

    /** Whether the survey is locked to landscape (LandscapeMode). */
    public static boolean isLandscapeLocked(Context context) throws AppException {
        return SessionInfo.read(context, SettingKey.LandscapeMode).getBoolean(false);
    }

    /** How the admin logs in (PinMode): 0 a password, 1 a PIN of no set length, more a PIN of that many digits. */
    public static int getPinMode(Context context) throws AppException {
        return (int) SessionInfo.read(context, SettingKey.PinMode).getLong(0);
    }

    /** The admin's level (AdminLevel); from 2 the admin may set the PIN mode. */
    public static int getAdminLevel(Context context) throws AppException {
        return (int) SessionInfo.read(context, SettingKey.AdminLevel).getLong(1);
    }

    /**
     * Wraps a mode value, as returned by getPinMode, in a new PinDescriptor on every call.
     */
    public static PinDescriptor getPinDescriptor(Context context, int pinMode) throws AppException {
        return new PinDescriptor(pinMode);
    }

    /** The display's Surface.ROTATION_* value. */
    public static int getDisplayRotation(Context context) throws AppException {
        // Looks up the WindowManager system service and asks its default display for its rotation,
        // reading it afresh on each call.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    /** The app's version name and, in brackets, its version code. */
    public static String getFullVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // For example, a version name of 2.1 and a version code of 37 give "2.1 (37)".
        return info.versionName + " (" + info.versionCode + ")";
    }

    /** The app's version name. */
    public static String getVersion(Context context) {
        return getPackageInfo(context).versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Asks PackageManager for this app's own package with no flags; the running app is
            // always installed, so NameNotFoundException is rewrapped as an unchecked exception
            // and callers need not declare it.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

package camera;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import app.error.dialog.ErrorDialogs.AppException;
import app.model.Setting.SettingKey;

import data.SessionInfo;

/**
 * The camera's device settings (CameraResWidth, CameraResHeight), the display rotation and the
 * app's version.
 */
public class CameraUtils {

    /** The configured preview width, or 1280 on a tablet and 640 on a phone. */
    public static int getPreviewWidth(Context context, boolean isTablet) throws AppException {
        return (int) SessionInfo.read(context, SettingKey.CameraResWidth).getLong(isTablet ? 1280 : 640);
    }

    /** The configured preview height, or 720 on a tablet and 480 on a phone. */
    public static int getPreviewHeight(Context context, boolean isTablet) throws AppException {
        return (int) SessionInfo.read(context, SettingKey.CameraResHeight).getLong(isTablet ? 720 : 480);
    }

    /** The display's Surface.ROTATION_* value. */
    public static int getDisplayRotation(Context context) throws AppException {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    /** The app's version name and, in brackets, its version code. */
    public static String getFullVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info.versionName + " (" + info.versionCode + ")";
    }

    /** The app's version name. */
    public static String getVersion(Context context) {
        return getPackageInfo(context).versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

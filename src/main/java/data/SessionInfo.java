/*
 * Reads and writes device settings as strings in the private SharedPreferences file named
 * settings, one entry per SettingKey name, each wrapped in a Setting. The other methods are
 * lookups built on read, and several of them are aliases of one another.
 */
package data;

import android.content.Context;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.StringIds;
import app.model.Setting;
import app.model.Setting.SettingKey;

import java.util.UUID;

/**
 * The device's settings (app.model.Setting keys), kept as text in the app's SharedPreferences,
 * and the device registration read from them.
 */
public class SessionInfo {

    /** The stored setting; its raw value is null when none was stored. */
    public static Setting read(Context context, SettingKey key) {
        Setting setting = new Setting(key);
        // read never returns null; a missing entry only leaves the raw value null, so callers such
        // as getServerAddress test getRawValue.
        setting.setRawValue(context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(key.name(), null));
        return setting;
    }

    public static void write(Context context, Setting setting) {
        // apply updates the in-memory preferences at once and writes the file in the background. A
        // null raw value removes the key, since SharedPreferences treats putString with null as
        // remove.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString(setting.getKey().name(), setting.getRawValue()).apply();
    }

    public static boolean isAuthenticated(Context context) throws AppException {
        return read(context, SettingKey.DeviceAuthenticated).getBoolean(false);
    }

    public static String getCompanyPin(Context context) throws AppException {
        return read(context, SettingKey.CompanyPassword).getRawValue();
    }

    public static String getCompanyIdentifier(Context context) throws AppException {
        return read(context, SettingKey.CompanyIdentifier).getRawValue();
    }

    public static String getDeviceName(Context context) throws AppException {
        return read(context, SettingKey.DeviceName).getRawValue();
    }

    /** The admin logs in with the company identifier and password, which authenticates the device. */
    public static boolean isAdminLoggedIn(Context context) throws AppException {
        // Same as isAuthenticated, as no separate admin login state is kept.
        return isAuthenticated(context);
    }

    public static String getAdminId(Context context) throws AppException {
        return getCompanyIdentifier(context);
    }

    /** The survey web service's address: ServerConnectionID, else the default resource. */
    public static String getServerAddress(Context context) {
        String address = read(context, SettingKey.ServerConnectionID).getRawValue();
        return address != null ? address : context.getString(StringIds.serverAddress);
    }

    /** The device's identifier at the server (DeviceUUID), made on first use. */
    public static String getDeviceId(Context context) {
        Setting setting = read(context, SettingKey.DeviceUUID);
        // The first call stores a random UUID, and every later call returns that stored value
        // until the preferences are cleared.
        if (setting.getRawValue() == null) {
            setting.setRawValue(UUID.randomUUID().toString());
            write(context, setting);
        }
        return setting.getRawValue();
    }

    /** A report can be sent only from an authenticated device. */
    public static boolean isAvailable(Context context) throws AppException {
        // Same as isAuthenticated.
        return isAuthenticated(context);
    }
}

/*
 * Keeps one shared list of LockMonitors and the locked flag in the DeviceLocked setting, read
 * through SessionInfo with false as default, so an unset flag means Unlocked. Writing a new state
 * notifies every registered monitor.
 */
package com.teltaria.engine.service;

import android.content.Context;

import app.model.Setting;
import data.SessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's lock state, kept in the settings store, and the monitors that hear when it
 * changes.
 */
public class LockService {
    public enum LockState {
        Unlocked,
        Locked
    }

    private static final LockService instance = new LockService();
    private final List<LockMonitor> monitors = new ArrayList<>();

    public static LockService getInstance() {
        return instance;
    }

    static LockState getState(Context context) {
        return SessionInfo.read(context, Setting.SettingKey.DeviceLocked).getBoolean(false)
                ? LockState.Locked : LockState.Unlocked;
    }

    public void setLocked(Context context, boolean locked) {
        Setting setting = new Setting(Setting.SettingKey.DeviceLocked);
        setting.setBoolean(locked);
        SessionInfo.write(context, setting);
        // Loops over a copy so a monitor may unregister inside its callback without breaking the
        // loop; each monitor gets the state read back from the store.
        for (LockMonitor monitor : new ArrayList<>(monitors)) {
            monitor.stateChanged(getState(context));
        }
    }

    /**
     * The monitor hears onReady at once, before register returns.
     */
    public void register(LockMonitor monitor) {
        monitors.add(monitor);
        monitor.registered();
    }

    public void unregister(LockMonitor monitor) {
        monitors.remove(monitor);
    }
}

package com.teltaria.engine.service;

import android.content.Context;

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
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("Locked", false)
                ? LockState.Locked : LockState.Unlocked;
    }

    public void setLocked(Context context, boolean locked) {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("Locked", locked).apply();
        for (LockMonitor monitor : new ArrayList<>(monitors)) {
            monitor.stateChanged(getState(context));
        }
    }

    public void register(LockMonitor monitor) {
        monitors.add(monitor);
        monitor.registered();
    }

    public void unregister(LockMonitor monitor) {
        monitors.remove(monitor);
    }
}

/*
 * Connects one activity's callback to LockService: LockService calls registered once when the
 * monitor is added and stateChanged on every later setLocked, and the monitor forwards both to the
 * callback.
 */
package com.teltaria.engine.service;

import android.app.Activity;

import dialog.MenuNavigator;

/** Hands an activity the lock state changes of LockService while it is registered there. */
public class LockMonitor {
    public interface Callback {
        void onReady();

        void onStateChanged(LockService.LockState state);
    }

    private final Activity activity;
    private final boolean reportCurrentState;
    private final Callback callback;

    /** With reportCurrentState, the callback also hears the current state when registered. */
    public LockMonitor(Activity activity, MenuNavigator messages, boolean reportCurrentState, Callback callback) {
        this.activity = activity;
        this.reportCurrentState = reportCurrentState;
        this.callback = callback;
    }

    /**
     * onReady always comes before the optional current state, which is read from the settings
     * store through the activity.
     */
    void registered() {
        callback.onReady();
        if (reportCurrentState) {
            callback.onStateChanged(LockService.getState(activity));
        }
    }

    void stateChanged(LockService.LockState state) {
        callback.onStateChanged(state);
    }
}

package com.teltaria.engine.service;

import android.app.Activity;

import app.error.dialog.ActivityTracker;

/** Keeps the activity that is visible now. */
public class ForegroundTracker {
    private static final ForegroundTracker instance = new ForegroundTracker();
    private Activity foreground;

    public static ForegroundTracker getInstance() {
        return instance;
    }

    public void track(Activity activity) {
        foreground = activity;
        ActivityTracker.track(activity);
    }

    public void untrack() {
        foreground = null;
    }
}

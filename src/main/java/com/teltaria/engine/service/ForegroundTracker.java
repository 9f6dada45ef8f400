/*
 * One shared instance forwards the visible activity to the static ActivityTracker; callers use
 * getInstance and call track when an activity comes to the front.
 */
package com.teltaria.engine.service;

import android.app.Activity;

import app.error.dialog.ActivityTracker;

/** Notes the activity that is visible now, through ActivityTracker. */
public class ForegroundTracker {
    private static final ForegroundTracker instance = new ForegroundTracker();

    public static ForegroundTracker getInstance() {
        return instance;
    }

    public void track(Activity activity) {
        ActivityTracker.track(activity);
    }

    /** ActivityTracker keeps nothing, so there is nothing to drop. */
    public void untrack() {
    }
}

/*
 * Removes a posted notification by its id through the system NotificationManager.
 */
package com.teltaria.engine.service;

import android.app.NotificationManager;
import android.content.Context;

/** The app's notifications. */
public class NotificationHelper {

    public static void cancelNotification(Context context, int code) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(code);
    }
}

/*
 * Reads one survey alarm from the private alarms preferences by its composed key.
 */
package com.teltaria.engine.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The survey alarms, kept in the app's "alarms" preferences: key "surveyId-alarmId", value the
 * alarm's time in milliseconds.
 */
public class AlarmProvider {

    /** The time of the survey's alarm, or null when there is no such alarm. */
    public static Long getSurveyAlarm(Context context, long surveyId, int alarmId) {
        SharedPreferences alarms = context.getSharedPreferences("alarms", Context.MODE_PRIVATE);
        String key = surveyId + "-" + alarmId;
        // contains is checked first because getLong needs a default; e.g. survey 42 with alarm 3
        // looks up "42-3", and only a stored key yields a time.
        return alarms.contains(key) ? alarms.getLong(key, 0L) : null;
    }
}

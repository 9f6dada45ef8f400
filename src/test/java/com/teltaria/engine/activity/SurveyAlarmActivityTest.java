/*
 * Checks how SurveyAlarmActivity answers an alarm intent under Robolectric. Before each test,
 * start time 5 is made the active survey and an entry is stored under "5-1" in the "alarms"
 * preferences. fire builds the activity from an intent that carries a survey id, an alarm id and a
 * code, then runs it through setup. Each test then checks what the activity started, showed or
 * finished.
 */
package com.teltaria.engine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import data.SurveyInfo;
import ui.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class SurveyAlarmActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void storeAlarm() throws Throwable {
        SurveyInfo.setActiveStartTime(context, 5L);
        // commit writes at once rather than in the background, so the entry is stored before fire
        // builds the activity.
        context.getSharedPreferences("alarms", Context.MODE_PRIVATE).edit().putLong("5-1", 0L).commit();
    }

    private SurveyAlarmActivity fire(long surveyId, int alarmId) {
        Intent intent = new Intent("com.teltaria.alarm.start")
                .putExtra("survey-id", surveyId).putExtra("alarm-id", alarmId).putExtra("alarm-code", 3);
        // setup runs create, start and resume, so the activity has already acted on the intent
        // when get returns it.
        return Robolectric.buildActivity(SurveyAlarmActivity.class, intent).setup().get();
    }

    @Test
    public void knownAlarmStartsTheSurvey() throws Throwable {
        Intent started = shadowOf(fire(5L, 1)).getNextStartedActivity();
        assertEquals(ActivityRouter.getTargetClass(context).getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("from-alarm", false));
        // The flags are compared exactly, so any other flag on the started intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    @Test
    public void otherSurveysAlarmShowsTheDialog() throws Throwable {
        // The active survey is now 7 while the alarm names survey 5, so the survey is not started;
        // instead a dialog shows and the activity stays open.
        SurveyInfo.setActiveStartTime(context, 7L);
        SurveyAlarmActivity activity = fire(5L, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownAlarmCloses() {
        // Only the "5-1" entry is stored, so alarm 2 of survey 5 is unknown and the activity
        // finishes at once.
        assertTrue(fire(5L, 2).isFinishing());
    }
}

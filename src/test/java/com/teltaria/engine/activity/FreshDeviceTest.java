/*
 * Drives a device with no stored company from the refused start to a running survey. Only the
 * server address is written, and the start error is dismissed. The admin password page is then
 * opened from the menu to sign in as "demo". After a pause and resume of the survey window, the
 * survey must be running.
 */
package com.teltaria.engine.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.error.dialog.ResourceIds;
import app.error.dialog.StringIds;
import app.model.Setting;
import server.SurveyServer;

/** A device that never signed in, started against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FreshDeviceTest {

    @Test
    public void signingInOnThePasswordPageOpensTheSurvey() throws Throwable {
        SurveyServer server = new SurveyServer(0, new File("stubs/server/surveys.json"));
        server.start();
        try {
            SurveyActivityTest.put(RuntimeEnvironment.getApplication(), Setting.SettingKey.ServerConnectionID, "http://127.0.0.1:" + server.getPort());
            ActivityController<SurveyActivity> window = Robolectric.buildActivity(SurveyActivity.class).setup();
            SurveyActivity activity = window.get();
            // The server refuses a device with no company.
            SurveyActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(activity).clickMenuItem(StringIds.adminTitle);
            // The admin window is built from the intent the menu click started, so it gets
            // whatever that intent carries.
            AdminActivity admin = Robolectric.buildActivity(AdminActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            admin.findViewById(ResourceIds.adminMainPage).findViewWithTag("AdminPassword").performClick();
            ((EditText) admin.findViewById(ResourceIds.adminIdField)).setText("demo");
            ((EditText) admin.findViewById(ResourceIds.adminPasswordField)).setText("demo-pass");
            View logIn = admin.findViewById(ResourceIds.adminPrimaryButton);
            logIn.performClick();
            // The log-in button hiding is taken as the sign that sign-in finished.
            SurveyActivityTest.waitFor(() -> logIn.getVisibility() != View.VISIBLE);
            admin.finish();
            window.pause().resume();
            SurveyActivityTest.waitFor(activity::isSurveyRunning);
            // Released so no timer of this survey runs on after the test.
            activity.releaseSurveyResources();
        } finally {
            server.stop();
        }
    }
}

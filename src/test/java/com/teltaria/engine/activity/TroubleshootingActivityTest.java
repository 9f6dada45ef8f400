/*
 * Tests TroubleshootingActivity after the device has been marked authenticated. store wraps a key
 * and its raw value in a Setting and writes it to the session. One test points the server
 * connection at a local SurveyServer, presses the troubleshoot button and, once the result dialog
 * shows, expects a single SendReport upload that carries the device name. The other logs a line,
 * presses the log button briefly and expects that line in the log file the activity writes.
 */
package com.teltaria.engine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.error.dialog.Logger;
import app.error.dialog.ResourceIds;
import app.model.Setting;
import app.model.Setting.SettingKey;
import data.SessionInfo;
import server.SurveyServer;

@RunWith(RobolectricTestRunner.class)
public class TroubleshootingActivityTest {
    private TroubleshootingActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(TroubleshootingActivity.class).setup().get();
        // The setting is written after the activity is created; the tests depend on it being read
        // when a button is pressed.
        store(SettingKey.DeviceAuthenticated, "true");
    }

    private void store(SettingKey key, String value) {
        Setting setting = new Setting(key);
        setting.setRawValue(value);
        SessionInfo.write(activity, setting);
    }

    /** Runs the main looper until the troubleshooter's result dialog shows. */
    private AlertDialog awaitDialog() throws InterruptedException {
        // Waits up to 500 × 20 ms, about 10 s, sleeping and then idling; if no dialog ever shows,
        // null is returned.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void reportReachesTheServer() throws Exception {
        SurveyServer server = new SurveyServer(0, new File("stubs/server/surveys.json"));
        server.start();
        try {
            // The URL carries the port the server picked.
            store(SettingKey.ServerConnectionID, "http://127.0.0.1:" + server.getPort());
            store(SettingKey.DeviceName, "tablet-7");
            activity.findViewById(ResourceIds.troubleshootButton).performClick();
            assertTrue(awaitDialog().isShowing());
            List<JsonObject> reports = server.getUploads("SendReport");
            assertEquals(1, reports.size());
            // Exactly one report must arrive, and it must include the device name stored above.
            assertTrue(reports.get(0).get("Report").getAsString().contains("DeviceName: tablet-7"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void shortLogPressWritesTheLogFile() throws Exception {
        // The line is logged before the press so that it is among what the log collects.
        Logger.info(TroubleshootingActivityTest.class, "line to collect");
        View logButton = activity.findViewById(ResourceIds.troubleshootLogButton);
        long now = SystemClock.uptimeMillis();
        // Both events carry the same time, so the press lasts no time at all and counts as short.
        logButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        logButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(awaitDialog().isShowing());
        // The log is written to troubleshoot-log.txt in the app's files folder.
        File log = new File(activity.getFilesDir(), "troubleshoot-log.txt");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("line to collect"));
    }
}

/*
 * Tests the error dialog under Robolectric: its collapsible report, its OK button and listener,
 * and the report for an exception with no cause. It also checks that the Report button posts to a
 * local survey server. The last test writes settings with a wrong password before the survey
 * window starts. It then polls in real time, first for background work to show the dialog and then
 * for the server to record the upload.
 */
package app.error.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.teltaria.engine.activity.SurveyActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;
import app.model.Setting;
import data.SessionInfo;
import server.SurveyServer;

@RunWith(RobolectricTestRunner.class)
public class ErrorDialogsTest {

    @Test
    public void detailsShowReportAndOkRunsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] clicked = {false};
        ErrorDialogs.showErrorDialog(activity, new AppException(ErrorType.DATABASEERROR, "disk full"),
                v -> clicked[0] = true);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView details = dialog.findViewById(ResourceIds.errorDetails);
        // The report starts collapsed, and the details button must reveal it; the text then holds
        // both the error type line and the message passed in.
        assertEquals(View.GONE, details.getVisibility());
        dialog.findViewById(ResourceIds.detailsButton).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertTrue(details.getText().toString().contains("Friendly: DATABASEERROR"));
        assertTrue(details.getText().toString().contains("disk full"));

        dialog.findViewById(ResourceIds.okButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(clicked[0]);
    }

    @Test
    public void anErrorWithNoWrappedExceptionShowsItsReport() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast picks the constructor taking an exception, since a bare null would fit both it
        // and the one taking a message string.
        ErrorDialogs.showError(activity, new AppException(ErrorType.DATABASEERROR, (Exception) null));
        TextView details = ShadowDialog.getLatestDialog().findViewById(ResourceIds.errorDetails);
        assertTrue(details.getText().toString().contains("Friendly: DATABASEERROR"));
    }

    @Test
    public void refusedPasswordAtStartShowsTheErrorAndReportSendsIt() throws Exception {
        SurveyServer server = new SurveyServer(0, new File("stubs/server/surveys.json"));
        server.start();
        try {
            // Built but not set up, this activity only supplies a context for writing settings
            // before the survey window starts.
            Activity context = Robolectric.buildActivity(Activity.class).get();
            String[][] settings = {{"ServerConnectionID", "http://127.0.0.1:" + server.getPort()},
                    {"CompanyIdentifier", "demo"}, {"CompanyPassword", "wrong"}};
            for (String[] pair : settings) {
                Setting setting = new Setting(Setting.SettingKey.valueOf(pair[0]));
                setting.setRawValue(pair[1]);
                SessionInfo.write(context, setting);
            }
            Robolectric.buildActivity(SurveyActivity.class).setup();
            // Up to 500 rounds of 20 ms, about ten seconds. Each round idles the main looper so
            // that callbacks posted by start-up work run and the dialog can appear.
            for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(ResourceIds.reportButton).performClick();
            // This loop only waits for the server to record a SendReport call, and it ends as soon
            // as one arrives.
            for (int i = 0; i < 500 && server.getUploads("SendReport").isEmpty(); i++) {
                Thread.sleep(20);
            }
            // The first recorded report body's Report field must carry the password refusal text.
            assertTrue(server.getUploads("SendReport").get(0).get("Report").getAsString()
                    .contains("refused the company identifier or password"));
        } finally {
            server.stop();
        }
    }
}

package com.teltaria.engine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;


import app.error.dialog.ResourceIds;
import app.error.dialog.StringIds;
import app.model.LocationResult;
import app.model.SurveyElement;
import app.model.SurveySetting;
import data.Database;

/** The survey's controllers as the survey window drives them. */
@RunWith(RobolectricTestRunner.class)
public class SurveyControlsTest extends LaunchedSurvey {

    private void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
    }

    private SurveyElement welcome() throws Throwable {
        return Database.findOne(activity, SurveyElement.class, "\"index\" = 1 AND previousId IS NULL");
    }

    private LocationResult stored(LocationResult result) throws Throwable {
        return Database.findOne(activity, LocationResult.class, "id = ?", String.valueOf(result.getId()));
    }

    /** Shows the select screen on a page of its own. */
    private void showSelectAlone() throws Throwable {
        SurveyElement welcome = welcome();
        welcome.setLinkId(null);
        Database.save(activity, welcome);
        activity.selectSurvey(activity.getCurrentSurvey().getStartTime());
        for (int i = 0; i < 200 && !activity.isSurveyRunning(); i++) {
            idle(50);
        }
        SurveyActivityTest.next(activity);
    }

    @Test
    public void autoNextMovesOnAfterMaxAnswers() throws Throwable {
        showSelectAlone();
        // A tick taken back, whose refused advance passes, does not stop the next one.
        SurveyActivityTest.views(activity, CheckBox.class).get(0).setChecked(true);
        SurveyActivityTest.views(activity, CheckBox.class).get(0).setChecked(false);
        idle(600);
        SurveyActivityTest.views(activity, CheckBox.class).get(1).setChecked(true);
        idle(1000);
        assertEquals(1, SurveyActivityTest.views(activity, EditText.class).size());
    }

    @Test
    public void imageOnlyPageShowsTheFirstAnswersImageWhileItIsTicked() throws Throwable {
        showSelectAlone();
        ImageView image = (ImageView) ((ViewGroup) activity.findViewById(ResourceIds.surveyImageLayout)).getChildAt(0);
        CheckBox yes = SurveyActivityTest.views(activity, CheckBox.class).get(0);
        yes.setChecked(true);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        yes.setChecked(false);
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /** Survey 102's data turns on its options (auto-upload after 2 results) and its idle timeout (10 s, countdown 3 s). */
    private void runSurvey102() throws Throwable {
        activity.selectSurvey(102L);
        for (int i = 0; i < 200 && !activity.isSurveyRunning(); i++) {
            idle(50);
        }
    }

    @Test
    public void idleSurveyShowsTheCountdownAndRestarts() throws Throwable {
        runSurvey102();
        LocationResult result = activity.getSurveyController().getResult();
        for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            idle(50);
        }
        assertEquals(activity.getString(StringIds.timeout_countdown_message, 3), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        for (int i = 0; i < 100 && result.getId().equals(activity.getSurveyController().getResult().getId()); i++) {
            idle(50);
        }
        assertFalse(stored(result).isComplete());
        assertNotEquals(result.getId(), activity.getSurveyController().getResult().getId());
    }

    @Test
    public void locationFixIsStoredInTheResult() throws Throwable {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Database.save(activity, new SurveySetting(activity.getCurrentSurvey(), welcome().getParentId(),
                SurveySetting.SettingKey.CaptureGPSInformation, "true"));
        activity.restartSurvey();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        fix.setAccuracy(8);
        shadowOf(manager).simulateLocation(fix);
        idle(100);
        LocationResult result = activity.getSurveyController().getResult();
        activity.finishSurvey();
        assertEquals(51.5, stored(result).getLatitude(), 1e-9);
        assertEquals(-0.12, stored(result).getLongitude(), 1e-9);
        assertEquals(8, stored(result).getAccuracy(), 1e-9);
    }

    @Test
    public void autoUploadStartsAfterTheSetNumberOfResults() throws Throwable {
        runSurvey102();
        activity.finishSurvey();
        idle(300);
        assertEquals(0, server.getUploads("UploadResults").size());
        activity.finishSurvey();
        for (int i = 0; i < 100 && server.getUploads("UploadResults").size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, server.getUploads("UploadResults").size());
    }
}

package com.teltaria.engine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltaria.engine.widget.media2.PhotoCaptureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.error.dialog.ResourceIds;
import app.error.dialog.StringIds;
import app.model.Attachment;
import app.model.AttachmentRecord;
import app.model.ElementAttribute;
import app.model.LocationResult;
import app.model.SurveyElement;
import app.model.SurveySetting;
import app.survey.controls.SurveyImageController;
import app.survey.controls.SurveyTimeoutManager;
import bezier.BezierView;
import data.AttachmentRepository;
import data.Database;

/** The survey's controllers as the survey window drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SurveyControlsTest.HeldCamera.class)
public class SurveyControlsTest extends LaunchedSurvey {

    /**
     * Runs the main looper again and again until the given wall-clock time has passed, sleeping 50
     * ms between passes, so work that background threads post to the main thread gets run;
     * idle(600) makes about 12 passes.
     */
    private void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
    }

    private SurveyElement welcome() throws Throwable {
        // The welcome screen is the element at index 1 that has no previous element; index is
        // quoted because it is an SQL keyword.
        return Database.findOne(activity, SurveyElement.class, "\"index\" = 1 AND previousId IS NULL");
    }

    private LocationResult stored(LocationResult result) throws Throwable {
        // Reads the result again from the database, so the checks see what was saved and not the
        // object held in memory.
        return Database.findOne(activity, LocationResult.class, "id = ?", String.valueOf(result.getId()));
    }

    /** The survey's screens; those after the welcome screen take these types. */
    private List<SurveyElement> screens(String... types) throws Throwable {
        // Index 0 of the list is the welcome screen, so types[i] goes to screen i + 1; the survey
        // needs at least types.length + 1 screens, or get throws.
        List<SurveyElement> screens = activity.getSurveyController().open();
        for (int i = 0; i < types.length; i++) {
            screens.get(i + 1).setTypeName(types[i]);
            // Each change is saved at once because reopen reloads the survey from the database.
            Database.save(activity, screens.get(i + 1));
        }
        return screens;
    }

    /** The survey opened again at its first page. */
    private void reopen() throws Throwable {
        // Selecting the current start time again restarts the survey at its first page; the loop
        // then waits up to 200 × 50 ms, about 10 s, and does not fail on its own if the survey
        // never runs.
        activity.selectSurvey(activity.getCurrentSurvey().getStartTime());
        for (int i = 0; i < 200 && !activity.isSurveyRunning(); i++) {
            idle(50);
        }
    }

    private List<AttachmentRecord> answers() throws Throwable {
        return Database.find(activity, AttachmentRecord.class, null, null, null);
    }

    /** The location manager, its GPS on or off, the permission granted. */
    private LocationManager location(boolean on) {
        // The permission is granted first, so a test that uses this helper differs only in whether
        // GPS is enabled.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        return manager;
    }

    /** A camera that, as Android's does, refuses a second open while one is held. */
    @Implements(Camera.class)
    public static class HeldCamera extends ShadowCamera {
        // cameras of earlier tests are released when collected
        static final Set<ShadowCamera> held = ConcurrentHashMap.newKeySet();

        @Implementation
        protected static Camera open(int id) {
            // held is static, so any camera still open from any instance makes a second open
            // throw.
            if (!held.isEmpty()) throw new RuntimeException("camera in use");
            Camera camera = ShadowCamera.open(id);
            // The shadow is stored rather than the Camera because release runs on that shadow,
            // which lets held.remove(this) find the same object.
            held.add(Shadow.extract(camera));
            return camera;
        }

        @Implementation
        protected void release() {
            held.remove(this);
            super.release();
        }
    }

    @Before
    public void camera() {
        // Clearing held keeps a camera left open by an earlier test from making this test's open
        // throw; camera 0 is registered so it can be opened.
        HeldCamera.held.clear();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    private void takePhoto() {
        // Robolectric's fake surface holder never creates a surface by itself, so each callback is
        // told the surface exists, which lets the preview start.
        ShadowLooper.idleMainLooper();
        SurfaceView preview = SurveyActivityTest.views(activity, SurfaceView.class).get(0);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(preview.getHolder());
        ShadowLooper.idleMainLooper();
        View shutter = SurveyActivityTest.views(activity, PhotoCaptureView.class).get(0).getChildAt(1);
        // The shutter is child 1 of the PhotoCaptureView and must be enabled before the click; on
        // a later screen this holds only if the previous camera was released, since HeldCamera
        // refuses a second open.
        assertTrue(shutter.isEnabled());
        shutter.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void twoPhotoScreensEachTakeAPhotoAndBackStillWorks() throws Throwable {
        // Camera permission is granted in advance, so no permission request holds back the
        // preview.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The flow leads from screen 2 to screen 4.
        screens("media", "text", "media");
        reopen();
        takePhoto();
        SurveyActivityTest.next(activity);
        takePhoto();
        // Back returns from screen 4 to screen 2, where a third photo is taken.
        activity.findViewById(ResourceIds.surveyBackButton).performClick();
        takePhoto();
        // Three photos on two screens must leave exactly two answers, so the photo taken again on
        // screen 2 must not add a record of its own.
        assertEquals(2, answers().size());
    }

    @Test
    public void permissionIsAskedBeforeTheLocationOrCameraStarts() throws Throwable {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The GPS capture setting is stored under the welcome screen's parent.
        Database.save(activity, new SurveySetting(activity.getCurrentSurvey(), welcome().getParentId(),
                SurveySetting.SettingKey.CaptureGPSInformation, "true"));
        screens("text", "text", "media");
        reopen();
        // No GPS request may exist before the location permission is granted.
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        assertFalse(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        SurveyActivityTest.next(activity);
        grant(Manifest.permission.CAMERA);
        // Once the camera permission is granted, exactly one camera is open.
        assertEquals(1, HeldCamera.held.size());
    }

    /** The permission, asked for last while no camera is held, granted. */
    private void grant(String permission) {
        // The helper fails unless this permission was the last one asked for and no camera is open
        // yet, which proves the camera waits for the grant.
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(HeldCamera.held.isEmpty());
        shadowOf(activity.getApplication()).grantPermissions(permission);
        // The activity is given the grant directly, as the system's answer to the request, and the
        // looper is idled so what it starts next can run.
        activity.onRequestPermissionsResult(0, new String[] {permission}, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void videoIsPausedOnTheNextPage() throws Throwable {
        // The video is looked up by file name among the current survey's attachments.
        Attachment video = AttachmentRepository.findAttachment(activity, activity.getCurrentSurvey(), "intro.mp4");
        ElementAttribute url = new ElementAttribute(screens("media").get(1));
        // The media screen's ImageURL attribute is pointed at intro.mp4, so that screen plays the
        // video.
        url.setValue("ImageURL");
        url.setRawValue("intro.mp4");
        Database.save(activity, url);
        // ShadowMediaPlayer can only prepare sources it has been told about; this one lasts 5000
        // ms and is prepared without delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getFile(activity).getPath()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The lambda cannot assign a local variable, so a one-element array receives the player
        // the activity creates.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        reopen();
        activity.findViewById(ResourceIds.mediaPauseButton).performClick();
        SurveyActivityTest.next(activity);
        // After the pause, moving to the next page must leave the player PAUSED.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player[0]).getState());
    }

    @Test
    public void signatureDrawnClearedAndDrawnAgainIsStoredAsDrawnLast() throws Throwable {
        SurveyElement signature = screens("signature").get(1);
        // Required makes the Next button depend on whether the pad holds a drawing.
        signature.setRequired(true);
        Database.save(activity, signature);
        reopen();
        BezierView pad = SurveyActivityTest.views(activity, BezierView.class).get(0);
        View next = activity.findViewById(ResourceIds.surveyNextButton);
        stroke(pad, 10);
        // The first Button on the window is pressed after the first stroke; with the stroke
        // cleared, Next must be disabled.
        SurveyActivityTest.views(activity, Button.class).get(0).performClick();
        assertFalse(next.isEnabled());
        stroke(pad, 50);
        assertTrue(next.isEnabled());
        next.performClick();
        // The stored path holds only the stroke at x = 50, from its down point to its up point, so
        // the cleared stroke at x = 10 left nothing behind.
        assertEquals("M50.0,10.0 L50.0,100.0 ", answers().get(0).getFilePath());
    }

    private static void stroke(View pad, float x) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            long now = SystemClock.uptimeMillis();
            // Events come at y = 10 + i × 45, so down at 10, move at 55 and up at 100, all at the
            // same x and with the same time.
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], x, 10 + i * 45, 0));
        }
    }

    /** Shows the select screen on a page of its own. */
    private void showSelectAlone() throws Throwable {
        SurveyElement welcome = welcome();
        // With the welcome screen's link removed, the select screen is no longer on the welcome
        // page, and next shows it on a page of its own.
        welcome.setLinkId(null);
        Database.save(activity, welcome);
        reopen();
        SurveyActivityTest.next(activity);
    }

    @Test
    public void autoNextMovesOnAfterMaxAnswers() throws Throwable {
        showSelectAlone();
        // A tick taken back, whose refused advance passes, does not stop the next one.
        SurveyActivityTest.views(activity, CheckBox.class).get(0).setChecked(true);
        SurveyActivityTest.views(activity, CheckBox.class).get(0).setChecked(false);
        // 600 ms lets the advance refused after the untick pass before the second tick.
        idle(600);
        SurveyActivityTest.views(activity, CheckBox.class).get(1).setChecked(true);
        idle(1000);
        // A page with a single EditText shows that the survey moved on after the second tick.
        assertEquals(1, SurveyActivityTest.views(activity, EditText.class).size());
    }

    @Test
    public void imageOnlyPageShowsTheFirstAnswersImageWhileItIsTicked() throws Throwable {
        showSelectAlone();
        // The answer image is child 0 of the survey image layout.
        ImageView image = (ImageView) ((ViewGroup) activity.findViewById(ResourceIds.surveyImageLayout)).getChildAt(0);
        CheckBox yes = SurveyActivityTest.views(activity, CheckBox.class).get(0);
        yes.setChecked(true);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        yes.setChecked(false);
        // After the untick the drawable is still a BitmapDrawable, but one that holds no bitmap.
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void imageAttachedTwiceToItsLayoutShowsOnce() {
        LinearLayout layout = new LinearLayout(activity);
        SurveyImageController images = new SurveyImageController(activity);
        images.attachTo(layout);
        images.attachTo(layout);
        // Attaching twice must not add a second child to the layout.
        assertEquals(1, layout.getChildCount());
    }

    /** Survey 102's data turns on its options (auto-upload after 2 results) and its idle timeout (10 s, countdown 3 s). */
    private void runSurvey102() throws Throwable {
        // Survey 102 is selected by its start time and then awaited as in reopen.
        activity.selectSurvey(102L);
        for (int i = 0; i < 200 && !activity.isSurveyRunning(); i++) {
            idle(50);
        }
    }

    @Test
    public void idleSurveyShowsTheCountdownAndRestarts() throws Throwable {
        runSurvey102();
        // The current result is kept so the test can tell, by its id, when the timeout has
        // restarted the survey.
        LocationResult result = activity.getSurveyController().getResult();
        // Waits up to 300 × 50 ms, about 15 s, for the countdown dialog that the 10 s idle timeout
        // brings up.
        for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            idle(50);
        }
        assertEquals(activity.getString(StringIds.timeout_countdown_message, 3), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Waits up to 5 s for the restart to replace the result with a new one.
        for (int i = 0; i < 100 && result.getId().equals(activity.getSurveyController().getResult().getId()); i++) {
            idle(50);
        }
        // The idle result is kept but not marked complete, and a result with a new id takes its
        // place.
        assertFalse(stored(result).isComplete());
        assertNotEquals(result.getId(), activity.getSurveyController().getResult().getId());
    }

    @Test
    public void idleTimerStartedBeforeItIsEnabledCountsFromItsStart() throws Throwable {
        SurveyTimeoutManager timeout = new SurveyTimeoutManager(activity);
        timeout.startIdleTimer();
        // The timer starts before it is enabled; 1.5 s later no timeout dialog may have shown.
        timeout.setEnabled(true);
        idle(1500);
        timeout.stopIdleTimer();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void locationFixIsStoredInTheResult() throws Throwable {
        LocationManager manager = location(true);
        Database.save(activity, new SurveySetting(activity.getCurrentSurvey(), welcome().getParentId(),
                SurveySetting.SettingKey.CaptureGPSInformation, "true"));
        // The survey restarts so the new GPS setting is read.
        activity.restartSurvey();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        fix.setAccuracy(8);
        shadowOf(manager).simulateLocation(fix);
        // 100 ms of idling delivers the simulated fix to the listener on the main thread.
        idle(100);
        LocationResult result = activity.getSurveyController().getResult();
        activity.finishSurvey();
        assertEquals(51.5, stored(result).getLatitude(), 1e-9);
        assertEquals(-0.12, stored(result).getLongitude(), 1e-9);
        // Values are read from the stored result after finishSurvey, so the fix must have been
        // saved with it.
        assertEquals(8, stored(result).getAccuracy(), 1e-9);
    }

    @Test
    public void fixAfterTheGpsPageIsStored() throws Throwable {
        LocationManager manager = location(true);
        screens("gps");
        reopen();
        LocationResult result = activity.getSurveyController().getResult();
        // The fix arrives after the survey has moved past the GPS page and must still be stored.
        SurveyActivityTest.next(activity);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2);
        shadowOf(manager).simulateLocation(fix);
        idle(100);
        activity.finishSurvey();
        assertEquals(48.2, stored(result).getLatitude(), 1e-9);
    }

    @Test
    public void oneDialogWithLocationOff() throws Throwable {
        location(false);
        screens("gps");
        reopen();
        // With GPS off, reaching the GPS screen must show exactly one dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void autoUploadStartsAfterTheSetNumberOfResults() throws Throwable {
        runSurvey102();
        activity.finishSurvey();
        idle(300);
        // After the first result the limit of 2 is not reached, so 300 ms later nothing has been
        // uploaded.
        assertEquals(0, server.getUploads("UploadResults").size());
        activity.finishSurvey();
        // Polls up to 100 × 50 ms for the second upload; the wait sleeps without idling the
        // looper.
        for (int i = 0; i < 100 && server.getUploads("UploadResults").size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, server.getUploads("UploadResults").size());
    }
}

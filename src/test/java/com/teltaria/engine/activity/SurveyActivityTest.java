/*
 * Drives the survey window through the stub server's survey. Page 1 holds a welcome and a
 * two-option select screen, where "No" (box 1) leads to a text page and "Yes" (box 0) skips it; a
 * scale and a video follow. Tests tick boxes and type text through the view tree, press next and
 * back, and check stored results, attachments, uploads, settings and the admin page. The static
 * helpers are shared with LaunchedSurvey and FreshDeviceTest.
 */
package com.teltaria.engine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.error.dialog.ResourceIds;
import app.error.dialog.StringIds;
import app.model.Attachment;
import app.model.ElementResponse;
import app.model.LocationResult;
import app.model.Setting;
import app.model.SurveyElement;
import app.model.SurveySession;
import data.AttachmentRepository;
import data.Database;
import data.ResponseStore;
import data.SessionInfo;
import server.SurveyServer;
import com.teltaria.engine.service.UploadService;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest extends LaunchedSurvey {

    /** Points the app at the server stand-in, launches the survey window and waits for its first page. */
    static SurveyActivity launch(SurveyServer server) throws InterruptedException {
        // The settings are written before the activity is built, so its start-up reads them. The
        // loop polls for at most ten seconds and returns without asserting, which leaves callers
        // to check isSurveyRunning.
        Context context = RuntimeEnvironment.getApplication();
        put(context, Setting.SettingKey.ServerConnectionID, "http://127.0.0.1:" + server.getPort());
        put(context, Setting.SettingKey.CompanyIdentifier, "demo");
        put(context, Setting.SettingKey.CompanyPassword, "demo-pass");
        SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        for (int i = 0; i < 200 && !activity.isSurveyRunning(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    /** Runs the main looper until done holds, for ten seconds at the most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition never held within the polling rounds.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Writes one setting with its raw string value, for tests that change settings before a launch
     * or restart.
     */
    static void put(Context context, Setting.SettingKey key, String value) {
        Setting setting = new Setting(key);
        setting.setRawValue(value);
        SessionInfo.write(context, setting);
    }

    /** The views of the type on the page shown. */
    private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        // Walks depth-first in child order, so index 0 is the first match in layout order; a
        // matching view's own children are not searched.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    static <T extends View> List<T> views(SurveyActivity activity, Class<T> type) {
        // Starts from the survey's main layout with a new list on each call.
        return views(activity.getSurveyMainLayout(), type, new ArrayList<T>());
    }

    static void next(SurveyActivity activity) {
        // A page whose answers fail its checks stays shown, as nextRefusesAPageBelowItsMinAnswers
        // checks.
        activity.findViewById(ResourceIds.surveyNextButton).performClick();
    }

    @Test
    public void surveyRunToTheEndStoresOneCompleteResult() throws Throwable {
        // The result being filled is kept, so its row can be found after the run and its id
        // compared with the next respondent's.
        LocationResult result = activity.getSurveyController().getResult();
        // Page 1 links the welcome screen and the select screen; "No" leads to text, then a scale and a video.
        views(activity, CheckBox.class).get(1).setChecked(true);
        next(activity);
        views(activity, EditText.class).get(0).setText("Faster service");
        next(activity);
        next(activity);
        next(activity);

        LocationResult stored = Database.findOne(activity, LocationResult.class, "id = ?", String.valueOf(result.getId()));
        assertTrue(stored.isComplete());
        ElementResponse[] responses = ResponseStore.findForResult(activity, stored);
        // Five responses: the two screens of page 1, then text, scale and video, each marked
        // complete.
        assertEquals(5, responses.length);
        for (ElementResponse response : responses) {
            assertTrue(response.isComplete());
        }
        // The ticked option and the typed text are their screens' answers.
        assertEquals("No", AttachmentRepository.findForResponse(activity, responses[1])[0].getFilePath());
        assertEquals("Faster service", AttachmentRepository.findForResponse(activity, responses[2])[0].getFilePath());
        // The next respondent starts on the first page with a new result.
        assertFalse(views(activity, CheckBox.class).get(1).isChecked());
        assertFalse(result.getId().equals(activity.getSurveyController().getResult().getId()));
    }

    @Test
    public void surveyMediaAreDownloadedAndShown() throws Throwable {
        SurveySession survey = activity.getCurrentSurvey();
        // The background, the information image, two answer images and the video.
        assertEquals(5, Database.count(activity, Attachment.class, "parentId = ?", String.valueOf(survey.getSessionId())));
        assertTrue(((View) activity.getSurveyMainLayout().getParent()).getBackground() instanceof BitmapDrawable);
        assertTrue(views(activity, ImageView.class).get(0).getDrawable() instanceof BitmapDrawable);

        Attachment video = AttachmentRepository.findAttachment(activity, survey, "intro.mp4");
        assertEquals(Attachment.AttachmentType.Video, video.getType());
        // Media info of 1000 ms with no preparation delay lets the shadow player prepare the video
        // file; the create listener keeps the player the page makes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getFile(activity).getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        // "Yes" leads past the text page to the scale, then the video.
        views(activity, CheckBox.class).get(0).setChecked(true);
        next(activity);
        next(activity);
        // Idling runs the posted preparation before the state check; the pause button must then
        // start playback.
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player[0]).getState());
        activity.findViewById(ResourceIds.mediaPauseButton).performClick();
        assertTrue(player[0].isPlaying());
    }

    @Test
    public void nextRefusesAPageBelowItsMinAnswers() throws Throwable {
        // With nothing ticked, next must stay on page 1: still two check boxes and no text field.
        next(activity);
        assertEquals(2, views(activity, CheckBox.class).size());
        assertTrue(views(activity, EditText.class).isEmpty());
    }

    @Test
    public void backKeepsAnswers() throws Throwable {
        views(activity, CheckBox.class).get(1).setChecked(true);
        next(activity);
        views(activity, EditText.class).get(0).setText("Faster service");
        // Back from the text page must keep the tick, and next again must keep the typed text.
        activity.findViewById(ResourceIds.surveyBackButton).performClick();
        assertTrue(views(activity, CheckBox.class).get(1).isChecked());
        next(activity);
        assertEquals("Faster service", views(activity, EditText.class).get(0).getText().toString());
    }

    @Test
    public void startStoresTheDeviceNameOfTheProfile() throws Throwable {
        // The device name comes from the server's profile and is stored at start.
        assertEquals("Device 1", SessionInfo.getDeviceName(activity));
    }

    @Test
    public void adminPasswordPageFromTheMenuLogsOutAndIn() throws Throwable {
        shadowOf(activity).clickMenuItem(StringIds.adminTitle);
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        admin.findViewById(ResourceIds.adminMainPage).findViewWithTag("AdminPassword").performClick();
        View logIn = admin.findViewById(ResourceIds.adminPrimaryButton);
        EditText password = admin.findViewById(ResourceIds.adminPasswordField);
        // Logging out first makes the later log-in start from an unauthenticated state.
        admin.findViewById(ResourceIds.adminSecondaryButton).performClick();
        assertFalse(SessionInfo.isAuthenticated(admin));
        password.setText("wrong");
        logIn.performClick();
        // A wrong password shows an error dialog and leaves the log-in button visible; the right
        // one hides it, signs in and shows the secondary button again.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, logIn.getVisibility());
        password.setText("demo-pass");
        logIn.performClick();
        waitFor(() -> logIn.getVisibility() != View.VISIBLE);
        assertTrue(SessionInfo.isAuthenticated(admin));
        assertEquals(View.VISIBLE, admin.findViewById(ResourceIds.adminSecondaryButton).getVisibility());
    }

    @Test
    public void aNewVersionOnTheServerRunsAtTheNextStart() throws Throwable {
        // The stored copy of survey 101 becomes an older, otherwise worded version 2.
        SurveySession stored = activity.getCurrentSurvey();
        stored.setEndTime(2);
        Database.save(activity, stored);
        // index is quoted because it is an SQL keyword; the welcome is the element at index 1 with
        // no previous element.
        SurveyElement welcome = Database.findOne(activity, SurveyElement.class, "\"index\" = 1 AND previousId IS NULL");
        welcome.setTitle("Old welcome");
        Database.save(activity, welcome);
        // A second launch against the same server must replace the older stored copy, giving end
        // time 3 and the server's welcome text.
        SurveyActivity next = launch(server);
        assertEquals(3, next.getCurrentSurvey().getEndTime());
        assertEquals("Welcome to our short survey.", views(next, TextView.class).get(0).getText().toString());
    }

    @Test
    public void storedSurveyRunsWhenItsUpdateFails() throws Throwable {
        // An update is due, and the server can't be reached for it.
        put(activity, Setting.SettingKey.SurveyUpdateRequired, "true");
        // The launch must still run the stored survey, and the update flag must stay set after the
        // failed attempt.
        server.stop();
        assertTrue(launch(server).isSurveyRunning());
        assertTrue(SessionInfo.read(activity, Setting.SettingKey.SurveyUpdateRequired).getBoolean(false));
    }

    @Test
    public void aResultThatTookAnotherBranchUploadsOneResponsePerScreenOfItsPath() throws Throwable {
        // "No" leads to the text page, then the scale; back on page 1, "Yes" leads to the scale.
        views(activity, CheckBox.class).get(1).setChecked(true);
        next(activity);
        views(activity, EditText.class).get(0).setText("Faster service");
        next(activity);
        // Two backs return from the scale to page 1; the text screen, 3, was answered but is off
        // the final path, so only screens 1, 2, 4 and 5 may be uploaded.
        activity.findViewById(ResourceIds.surveyBackButton).performClick();
        activity.findViewById(ResourceIds.surveyBackButton).performClick();
        views(activity, CheckBox.class).get(0).setChecked(true);
        next(activity);
        next(activity);
        next(activity);
        // get blocks until the upload finishes, so the server has recorded UploadResults before it
        // is read.
        UploadService.getInstance().startUpload(activity).get();
        List<String> screens = new ArrayList<>();
        for (JsonElement element : server.getUploads("UploadResults").get(0).getAsJsonArray("elements")) {
            screens.add(element.getAsJsonObject().get("identifier").getAsString());
        }
        assertEquals(Arrays.asList("1", "2", "4", "5"), screens);
    }

    @Test
    public void yesLeadsPastTheTextPageAndBackRetracesIt() throws Throwable {
        views(activity, CheckBox.class).get(0).setChecked(true);
        next(activity);
        // After Yes the scale is shown, whose first box reads "1"; back must return to page 1 with
        // Yes still ticked.
        assertEquals("1", views(activity, CheckBox.class).get(0).getText().toString());
        activity.findViewById(ResourceIds.surveyBackButton).performClick();
        assertTrue(views(activity, CheckBox.class).get(0).isChecked());
    }

    @Test
    public void aNewTickReplacesTheOldUnderMaxAnswersOne() throws Throwable {
        List<CheckBox> choices = views(activity, CheckBox.class);
        // Ticking a second option unticks the first, since the screen takes at most one answer.
        choices.get(0).setChecked(true);
        choices.get(1).setChecked(true);
        assertFalse(choices.get(0).isChecked());
        assertTrue(choices.get(1).isChecked());
    }

    @Test
    public void tapInTheMiddleOfNextMovesOnWithTheMenuButtonShown() throws Throwable {
        put(activity, Setting.SettingKey.EnableFab, "true");
        // Restarting builds a fresh page with the EnableFab setting in place.
        activity.restartSurvey();
        views(activity, CheckBox.class).get(1).setChecked(true);
        // Idling lets layout finish, so the next button's position and size are known.
        ShadowLooper.idleMainLooper();
        View next = activity.findViewById(ResourceIds.surveyNextButton);
        int[] at = new int[2];
        next.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            // The down and up events go through the decor view as a real tap would, so any view
            // over the button's centre would take them first. One text field afterwards shows the
            // tap reached next and opened the text page.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + next.getWidth() / 2f, at[1] + next.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper();
        assertEquals(1, views(activity, EditText.class).size());
    }
}

package com.teltaria.engine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.error.dialog.ResourceIds;
import app.model.Attachment;
import app.model.ElementResponse;
import app.model.LocationResult;
import app.model.Setting;
import app.model.SurveySession;
import data.AttachmentRepository;
import data.Database;
import data.ResponseStore;
import data.SessionInfo;
import server.SurveyServer;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest extends LaunchedSurvey {

    /** Points the app at the server stand-in, launches the survey window and waits for its first page. */
    static SurveyActivity launch(SurveyServer server) throws InterruptedException {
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

    private static void put(Context context, Setting.SettingKey key, String value) {
        Setting setting = new Setting(key);
        setting.setRawValue(value);
        SessionInfo.write(context, setting);
    }

    /** The views of the type on the page shown. */
    private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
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
        return views(activity.getSurveyMainLayout(), type, new ArrayList<T>());
    }

    static void next(SurveyActivity activity) {
        activity.findViewById(ResourceIds.surveyNextButton).performClick();
    }

    @Test
    public void surveyRunToTheEndStoresOneCompleteResult() throws Throwable {
        LocationResult result = activity.getSurveyController().getResult();
        // Page 1 links the welcome screen and the select screen; page 2 is text, page 3 a scale.
        views(activity, CheckBox.class).get(0).setChecked(true);
        next(activity);
        views(activity, EditText.class).get(0).setText("Faster service");
        next(activity);
        next(activity);
        next(activity);

        LocationResult stored = Database.findOne(activity, LocationResult.class, "id = ?", String.valueOf(result.getId()));
        assertTrue(stored.isComplete());
        ElementResponse[] responses = ResponseStore.findForResult(activity, stored);
        assertEquals(5, responses.length);
        for (ElementResponse response : responses) {
            assertTrue(response.isComplete());
        }
        // The ticked option and the typed text are their screens' answers.
        assertEquals("Yes", AttachmentRepository.findForResponse(activity, responses[1])[0].getFilePath());
        assertEquals("Faster service", AttachmentRepository.findForResponse(activity, responses[2])[0].getFilePath());
        // The next respondent starts on the first page with a new result.
        assertFalse(views(activity, CheckBox.class).get(0).isChecked());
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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getFile(activity).getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        views(activity, CheckBox.class).get(0).setChecked(true);
        next(activity);
        next(activity);
        next(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player[0]).getState());
        activity.findViewById(ResourceIds.mediaPauseButton).performClick();
        assertTrue(player[0].isPlaying());
    }

    @Test
    public void nextRefusesAPageBelowItsMinAnswers() throws Throwable {
        next(activity);
        assertEquals(2, views(activity, CheckBox.class).size());
        assertTrue(views(activity, EditText.class).isEmpty());
    }

    @Test
    public void backKeepsAnswers() throws Throwable {
        views(activity, CheckBox.class).get(1).setChecked(true);
        next(activity);
        views(activity, EditText.class).get(0).setText("Faster service");
        activity.findViewById(ResourceIds.surveyBackButton).performClick();
        assertTrue(views(activity, CheckBox.class).get(1).isChecked());
        next(activity);
        assertEquals("Faster service", views(activity, EditText.class).get(0).getText().toString());
    }
}

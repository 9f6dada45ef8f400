/*
 * Integration tests of survey download and result upload against a SurveyServer running in the
 * same process. Before each test, the server starts on the data file, the app's settings are
 * pointed at it with the company credentials, and SurveyDownloader fills the database; after each
 * test, the server stops. The tests check the stored surveys, a download without the media folder,
 * and what UploadService posts, which they read back with server.getUploads.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.teltaria.engine.service.UploadService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import app.model.Attachment;
import app.model.ElementAttribute.AttributeKey;
import app.model.ElementResponse;
import app.model.LocationResult;
import app.model.Option;
import app.model.Setting;
import app.model.Setting.SettingKey;
import app.model.SurveyElement;
import app.model.SurveySession;
import app.model.SurveySetting;
import app.survey.SurveyDownloader;
import data.AttributeFactory;
import data.Database;
import data.ResponseStore;
import data.SessionInfo;
import data.SessionRepository;
import data.SettingsLoader;
import data.SurveyInfo;
import data.UploadQueue;
import server.SurveyServer;

@RunWith(RobolectricTestRunner.class)
public class SurveySyncTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One test replaces this server, so stop() acts on whichever instance is current.
     */
    private SurveyServer server;

    private void set(SettingKey key, String value) {
        Setting setting = new Setting(key);
        setting.setRawValue(value);
        SessionInfo.write(context, setting);
    }

    @Before
    public void download() throws Throwable {
        // Port 0 lets the system choose a free port, and getPort() reports it for the URL. The
        // relative path resolves against the working directory, so the tests must run from the
        // project root.
        server = new SurveyServer(0, new File("stubs/server/surveys.json"));
        server.start();
        set(SettingKey.ServerConnectionID, "http://127.0.0.1:" + server.getPort());
        set(SettingKey.CompanyIdentifier, "demo");
        set(SettingKey.CompanyPassword, "demo-pass");
        // The download only succeeds if the credentials match a company in the data file; the
        // server's AuthenticateDevice compares CompanyPassword exactly.
        SurveyDownloader.download(context);
    }

    @After
    public void stop() {
        server.stop();
    }

    private SurveyElement screen(long screenId) throws Throwable {
        // A screen is a top-level element, with no previousId, whose "index" column equals the
        // screen number. The column is quoted because INDEX is an SQL keyword.
        return Database.findOne(context, SurveyElement.class, "\"index\" = ? AND previousId IS NULL", String.valueOf(screenId));
    }

    @Test
    public void storesTheListedSurveys() throws Throwable {
        // The expected counts, the "Customer feedback" owner and the three options of session 7
        // all come from the data file.
        assertEquals(2, SessionRepository.getSessions(context).length);
        SurveySession current = SurveyInfo.getCurrentSession(context);
        assertEquals("Customer feedback", current.getOwnerName());
        SurveyElement select = screen(2);
        assertEquals(SurveyElement.ElementType.Select, select.getType());
        assertEquals(2, Database.count(context, SurveyElement.class, "previousId = ?", String.valueOf(select.getParentId())));
        assertEquals(1, AttributeFactory.createAttribute(context, select, AttributeKey.MaxAnswers).asInt(0));
        assertTrue(SettingsLoader.loadSetting(context, select, SurveySetting.SettingKey.EnableAutoNext).asBoolean());
        assertEquals(3, Database.count(context, Option.class, "sessionId = ?", "7"));
    }

    @Test
    public void surveysAreStoredWithoutTheMediaThatCannotBeFetched() throws Throwable {
        // The data file without the media folder beside it.
        File data = new File(Files.createTempDirectory("survey").toFile(), "surveys.json");
        // Only the data file is copied into a fresh temporary folder. Every media GET then finds
        // no file, falls through to the server's "Only POST is served" branch, and is answered
        // with status 500.
        Files.copy(new File("stubs/server/surveys.json").toPath(), data.toPath());
        // The new server gets a new port, so ServerConnectionID has to be written again before
        // downloading.
        server.stop();
        server = new SurveyServer(0, data);
        server.start();
        set(SettingKey.ServerConnectionID, "http://127.0.0.1:" + server.getPort());
        set(SettingKey.DeviceAuthenticated, "false");
        SurveyDownloader.download(context);
        // The survey elements are still stored, while the attachment table stays empty because no
        // media could be fetched.
        assertEquals(5, Database.count(context, SurveyElement.class, "sortOrder = ? AND previousId IS NULL",
                String.valueOf(SurveyInfo.getCurrentSession(context).getSessionId())));
        assertEquals(0, Database.count(context, Attachment.class, null));
    }

    @Test
    public void uploadsTheCompleteResults() throws Throwable {
        SurveySession current = SurveyInfo.getCurrentSession(context);
        // Two complete results, each with one response for screen 2, so two results should be
        // uploaded.
        for (int i = 0; i < 2; i++) {
            LocationResult result = new LocationResult(current, "key");
            result.setComplete(true);
            Database.save(context, result);
            ResponseStore.saveResponse(context, new ElementResponse(result, screen(2)));
        }
        // The test calls get() on what startUpload returns before reading the server, relying on
        // it to wait until the upload has finished.
        UploadService.getInstance().startUpload(Robolectric.buildActivity(Activity.class).get()).get();
        List<JsonObject> uploads = server.getUploads("UploadResults");
        assertEquals(2, uploads.size());
        assertEquals("101", uploads.get(1).get("formIdentifier").getAsString());
        // After the upload nothing is left pending, and both results are flagged as uploaded.
        assertEquals(0, UploadQueue.countPending(context));
        assertEquals(2, Database.count(context, LocationResult.class, "uploaded = 1"));
    }

    @Test
    public void aLoopUploadsBesideASingleResponseOfTheSameNumber() throws Throwable {
        LocationResult result = new LocationResult(SurveyInfo.getCurrentSession(context), "key");
        result.setComplete(true);
        Database.save(context, result);
        ResponseStore.saveResponse(context, new ElementResponse(result, screen(2)));
        // This response belongs to screen 3 but carries parent id 2 and loop id 1, so it is
        // numbered like screen 2's single response.
        ElementResponse looped = new ElementResponse(result, screen(3));
        looped.setParentId(2L);
        looped.setLoopId(1L);
        ResponseStore.saveResponse(context, looped);
        UploadService.getInstance().startUpload(Robolectric.buildActivity(Activity.class).get()).get();
        // Element 1 of the first upload is expected to be a ResponseSet that holds the looped
        // answer, with identifier "2-1". It sits beside the single response for screen 2 instead
        // of replacing it.
        JsonObject set = server.getUploads("UploadResults").get(0).getAsJsonArray("elements").get(1).getAsJsonObject();
        assertEquals("ResponseSet", set.get("type").getAsString());
        assertEquals("2-1", set.getAsJsonArray("elements").get(0).getAsJsonObject().get("identifier").getAsString());
    }
}

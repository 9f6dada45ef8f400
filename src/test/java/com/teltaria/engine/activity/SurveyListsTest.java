package com.teltaria.engine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.view.View;
import android.widget.TableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import androidx.test.platform.app.InstrumentationRegistry;


import app.error.dialog.ResourceIds;
import app.error.dialog.StringIds;
import app.model.LocationResult;
import app.model.SurveySession;
import app.model.SurveySetting;
import data.Database;
import data.SurveyInfo;

@RunWith(RobolectricTestRunner.class)
public class SurveyListsTest extends LaunchedSurvey {

    /** Finishes a result, opens the result list from the options menu and the first result from it. */
    private LocationResult openResult() throws InterruptedException {
        // A result is finished first so the result list has a row to open.
        activity.finishSurvey();
        shadowOf(activity).clickMenuItem(StringIds.surveyResults);
        View row = ((TableLayout) activity.findViewById(ResourceIds.resultTable)).getChildAt(1);
        row.performClick();
        // Opening loads in the background; the detail is ready once the loading view is GONE.
        SurveyActivityTest.waitFor(() -> activity.findViewById(ResourceIds.loadingView).getVisibility() == View.GONE);
        return (LocationResult) row.getTag();
    }

    @Test
    public void availableListMakesTheTappedSurveyCurrent() throws Throwable {
        long current = SurveyInfo.getActiveStartTime(activity);
        shadowOf(activity).clickMenuItem(StringIds.availableSurveys);
        TableLayout table = activity.findViewById(ResourceIds.surveyTable);
        // Row 2 is taken when row 1 is the current survey, so the tapped survey always differs
        // from the current one.
        View other = table.getChildAt(((SurveySession) table.getChildAt(1).getTag()).getStartTime() == current ? 2 : 1);
        long tapped = ((SurveySession) other.getTag()).getStartTime();
        other.performClick();
        // The active start time changes at once on the tap, while the survey itself loads later,
        // hence the wait below.
        assertEquals(tapped, SurveyInfo.getActiveStartTime(activity));
        SurveyActivityTest.waitFor(() -> activity.getCurrentSurvey() != null && activity.getCurrentSurvey().getStartTime() == tapped);
    }

    @Test
    public void surveyPickedInTheAdminWindowRunsOnReturn() throws Throwable {
        shadowOf(activity).clickMenuItem(StringIds.adminTitle);
        // The admin window is built from the intent the menu click started, and the survey window
        // is paused as it would be behind it.
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        admin.findViewById(ResourceIds.adminMainPage).findViewWithTag("SurveyTable").performClick();
        ((TableLayout) admin.findViewById(ResourceIds.surveyTable)).getChildAt(2).performClick();
        admin.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        // After the pick, the admin window finishes and the survey window resumes; survey 102 must
        // then run.
        SurveyActivityTest.waitFor(() -> activity.isSurveyRunning() && activity.getCurrentSurvey().getStartTime() == 102);
    }

    @Test
    public void resultListListsTheFinishedResultsNewestFirst() throws Throwable {
        activity.finishSurvey();
        // The 10 ms sleep gives the two results different times, so their order is certain.
        Thread.sleep(10);
        // finishSurvey starts a new result, so this is the second result, finished next.
        LocationResult newest = activity.getSurveyController().getResult();
        activity.finishSurvey();
        shadowOf(activity).clickMenuItem(StringIds.surveyResults);
        TableLayout table = activity.findViewById(ResourceIds.resultTable);
        // Three children are the entry-less first child and the two results, the newest first.
        assertEquals(3, table.getChildCount());
        assertEquals(newest.getId(), ((LocationResult) table.getChildAt(1).getTag()).getId());
    }

    @Test
    public void resultListOpensAResultAndAcceptClosesIt() throws Throwable {
        openResult();
        activity.findViewById(ResourceIds.acceptButton).performClick();
        // Accept removes the detail and brings the result list back.
        assertNull(activity.findViewById(ResourceIds.acceptButton));
        assertNotNull(activity.findViewById(ResourceIds.resultTable));
    }

    @Test
    public void emailThroughTheServerReachesIt() throws Throwable {
        // With no element id, the setting applies to the survey as a whole.
        Database.save(activity, new SurveySetting(activity.getCurrentSurvey(), null, SurveySetting.SettingKey.AllowDeviceTriggerEmailResult, "true"));
        LocationResult result = openResult();
        activity.findViewById(ResourceIds.emailButton).performClick();
        SurveyActivityTest.waitFor(() -> server.getUploads("EmailResult").size() == 1);
        // The server receives the result's uuid in the DeviceResultGuid field.
        assertEquals(result.getUuid(), server.getUploads("EmailResult").get(0).get("DeviceResultGuid").getAsString());
    }

    @Test
    public void acceptWhileTheEmailIsSentClosesTheResult() throws Throwable {
        Database.save(activity, new SurveySetting(activity.getCurrentSurvey(), null, SurveySetting.SettingKey.AllowDeviceTriggerEmailResult, "true"));
        openResult();
        activity.findViewById(ResourceIds.emailButton).performClick();
        activity.findViewById(ResourceIds.acceptButton).performClick();
        SurveyActivityTest.waitFor(() -> server.getUploads("EmailResult").size() == 1);
        // After the upload, 500 ms and an idle let the send's late completion run; the list must
        // still show afterwards.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(ResourceIds.resultTable));
    }

    /** Stand-in for the PDF library's native part, which Robolectric lacks. */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        @Implementation
        protected long nativeCreateDocument() {
            // Returns handle 1 for the document and, below, for each page, so PdfDocument can
            // proceed without its native part.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
            return 1;
        }
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void emailThroughTheMailAppSendsAPdf() throws Throwable {
        Database.save(activity, new SurveySetting(activity.getCurrentSurvey(), null, SurveySetting.SettingKey.AllowDeviceEmailResult, "true"));
        openResult();
        activity.findViewById(ResourceIds.emailButton).performClick();
        SurveyActivityTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started activity is a chooser; the send intent it wraps is its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment must be a content URI of the results provider that ends in .pdf; the URI
        // doubles as the failure message.
        assertTrue(pdf.toString(), pdf.toString().startsWith("content://com.teltaria.engine.results/") && pdf.toString().endsWith(".pdf"));
    }
}

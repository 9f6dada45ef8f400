/*
 * Robolectric tests of the admin window. Each test seeds the database or the device settings
 * through the helpers, then opens AdminActivity on one sub-page with open(). It then checks what
 * that page did: which survey became active, which activity was started next, or what the login
 * fields show. All helpers share one application context, and every survey is saved under a start
 * time that the tests also use to make it current and to check which one is current.
 */
package com.teltaria.engine.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.error.dialog.ResourceIds;
import app.model.Response;
import app.model.Setting;
import app.model.SurveySession;
import com.teltaria.engine.activity.AdminActivity;
import com.teltaria.engine.activity.SurveyActivity;
import core.SurveyController;
import data.Database;
import data.SessionInfo;
import data.SurveyInfo;

@RunWith(RobolectricTestRunner.class)
public class AdminMenuTest {

    /**
     * Every database and settings call goes through this one application context; the tests rely
     * on the activity built afterwards reading what was written through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Saves an Available session keyed by startTime, with the same number in its owner name, so
     * survey(2) gives "Survey 2". The saved object that Database.save returns is handed back, and
     * the baseline test reads its session id from it.
     */
    private SurveySession survey(long startTime) throws Throwable {
        SurveySession session = new SurveySession();
        session.setStartTime(startTime);
        session.setOwnerName("Survey " + startTime);
        session.setState(SurveySession.SessionState.Available);
        return Database.save(context, session);
    }

    /** The admin window, on the page that the main page's button opens. */
    private AdminActivity open(String page) {
        // setup() runs the activity through its create, start and resume steps, so its views exist
        // before findViewById is called.
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        // The main page's buttons are matched by view tag, so page must be a tag value such as
        // "SurveyTable". Idling the main looper runs whatever the click queued, so the sub-page is
        // on screen before the caller searches it.
        activity.findViewById(ResourceIds.adminMainPage).findViewWithTag(page).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Stores the value as raw text; "true" and "4" below are strings that whatever reads the
     * setting must parse.
     */
    private void put(Setting.SettingKey key, String value) {
        Setting setting = new Setting(key);
        setting.setRawValue(value);
        SessionInfo.write(context, setting);
    }

    @Test
    public void sessionTableMakesTheTappedSessionCurrent() throws Throwable {
        survey(1);
        survey(2);
        // Start time 1 is current before the click, so a result of 2 can only come from the tapped
        // row.
        SurveyInfo.setActiveStartTime(context, 1);
        // The test expects the table's third child, at index 2, to be the row for the session with
        // start time 2.
        AdminActivity activity = open("SurveyTable");
        ((TableLayout) activity.findViewById(ResourceIds.surveyTable)).getChildAt(2).performClick();
        assertEquals(2, SurveyInfo.getActiveStartTime(context));
        // Once a session is chosen, the table is no longer in the window, so the page has been
        // left.
        assertNull(activity.findViewById(ResourceIds.surveyTable));
    }

    @Test
    public void baselinePickerMakesItsSurveyCurrentAndStartsIt() throws Throwable {
        // Three baselines are tied to the session with start time 2 by its id. The list is
        // expected in saving order, so child 1 is "South site".
        long sessionId = survey(2).getSessionId();
        for (String title : new String[] {"North site", "South site", "West site"}) {
            Response baseline = new Response();
            baseline.setTitle(title);
            baseline.setSessionId(sessionId);
            Database.save(context, baseline);
        }
        AdminActivity activity = open("Baselines");
        ((RecyclerView) activity.findViewById(ResourceIds.baselineList)).getChildAt(1).performClick();
        // Nothing made start time 2 current beforehand, so the click itself must switch the active
        // survey, store the baseline in the controller and launch SurveyActivity.
        assertEquals(2, SurveyInfo.getActiveStartTime(context));
        assertEquals("South site", new SurveyController(context).getBaseline().getTitle());
        // The shadow records the intent the admin activity started, so its component names the
        // launched class.
        assertEquals(SurveyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminPasswordPageShowsTheLogin() throws Throwable {
        // With an authenticated device, company id "demo" and PinMode "4", the page is expected to
        // show the id, the text "4 digit PIN", a hidden primary button and a visible secondary
        // button.
        put(Setting.SettingKey.DeviceAuthenticated, "true");
        put(Setting.SettingKey.CompanyIdentifier, "demo");
        put(Setting.SettingKey.PinMode, "4");
        AdminActivity activity = open("AdminPassword");
        assertEquals("demo", ((TextView) activity.findViewById(ResourceIds.adminIdField)).getText().toString());
        assertEquals("4 digit PIN", ((TextView) activity.findViewById(ResourceIds.adminStatusText)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(ResourceIds.adminPrimaryButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.adminSecondaryButton).getVisibility());
    }
}

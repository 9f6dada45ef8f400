/*
 * Robolectric tests of single survey screens built by SurveyScreenFactory. setUp makes a blank
 * activity whose content is a FrameLayout, saves session start time 7, makes it active, then opens
 * the controller and starts a result. show() builds a screen for one element with a proxy
 * SurveyHost, then loads and attaches it. Each test drives the widget with synthetic touch,
 * camera, drag or location input, calls loadResultData, and reads back what was stored. element()
 * needs the session from setUp, and answers() needs the screen from show().
 */
package com.teltaria.engine.surveyscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teltaria.engine.widget.media2.PhotoCaptureView;
import com.teltaria.engine.widget.ranking.RankingDragLayout;
import com.teltaria.engine.widget.ranking.RankingListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.reflect.Proxy;

import app.error.dialog.ResourceIds;
import app.model.AttachmentRecord;
import app.model.ElementResponse;
import app.model.LocationResult;
import app.model.SurveyElement;
import app.model.SurveySession;
import bezier.BezierView;
import core.SurveyController;
import data.AttachmentRepository;
import data.Database;
import data.SurveyInfo;

@RunWith(RobolectricTestRunner.class)
public class WidgetScreensTest {

    private Activity activity;
    /**
     * Used both as the activity's content and as the host's survey main layout, so the screen is
     * added to the same view the host reports.
     */
    private FrameLayout mainLayout;
    private SurveySession session;
    private SurveyController controller;
    /**
     * Set by show(); answers() reads it, so the field only holds a screen after show() has run.
     */
    private SurveyScreenView screen;

    @Before
    public void setUp() throws Throwable {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        mainLayout = new FrameLayout(activity);
        activity.setContentView(mainLayout);
        session = new SurveySession();
        session.setStartTime(7);
        Database.save(activity, session);
        // The session is made active before the controller is built; the controller is expected to
        // work on start time 7.
        SurveyInfo.setActiveStartTime(activity, 7);
        controller = new SurveyController(activity);
        controller.open();
        // A result must already be started, because the host proxy ties every new response to
        // controller.getResult().
        controller.startResult();
    }

    /** The screen for the element, made as the survey page makes it, shown and loaded. */
    private SurveyScreenView show(SurveyElement element) {
        // A dynamic proxy stands in for SurveyHost. Five methods are answered by name, and every
        // other method gets false, 0 or null by return type. A boolean or int method given null by
        // a proxy would throw NullPointerException on unboxing.
        SurveyHost host = (SurveyHost) Proxy.newProxyInstance(SurveyHost.class.getClassLoader(),
                new Class<?>[] {SurveyHost.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        // args[1] is the element. Every call makes a fresh ElementResponse on the
                        // current result, and nothing is cached between calls.
                        case "findOrCreateResponse": return new ElementResponse(controller.getResult(), (SurveyElement) args[1]);
                        case "getSurveyController": return controller;
                        case "getCurrentSurvey": return session;
                        case "getSurveyMainLayout": return mainLayout;
                        case "getScreenLayoutType": return SurveyHost.ScreenLayoutType.SurveyScreenLayoutTypeNone;
                    }
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                });
        // The screen is built, given a parent, loaded, attached, and then the main looper is
        // idled, so work posted during attach has run before the test touches it.
        screen = SurveyScreenFactory.create(activity, element, host);
        mainLayout.addView(screen);
        screen.loadScreen();
        screen.attachScreen();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * The type name picks the widget that the factory builds, for example "signature", "media",
     * "ranking" or "gps".
     */
    private SurveyElement element(String type) throws Throwable {
        SurveyElement element = new SurveyElement(session);
        element.setTypeName(type);
        return Database.save(activity, element);
    }

    private AttachmentRecord[] answers() throws Throwable {
        // Reads the attachment records stored for the current screen's result.
        return AttachmentRepository.findForResponse(activity, screen.getOrCreateResult(false));
    }

    /**
     * A single-pointer event at (x, y), with down time and event time both taken from the same
     * clock reading.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void signatureStrokeIsStoredAndRestored() throws Throwable {
        show(element("signature"));
        BezierView pad = (BezierView) screen.getContentFrame().getChildAt(0);
        // an L-shaped stroke, simplified to its corner
        touch(pad, MotionEvent.ACTION_DOWN, 10, 10);
        for (int i = 2; i <= 10; i++) touch(pad, MotionEvent.ACTION_MOVE, 10, i * 10);
        for (int i = 2; i <= 10; i++) touch(pad, MotionEvent.ACTION_MOVE, i * 10, 100);
        touch(pad, MotionEvent.ACTION_UP, 100, 100);
        // Saves the pad's stroke into the result. The record's file path field then holds the SVG
        // path text itself, not a file name.
        screen.loadResultData();

        AttachmentRecord stored = answers()[0];
        assertEquals(AttachmentRecord.MimeType.ImageSVG, stored.getMimeType());
        // Only the start point, the corner and the end point remain as M and L commands; the 18
        // points on the straight legs are dropped.
        assertEquals("M10.0,10.0 L10.0,100.0 L100.0,100.0 ", stored.getFilePath());
        // The editor is emptied before the reload, so a matching path afterwards proves that
        // loadScreen restores the stroke from storage.
        pad.getEditor().clear();
        screen.loadScreen();
        assertEquals(stored.getFilePath(), pad.getEditor().getPathData());
    }

    @Test
    public void photoIsTakenAndSavedAsAttachment() throws Throwable {
        // Registers camera 0 with the shadow and grants CAMERA permission before show(), so the
        // widget finds a camera and may open it.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        show(element("media"));
        PhotoCaptureView camera = (PhotoCaptureView) screen.getContentFrame().getChildAt(0);
        // The preview surface is the first child of the capture view's first child.
        SurfaceView preview = (SurfaceView) ((ViewGroup) camera.getChildAt(0)).getChildAt(0);
        // The fake holder never reports a surface by itself, so each registered callback is told
        // by hand that the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(preview.getHolder());
        // leaving the screen cancels a capture; a photo taken on return is kept
        screen.detachScreen();
        screen.attachScreen();
        // After re-attaching, idling lets the widget restart its preview before the capture click.
        shadowOf(Looper.getMainLooper()).idle();
        // The capture button is the capture view's second child; performClick returns true only
        // when a click listener ran.
        assertTrue(camera.getChildAt(1).performClick());
        shadowOf(Looper.getMainLooper()).idle();

        AttachmentRecord[] stored = answers();
        assertEquals(1, stored.length);
        assertEquals(AttachmentRecord.MimeType.ImageJPG, stored[0].getMimeType());
        // The record's path points to a real JPEG file on disk, not to inline data as for the
        // signature.
        assertTrue(new File(stored[0].getFilePath()).isFile());
        assertTrue(screen.isValidated());
    }

    @Test
    public void optionsReorderedByDragAreStoredInThatOrder() throws Throwable {
        // Options A, B and C are saved as children of the ranking element, in that order.
        SurveyElement ranking = element("ranking");
        for (String title : new String[] {"A", "B", "C"}) {
            SurveyElement option = new SurveyElement(session, ranking);
            option.setTitle(title);
            Database.save(activity, option);
        }
        show(ranking);
        RankingListView list = (RankingListView) activity.findViewById(ResourceIds.rankingList);
        RankingDragLayout layout = (RankingDragLayout) list.getParent();
        // A long click on the third row, C, is what starts the drag.
        assertTrue(list.getChildAt(2).performLongClick());
        // getTop is measured in the parent layout's coordinates, so one pixel below it falls
        // inside the first row. Dropping there moves C to the front, which gives C, A, B.
        float y = list.getTop() + 1;
        // The drag sequence is delivered to the parent layout, not to the list, as started, then a
        // location, then a drop, all at x=10.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP})
            layout.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(10).setY(y).build());
        screen.loadResultData();

        AttachmentRecord[] stored = answers();
        String[] order = new String[stored.length];
        // Each record's file path carries the option title, and the records are read in their
        // stored order.
        for (int i = 0; i < stored.length; i++) order[i] = stored[i].getFilePath();
        assertArrayEquals(new String[] {"C", "A", "B"}, order);
    }

    @Test
    public void fixIsStored() throws Throwable {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before show(), so the screen can request updates from that provider.
        // simulateLocation delivers the fix to registered listeners, and the idle runs that
        // delivery.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        show(element("gps"));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.5);
        location.setLongitude(13.4);
        location.setAccuracy(5);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        screen.loadResultData();

        // The fix is looked up by the current result's id, so it is written into the result row
        // itself. A delta of 0 demands exact coordinates.
        LocationResult stored = Database.findOne(activity, LocationResult.class, "id = ?", String.valueOf(controller.getResult().getId()));
        assertEquals(52.5, stored.getLatitude(), 0);
        assertEquals(13.4, stored.getLongitude(), 0);
    }
}

/*
 * Runs the survey through SurveyController. openSurvey loads the elements on a worker thread while
 * busy is set, setPages groups them into pages, and beginSurvey starts a result and calls
 * showPage(0, 0). Three lists carry the state: pages holds every page of the survey, while views
 * and shownPages grow together, one entry per page visited, with pageIndex pointing at the one on
 * screen. moveNext saves the page, asks nextPage where its answers lead, and either shows that
 * page or calls finishSurvey, which completes the result and restarts. Timer, timeout, GPS and
 * upload helpers are set per survey in beginSurvey and per page in applyControls, and their
 * callbacks are posted to the main-thread handler.
 */
package com.teltaria.engine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.error.dialog.ActivityTracker;
import app.error.dialog.ErrorDialogs;
import app.error.dialog.LayoutResources;
import app.error.dialog.Logger;
import app.error.dialog.ResourceIds;
import app.error.dialog.StringIds;
import app.error.dialog.SurveyScreen;
import app.model.ElementResponse;
import app.model.Setting;
import app.model.SurveyElement;
import app.model.SurveySession;
import app.survey.SurveyDownloader;
import app.survey.controls.AutoNextController;
import app.survey.controls.AutoUploadManager;
import app.survey.controls.BackgroundController;
import app.survey.controls.FloatingButtonController;
import app.survey.controls.GpsController;
import app.survey.controls.OrientationUtils;
import app.survey.controls.SurveyImageController;
import app.survey.controls.SurveyTimeoutManager;
import app.survey.ui.AvailableSurveyList;
import app.survey.ui.SurveyResultList;
import app.survey.view.BaseSurveyView;
import app.survey.view.SurveyViewFactory;
import callback.SurveyCallback;
import callback.SurveyLifecycleListener;
import controls.SurveyListHost;
import com.teltaria.engine.widget.SurveyBackgroundRelativeLayout;
import core.SurveyController;
import core.SurveyErrors;
import data.ResponseStore;
import data.SessionInfo;
import data.SurveyInfo;
import data.SurveyQueries;
import speech.TTSHelper;
import ui.QuestionState;
import ui.SurveyQuestion;
import ui.ViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The survey window and the app's start. It opens the current survey (downloading it first when
 * none is stored or an update is required) and shows it page by page: one screen, or the linked
 * screens of a page together, in the order of the survey's flow. Pages already shown are kept, so
 * Back retraces them and finds their answers. A page that leads nowhere completes the result, and
 * the survey starts again for the next respondent.
 */
public class SurveyActivity extends Activity implements SurveyActivityHost, SurveyListHost, AvailableSurveyList.SurveySelectListener {

    /**
     * Request code for launchForResult; onActivityResult hands only results with this code to the
     * waiting callback.
     */
    private static final int RESULT_REQUEST = 1;

    private TextView headerText;
    private Button backButton;
    private Button nextButton;
    private Button pauseButton;
    private ProgressBar progressBar;
    private FrameLayout mainLayout;

    private SurveyController controller;
    private TTSHelper ttsHelper;
    /**
     * Bound to the main looper so timer callbacks and scheduleSurvey run their UI work on the main
     * thread; releaseSurveyResources clears everything still queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Every page of the open survey, in survey order; setPages rebuilds it each time a survey
     * opens.
     */
    private final List<SurveyElement[]> pages = new ArrayList<>();
    /**
     * Views of the pages visited, parallel to shownPages: entry i is the view for page
     * shownPages.get(i).
     */
    private final List<BaseSurveyView> views = new ArrayList<>();
    /** The pages shown, in the order shown (views holds their views); Back retraces them. */
    private final List<Integer> shownPages = new ArrayList<>();
    /**
     * Position in views and shownPages of the page on screen; -1 while no page is shown, which
     * currentView reports as no view.
     */
    private int pageIndex = -1;
    /**
     * True while openSurvey's worker thread runs, so onResume does not open the survey a second
     * time.
     */
    private boolean busy = false;

    /**
     * When set, the Back, Next and Pause buttons report to this handler instead of moving the
     * survey.
     */
    private ActionListener navigationHandler;
    /**
     * The overlay view that attachListener put over the page, or null.
     */
    private View attachedView;
    private ViewListener attachedListener;
    private ResultCallback resultCallback;

    private final AutoNextController autoNext = new AutoNextController();
    private SurveyTimeoutManager timeoutManager;
    private GpsController gps;
    /**
     * True once the survey or a page shown asks for location capture; GPS is then started, and
     * finishSurvey writes the location into the result.
     */
    private boolean gpsRequired;
    private BackgroundController background;
    private SurveyImageController imageController;
    private FloatingButtonController fab;
    private AutoUploadManager autoUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationUtils.lockOrientation(this);
        setContentView(LayoutResources.surveyActivity);
        headerText = (TextView) findViewById(ResourceIds.surveyHeader);
        backButton = (Button) findViewById(ResourceIds.surveyBackButton);
        nextButton = (Button) findViewById(ResourceIds.surveyNextButton);
        pauseButton = (Button) findViewById(ResourceIds.surveyPauseButton);
        progressBar = (ProgressBar) findViewById(ResourceIds.surveyProgress);
        mainLayout = (FrameLayout) findViewById(ResourceIds.surveyMainLayout);

        // While a navigation handler is set, the buttons go to it instead of moving the survey.
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view decides the action: Next moves on, Back goes back, and any
                // other button, which is Pause, saves and exits.
                NavigationAction action = view == nextButton ? NavigationAction.MoveNext
                        : view == backButton ? NavigationAction.MoveBack : NavigationAction.SaveAndExit;
                if (navigationHandler != null) {
                    navigationHandler.onAction(action);
                } else if (action == NavigationAction.MoveNext) {
                    moveNext();
                } else if (action == NavigationAction.MoveBack) {
                    goBack();
                } else {
                    closeSurvey();
                }
            }
        };
        backButton.setOnClickListener(buttonListener);
        nextButton.setOnClickListener(buttonListener);
        pauseButton.setOnClickListener(buttonListener);

        // The timers call back on their own threads.
        autoNext.setListener(new AutoNextController.AutoNextListener() {
            @Override
            public void onAutoNext() {
                // Posting to the main-thread handler moves the advance onto the thread where views
                // may be changed; releaseSurveyResources drops posts still pending.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        moveNext();
                    }
                });
            }
        });
        timeoutManager = new SurveyTimeoutManager(this);
        timeoutManager.setTimeoutListener(new SurveyTimeoutManager.TimeoutListener() {
            @Override
            public void onTimeout() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An idle timeout starts a new result at the first page, on the main
                        // thread.
                        restartSurvey();
                    }
                });
            }
        });
        gps = new GpsController(this);
        // The cast expects the main layout's parent to be the SurveyBackgroundRelativeLayout of
        // the layout file, and the background controller paints that root.
        SurveyBackgroundRelativeLayout root = (SurveyBackgroundRelativeLayout) mainLayout.getParent();
        background = new BackgroundController(this);
        background.setBackgroundLayout(root);
        imageController = new SurveyImageController(this);
        imageController.attachTo((LinearLayout) findViewById(ResourceIds.surveyImageLayout));
        fab = new FloatingButtonController(this);
        fab.attachTo((RelativeLayout) findViewById(ResourceIds.surveyFabLayout));
        fab.setListener(new FloatingButtonController.FabClickListener() {
            @Override
            public void onFabClick() {
                // The floating button opens the same menu that onCreateOptionsMenu builds.
                openOptionsMenu();
            }
        });
        autoUpload = new AutoUploadManager(this);

        ttsHelper = new TTSHelper(this);
        controller = new SurveyController(this);
        // This comes after every helper is built, because openSurvey's callback reaches
        // beginSurvey and showPage, which use them all.
        openSurvey(true);
        // Only on a fresh start, and not after recreation with saved state, can the
        // ShowAdminOnStartup setting open the admin window over the survey.
        if (savedInstanceState == null && SessionInfo.read(this, Setting.SettingKey.ShowAdminOnStartup).getBoolean(false)) {
            startActivity(new Intent(this, AdminActivity.class));
        }
    }

    /**
     * Opens the current survey off the main thread, downloading it first when needed, then shows
     * its first page. At the start, the server is asked whether a stored survey has a new version.
     */
    private void openSurvey(final boolean start) {
        // Set before the thread starts and cleared on the main thread in both outcomes, so
        // onResume skips reopening in the meantime.
        busy = true;
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null list means no survey could be opened, and it leads to a download
                    // below.
                    List<SurveyElement> opened = controller.open();
                    if (start && opened != null) {
                        // The server is asked about a newer version only at the start and only
                        // when a survey is stored, before the update flag is read.
                        SurveyDownloader.checkVersions(context);
                    }
                    // Downloads when nothing opened or an update is required, then opens again to
                    // get the new elements.
                    if (opened == null || SessionInfo.read(context, Setting.SettingKey.SurveyUpdateRequired).getBoolean(false)) {
                        try {
                            SurveyDownloader.download(context);
                            opened = controller.open();
                        } catch (ErrorDialogs.AppException e) {
                            // The stored survey runs; SurveyUpdateRequired stays set, so a later start tries again.
                            if (opened == null) {
                                // With no stored survey to fall back on, the failure goes to the
                                // outer catch and shows as an error dialog.
                                throw e;
                            }
                            Logger.error(SurveyActivity.class, e);
                        }
                    }
                    // Copied into a final local so the main-thread Runnable can capture it.
                    final List<SurveyElement> elements = opened;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            busy = false;
                            if (elements != null) {
                                // A null list leaves pages as they were, and beginSurvey returns
                                // at once if pages is empty.
                                setPages(elements);
                            }
                            beginSurvey();
                        }
                    });
                } catch (final ErrorDialogs.AppException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            busy = false;
                            ErrorDialogs.showError(SurveyActivity.this, e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * A screen linked to the next one shares its page.
     */
    private void setPages(List<SurveyElement> elements) {
        // Walks the elements in order and gathers them into the open page until one without a link
        // id closes it. For example, elements A (linked), B and C give pages [A, B] and [C]. A
        // trailing run of linked elements forms a last page of its own.
        pages.clear();
        List<SurveyElement> page = new ArrayList<>();
        for (SurveyElement element : elements) {
            page.add(element);
            if (!element.hasLinkId()) {
                // toArray copies the page, so clearing the list afterwards leaves the stored page
                // intact.
                pages.add(page.toArray(new SurveyElement[0]));
                page.clear();
            }
        }
        if (!page.isEmpty()) {
            pages.add(page.toArray(new SurveyElement[0]));
        }
    }

    private BaseSurveyView currentView() {
        return pageIndex < 0 ? null : views.get(pageIndex);
    }

    /** The screens of the page shown. */
    private SurveyElement[] currentPage() {
        // Maps the position in the path to a page number; for example, pageIndex 2 with shownPages
        // [0, 3, 5] gives pages.get(5).
        return pages.get(shownPages.get(pageIndex));
    }

    /**
     * Shows the page at the index of the pages shown; another page there drops the pages shown
     * after it.
     */
    private void showPage(int index, int page) {
        // The page leaving the screen is paused and detached, but its view stays in views for
        // Back.
        BaseSurveyView view = currentView();
        if (view != null) {
            view.onPauseScreen();
            mainLayout.removeView(view);
        }
        pageIndex = index;
        // When the page asked for differs from the one recorded at index, the path forks: entries
        // from the end down to index are destroyed and their responses dropped. For example,
        // shownPages [0, 3, 5] with index 1 and page 4 leave [0] before 4 is appended, whereas
        // index 1 and page 3 keep all three.
        while (views.size() > index && shownPages.get(index) != page) {
            views.remove(views.size() - 1).destroy();
            // remove(int) removes by position, and the page number it returns reaches
            // dropResponses only after it has left the list.
            dropResponses(shownPages.remove(shownPages.size() - 1));
        }
        // After the loop, index equals the size only when the page is new at that position; a view
        // is then built and recorded, otherwise the kept view is reused.
        if (index == views.size()) {
            views.add(SurveyViewFactory.create(this, pages.get(page)));
            shownPages.add(page);
        }
        view = views.get(index);
        mainLayout.addView(view);
        try {
            view.onResumeScreen();
            // Each screen's response is stored, incomplete, while its page is shown.
            view.markIncomplete();
            // The view restarts at its first screen, so a page visited again starts from its top.
            view.showFirstScreen();
            view.startCurrentScreen();
        } catch (ErrorDialogs.AppException e) {
            ErrorDialogs.showError(this, e);
        } catch (SurveyErrors.AppException e) {
            // A SurveyErrors failure is rewrapped with its error type so the same dialog can show
            // it.
            ErrorDialogs.showError(this, new ErrorDialogs.AppException(e.getErrorType(), e));
        }
        // Back shows only past the first page; Next and Pause always show.
        setNavigationButtons(index > 0, true, true);
        updateHeader();
        // Controls follow the page's first screen only; setPages never adds an empty page, so
        // index 0 exists.
        applyControls(pages.get(page)[0]);
    }

    /**
     * The page's first screen sets auto-next, the background, the image, the button and the
     * location capture.
     */
    private void applyControls(SurveyElement element) {
        // SurveyScreen wraps the element with the session and result so the helpers can read its
        // settings.
        SurveyScreen screen = new SurveyScreen(this, controller.getSession(), element, controller.getResult());
        autoNext.setEnabled(AutoNextController.isAutoNextAllowed(this, screen));
        // Each page may advance once by itself.
        autoNext.clearScheduled();
        background.applyBackground(screen);
        // The survey's background image shows through the page's scroll view.
        if (background.hasBackgroundImage() && currentView().getMainScrollView() != null) {
            currentView().getMainScrollView().setBackground(null);
        }
        imageController.updateImage(screen, false);
        fab.setEnabled(FloatingButtonController.shouldShowFab(this, screen));
        fab.expand();
        // Location capture starts at most once per result: once gpsRequired is set, later pages
        // skip this, and beginSurvey sets it anew for each result.
        if (!gpsRequired && GpsController.isGpsCaptureEnabled(screen)) {
            gpsRequired = true;
            startGps();
        }
    }

    private void startGps() {
        // Without the permission the activity asks for it; onRequestPermissionsResult starts the
        // updates once granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 is not read back; onRequestPermissionsResult goes by the permission
            // name instead.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        } else if (gps.isGpsAvailable()) {
            gps.setGpsUpdateStarted(true);
        } else {
            gps.showLocationSettingsDialog();
        }
    }

    /** A page dropped from the path leaves no response in the result, unless the path still shows it. */
    private void dropResponses(int page) {
        // Runs after the page has left shownPages. If the same page still appears earlier in the
        // path, its screens share one response each, and deleting would wipe that earlier answer.
        if (shownPages.contains(page)) {
            return;
        }
        try {
            for (SurveyElement screen : pages.get(page)) {
                ResponseStore.deleteResponse(this, controller.getResult(), screen);
            }
        } catch (ErrorDialogs.AppException e) {
            ErrorDialogs.showError(this, e);
        }
    }

    /**
     * Returns to the no-page state: the shown view is paused, every kept view destroyed and the
     * path emptied, so the next showPage builds from scratch; stored responses are not deleted
     * here.
     */
    private void releaseViews() {
        BaseSurveyView view = currentView();
        if (view != null) {
            view.onPauseScreen();
        }
        mainLayout.removeAllViews();
        // removeAllViews also took off any overlay, so the reference is cleared to match, and
        // attachedListener is not told.
        attachedView = null;
        for (BaseSurveyView shown : views) {
            shown.destroy();
        }
        views.clear();
        shownPages.clear();
        pageIndex = -1;
    }

    @Override
    public ElementResponse findOrCreateResponse(Context context, SurveyElement element) {
        // A screen has one response in a result: a page shown again gets the one it had.
        try {
            // Looking up first means a page reached again, by Back or by another path, edits its
            // existing response instead of adding a second one.
            ElementResponse response = ResponseStore.findResponse(this, controller.getResult(), element);
            if (response != null) {
                return response;
            }
        } catch (ErrorDialogs.AppException e) {
            // A failed lookup is logged and a fresh response returned, so the screen still shows.
            Logger.error(SurveyActivity.class, e);
        }
        return new ElementResponse(controller.getResult(), element);
    }

    @Override
    public void selectSurvey(Long surveyId) {
        // Views are released before the selection, so no page of the old survey stays attached
        // while the new one loads.
        releaseViews();
        try {
            controller.select(surveyId);
        } catch (ErrorDialogs.AppException e) {
            ErrorDialogs.showError(this, e);
            return;
        }
        // Passes false, so the version check, which openSurvey runs only at the start, is skipped.
        openSurvey(false);
    }

    @Override
    public void displayQuestion(SurveyQuestion question, QuestionState state) {
        setHeaderText(question.getText());
        // Invalid answers show the question in red; any other state shows it in white.
        headerText.setTextColor(state == QuestionState.Invalid ? Color.RED : Color.WHITE);
    }

    @Override
    public void quitSurvey() {
        // Timers, GPS, views and speech are stopped before finish, so no posted callback runs
        // against the closing window.
        releaseSurveyResources();
        finish();
    }

    @Override
    public void restartSurvey() {
        // The old views go first; beginSurvey then starts a new result and shows page 0.
        releaseViews();
        beginSurvey();
    }

    /**
     * The answers are complete: the result is stored complete.
     */
    @Override
    public void finishSurvey() {
        try {
            // Every view in the path is marked complete, not just the page on screen, since each
            // left its response incomplete while shown.
            for (BaseSurveyView view : views) {
                view.markCompleted();
            }
            if (gpsRequired) {
                // The location is written into the result before the result is completed.
                gps.applyLocation(controller.getResult());
            }
            controller.completeResult();
        } catch (ErrorDialogs.AppException e) {
            ErrorDialogs.showError(this, e);
            // On failure the survey stays where it is, incomplete, and nothing restarts.
            return;
        }
        // The upload check runs once for each completed result.
        autoUpload.checkUploadDue(this);
        onSurveyFinished();
    }

    /**
     * The next respondent starts at the first page.
     */
    @Override
    public void onSurveyFinished() {
        restartSurvey();
    }

    /**
     * The answers given so far are saved and the window closes; the result stays incomplete.
     */
    @Override
    public void closeSurvey() {
        // Only the page on screen is saved here; earlier pages in the path were saved when
        // moveNext left them.
        saveSurveyState();
        finish();
    }

    @Override
    public void goBack() {
        // Back does nothing while navigation is disabled or on the first page; the previous page's
        // kept view comes back with its answers.
        if (isNavigable() && pageIndex > 0) {
            showPage(pageIndex - 1, shownPages.get(pageIndex - 1));
        }
    }

    /**
     * Moves on only when every screen of the page accepts its answer; a page that leads nowhere
     * finishes the survey.
     */
    @Override
    public void moveNext() {
        BaseSurveyView view = currentView();
        // Next is ignored while navigation is disabled, when no page shows, or while the page's
        // answers are incomplete.
        if (!isNavigable() || view == null || !view.isComplete()) {
            return;
        }
        int next;
        try {
            // Answers are saved before nextPage runs, because it reads the ticked answers from the
            // stored result.
            view.saveAnswers(true);
            next = nextPage();
        } catch (ErrorDialogs.AppException e) {
            ErrorDialogs.showError(this, e);
            return;
        }
        if (next < 0) {
            finishSurvey();
        } else {
            // The new page goes right after the current one in the path, dropping any later pages
            // recorded from an earlier pass that led elsewhere.
            showPage(pageIndex + 1, next);
        }
    }

    /**
     * The page holding the screen that a ticked answer of the page leads to, else the one that
     * the page's last screen leads to; -1 when none.
     */
    private int nextPage() throws ErrorDialogs.AppException {
        SurveyElement[] page = currentPage();
        // The default target is the last screen's next id, and every ticked answer with a next id
        // overrides it, so the last one found, in screen order, wins.
        Long next = page[page.length - 1].getNextId();
        for (SurveyElement screen : page) {
            for (SurveyElement answer : SurveyQueries.findTickedAnswersWithNextId(this, controller.getResult(), screen)) {
                next = answer.getNextId();
            }
        }
        // The target is a screen index, and the page holding that screen is returned; for example,
        // a target of 12 among the second page's screens returns 1. A null target, or one no page
        // holds, gives -1 and so finishes the survey.
        for (int i = 0; i < pages.size(); i++) {
            for (SurveyElement screen : pages.get(i)) {
                if (next != null && screen.getIndex() == next) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void finishSurveyPage() {
        // Screens that finish themselves go through the same checks as the Next button.
        moveNext();
    }

    @Override
    public SurveySession getCurrentSurvey() {
        return controller.getSession();
    }

    @Override
    public int getHeaderHeight() {
        return headerText.getHeight();
    }

    @Override
    public int getScreenDensityDpi() {
        return getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    public int getStatusBarHeight() {
        // Reads the platform's status_bar_height dimension by name, and gives 0 when the platform
        // has none.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public SurveyController getSurveyController() {
        return controller;
    }

    @Override
    public ViewGroup getSurveyMainLayout() {
        return mainLayout;
    }

    @Override
    public int getSurveyViewHeight() {
        return mainLayout.getHeight();
    }

    @Override
    public TTSHelper getTTSHelper() {
        return ttsHelper;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void showKeyboard(View view) {
        // Focus comes first, since the input method opens for the focused view.
        view.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void releaseSurveyResources() {
        // A null token drops every pending post, including auto-next, timeout and scheduleSurvey
        // restarts.
        handler.removeCallbacksAndMessages(null);
        autoNext.cancelTimer();
        timeoutManager.stopIdleTimer();
        gps.stopGps();
        releaseViews();
        // The speech engine is shut down; quitSurvey and onDestroy both end here.
        ttsHelper.shutdown();
    }

    @Override
    public void handleIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * The options menu opens the available surveys and the current survey's results over the
     * survey, and the admin window.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The string ids double as item ids, and onOptionsItemSelected compares against them.
        menu.add(Menu.NONE, StringIds.availableSurveys, Menu.NONE, StringIds.availableSurveys);
        menu.add(Menu.NONE, StringIds.surveyResults, Menu.NONE, StringIds.surveyResults);
        menu.add(Menu.NONE, StringIds.adminTitle, Menu.NONE, StringIds.adminTitle);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == StringIds.availableSurveys) {
            AvailableSurveyList list = new AvailableSurveyList(this, this);
            list.setOnSurveySelectRequestListener(this);
            list.loadAvailableSurveys();
            // The list shows as an overlay with no listener; a tapped survey comes back through
            // the selection callbacks set above.
            attachListener(list, null);
        } else if (item.getItemId() == StringIds.surveyResults) {
            // A fresh result list is built and shown as an overlay, whatever flag is passed.
            reloadSurveys(false);
        } else if (item.getItemId() == StringIds.adminTitle) {
            startActivity(new Intent(this, AdminActivity.class));
        }
        return true;
    }

    /** The tapped survey becomes the current one and runs. */
    @Override
    public void onSurveySelected(SurveySession survey) {
        try {
            ActivityTracker.getInstance(this).setCurrentSession(survey, false);
        } catch (ErrorDialogs.AppException e) {
            ErrorDialogs.showError(this, e);
            return;
        }
        // Views go only after the session change succeeds, so a failure leaves the running page
        // alone.
        releaseViews();
        openSurvey(false);
    }

    /** The current survey's results show over the survey, read anew. */
    @Override
    public void reloadSurveys(boolean refresh) {
        SurveyResultList list = new SurveyResultList(this, this);
        list.loadSurveys();
        attachListener(list, null);
    }

    @Override
    public void refreshView() {
        if (currentView() != null) {
            currentView().refresh();
        }
    }

    /**
     * The answers are dropped and the survey starts again with a new result.
     */
    @Override
    public void resetSurvey() {
        restartSurvey();
    }

    @Override
    public void launchForResult(Intent intent, ResultCallback callback) {
        // Only one callback is kept, so a second launch before a result arrives replaces the
        // first.
        resultCallback = callback;
        startActivityForResult(intent, RESULT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_REQUEST && resultCallback != null) {
            // Cleared before the call, so the callback can launch again without having its new
            // registration wiped afterwards.
            ResultCallback callback = resultCallback;
            resultCallback = null;
            callback.onResult(resultCode, data);
        }
    }

    /**
     * A granted location permission starts the location updates; a granted camera permission shows
     * the page again, which opens its camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each granted permission is handled on its own and denied ones are skipped; location
        // reruns startGps only while capture is still required.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i]) && gpsRequired) {
                startGps();
            } else if (Manifest.permission.CAMERA.equals(permissions[i])) {
                restoreSurveyState();
            }
        }
    }

    @Override
    public void saveSurveyState() {
        if (currentView() != null) {
            try {
                // Saves with false, whereas moveNext passes true after checking that the page is
                // complete.
                currentView().saveAnswers(false);
            } catch (ErrorDialogs.AppException e) {
                ErrorDialogs.showError(this, e);
            }
        }
    }

    @Override
    public void restoreSurveyState() {
        if (pageIndex >= 0) {
            // Showing the same page at the same index keeps the path and reruns onResumeScreen and
            // the first-screen start.
            showPage(pageIndex, shownPages.get(pageIndex));
        }
    }

    @Override
    public void hideHeader() {
        headerText.setVisibility(View.GONE);
    }

    /**
     * The view is shown over the survey until it is replaced, removed with a null view, or
     * dismissed; only a dismissal tells the listener.
     */
    @Override
    public void attachListener(View view, ViewListener listener) {
        if (attachedView != null) {
            // An earlier overlay is taken off the layout before the new one goes on top of the
            // page.
            mainLayout.removeView(attachedView);
        }
        attachedView = view;
        attachedListener = listener;
        if (view != null) {
            mainLayout.addView(view);
        }
    }

    @Override
    public void dismissDialog() {
        // The listener is taken before attachListener clears it, and is told only after the
        // overlay is gone.
        ViewListener listener = attachedListener;
        attachListener(null, null);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an overlay first; with none, it steps back a page and never leaves the
        // activity.
        if (attachedView != null) {
            dismissDialog();
        } else {
            goBack();
        }
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHeaderText(String text) {
        headerText.setText(text);
    }

    /**
     * The header shows, and the progress bar gives the page's place in the survey.
     */
    @Override
    public void updateHeader() {
        headerText.setVisibility(View.VISIBLE);
        // For example, 10 pages with the third on screen give progress 3 of 10; with no page
        // shown, pageIndex -1 gives 0.
        progressBar.setMax(pages.size());
        progressBar.setProgress(pageIndex + 1);
    }

    @Override
    public void navigateTo(boolean highlight, boolean announce, TransitionDirection direction, boolean speak, boolean updateHeader) {
        // Navigation runs first, so focus, announcement and speech use the page and header that
        // result.
        if (direction == TransitionDirection.Forward) {
            moveNext();
        } else if (direction == TransitionDirection.Backward) {
            goBack();
        }
        if (highlight && currentView() != null) {
            currentView().requestFocus();
        }
        if (announce) {
            mainLayout.announceForAccessibility(headerText.getText());
        }
        if (speak) {
            ttsHelper.speak(headerText.getText().toString(), headerText);
        }
        if (updateHeader) {
            updateHeader();
        }
    }

    @Override
    public void setNavigationHandler(ActionListener listener) {
        navigationHandler = listener;
    }

    @Override
    public SurveyActivity getActivity() {
        return this;
    }

    @Override
    public void setNavigationButtons(boolean back, boolean next, boolean pause) {
        // INVISIBLE rather than GONE keeps the space of a hidden button, so the bar's layout does
        // not shift.
        backButton.setVisibility(back ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(next ? View.VISIBLE : View.INVISIBLE);
        pauseButton.setVisibility(pause ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean isSurveyRunning() {
        return currentView() != null;
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    @Override
    public void enableNext(boolean enabled) {
        nextButton.setEnabled(enabled);
        // The answers changed: an image-only page shows its first answer's image while it is ticked.
        imageController.updateImage(new SurveyScreen(this, controller.getSession(), currentPage()[0], controller.getResult()), false);
        // A page that takes one answer moves on by itself once answered.
        if (enabled && currentView() != null && currentView().isMaxAnswersReached()) {
            // The scheduled advance reaches the listener set in onCreate, which posts moveNext;
            // applyControls clears the schedule for each page.
            autoNext.scheduleNext();
        } else if (!enabled) {
            // Incomplete again: the next valid answer schedules the advance anew.
            autoNext.cancelTimer();
            autoNext.clearScheduled();
        }
    }

    @Override
    public boolean isNavigable() {
        // The Back button's enabled state doubles as the switch for all navigation:
        // setSurveyEnabled(false) stops Back, Next and auto-next alike.
        return backButton.isEnabled() && isSurveyRunning();
    }

    @Override
    public void registerSurveyCallback(SurveyCallback callback, SurveyLifecycleListener listener) {
        // The callbacks declare nothing to call, so nothing keeps them.
    }

    @Override
    public void setSurveyEnabled(boolean enabled) {
        // Pause is disabled together with Back, while Next is left to enableNext.
        backButton.setEnabled(enabled);
        pauseButton.setEnabled(enabled);
    }

    /**
     * A new result is started and the first page shown.
     */
    @Override
    public void beginSurvey() {
        // Nothing starts until a survey has been opened and split into pages.
        if (pages.isEmpty()) {
            return;
        }
        try {
            // A new result starts before any page is shown, because showPage and the responses
            // refer to controller.getResult().
            controller.startResult();
        } catch (ErrorDialogs.AppException e) {
            ErrorDialogs.showError(this, e);
            return;
        }
        SurveySession session = controller.getSession();
        // Timeout and upload settings are read from this survey on each run, so a newly selected
        // survey applies its own.
        timeoutManager.setEnabled(SurveyTimeoutManager.isTimeoutEnabled(session));
        timeoutManager.setTimeoutSeconds(SurveyTimeoutManager.getTimeoutSeconds(session));
        timeoutManager.setCountdownSeconds(SurveyTimeoutManager.getCountdownSeconds(session));
        if (timeoutManager.isEnabled()) {
            timeoutManager.startIdleTimer();
        }
        autoUpload.setAutoUploadEnabled(AutoUploadManager.shouldAutoUpload(this, session));
        autoUpload.setUploadThreshold(AutoUploadManager.getUploadQty(this, session));
        // gpsRequired is reset here from the whole survey; applyControls can still turn it on for
        // a single page.
        gpsRequired = GpsController.surveyHasGpsElements(this, session);
        if (gpsRequired) {
            startGps();
        }
        showPage(0, 0);
    }

    @Override
    public void scheduleSurvey(long delayMilliseconds) {
        // The delayed restart runs on the main thread, and releaseSurveyResources removes it if it
        // is still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartSurvey();
            }
        }, delayMilliseconds);
    }

    @Override
    public void cancelScheduledSurvey(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * Hiding with dismissIfIncomplete drops an unfinished result and starts again.
     */
    @Override
    public void setSurveyVisibility(boolean visible, boolean dismissIfIncomplete) {
        mainLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // Only a hidden survey with a result in progress restarts; a visible or idle one keeps its
        // state.
        if (!visible && dismissIfIncomplete && controller.isInProgress()) {
            restartSurvey();
        }
    }

    @Override
    public void resumeSurvey() {
        if (currentView() != null) {
            currentView().onResumeScreen();
        }
    }

    @Override
    public void pauseSurvey() {
        if (currentView() != null) {
            currentView().onPauseScreen();
        }
    }

    @Override
    public void updateSurveyState(boolean load, boolean backNavigable) {
        if (load) {
            restoreSurveyState();
        }
        backButton.setVisibility(backNavigable ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeSurvey();
        // A survey made current elsewhere (the admin window) runs instead; with none open, the
        // current survey opens as at the start, e.g. once the device has signed in.
        try {
            // Compares the running session's start time with the one recorded as active, and
            // reopens on a mismatch or when there is no session. busy blocks a second open while
            // the first is still loading, for example right after onCreate.
            if (!busy && (controller.getSession() == null || controller.getSession().getStartTime() != SurveyInfo.getActiveStartTime(this))) {
                releaseViews();
                openSurvey(false);
            }
        } catch (ErrorDialogs.AppException e) {
            ErrorDialogs.showError(this, e);
        }
    }

    @Override
    protected void onPause() {
        pauseSurvey();
        super.onPause();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch restarts the idle countdown that ends in restartSurvey.
        timeoutManager.resetIdleTimer();
    }

    @Override
    protected void onDestroy() {
        releaseSurveyResources();
        // The image controller is released only here, because unlike the per-survey resources it
        // lives for the whole activity.
        imageController.release();
        super.onDestroy();
    }
}

/*
 * Shows several survey screens stacked vertically inside one scroll view, with a hidden overlay
 * layer above them. SurveyViewFactory adds the screens with addScreen, and focusFirstScreen then
 * attaches them all and makes the first one current. From then on a shared focus listener moves
 * the current screen whenever another screen asks for focus. Most operations fan out over the
 * screens list, while startCurrentScreen and stopCurrentScreen touch only the current one. Moving
 * next and finishing are gated on every screen, and attachViewListener swaps the host's action
 * listener while an overlay is shown, restoring the stored actionListener afterwards.
 */
package app.survey.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.error.dialog.ColorResources;
import app.error.dialog.DrawableResources;
import app.error.dialog.ErrorDialogs;
import app.error.dialog.LayoutResources;
import app.error.dialog.ResourceIds;
import app.model.Action;
import app.model.ElementResponse;
import app.survey.controls.AutoNextController;

import com.teltaria.engine.activity.SurveyActivityHost;
import com.teltaria.engine.activity.SurveyActivityHost.ActionListener;
import com.teltaria.engine.surveyscreen.SurveyScreenView;
import com.teltaria.engine.widget.FixedFocusScrollView;

import actions.ScreenActions;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("ViewConstructor")
public class MultiScreenSurveyView extends BaseSurveyView {

    private FixedFocusScrollView scrollView;
    private LinearLayout screenContainer;
    private RelativeLayout overlayContainer;
    private View overlayView;

    private SurveyScreenView currentScreen = null;
    private List<SurveyScreenView> screens;

    private boolean alternateBackground = false;

    /**
     * When a screen asks for focus, the previous current screen loses focus first. The keyboard is
     * hidden only if it was shown there and the requesting screen does not allow back navigation.
     * The requester is then shown and becomes current.
     */
    private SurveyScreenView.OnSurveyScreenFocusRequestListener focusListener = new SurveyScreenView.OnSurveyScreenFocusRequestListener() {
        @Override
        public void onFocusRequested(SurveyScreenView view) {
            if (currentScreen != null) {
                currentScreen.onFocusLost();
                if (currentScreen.isKeyboardShown() && !view.allowsBackNavigation()) {
                    hideKeyboard();
                }
            }
            view.onScreenShown();
            currentScreen = view;
        }
    };

    /**
     * Last listener given to setActionListener, kept so attachViewListener can restore it when an
     * overlay is removed without a listener of its own.
     */
    public ActionListener actionListener = null;

    public MultiScreenSurveyView(SurveyActivityHost activity) {
        super(activity);

        // Inflates the layout into this view, so the lookups below find children of this
        // FrameLayout.
        inflate(getContext(), LayoutResources.multiScreenSurveyView, this);

        screens = new ArrayList<>();
        scrollView = findViewById(ResourceIds.surveyScrollView);
        screenContainer = findViewById(ResourceIds.surveyScreenContainer);

        overlayContainer = findViewById(ResourceIds.surveyOverlayContainer);
        overlayView = null;
        overlayContainer.setVisibility(View.GONE);

        // The background colour is applied only when the host reports it is not busy.
        if (!isActivityBusy()) {
            scrollView.setBackgroundColor(getResources().getColor(ColorResources.surveyBackground));
        }
    }

    @Override
    public void setActionListener(ActionListener listener) {
        actionListener = listener;
        // While an overlay is shown, the overlay's listener stays with the host; the new listener
        // is only stored until attachViewListener restores it.
        if (overlayView == null) {
            super.setActionListener(listener);
        }
    }

    @Override
    public boolean isMaxAnswersReached() {
        // True only if every screen has reached its limit; with no screens the loop is skipped and
        // the result is true.
        for (SurveyScreenView view : screens) {
            if (!AutoNextController.isMaxAnswersReached(getContext(), view)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isComplete() {
        // Stops at the first screen that fails, so screens after it are neither validated nor
        // notified in this call. Example: with three screens where the second fails, the third is
        // never checked.
        for (SurveyScreenView view : screens) {
            if (!view.validateAndNotify()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<Action> getItems(Context context) throws ErrorDialogs.AppException {
        List<Action> items = new ArrayList<>();
        for (SurveyScreenView view : screens) {
            items.addAll(ScreenActions.getActions(context, view.getScreen()));
        }
        return items;
    }

    @Override
    public ElementResponse getResult(boolean createIfMissing) {
        // Expects at least one screen; the result comes from the last screen added, not from the
        // current one.
        SurveyScreenView lastScreen = screens.get(screens.size() - 1);
        return lastScreen.getOrCreateResult(createIfMissing);
    }

    @Override
    public void markIncomplete() throws ErrorDialogs.AppException {
        for (SurveyScreenView view : screens) {
            view.pauseTracking();
        }
    }

    @Override
    public boolean allowsBackNavigation() {
        // Always false, whatever the individual screens allow.
        return false;
    }

    @Override
    public void startCurrentScreen() {
        // Does nothing until a screen has become current through focusFirstScreen or the focus
        // listener.
        if (currentScreen != null) {
            currentScreen.prepareScreen();
        }
    }

    @Override
    public void stopCurrentScreen() {
        if (currentScreen != null) {
            currentScreen.prepareResult();
        }
    }

    @Override
    protected void releaseViews() {
        // Each screen's focus listener is cleared before it is released. The overlay is removed,
        // and the host's listener cleared, only if an overlay was showing. All references are then
        // nulled, so after destroy() this view holds no screens.
        for (SurveyScreenView view : screens) {
            view.setOnSurveyScreenFocusRequestListener(null);
            view.release();
        }
        if (overlayView != null) {
            overlayContainer.removeAllViews();
            overlayContainer.setVisibility(View.GONE);
            super.setActionListener(null);
            overlayView = null;
        }
        overlayContainer = null;
        screenContainer = null;
        scrollView = null;
        screens.clear();
        screens = null;
        currentScreen = null;
        focusListener = null;
    }

    @Override
    public void refresh() {
        for (SurveyScreenView view : screens) {
            view.onPostDisplay();
        }
    }

    @Override
    protected void detachScreens() {
        for (SurveyScreenView view : screens) {
            view.detachScreen();
        }
    }

    @Override
    protected void onResume() {
        for (SurveyScreenView view : screens) {
            view.loadScreen();
        }
    }

    @Override
    protected void saveScreen() {
        for (SurveyScreenView view : screens) {
            view.loadResultData();
        }
    }

    @Override
    protected void saveScreenAnswers(boolean withResponseTime) throws ErrorDialogs.AppException {
        // One timestamp is taken for the whole batch, so every saved screen gets the same response
        // time. Screens that fail validation are skipped and the loop continues, so the others are
        // still saved.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Date curDate = calendar.getTime();
        Timestamp ts = new Timestamp(curDate.getTime());
        for (SurveyScreenView view : screens) {
            if (!view.validateAndNotify()) {
                continue;
            }
            if (withResponseTime) {
                view.resumeTrackingAt(ts);
            }
            view.loadResultData();
        }
    }

    @Override
    protected void focusFirstScreen() {
        // Every screen is attached; only the first is shown and made current, and the rest get
        // onFocusLost. Example: with screens A, B and C, A becomes current while B and C lose
        // focus. The scroll view is then reset to the top.
        boolean first = true;
        for (SurveyScreenView view : screens) {
            view.attachScreen();
            if (first) {
                view.onScreenShown();
                currentScreen = view;
                first = false;
            } else {
                view.onFocusLost();
            }
        }
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void markCompleted() throws ErrorDialogs.AppException {
        // Every screen resumes tracking at the same timestamp, as in saveScreenAnswers.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Date curDate = calendar.getTime();
        Timestamp ts = new Timestamp(curDate.getTime());
        for (SurveyScreenView view : screens) {
            view.resumeTrackingAt(ts);
        }
    }

    /// -----------------------------------------------------------------------------------------
    /// SurveyHost implementation
    /// -----------------------------------------------------------------------------------------

    @Override
    public void finishSurvey() {
        // The finish goes to the host only when automation has triggered on every screen;
        // otherwise the call returns without effect.
        for (SurveyScreenView view : screens) {
            if (!view.isAutomationTriggered()) {
                return;
            }
        }
        super.finishSurvey();
    }

    /**
     * Screens take the full width and wrap their height, one below another in the container.
     */
    public void addScreen(SurveyScreenView view) {
        screens.add(view);
        screenContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnSurveyScreenFocusRequestListener(focusListener);
        // The flag flips on each add, so the 2nd, 4th, 6th screen and so on get the alternate
        // background and the others keep their own.
        if (alternateBackground) {
            view.setBaseBackgroundResource(DrawableResources.alternateScreenBackground);
            alternateBackground = false;
        } else {
            alternateBackground = true;
        }
    }

    @Override
    public ScrollView getMainScrollView() {
        return scrollView;
    }

    @Override
    public ScreenLayoutType getScreenLayoutType() {
        // Fixed value for stacked screens that does not depend on orientation, unlike the base
        // class.
        return ScreenLayoutType.SurveyScreenLayoutTypeLinkedBorder;
    }

    @Override
    public void hideHeader() {
        super.hideHeader();
    }

    @Override
    public void moveNext() {
        for (SurveyScreenView view : screens) {
            // Moves on only when every screen is already validated; this checks isValidated and
            // does not call validateAndNotify.
            if (!view.isValidated()) {
                return;
            }
        }
        super.moveNext();
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
    }

    @Override
    public void showKeyboard(View view) {
        super.showKeyboard(view);
    }

    @Override
    public void attachViewListener(View view, final ActionListener listener) {
        // A null view removes any current overlay. A non-null view first removes any previous
        // overlay, so at most one is held, then fills the container and makes it visible.
        if (view == null) {
            if (overlayView != null) {
                overlayContainer.removeAllViews();
                overlayContainer.setVisibility(View.GONE);
                overlayView = null;
            }
        } else {
            if (overlayView != null) {
                overlayContainer.removeAllViews();
                overlayContainer.setVisibility(View.GONE);
                overlayView = null;
            }
            overlayView = view;
            overlayContainer.addView(view,
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
            overlayContainer.setVisibility(View.VISIBLE);
        }
        // The host listener is updated in both branches; a null listener restores the one stored
        // by setActionListener.
        if (listener == null) {
            super.setActionListener(actionListener);
        } else {
            super.setActionListener(listener);
        }
    }

}

/*
 * Wraps exactly one survey screen that fills this FrameLayout and passes each abstract operation
 * straight to it. setSurveyScreen installs the screen and has to run before the other screen
 * methods, which use currentScreen directly; the factory calls it right after construction. An
 * overlay container is created on the first attachViewListener call and then reused, and the
 * host's action listener is swapped while an overlay is shown, as in MultiScreenSurveyView.
 */
package app.survey.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.error.dialog.ErrorDialogs;
import app.model.Action;
import app.model.ElementResponse;
import app.survey.controls.AutoNextController;

import com.teltaria.engine.activity.SurveyActivityHost;
import com.teltaria.engine.activity.SurveyActivityHost.ActionListener;
import com.teltaria.engine.surveyscreen.SurveyScreenView;

import actions.ScreenActions;

import java.util.List;

@SuppressLint("ViewConstructor")
public class SingleScreenSurveyView extends BaseSurveyView {

    private RelativeLayout overlayContainer;
    private View overlayView;
    /**
     * Stored by setActionListener so attachViewListener can restore it after an overlay is
     * removed.
     */
    public ActionListener actionListener = null;
    private SurveyScreenView currentScreen = null;

    public SingleScreenSurveyView(SurveyActivityHost activity) {
        super(activity);
    }

    @Override
    public void setActionListener(ActionListener listener) {
        actionListener = listener;
        // While an overlay is shown, the stored listener is not forwarded and the overlay's
        // listener stays with the host.
        if (overlayView == null) {
            super.setActionListener(listener);
        }
    }

    @Override
    public boolean isMaxAnswersReached() {
        return AutoNextController.isMaxAnswersReached(getContext(), currentScreen);
    }

    @Override
    public boolean isComplete() {
        return currentScreen.validateAndNotify();
    }

    @Override
    public List<Action> getItems(Context context) throws ErrorDialogs.AppException {
        return ScreenActions.getActions(context, currentScreen.getScreen());
    }

    @Override
    public ElementResponse getResult(boolean createIfMissing) {
        return currentScreen.getOrCreateResult(createIfMissing);
    }

    @Override
    public void markIncomplete() throws ErrorDialogs.AppException {
        currentScreen.pauseTracking();
    }

    @Override
    public boolean allowsBackNavigation() {
        // Unlike the multi-screen view, back navigation follows the single screen's own setting.
        return currentScreen.allowsBackNavigation();
    }

    @Override
    public void startCurrentScreen() {
        currentScreen.prepareScreen();
    }

    @Override
    public void stopCurrentScreen() {
        currentScreen.prepareResult();
    }

    @Override
    protected void releaseViews() {
        // The overlay container, if one was ever created, is removed from this view; the host
        // listener is cleared only when an overlay was showing.
        if (overlayContainer != null) {
            if (overlayView != null) {
                overlayContainer.removeAllViews();
                overlayContainer.setVisibility(View.GONE);
                super.setActionListener(null);
                overlayView = null;
            }
            removeView(overlayContainer);
            overlayContainer = null;
        }
        if (currentScreen != null) {
            currentScreen.release();
        }
        currentScreen = null;
    }

    @Override
    public void refresh() {
        currentScreen.onPostDisplay();
    }

    @Override
    public void detachScreens() {
        currentScreen.detachScreen();
    }

    @Override
    protected void onResume() {
        currentScreen.loadScreen();
    }

    @Override
    protected void saveScreen() {
        currentScreen.loadResultData();
    }

    @Override
    protected void saveScreenAnswers(boolean withResponseTime) throws ErrorDialogs.AppException {
        // A screen that fails validation is neither timed nor saved. Timing here uses
        // resumeTracking() without a timestamp.
        if (currentScreen.validateAndNotify()) {
            if (withResponseTime) {
                currentScreen.resumeTracking();
            }
            currentScreen.loadResultData();
        }
    }

    @Override
    protected void focusFirstScreen() {
        currentScreen.attachScreen();
        currentScreen.onScreenShown();
    }

    @Override
    public void markCompleted() throws ErrorDialogs.AppException {
        currentScreen.resumeTracking();
    }

    /// -----------------------------------------------------------------------------------------
    /// SurveyHost implementation
    /// -----------------------------------------------------------------------------------------

    @Override
    public ScrollView getMainScrollView() {
        // Always null, because this view holds its screen directly with no scroll view.
        return null;
    }

    public void setSurveyScreen(SurveyScreenView view) {
        // Replacing a screen removes and releases the old one before the new one is added to fill
        // this view.
        if (currentScreen != null) {
            removeView(currentScreen);
            currentScreen.release();
            currentScreen = null;
        }
        currentScreen = view;
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void attachViewListener(View view, final ActionListener listener) {
        // Created lazily and added as a later child of this FrameLayout, so it draws above
        // children added before it, such as the screen set by the factory.
        if (overlayContainer == null) {
            overlayContainer = new RelativeLayout(getContext());
            overlayContainer.setVisibility(View.GONE);
            addView(overlayContainer, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }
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
        // A null listener restores the stored actionListener, including when the overlay was just
        // removed.
        if (listener == null) {
            super.setActionListener(actionListener);
        } else {
            super.setActionListener(listener);
        }
    }

}

/*
 * Provides the shared base for survey views: a FrameLayout that also acts as the SurveyHost handed
 * to survey screens, forwarding nearly every host call to the SurveyActivityHost given at
 * construction. Subclasses supply the screen-specific work through the abstract methods. The
 * public lifecycle entry points (onPauseScreen, onResumeScreen, onStopScreen, saveAnswers,
 * showFirstScreen) each call exactly one protected hook. destroy() releases the subclass's views
 * first and only then drops the host reference, so delegating calls need a view that is not yet
 * destroyed. The animation flag and switch listener let a caller learn when this view has finished
 * animating in.
 */
package app.survey.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import app.error.dialog.ErrorDialogs;
import app.model.Action;
import app.model.ElementResponse;
import app.model.SurveyElement;
import app.model.SurveySession;
import app.survey.controls.OrientationUtils;

import tracking.ViewTracker;

import com.teltaria.engine.activity.SurveyActivityHost;
import com.teltaria.engine.activity.SurveyActivityHost.ActionListener;
import com.teltaria.engine.activity.SurveyActivityHost.ResultCallback;
import com.teltaria.engine.activity.SurveyActivityHost.TransitionDirection;
import com.teltaria.engine.surveyscreen.SurveyHost;

import callback.SurveyCallback;
import callback.SurveyLifecycleListener;
import core.SurveyController;
import speech.TTSHelper;
import ui.QuestionState;
import ui.SurveyQuestion;
import ui.ViewListener;

import java.util.List;

public abstract class BaseSurveyView extends FrameLayout implements SurveyHost {

    /**
     * Host that every delegating method calls; set in the constructor and set to null by
     * destroy().
     */
    private SurveyActivityHost activity;
    private OnViewSwitchCompleteListener switchListener;
    /**
     * A caller sets this before an enter animation starts; onAnimationEnd reports the switch only
     * while it is true.
     */
    private boolean animatingIntoView = false;
    /**
     * Only destroy() sets this, and isDestroyed() exposes it.
     */
    private boolean destroyed = false;

    public BaseSurveyView(SurveyActivityHost activity) {
        // The view's Context is the host's Activity, so getContext() and resource lookups in
        // subclasses go through it.
        super(activity.getActivity());
        this.activity = activity;
    }

    @Override
    public void setActionListener(ActionListener listener) {
        activity.setNavigationHandler(listener);
    }

    @Override
    public ElementResponse findOrCreateResponse(Context context, SurveyElement element) {
        return activity.findOrCreateResponse(context, element);
    }

    /**
     * Order matters: releaseViews() runs while activity is still set, because the subclass
     * releases call super.setActionListener(null), which goes through the host. Removal from
     * ViewTracker undoes the registration made by SurveyViewFactory, and an exception from it is
     * printed rather than thrown.
     */
    public void destroy() {
        destroyed = true;
        releaseViews();
        activity = null;
        try {
            ViewTracker.remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default for views that track no answer limit; both subclasses override it.
     */
    public boolean isMaxAnswersReached() {
        return false;
    }

    public boolean isActivityBusy() {
        return activity.isBusy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Each lifecycle entry point below maps to one hook: pause detaches the screens, resume
     * reloads them, and stop saves their result data.
     */
    public void onPauseScreen() {
        detachScreens();
    }

    public void onResumeScreen() {
        onResume();
    }

    public void onStopScreen() {
        saveScreen();
    }

    /**
     * AppException from the subclass is passed on to the caller; withResponseTime decides whether
     * screens also record a response time before their data is saved.
     */
    public void saveAnswers(boolean withResponseTime) throws ErrorDialogs.AppException {
        saveScreenAnswers(withResponseTime);
    }

    public void showFirstScreen() {
        focusFirstScreen();
    }

    @Override
    public boolean isTtsActive() {
        // Speaking counts only when a helper exists; a null helper means TTS is off, which is also
        // what isTtsEnabled reports.
        return getTTSHelper() != null && getTTSHelper().isSpeaking();
    }

    @Override
    public boolean isTtsEnabled() {
        return getTTSHelper() != null;
    }

    @Override
    public ViewGroup getSurveyMainLayout() {
        return activity.getSurveyMainLayout();
    }

    @Override
    public void showProgress() {
        activity.showProgress();
    }

    @Override
    public void hideHeader() {
        activity.hideHeader();
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        activity.setFullscreen(fullscreen);
    }

    @Override
    public void moveNext() {
        activity.moveNext();
    }

    @Override
    public void goBack() {
        activity.goBack();
    }

    @Override
    public void enableNext() {
        activity.enableNext(true);
    }

    @Override
    public void disableNext() {
        activity.enableNext(false);
    }

    @Override
    public boolean isNavigable() {
        return activity.isNavigable();
    }

    @Override
    public void restoreSurveyState() {
        activity.restoreSurveyState();
    }

    @Override
    public void releaseSurveyResources() {
        activity.releaseSurveyResources();
    }

    @Override
    public void finishSurveyPage() {
        activity.finishSurveyPage();
    }

    @Override
    public void registerSurveyCallback(SurveyCallback callback, SurveyLifecycleListener listener) {
        activity.registerSurveyCallback(callback, listener);
    }

    @Override
    public void setSurveyEnabled(boolean enabled) {
        activity.setSurveyEnabled(enabled);
    }

    @Override
    public void beginSurvey() {
        activity.beginSurvey();
    }

    @Override
    public void scheduleSurvey(long delayMilliseconds) {
        activity.scheduleSurvey(delayMilliseconds);
    }

    @Override
    public void cancelScheduledSurvey(Object token) {
        activity.cancelScheduledSurvey(token);
    }

    @Override
    public void setSurveyVisibility(boolean visible, boolean dismissIfIncomplete) {
        activity.setSurveyVisibility(visible, dismissIfIncomplete);
    }

    @Override
    public void resumeSurvey() {
        activity.resumeSurvey();
    }

    @Override
    public void pauseSurvey() {
        activity.pauseSurvey();
    }

    @Override
    public void updateSurveyState(boolean load, boolean backNavigable) {
        activity.updateSurveyState(load, backNavigable);
    }

    @Override
    public void selectSurvey(Long surveyId) {
        activity.selectSurvey(surveyId);
    }

    @Override
    public void restartSurvey() {
        activity.restartSurvey();
    }

    @Override
    public void closeSurvey() {
        activity.closeSurvey();
    }

    @Override
    public void resetSurvey() {
        activity.resetSurvey();
    }

    @Override
    public void onSurveyFinished() {
        activity.onSurveyFinished();
    }

    @Override
    public void saveSurveyState() {
        activity.saveSurveyState();
    }

    @Override
    public void launchForResult(Intent intent, ResultCallback callback) {
        activity.launchForResult(intent, callback);
    }

    @Override
    public void displayQuestion(SurveyQuestion question, QuestionState state) {
        activity.displayQuestion(question, state);
    }

    @Override
    public void handleIntent(Intent intent) {
        activity.handleIntent(intent);
    }

    @Override
    public void setNavigationButtons(boolean backVisible, boolean nextVisible) {
        // The host's method takes a third flag, and this call always passes false for it.
        activity.setNavigationButtons(backVisible, nextVisible, false);
    }

    @Override
    public void finishSurvey() {
        activity.finishSurvey();
    }

    @Override
    public void navigateBackward(boolean backVisible, boolean nextVisible) {
        // Requests a transition with TransitionDirection.Backward; both trailing flags are always
        // false.
        activity.navigateTo(backVisible, nextVisible, TransitionDirection.Backward, false, false);
    }

    @Override
    public void attachListener(View view, ViewListener listener) {
        if (activity == null) {
            // Host is released in destroy()
            return;
        }
        activity.attachListener(view, listener);
    }

    /**
     * Does nothing here; both subclasses override it to place an overlay view and swap the host's
     * action listener.
     */
    @Override
    public void attachViewListener(View view, ActionListener listener) {
        // Implemented in subviews
    }

    @Override
    public TTSHelper getTTSHelper() {
        return activity.getTTSHelper();
    }

    @Override
    public void dismissDialog() {
        activity.dismissDialog();
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        // The inflater comes from the host's Activity rather than from this view's own context
        // lookup.
        return activity.getActivity().getLayoutInflater();
    }

    @Override
    public Activity getSurveyActivity() {
        return activity.getActivity();
    }

    @Override
    public SurveyController getSurveyController() {
        return activity.getSurveyController();
    }

    @Override
    public void refreshView() {
        activity.refreshView();
    }

    @Override
    public void updateHeader() {
        activity.updateHeader();
    }

    @Override
    public int getStatusBarHeight() {
        return activity.getStatusBarHeight();
    }

    @Override
    public int getHeaderHeight() {
        return activity.getHeaderHeight();
    }

    @Override
    public int getSurveyViewHeight() {
        return activity.getSurveyViewHeight();
    }

    @Override
    public int getScreenDensityDpi() {
        return activity.getScreenDensityDpi();
    }

    @Override
    public void setHeaderText(String text) {
        activity.setHeaderText(text);
    }

    @Override
    public void showKeyboard(View view) {
        activity.showKeyboard(view);
    }

    @Override
    public void hideKeyboard() {
        // Passes this view so the host hides the keyboard in relation to it.
        activity.hideKeyboard(this);
    }

    @Override
    public boolean isSurveyRunning() {
        return activity.isSurveyRunning();
    }

    @Override
    public void onUserInteraction() {
        activity.getActivity().onUserInteraction();
    }

    @Override
    public ScreenLayoutType getScreenLayoutType() {
        // Landscape gives the landscape layout type and every other orientation gives None;
        // MultiScreenSurveyView overrides this with a fixed value.
        if (OrientationUtils.isLandscape(getContext())) {
            return ScreenLayoutType.SurveyScreenLayoutTypeLandscape;
        }
        return ScreenLayoutType.SurveyScreenLayoutTypeNone;
    }

    @Override
    public SurveySession getCurrentSurvey() {
        return activity.getCurrentSurvey();
    }

    @Override
    protected void onAnimationEnd() {
        // The flag is cleared before the listener runs, so one setAnimatingIntoView(true) yields
        // at most one onViewSwitchComplete call; animations that end while the flag is false only
        // reach super.
        if (animatingIntoView) {
            setAnimatingIntoView(false);
            if (switchListener != null) {
                switchListener.onViewSwitchComplete(this);
            }
        }
        super.onAnimationEnd();
    }

    public void setAnimatingIntoView(boolean animatingIntoView) {
        this.animatingIntoView = animatingIntoView;
    }

    public void setOnViewSwitchCompleteListener(OnViewSwitchCompleteListener viewSwitchListener) {
        this.switchListener = viewSwitchListener;
    }

    /// -----------------------------------------------------------------------------------------
    /// Methods implemented by all subviews
    /// -----------------------------------------------------------------------------------------

    abstract public boolean isComplete();

    /**
     * Collects the actions for the screens this view holds; MultiScreenSurveyView concatenates
     * them in screen order.
     */
    abstract public List<Action> getItems(Context context) throws ErrorDialogs.AppException;

    abstract public ElementResponse getResult(boolean createIfMissing);

    abstract public void markIncomplete() throws ErrorDialogs.AppException;

    abstract public boolean allowsBackNavigation();

    abstract public void startCurrentScreen();

    abstract public void stopCurrentScreen();

    /**
     * Called from destroy() before the host is dropped; implementations release their screens and
     * any overlay.
     */
    abstract protected void releaseViews();

    abstract public void refresh();

    abstract protected void detachScreens();

    abstract protected void onResume();

    abstract protected void saveScreen();

    abstract protected void saveScreenAnswers(boolean withResponseTime) throws ErrorDialogs.AppException;

    abstract protected void focusFirstScreen();

    abstract public void markCompleted() throws ErrorDialogs.AppException;

    /**
     * May return null, as SingleScreenSurveyView does because it has no scroll view of its own.
     */
    @Override
    abstract public ScrollView getMainScrollView();

    /**
     * Notified from onAnimationEnd with this view once an enter animation flagged by
     * setAnimatingIntoView(true) ends.
     */
    public interface OnViewSwitchCompleteListener {
        void onViewSwitchComplete(BaseSurveyView newView);
    }

}

/*
 * Base class for one survey screen shown inside a host. Construction inflates a layout chosen by
 * the host's layout type, then wires two speakable question text views, of which at most one is
 * visible, and a content frame that subclasses fill. The public wrappers loadScreen, attachScreen,
 * detachScreen and loadResultData run the abstract hooks and rethrow any non-AppException failure
 * as an AppException. Most other methods forward to the SurveyHost stored at construction, which
 * release later clears. onLayout caps the height of the question text, either from the space a
 * custom view leaves or from a percentage of the view height, and applies the cap through posted
 * runnables.
 */
package com.teltaria.engine.surveyscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.teltaria.engine.activity.SurveyActivityHost;
import com.teltaria.engine.widget.TTSQuestionTextView;

import app.error.dialog.BoolResources;
import app.error.dialog.DimenResources;
import app.error.dialog.LayoutResources;
import app.error.dialog.ResourceIds;
import app.error.dialog.StringResolver;
import core.SurveyErrors.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;
import app.model.ElementAttribute;
import app.model.ElementResponse;
import app.model.LocationResult;
import app.model.Response;
import app.model.SurveyElement;
import model.SurveyItem;
import app.model.SurveySession;
import util.ControlUtils;
import speech.TTSHelper;

import tracking.ViewTracker;
import callback.SurveyCallback;
import callback.SurveyLifecycleListener;
import ui.ViewListener;
import data.AttributeFactory;
import data.ResponseStore;

import java.sql.Timestamp;

/**
 * There is no (Context, AttributeSet) constructor, so this view can't be inflated from XML; the
 * annotation silences the lint check for that.
 */
@SuppressLint("ViewConstructor")
public abstract class SurveyScreenView extends FrameLayout implements TTSHelper.SpeakStateListener {

    /**
     * Selects which question text view is shown. setScreenTextMode applies it, and
     * speakClickListener uses it to choose which text to speak.
     */
    public enum ScreenTextMode{
        AlignTop,
        AlignBottom,
        None
    }

    /**
     * Called first from release, while the host, screen and views are still set.
     */
    protected abstract void releaseScreenState();

    /**
     * Returns whether the current input is valid; validateAndNotify stores the result and enables
     * or disables the host's next button.
     */
    protected abstract boolean validateInput();

    /**
     * Called by prepareScreen after the text height tracking has been reset.
     */
    protected abstract void onPrepareScreen();

    protected abstract void onPrepareResult();

    /**
     * Run by loadScreen, which wraps any failure other than AppException as SURVEYSCREENLOADERROR.
     */
    protected abstract void onLoadScreen() throws AppException;

    protected abstract void onLoadResultData() throws AppException;

    /**
     * Runs before active is set, so a validateAndNotify call from inside it does not reach the
     * host; attachScreen validates again afterwards.
     */
    protected abstract void onAttachScreen();

    /**
     * Runs after active is cleared and the screen is detached from TTS.
     */
    protected abstract void onDetach();

    /**
     * Called from onScreenShown after requestFocus and before the header text is pushed to the
     * host.
     */
    protected abstract void onFocusGained();

    /**
     * Only used for the landscape layout type, where true selects the default layout instead of
     * the landscape one.
     */
    private boolean compactLayout = false;

    public SurveyScreenView(Context context, SurveyElement elementScreen, SurveyHost surveyHost) {
        super(context);
        initViews(context, elementScreen, surveyHost);
    }

    /**
     * compactLayout must be assigned before initViews, because initViews reads it when choosing
     * the layout.
     */
    public SurveyScreenView(Context context, SurveyElement elementScreen, SurveyHost surveyHost, boolean compactLayout) {
        super(context);
        this.compactLayout = compactLayout;
        initViews(context, elementScreen, surveyHost);
    }

    /**
     * Each inflated layout must contain the top text, bottom text and content frame ids, because
     * they are looked up after the switch whatever the layout type.
     */
    private void initViews(Context context, SurveyElement elementScreen, SurveyHost surveyHost)
    {
        setFocusableInTouchMode(true);
        host = surveyHost;
        screen = elementScreen;
        result = null;
        switch (surveyHost.getScreenLayoutType())
        {
            case SurveyScreenLayoutTypeNone:
            {
                inflate(getContext(), LayoutResources.layoutDefault, this);
                break;
            }
            case SurveyScreenLayoutTypeLandscape:
            {
                if (this.compactLayout)
                    inflate(getContext(), LayoutResources.layoutDefault, this);
                else
                    inflate(getContext(), LayoutResources.layoutLandscape, this);
                break;
            }
            case SurveyScreenLayoutTypeLinkedBorder:
            {
                inflate(getContext(), LayoutResources.layoutLinkedBorder, this);
                // Only the linked border layout sets baseLayout; otherwise it stays null and
                // setBaseBackgroundResource does nothing.
                baseLayout = (LinearLayout) findViewById(ResourceIds.screenBaseLayout);
                break;
            }
        }

        topTextView= (TTSQuestionTextView) findViewById(ResourceIds.screenTextTop);
        // Lets long question text scroll inside the maximum height that onLayout sets; the
        // scrollbar is kept visible instead of fading.
        topTextView.setMovementMethod(new ScrollingMovementMethod());
        topTextView.setScrollbarFadingEnabled(false);
        topTextView.setOnClickListener(speakClickListener);

        bottomTextView= (TTSQuestionTextView) findViewById(ResourceIds.screenTextBottom);
        bottomTextView.setMovementMethod(new ScrollingMovementMethod());
        bottomTextView.setScrollbarFadingEnabled(false);
        bottomTextView.setOnClickListener(speakClickListener);

        // A boolean resource controls whether web URLs in the question text become links.
        if (getResources().getBoolean(BoolResources.autoLinkEnabled)) {
            topTextView.setAutoLinkMask(Linkify.WEB_URLS);
            bottomTextView.setAutoLinkMask(Linkify.WEB_URLS);
        }

        if(surveyHost.getScreenLayoutType()== SurveyHost.ScreenLayoutType.SurveyScreenLayoutTypeLinkedBorder)
        {
            topTextView.setLinkedBorder(true);
            bottomTextView.setLinkedBorder(true);
        }
        contentFrame= (FrameLayout) findViewById(ResourceIds.screenContentFrame);
        // Starts with the top text visible and the bottom text gone.
        setScreenTextMode(ScreenTextMode.AlignTop);
    }

    /**
     * When TTS is off or the host is null, the speak indicators are left as they are.
     */
    private void updateSpeakVisibility() {
        if (host != null && host.isTtsEnabled()) {
            if (host.getTTSHelper().isSpeakAvailable()) {
                topTextView.setSpeakVisible(true);
                bottomTextView.setSpeakVisible(true);
            } else {
                topTextView.setSpeakVisible(false);
                bottomTextView.setSpeakVisible(false);
            }
        }
    }

    /**
     * Told about touches while this screen does not have focus; see onInterceptTouchEvent.
     */
    private OnSurveyScreenFocusRequestListener focusRequestListener = null;

    // Reads the currently visible screen text aloud when it is tapped
    private View.OnClickListener speakClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // In None mode nothing is spoken, because neither case matches.
            if (host.isTtsEnabled()) {
                switch (screenTextMode) {
                    case AlignTop: {
                        host.getTTSHelper().speak(topTextView.getText().toString(), topTextView);
                        break;
                    }
                    case AlignBottom: {
                        host.getTTSHelper().speak(bottomTextView.getText().toString(), bottomTextView);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Lets a container hand focus to the screen the user touches.
     */
    public interface OnSurveyScreenFocusRequestListener {
        void onFocusRequested(SurveyScreenView screen);
    }

    protected void hideContentFrame() {
        contentFrame.setVisibility(View.GONE);
    }

    public boolean canNavigate() {
        return host.isNavigable();
    }

    /**
     * Defaults to false; subclasses override it to allow going back.
     */
    public boolean allowsBackNavigation() {
        return false;
    }

    /**
     * Posting moves the indicator update onto this view's message queue, so it runs on the UI
     * thread whichever thread reported the change.
     */
    @Override
    public void onSpeakStateChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                updateSpeakVisibility();
            }
        });
    }

    /**
     * focusRequested is set first, so later setHeaderText calls reach the host at once and touches
     * stop raising focus requests; the header stored so far is then pushed.
     */
    public void onScreenShown() {
        focusRequested = true;
        requestFocus();
        onFocusGained();
        host.setHeaderText(headerText);
    }

    public SurveyItem createSurveyItem(Context context, SurveyItem.Callback callback) {
        return host.getSurveyController().createItem(callback);
    }

    /**
     * Does nothing once release has cleared the host.
     */
    protected void dispatchViewAction(View view, ViewListener callback) {
        if (host != null)
            host.attachListener(view, callback);
    }

    public void navigateBack() {
        host.goBack();
    }

    public boolean isSurveySubmitted() {
        return host.getSurveyController().isSubmitted();
    }

    public boolean isSurveyInProgress() {
        return host.getSurveyController().isInProgress();
    }

    public boolean isSurveyLocked() {
        return host.getSurveyController().isLocked();
    }

    public void registerSurveyCallback(SurveyCallback callback, SurveyLifecycleListener listener) {
        host.registerSurveyCallback(callback, listener);
    }

    public void launchActivityForResult(Intent intent, SurveyActivityHost.ResultCallback callback) {
        host.launchForResult(intent, callback);
    }

    protected void dispatchActivityAction(View sender, SurveyActivityHost.ActionListener callback) {
        host.attachViewListener(sender, callback);
    }

    public void handleIntent(Intent intent) {
        host.handleIntent(intent);
    }

    public void startSurveyActivity(Intent intent) {
        host.getSurveyActivity().startActivity(intent);
    }

    public boolean isAutomationTriggered() {
        return automationTriggered;
    }

    public boolean isResultChanged() {
        return resultChanged;
    }

    public void setSurveyEnabled(boolean enabled) {
        host.setSurveyEnabled(enabled);
    }

    public void setActivityListener(SurveyActivityHost.ActionListener listener) {
        host.setActionListener(listener);
    }

    protected LayoutInflater getLayoutInflater() {
        return host.getLayoutInflater();
    }

    protected int getSurveyViewHeight() {
        return host.getSurveyViewHeight();
    }

    protected int getScreenDensityDpi() {
        return host.getScreenDensityDpi();
    }

    public ViewGroup getSurveyMainLayout() {
        return host.getSurveyMainLayout();
    }

    protected int getStatusBarHeight() {
        return host.getStatusBarHeight();
    }

    public ScrollView getMainScrollView() {
        return host.getMainScrollView();
    }

    protected int getHeaderHeight() {
        return host.getHeaderHeight();
    }

    protected SurveySession getSurvey() {
        return host.getCurrentSurvey();
    }

    public Response getResultBaseline() {
        return host.getSurveyController().getBaseline();
    }

    public LocationResult getSurveyResult() {
        return host.getSurveyController().getResult();
    }

    protected void beginSurvey() {
        host.beginSurvey();
    }

    protected void scheduleSurvey(long delayMilliseconds) {
        host.scheduleSurvey(delayMilliseconds);
    }

    protected void setSurveyVisibility(boolean visible, boolean dismissIfIncomplete) {
        host.setSurveyVisibility(visible, dismissIfIncomplete);
    }

    protected void resumeSurvey() {
        host.resumeSurvey();
    }

    protected void pauseSurvey() {
        host.pauseSurvey();
    }

    protected void saveSurveyState() {
        host.saveSurveyState();
    }

    protected void restoreSurveyState() {
        host.restoreSurveyState();
    }

    protected void releaseSurveyResources() {
        host.releaseSurveyResources();
    }

    /**
     * Checks for a null host, so it can be called after release without effect.
     */
    protected void updateSurveyState(boolean load, boolean backNavigable) {
        if (host!=null)
            host.updateSurveyState(load, backNavigable);
    }

    protected void finishSurveyPage() {
        host.finishSurveyPage();
    }

    public void closeSurvey() {
        host.closeSurvey();
    }

    protected void dismissSurveyDialog() {
        host.dismissDialog();
    }

    public void restartSurvey() {
        host.restartSurvey();
    }

    protected void cancelScheduledSurvey() {
        // Passes null to the host's cancel call.
        host.cancelScheduledSurvey(null);
    }

    public boolean hasPendingSurvey() {
        return host.getSurveyController().hasPending(getContext());
    }

    public SurveyElement getScreen() {
        return screen;
    }

    /**
     * Marks the response incomplete and saves it; does nothing if getOrCreateResult never created
     * a response.
     */
    public void pauseTracking() throws app.error.dialog.ErrorDialogs.AppException {

        if (result != null) {
            result.setComplete(false);
            ResponseStore.saveResponse(getContext(), result);
        }

    }

    /**
     * Marks the response complete. The start time is reset only when resultChanged is set, and the
     * response is then saved.
     */
    public void resumeTracking() throws app.error.dialog.ErrorDialogs.AppException {

        if (result != null) {
            result.setComplete(true);
            if (isResultChanged())
                result.resetStartedAt();
            ResponseStore.saveResponse(getContext(), result);
        }

    }

    protected boolean isSurveyAccessible() {
        return ControlUtils.isAccessible(getContext(), host.getSurveyController());
    }

    /**
     * Same as resumeTracking, but a changed result gets the given timestamp as its start time.
     */
    public void resumeTrackingAt(Timestamp timestamp) throws app.error.dialog.ErrorDialogs.AppException {

        if (result != null) {
            result.setComplete(true);
            if (isResultChanged())
                result.setStartedAt(timestamp);
            ResponseStore.saveResponse(getContext(), result);
        }

    }

    protected boolean isSurveyAllowed() {
        return ControlUtils.isAllowed(getContext(), host.getSurveyController());
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /**
     * keyboardShown records the last request made through this view, not the keyboard's real
     * state.
     */
    public void showKeyboard(View view) {
        keyboardShown = true;
        host.showKeyboard(view);
    }

    public void hideKeyboard() {
        keyboardShown = false;
        host.hideKeyboard();
    }

    /**
     * AppException is thrown here without a throws clause, so it is unchecked. It passes through
     * unchanged, and any other exception is wrapped as SURVEYTECHNICALERROR.
     */
    public void loadResultData() {
        try {
            onLoadResultData();
        } catch (AppException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new AppException(ErrorType.SURVEYTECHNICALERROR, ex);
        }
    }

    /**
     * The attribute is built from this view's own context and screen element.
     */
    public ElementAttribute findAttribute(Context context, ElementAttribute.AttributeKey key) throws app.error.dialog.ErrorDialogs.AppException {
        return AttributeFactory.createAttribute(getContext(), screen, key);
    }

    /**
     * When a percentage other than 100 or a custom view is in use, the tracking is reset so the
     * next onLayout recomputes the cap. For example, with a percentage of 40 that was already
     * applied, setting last back to 100 makes 40 differ and be applied again. A maxMeasuredHeight
     * of 0 lets any custom view height pass its check.
     */
    public void prepareScreen() {

        if (this.textMaxHeightPercentage != 100 || this.customView != null) {
            this.lastTextMaxHeightPercentage = 100;
            this.maxMeasuredHeight = 0;
        }

        onPrepareScreen();

    }

    public void prepareResult() {

        if (this.textMaxHeightPercentage != 100 || this.customView != null) {
            this.lastTextMaxHeightPercentage = 100;
            this.maxMeasuredHeight = 0;
        }

        onPrepareResult();

    }

    /**
     * Order matters: the subclass hook runs, then active is set so validateAndNotify updates the
     * next button, then the screen registers for TTS state changes.
     */
    public void attachScreen() {
        try {
            onAttachScreen();
        } catch (AppException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new AppException(ErrorType.SURVEYTECHNICALERROR, ex);
        }
        this.active = true;
        validateAndNotify();

        if (host.isTtsEnabled()) {
            host.getTTSHelper().attach(this);
            updateSpeakVisibility();
        }
    }

    /**
     * active is cleared before onDetach, so validation inside the hook no longer changes the
     * host's next button.
     */
    public void detachScreen() {
        this.active = false;
        if (host.isTtsEnabled()) {
            host.getTTSHelper().detach(this);
        }
        try {
            onDetach();
        } catch (AppException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new AppException(ErrorType.SURVEYTECHNICALERROR, ex);
        }
    }

    /**
     * loaded is set only when onLoadScreen returns normally.
     */
    public void loadScreen() {
        try {
            onLoadScreen();
        } catch (AppException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new AppException(ErrorType.SURVEYSCREENLOADERROR, ex);
        }
        loaded = true;
        if (host.isTtsEnabled()) {
            updateSpeakVisibility();
        }
    }

    /**
     * The response is created at most once through the host and cached. With false, the call
     * returns null if no response was created earlier; pauseTracking and resumeTracking act only
     * on this cached response.
     */
    public ElementResponse getOrCreateResult(boolean allowResultCreation) {
        if (result == null && allowResultCreation) {
            result = host.findOrCreateResponse(getContext(), screen);
        }
        return result;
    }

    /**
     * Clearing focusRequested makes the next touch notify the focus request listener again.
     */
    public void onFocusLost() {
        focusRequested = false;
        clearFocus();
    }

    /**
     * The subclass hook runs before any references are dropped. Clearing the movement methods
     * releases the scrolling state of the text views. Any exception from ViewTracker is printed
     * and swallowed so release finishes. The runnables that onLayout posts check the text views
     * for null because of this method.
     */
    public void release() {
        releaseScreenState();
        contentFrame = null;
        baseLayout = null;
        if (bottomTextView != null) {
            bottomTextView.setMovementMethod(null);
            bottomTextView = null;
        }
        if (topTextView != null) {
            topTextView.setMovementMethod(null);
            topTextView = null;
        }
        screen = null;
        host = null;
        try {
            ViewTracker.remove(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The content frame loses its vertical padding. needsMeasure is cleared, so onLayout uses the
     * custom view's existing measured height instead of measuring it unbounded.
     */
    protected void setCustomView(View view) {
        customView = view;
        contentFrame.setPadding(contentFrame.getPaddingLeft(), 0, contentFrame.getPaddingRight(), 0);
        needsMeasure = false;
    }

    protected FrameLayout getContentFrame() {
        return contentFrame;
    }

    /**
     * Inflates the layout as a child of the content frame.
     */
    protected void setContentView(int layoutResId) {
        inflate(getContext(), layoutResId, contentFrame);
    }

    public void setBaseBackgroundResource(int resId) {
        if (baseLayout != null) {
            baseLayout.setBackgroundResource(resId);
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void onPostDisplay() {

    }

    /**
     * Clears only the bottom padding of the content frame.
     */
    protected void removeContentPadding() {
        contentFrame.setPadding(contentFrame.getPaddingLeft(), contentFrame.getPaddingTop(),
                contentFrame.getPaddingRight(), 0);
    }

    /**
     * Never consumes the event itself. Every intercepted touch notifies the listener while the
     * screen is unfocused, so the listener can be called repeatedly.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!focusRequested) {
            if (focusRequestListener != null) {
                focusRequestListener.onFocusRequested(SurveyScreenView.this);
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    public void setOnSurveyScreenFocusRequestListener(OnSurveyScreenFocusRequestListener listener) {
        this.focusRequestListener = listener;
    }

    /**
     * Both views get the same text, so switching modes needs no new text. Empty text hides both
     * views but keeps screenTextMode, and non-empty text shows the view the current mode selects.
     */
    protected void setScreenText(String text) {
        topTextView.setText(text);
        bottomTextView.setText(text);
        if (text.length() == 0) {
            topTextView.setVisibility(GONE);
            bottomTextView.setVisibility(GONE);
        } else {
            setScreenTextMode(screenTextMode);
        }
    }

    protected void setScreenTextMode(ScreenTextMode mode) {
        screenTextMode = mode;
        switch (mode) {
            case AlignTop: {
                topTextView.setVisibility(VISIBLE);
                bottomTextView.setVisibility(GONE);
                break;
            }
            case AlignBottom: {
                topTextView.setVisibility(GONE);
                bottomTextView.setVisibility(VISIBLE);
                break;
            }
            case None: {
                topTextView.setVisibility(GONE);
                bottomTextView.setVisibility(GONE);
                break;
            }
        }
    }

    /**
     * Affects only the top view. Single line mode uses a top padding of 2 px and no bottom
     * padding; otherwise both use the screenTextPadding dimension.
     */
    protected void setScreenTextSingleLine(boolean singleLine) {
        topTextView.setSingleLine(singleLine);
        topTextView.setEllipsize(TextUtils.TruncateAt.END);
        if (singleLine) {
            topTextView.setPadding(topTextView.getPaddingLeft(), 2, topTextView.getPaddingRight(), 0);
        } else {
            int padding = getContext().getResources().getDimensionPixelSize(DimenResources.screenTextPadding);
            topTextView.setPadding(topTextView.getPaddingLeft(), padding, topTextView.getPaddingRight(), padding);
        }
    }

    /**
     * Has no effect in landscape or linked border layouts.
     */
    protected void setTextMaxHeightPercentage(int percentageHeight) {
        applyTextMaxHeight(percentageHeight, false);
    }

    /**
     * force overrides only the landscape check; linked border layouts are always skipped.
     */
    protected void applyTextMaxHeight(int percentageHeight, boolean force) {

        if (isLandscapeLayout() && !force)
            return;

        if (isLinkedBorderLayout()) {
            return;
        }

        // The inner edges of the text views lose their padding. For example, 30 on a view 1000 px
        // high gives a 300 px cap.
        textMaxHeightPercentage = percentageHeight;
        topTextView.setPadding(topTextView.getPaddingLeft(), topTextView.getPaddingTop(), topTextView.getPaddingRight(), 0);
        bottomTextView.setPadding(bottomTextView.getPaddingLeft(), 0, bottomTextView.getPaddingRight(), bottomTextView.getPaddingBottom());
        // This schedules a new layout pass, so onLayout applies the new percentage.
        requestLayout();
    }

    protected void showRequiredMarkers() {
        this.topTextView.setRequiredVisible(true);
        this.bottomTextView.setRequiredVisible(true);
    }

    /**
     * Gives onLayout a floor of minTextHeight plus the paddings when the custom view leaves little
     * room.
     */
    protected void enableMinTextHeight() {
        this.minTextHeightEnabled = true;
    }

    public String getLocalizedString(int resourceId) {
        return StringResolver.resolve(getContext(), resourceId);
    }

    public String getFormattedString(int resourceId, Object... args) {
        return StringResolver.resolveFormat(getContext(), resourceId, args);
    }

    protected boolean isLinkedBorderLayout() {
        return host.getScreenLayoutType() == SurveyHost.ScreenLayoutType.SurveyScreenLayoutTypeLinkedBorder;
    }

    protected boolean isLandscapeLayout() {
        return host.getScreenLayoutType() == SurveyHost.ScreenLayoutType.SurveyScreenLayoutTypeLandscape;
    }

    public boolean isValidated() {
        return validated;
    }

    /**
     * The result is always stored, but the next button changes only while the screen is active and
     * still has a host.
     */
    public boolean validateAndNotify() {
        boolean result = validateInput();
        this.validated = result;
        if (active) {
            if (host != null) {
                if (result)
                    this.host.enableNext();
                else
                    this.host.disableNext();
            }
        }
        return result;
    }

    /**
     * The header is stored now and reaches the host now only if the screen has focus; otherwise
     * onScreenShown sends it later.
     */
    protected void setHeaderText(String headerText) {
        this.headerText =  headerText;
        if (focusRequested)
            host.setHeaderText(headerText);
    }

    /**
     * The flag is set before the host finishes the survey, so code that runs during finishing can
     * read it.
     */
    protected void triggerAutomation() {
        this.automationTriggered = true;
        host.finishSurvey();
    }

    public void setAutomationTriggered(boolean automationTriggered) {
        this.automationTriggered = automationTriggered;
    }

    public void setResultChanged(boolean resultChanged) {
        this.resultChanged = resultChanged;
    }

    /**
     * A custom view takes priority over the percentage cap. The caps are posted, so the text views
     * change after this layout pass, not during it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        if(this.customView!=null) {
            // Limit the screen text to the space left over by the custom view
            if(needsMeasure){
                customView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            int curHeight = customView.getMeasuredHeight();
            // The cap is recomputed only when the custom view is at least as tall as before.
            // setMinimumHeight pins that height, so a smaller measurement is ignored.
            if(curHeight>=this.maxMeasuredHeight) {
                this.maxMeasuredHeight = curHeight;
                customView.setMinimumHeight(curHeight);
                int paddingSum = topTextView.getPaddingTop() + topTextView.getPaddingBottom() + contentFrame.getPaddingTop() + contentFrame.getPaddingBottom();
                // For example, a height of 1200 with curHeight 500 and paddings of 40 gives 660.
                // If the minimum is enabled and the result were 80, it is raised to 100 + 40 =
                // 140.
                int maxHeight = bottom - top - curHeight - paddingSum;

                if (this.minTextHeightEnabled) {
                    if (maxHeight < (minTextHeight + paddingSum)) {
                        maxHeight = minTextHeight + paddingSum;
                    }
                }

                // Skips the post when the cap is unchanged.
                if (computedTextMaxHeight != maxHeight) {
                    computedTextMaxHeight = maxHeight;

                    final int finalHeight = maxHeight;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (topTextView != null)
                                topTextView.setMaxHeight(finalHeight);
                            if (bottomTextView != null)
                                bottomTextView.setMaxHeight(finalHeight);
                        }
                    });
                }
            }
        }else if(this.textMaxHeightPercentage!=this.lastTextMaxHeightPercentage) {
            // Limit the screen text to a percentage of the view height
            final int computed = (int) ((bottom - top) / 100f * this.textMaxHeightPercentage);
            post(new Runnable() {
                @Override
                public void run() {
                    if(topTextView!=null) topTextView.setMaxHeight(computed);
                    if(bottomTextView!=null) bottomTextView.setMaxHeight(computed);
                }
            });
            this.lastTextMaxHeightPercentage = this.textMaxHeightPercentage;
        }

        // Children are positioned after the caps are scheduled.
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Set in initViews and cleared by release.
     */
    private SurveyHost host;
    private SurveyElement screen;
    /**
     * Created lazily by getOrCreateResult.
     */
    private ElementResponse result;
    private LinearLayout baseLayout = null;
    private TTSQuestionTextView topTextView;
    private TTSQuestionTextView bottomTextView;
    private FrameLayout contentFrame;

    /**
     * When non-null, onLayout sizes the text from this view instead of from the percentage.
     */
    private View customView;
    /**
     * Requested and last applied percentages. While they are equal nothing is posted; both start
     * at 100, so no cap is applied until a different value is set.
     */
    private int textMaxHeightPercentage = 100;
    private int lastTextMaxHeightPercentage = 100;
    /**
     * Minimum text height in pixels, used only after enableMinTextHeight.
     */
    private int minTextHeight = 100;
    private boolean minTextHeightEnabled = false;
    private boolean needsMeasure = false;
    /**
     * The last cap posted in the custom view branch.
     */
    private int computedTextMaxHeight = 0;
    /**
     * The largest custom view height since the last reset by prepareScreen or prepareResult.
     */
    private int maxMeasuredHeight = 0;


    private boolean validated = false;
    private boolean keyboardShown = false;
    /**
     * True between onScreenShown and onFocusLost.
     */
    private boolean focusRequested = false;
    private boolean loaded = false;
    /**
     * True between attachScreen and detachScreen; it gates the next button updates.
     */
    private boolean active = false;
    private String headerText="";
    private ScreenTextMode screenTextMode = ScreenTextMode.AlignTop;
    private boolean automationTriggered = false;
    private boolean resultChanged = false;
}

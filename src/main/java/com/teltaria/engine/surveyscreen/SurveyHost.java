/*
 * Declares everything a survey screen may ask of the page that holds it. This covers navigation
 * and the next button, the survey lifecycle (begin, pause, resume, schedule, finish, reset),
 * text-to-speech state, header, keyboard and dialog handling, and measurements of the window. It
 * also gives access to shared views and objects such as the main layout, the main scroll view, the
 * current session and the controller. Of the screens in this package, MediaScreenView uses
 * getSurveyMainLayout as the full-screen area for video, and RankingScreenView hands
 * getMainScrollView to its drag layout.
 */
package com.teltaria.engine.surveyscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.teltaria.engine.activity.SurveyActivityHost.ActionListener;
import com.teltaria.engine.activity.SurveyActivityHost.ResultCallback;

import app.model.ElementResponse;
import app.model.SurveyElement;
import app.model.SurveySession;
import callback.SurveyCallback;
import callback.SurveyLifecycleListener;
import core.SurveyController;
import speech.TTSHelper;
import ui.QuestionState;
import ui.SurveyQuestion;
import ui.ViewListener;

/** What a survey screen needs from the page that holds it. */
public interface SurveyHost {

    /**
     * The kinds of page layout that getScreenLayoutType reports.
     */
    enum ScreenLayoutType {
        SurveyScreenLayoutTypeNone,
        SurveyScreenLayoutTypeLandscape,
        SurveyScreenLayoutTypeLinkedBorder
    }

    void setActionListener(ActionListener listener);
    ElementResponse findOrCreateResponse(Context context, SurveyElement element);
    boolean isTtsActive();
    boolean isTtsEnabled();
    /**
     * MediaScreenView gives this layout to its VideoPlayer and lays the player over it in full
     * screen.
     */
    ViewGroup getSurveyMainLayout();
    void showProgress();
    void hideHeader();
    void setFullscreen(boolean fullscreen);
    void moveNext();
    void goBack();
    void enableNext();
    void disableNext();
    boolean isNavigable();
    void selectSurvey(Long surveyId);
    void restartSurvey();
    void closeSurvey();
    void resetSurvey();
    void onSurveyFinished();
    void saveSurveyState();
    void restoreSurveyState();
    void releaseSurveyResources();
    void launchForResult(Intent intent, ResultCallback callback);
    void displayQuestion(SurveyQuestion question, QuestionState state);
    void handleIntent(Intent intent);
    void setNavigationButtons(boolean backVisible, boolean nextVisible);
    void finishSurvey();
    void finishSurveyPage();
    void navigateBackward(boolean backVisible, boolean nextVisible);
    void attachListener(View view, ViewListener listener);
    void attachViewListener(View view, ActionListener listener);
    void registerSurveyCallback(SurveyCallback callback, SurveyLifecycleListener listener);
    void setSurveyEnabled(boolean enabled);
    void beginSurvey();
    /**
     * The delay is in milliseconds.
     */
    void scheduleSurvey(long delayMilliseconds);
    void cancelScheduledSurvey(Object token);
    void setSurveyVisibility(boolean visible, boolean dismissIfIncomplete);
    void resumeSurvey();
    void pauseSurvey();
    void updateSurveyState(boolean load, boolean backNavigable);
    TTSHelper getTTSHelper();
    void dismissDialog();
    LayoutInflater getLayoutInflater();
    Activity getSurveyActivity();
    SurveyController getSurveyController();
    void refreshView();
    void updateHeader();
    int getStatusBarHeight();
    int getHeaderHeight();
    int getSurveyViewHeight();
    int getScreenDensityDpi();
    void setHeaderText(String text);
    void showKeyboard(View view);
    void hideKeyboard();
    boolean isSurveyRunning();
    void onUserInteraction();
    ScreenLayoutType getScreenLayoutType();
    SurveySession getCurrentSurvey();
    /**
     * RankingScreenView passes this view to its drag layout each time the screen attaches.
     */
    ScrollView getMainScrollView();
}

/*
 * Declares what an activity hosting a running survey offers to survey code. It covers access to
 * the session, controller, speech helper and main layout, plus question display, navigation,
 * header, keyboard and fullscreen control, and screen measurements. It also covers lifecycle steps
 * such as beginning, scheduling, pausing, resuming, saving, restoring, finishing and quitting a
 * survey. The nested types carry navigation actions, screen transition directions, and callbacks
 * for activity results and navigation actions.
 */
package com.teltaria.engine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import core.SurveyController;

import app.model.ElementResponse;
import app.model.SurveyElement;
import app.model.SurveySession;

import speech.TTSHelper;

import callback.SurveyCallback;
import callback.SurveyLifecycleListener;

import ui.QuestionState;
import ui.SurveyQuestion;
import ui.ViewListener;

public interface SurveyActivityHost {
    ElementResponse findOrCreateResponse(Context context, SurveyElement element);
    void selectSurvey(Long surveyId);
    void displayQuestion(SurveyQuestion question, QuestionState state);
    void quitSurvey();
    void restartSurvey();
    void finishSurvey();
    void closeSurvey();
    void goBack();
    SurveySession getCurrentSurvey();
    int getHeaderHeight();
    int getScreenDensityDpi();
    int getStatusBarHeight();
    SurveyController getSurveyController();
    ViewGroup getSurveyMainLayout();
    int getSurveyViewHeight();
    TTSHelper getTTSHelper();
    void setFullscreen(boolean fullscreen);
    void hideKeyboard(View view);
    void releaseSurveyResources();
    void handleIntent(Intent intent);
    void refreshView();
    void resetSurvey();
    void moveNext();
    /**
     * The outcome of the launched intent is handed to the callback as a result code plus the
     * returned data intent.
     */
    void launchForResult(Intent intent, ResultCallback callback);
    void saveSurveyState();
    void hideHeader();
    void attachListener(View view, ViewListener listener);
    void showProgress();
    void setHeaderText(String text);
    void showKeyboard(View view);
    /**
     * Beyond the transition direction, the caller passes separate flags for highlighting,
     * announcing, speaking and updating the header.
     */
    void navigateTo(boolean highlight, boolean announce, TransitionDirection direction, boolean speak, boolean updateHeader);
    /**
     * The registered listener receives a NavigationAction value for each navigation request.
     */
    void setNavigationHandler(ActionListener listener);
    Activity getActivity();
    void setNavigationButtons(boolean back, boolean next, boolean pause);
    boolean isSurveyRunning();
    boolean isBusy();
    void dismissDialog();
    void onSurveyFinished();
    void updateHeader();
    void enableNext(boolean enabled);
    boolean isNavigable();
    void restoreSurveyState();
    void finishSurveyPage();
    void registerSurveyCallback(SurveyCallback callback, SurveyLifecycleListener listener);
    void setSurveyEnabled(boolean enabled);
    void beginSurvey();
    /**
     * The delay is in milliseconds; a pending start can be withdrawn through
     * cancelScheduledSurvey.
     */
    void scheduleSurvey(long delayMilliseconds);
    /**
     * A null token cancels every scheduled start.
     */
    void cancelScheduledSurvey(Object token);
    void setSurveyVisibility(boolean visible, boolean dismissIfIncomplete);
    void resumeSurvey();
    void pauseSurvey();
    void updateSurveyState(boolean load, boolean backNavigable);

    /**
     * Receives navigation requests as NavigationAction values.
     */
    interface ActionListener {
        void onAction(NavigationAction action);
    }

    /**
     * Receives the result code and data intent of an activity started through launchForResult.
     */
    interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    /**
     * Navigation requests that an ActionListener can receive: moving forward or back, several
     * restart variants, and saving before exit.
     */
    enum NavigationAction {
        MoveNext,
        MoveBack,
        KioskRestart,
        ResumeRestart,
        SaveRestart,
        SaveAndExit
    }

    /**
     * Direction passed to navigateTo; None stands for no forward or backward transition.
     */
    enum TransitionDirection {
        Forward,
        Backward,
        None
    }
}

package app.error.dialog;

import com.teltaria.engine.R;

/** The app's layout resource ids. */
public class LayoutResources {
    public static final int errorDialog = R.layout.error_dialog;
    public static final int layoutDefault = R.layout.survey_screen_default;
    public static final int layoutLandscape = R.layout.survey_screen_landscape;
    public static final int layoutLinkedBorder = R.layout.survey_screen_linked;
    public static final int multiScreenSurveyView = R.layout.survey_multi_screen;
    public static final int surveyActivity = R.layout.survey_activity;
    public static final int troubleshooting = R.layout.troubleshooting;
    public static final int surveyAlarm = R.layout.survey_alarm;
    public static final int cameraLayout = R.layout.camera_layout;
    public static final int mediaController = R.layout.media_controller;
    public static final int rankingScreen = R.layout.ranking_screen;
}

/*
 * Static copies of layout resource ids from the generated R class. Some fields are aliases, so a
 * change to one shared layout file shows up under each of their names.
 */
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
    /**
     * The available, result and survey table fields all point at the one list_table layout.
     */
    public static final int availableListLayout = R.layout.list_table;
    public static final int resultListLayout = R.layout.list_table;
    public static final int surveyTableLayout = R.layout.list_table;
    /**
     * The three row fields likewise share list_row, so one row layout serves all three tables.
     */
    public static final int availableRowLayout = R.layout.list_row;
    public static final int resultRowLayout = R.layout.list_row;
    public static final int tableRowLayout = R.layout.list_row;
    public static final int resultViewLayout = R.layout.result_view;
    public static final int baselineMenuLayout = R.layout.baseline_menu;
    public static final int baselineItemLayout = R.layout.baseline_item;
    public static final int adminActivity = R.layout.admin_activity;
    public static final int adminPasswordLayout = R.layout.admin_password;
}

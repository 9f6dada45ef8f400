/*
 * Static copies of string resource ids from the generated R class, one field per resource. Each
 * field has exactly the name of its resource, so code can pass these fields to StringResolver or
 * Context.getString instead of naming R.string directly. The ids are plain ints. The text behind
 * each one lives in the string resources and can differ by locale.
 */
package app.error.dialog;

import com.teltaria.engine.R;

/** The app's string resource ids. */
public class StringIds {
    public static final int reportDialogTitle = R.string.reportDialogTitle;
    public static final int reportDialogMessage = R.string.reportDialogMessage;
    public static final int reportDialogButton = R.string.reportDialogButton;
    public static final int networkConnectionError = R.string.networkConnectionError;
    public static final int networkCommunicationError = R.string.networkCommunicationError;
    public static final int technicalError = R.string.technicalError;
    public static final int surveyTechnicalError = R.string.surveyTechnicalError;
    public static final int errorFooter = R.string.errorFooter;
    public static final int connectionErrorTitle = R.string.connectionErrorTitle;
    public static final int errorTitle = R.string.errorTitle;
    public static final int serverAddress = R.string.serverAddress;
    public static final int resultTitle = R.string.resultTitle;
    public static final int troubleshootError = R.string.troubleshootError;
    public static final int troubleshootFailed = R.string.troubleshootFailed;
    public static final int versionLabel = R.string.versionLabel;
    public static final int troubleshootMessage = R.string.troubleshootMessage;
    public static final int reportSent = R.string.reportSent;
    public static final int logWritten = R.string.logWritten;
    public static final int switchSurvey = R.string.switchSurvey;
    /**
     * These three ids, cancel and the timeout ids below use snake_case resource names, unlike the
     * camelCase ids around them.
     */
    public static final int location_disabled_title = R.string.location_disabled_title;
    public static final int location_disabled_message = R.string.location_disabled_message;
    public static final int location_settings_button = R.string.location_settings_button;
    /**
     * cancel is an app string of its own, separate from android.R.string.cancel.
     */
    public static final int cancel = R.string.cancel;
    public static final int timeout_title = R.string.timeout_title;
    public static final int timeout_countdown_message = R.string.timeout_countdown_message;
    public static final int timeout_continue_button = R.string.timeout_continue_button;
    public static final int timeout_expire_button = R.string.timeout_expire_button;
    public static final int timeout_last_second_message = R.string.timeout_last_second_message;
    /**
     * These titles and hints are ordinary ids like the rest. Nothing here ties one to a particular
     * screen; that is up to the code that reads them.
     */
    public static final int availableSurveys = R.string.availableSurveys;
    public static final int surveyResults = R.string.surveyResults;
    public static final int adminTitle = R.string.adminTitle;
    public static final int surveyTableTitle = R.string.surveyTableTitle;
    public static final int baselinesTitle = R.string.baselinesTitle;
    public static final int adminPasswordTitle = R.string.adminPasswordTitle;
    public static final int passwordRequiredHint = R.string.passwordRequiredHint;
    public static final int noneText = R.string.noneText;
    public static final int pinHint = R.string.pinHint;
    public static final int suffixWord = R.string.suffixWord;
    public static final int emailSentTitle = R.string.emailSentTitle;
    public static final int emailSentMessage = R.string.emailSentMessage;
    /**
     * Kept as a string resource, so its value is read at run time with getString rather than
     * written into code.
     */
    public static final int pdfFileAuthority = R.string.pdfFileAuthority;
    public static final int gpsWaiting = R.string.gpsWaiting;
    public static final int gpsFix = R.string.gpsFix;
    public static final int signatureClear = R.string.signatureClear;
}

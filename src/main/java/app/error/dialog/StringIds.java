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
}

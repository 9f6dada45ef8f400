/*
 * Builds and shows error dialogs for an app-specific Throwable that pairs an error category with
 * an underlying exception. It also formats the text those dialogs display. showErrorDialog
 * inflates a layout, fills in the message and title for the category, puts a diagnostic report
 * from buildReport into a hidden details view, and wires three buttons: toggle details, dismiss,
 * and dismiss-then-report followed by a confirmation alert. showDialogWithAction skips the main
 * dialog and goes straight to reporting and the confirmation alert. The optional listener runs
 * after the user dismisses whichever dialog ends the flow.
 */
package app.error.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import data.SessionInfo;
import data.SurveyInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Helper class for specialized dialogs
 */
public class ErrorDialogs
{
    /**
     * The report button and showDialogWithAction both hand the exception to ActivityTracker
     * through this method, so both paths pass the same arguments.
     */
    private static void reportError(Context context, AppException exception)
    {
        ActivityTracker.reportError(context,exception);
    }

    /**
     * Reports at once, before any UI appears, then shows only the confirmation alert; unlike the
     * report-button path, there is no earlier error dialog to dismiss first.
     */
    public static void showDialogWithAction(final Context context, final AppException exception,
                                            final View.OnClickListener listener)
    {
        reportError(context,exception);

        AlertDialog.Builder builder = AlertDialogFactory.createBuilder(context);
        // The dialog is created from the builder first, then configured through setters on the
        // AlertDialog itself rather than on the builder.
        AlertDialog ad = builder.create();
        ad.setTitle(StringResolver.getString(context, StringIds.reportDialogTitle));
        ad.setMessage(StringResolver.getString(context,StringIds.reportDialogMessage));
        // This overload sets the positive button. The follow-up listener is given null as its View
        // because no view started the click, so callers must accept a null argument.
        ad.setButton(StringResolver.getString(context,StringIds.reportDialogButton),
            new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClick(null);
                    }
                }
            }
        );

        ad.show();
    }

    /**
     * Entry point with no follow-up action: both OK and the report path just close their dialogs.
     */
    public static void showError(Context context, AppException e)
    {
        showErrorDialog(context, e, null);
    }

    /**
     * The layout is inflated with a null parent because the view is passed to the builder's
     * setView, which attaches it; the annotation silences the lint warning about that.
     */
    @SuppressLint("InflateParams")
    public static void showErrorDialog(final Context context, final AppException exception,
                                       final View.OnClickListener listener)
    {
        // Logged even when no exception is wrapped; getExceptionTrace then returns "", so an empty
        // entry is written.
        Logger.log(ErrorDialogs.class, getExceptionTrace(exception));
        if (exception.getException() != null) {
            // Prints the AppException's own stack, captured where it was constructed; the wrapped
            // exception's frames were already in the logged trace.
            exception.printStackTrace();
        }

        final Button okButton;
        final Button detailsButton;
        final Button reportButton;
        final TextView errorMessage;
        final TextView errorDetails;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);

        View dialogLayoutView = inflater.inflate(LayoutResources.errorDialog, null);

        // The casts expect these ids to exist in the inflated layout with these widget types; a
        // missing id gives null, and the setText calls below would then throw.
        errorMessage = (TextView) dialogLayoutView.findViewById(ResourceIds.errorMessage);
        errorDetails = (TextView) dialogLayoutView.findViewById(ResourceIds.errorDetails);
        detailsButton = (Button) dialogLayoutView.findViewById(ResourceIds.detailsButton);
        okButton = (Button) dialogLayoutView.findViewById(ResourceIds.okButton);
        reportButton = (Button) dialogLayoutView.findViewById(ResourceIds.reportButton);

        errorMessage.setText(exception.getUserMessage(context));
        // Details start hidden and their text is filled now. buildReport reads session state at
        // this point, so the report describes the moment the dialog opened, not the moment details
        // are shown.
        errorDetails.setVisibility(View.GONE);
        errorDetails.setText(exception.buildReport(context));

        // When the tracker says to hide details, the toggle button disappears and the details view
        // stays GONE, even though the report text was still built.
        if (ActivityTracker.hidesErrorDetails()) {
            detailsButton.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = AlertDialogFactory.createBuilder(context);
        builder.setTitle(exception.getUserTitle(context));
        builder.setView(dialogLayoutView);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // With cancel disabled, back presses and outside taps do nothing, so the dialog closes
        // only through OK or Report; the details button never dismisses it.
        builder.setCancelable(false);
        // Declared final so the anonymous listeners below can dismiss it.
        final AlertDialog dialog = builder.create();

        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips between GONE and VISIBLE, so a second click hides the report
                // again.
                if (errorDetails.getVisibility() == View.GONE)
                {
                    errorDetails.setVisibility(View.VISIBLE);
                }
                else
                {
                    errorDetails.setVisibility(View.GONE);
                }
            }});

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. The listener receives the OK
                // button's view, unlike the report path, which passes null.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }});

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error dialog closes first, then the report is sent, then a confirmation
                // alert opens, using the button's context, which comes from the layout inflated
                // with the original context.
                dialog.dismiss();
                reportError(v.getContext(),exception);

                AlertDialog.Builder builder = AlertDialogFactory.createBuilder(v.getContext());
                AlertDialog ad = builder.create();
                ad.setTitle(StringResolver.getString(v.getContext(), StringIds.reportDialogTitle));
                ad.setMessage(StringResolver.getString(v.getContext(),StringIds.reportDialogMessage));
                ad.setButton(StringResolver.getString(v.getContext(),StringIds.reportDialogButton),
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The caller's listener is held back until the confirmation is
                            // acknowledged, so on this path it runs after the report.
                            if (listener != null) {
                                listener.onClick(null);
                            }
                        }
                    }
                );

                ad.show();
            }});

        dialog.show();
    }

    /**
     * Categories that decide which localized title and message a dialog shows; several categories
     * share the same strings.
     */
    public enum ErrorType
    {
        NETWORKCONNECTIONERROR,
        NETWORKCOMMUNICATIONERROR,
        PROVIDERREADERROR,
        PROVIDERWRITEERROR,
        DATABASEERROR,
        DATABASEWRITEERROR,
        DATABASEREADERROR,
        SURVEYFATALERROR,
        SURVEYTECHNICALERROR,
        SURVEYSCREENLOADERROR,
        UNDEFINEDERROR,
    }

    /**
     * Picks the body text for the category and always appends a blank line plus the footer string.
     * For example, DATABASEREADERROR gives the technicalError text, then "\n\n", then errorFooter.
     * Only the two network categories and the two survey technical or screen-load categories get
     * their own strings; the other seven use technicalError.
     */
    public static String getErrorMessage(Context applicationContext, ErrorType errorType)
    {
        String result = "";
        switch (errorType) {
            case NETWORKCONNECTIONERROR: result = StringResolver.getString(applicationContext, StringIds.networkConnectionError);
                break;
            case NETWORKCOMMUNICATIONERROR: result = StringResolver.getString(applicationContext, StringIds.networkCommunicationError);
                break;
            case PROVIDERREADERROR: result = StringResolver.getString(applicationContext, StringIds.technicalError);
                break;
            case PROVIDERWRITEERROR: result = StringResolver.getString(applicationContext, StringIds.technicalError);
                break;
            case DATABASEERROR: result = StringResolver.getString(applicationContext, StringIds.technicalError);
                break;
            case DATABASEWRITEERROR: result = StringResolver.getString(applicationContext, StringIds.technicalError);
                break;
            case DATABASEREADERROR: result = StringResolver.getString(applicationContext, StringIds.technicalError);
                break;
            case SURVEYFATALERROR: result = StringResolver.getString(applicationContext, StringIds.technicalError);
                break;
            case SURVEYTECHNICALERROR: result = StringResolver.getString(applicationContext, StringIds.surveyTechnicalError);
                break;
            case SURVEYSCREENLOADERROR: result = StringResolver.getString(applicationContext, StringIds.surveyTechnicalError);
                break;
            case UNDEFINEDERROR: result = StringResolver.getString(applicationContext, StringIds.technicalError);
                break;
        }

        result = result + "\n\n" + StringResolver.getString(applicationContext, StringIds.errorFooter);
        return result;
    }

    /**
     * Only the two network categories get connectionErrorTitle; every other category gets
     * errorTitle. No footer is added here, unlike the message.
     */
    public static String getErrorTitle(Context applicationContext, ErrorType errorType)
    {
        String result = "";
        switch (errorType) {
            case NETWORKCONNECTIONERROR: result = StringResolver.getString(applicationContext, StringIds.connectionErrorTitle);
                break;
            case NETWORKCOMMUNICATIONERROR: result = StringResolver.getString(applicationContext, StringIds.connectionErrorTitle);
                break;
            case PROVIDERREADERROR: result = StringResolver.getString(applicationContext, StringIds.errorTitle);
                break;
            case PROVIDERWRITEERROR: result = StringResolver.getString(applicationContext, StringIds.errorTitle);
                break;
            case DATABASEERROR: result = StringResolver.getString(applicationContext, StringIds.errorTitle);
                break;
            case DATABASEWRITEERROR: result = StringResolver.getString(applicationContext, StringIds.errorTitle);
                break;
            case DATABASEREADERROR: result = StringResolver.getString(applicationContext, StringIds.errorTitle);
                break;
            case SURVEYFATALERROR: result = StringResolver.getString(applicationContext, StringIds.errorTitle);
                break;
            case SURVEYTECHNICALERROR: result = StringResolver.getString(applicationContext, StringIds.errorTitle);
                break;
            case SURVEYSCREENLOADERROR: result = StringResolver.getString(applicationContext, StringIds.errorTitle);
                break;
            case UNDEFINEDERROR: result = StringResolver.getString(applicationContext, StringIds.errorTitle);
                break;
        }

        return result;
    }

    /**
     * Returns the message followed by one line per stack frame. For a null exception it returns
     * "". A null message is joined as the text "null", so an exception with no message and two
     * frames gives "null\nframe1\nframe2".
     */
    public static String describeException(Exception e)
    {
        if (e == null) {
            return "";
        }
        String result = e.getMessage();
        StackTraceElement[] stacks = e.getStackTrace();
        if (stacks != null) {
            for(int i=0;i< stacks.length;i++) {
                result += "\n";
                result += stacks[i].toString();
            }
        }
        return result;
    }

    /**
     * Produces the same text as describeException applied to the wrapped exception, and returns ""
     * when nothing is wrapped.
     */
    public static String getExceptionTrace(AppException exception)
    {
        if (exception.getException() == null) {
            return "";
        }
        String result = exception.getException().getMessage();
        StackTraceElement[] stacks = exception.getException().getStackTrace();
        if (stacks != null) {
            for(int i=0;i< stacks.length;i++) {
                result += "\n";
                result += stacks[i].toString();
            }
        }
        return result;
    }

    public static class AppException extends Throwable
    {
        /**
         * This default is replaced by every constructor; setErrorType returns this so it can be
         * chained after construction.
         */
        private ErrorType errorType = ErrorType.UNDEFINEDERROR;
        private Exception exception = null;
        /**
         * Each constructor creates this as an empty list. buildReport adds one extra "Exception:"
         * block per entry, after the main exception.
         */
        private Vector<Exception> exceptions = null;

        public AppException setErrorType(ErrorType errorType) {
            this.errorType = errorType;
            return this;
        }

        public String getUserMessage(Context applicationContext) {
            return getErrorMessage(applicationContext,errorType);
        }

        public String getUserTitle(Context applicationContext) {
            return getErrorTitle(applicationContext,errorType);
        }

        public Exception getException() {
            return exception;
        }

        public AppException(ErrorType errorType, Exception exception)
        {
            this.errorType = errorType;
            this.exception = exception;
            this.exceptions = new Vector<Exception>();
        }

        public AppException(ErrorType errorType, String message)
        {
            this.errorType = errorType;
            // The message is wrapped in a new Exception so the trace and report have a stack,
            // captured here rather than where the problem arose.
            this.exception = new Exception(message);
            this.exceptions = new Vector<Exception>();
        }

        public AppException(ErrorType errorType, Throwable throwable)
        {
            this.errorType = errorType;
            // Wraps a non-Exception throwable under a fixed message. describeException walks only
            // the wrapper's own frames, so the cause's frames do not appear in the trace or report
            // text.
            this.exception = new Exception("Throwable exception",throwable);
            this.exceptions = new Vector<Exception>();
        }

        /**
         * Builds a line-per-field report in this order: time, device name, company identifier,
         * company pin, survey id, category name, then the main exception and any extras. If any
         * session or survey lookup throws AppException, the whole report becomes just "DB Error",
         * with no exception details.
         */
        public String buildReport(Context context)
        {
            boolean isAuthenticated = false;
            String result = "";
            String companyPin = "";
            String companyIdentifier = "";
            String deviceName = "";
            String surveyIdString = "";

            try {
                // the lookups below may raise AppException without declaring it
                if (false) {
                    throw (AppException) null;
                }
                // The authentication result decides whether the device name is looked up or
                // replaced with a fixed placeholder.
                isAuthenticated = SessionInfo.isAuthenticated(context);
                companyPin = SessionInfo.getCompanyPin(context);
                companyIdentifier = SessionInfo.getCompanyIdentifier(context);
                if (isAuthenticated) {
                    deviceName = SessionInfo.getDeviceName(context);
                } else {
                    deviceName = "Not Authenticated";
                }
                // The survey id is converted to text only after every earlier lookup has
                // succeeded.
                int surveyId = SurveyInfo.getSurveyId(context);
                surveyIdString = String.valueOf(surveyId);
            }
            catch(ErrorDialogs.AppException e)
            {
                return "DB Error";
            }

            final String DEBUG_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
            // The US locale keeps digits and separators fixed regardless of the device language,
            // and the GMT zone makes reports from different devices comparable; the output takes
            // the form yyyy-MM-dd HH:mm:ss followed by " GMT".
            SimpleDateFormat sdf = new SimpleDateFormat(DEBUG_DATE_FORMAT, Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String currentGMTTime = sdf.format(new Date()) + " GMT";

            result = result + "DateTime: "+currentGMTTime+"\n";
            result = result + "DeviceName: "+deviceName+"\n";
            result = result + "CompanyIdentifier: "+companyIdentifier+"\n";
            result = result + "CompanyPin: "+companyPin+"\n";
            result = result + "SurveyID: "+surveyIdString+"\n";
            // The enum constant's name is written as-is, for example UNDEFINEDERROR.
            result = result + "Friendly: "+errorType.toString()+"\n";
            if (exception instanceof SQLiteException) {
                result = result + "Exception: " + describeException((SQLiteException) exception);
            } else {
                result = result + "Exception: " + describeException(exception);
            }

            // Each extra exception starts on a new line with its own "Exception:" prefix, after
            // the main exception's text.
            Iterator<Exception> it = exceptions.iterator();
            while(it.hasNext()) {
                Exception e = it.next();
                result = result + "\nException: " + describeException(e);
            }

            return result;
        }
    }
}

/*
 * Builds a diagnostic report and posts it to the server's SendReport call, then passes the
 * server's status to the troubleshooting listener. run wraps a fresh exception, so the report
 * describes the device's current state rather than a real failure. It then calls the public static
 * send, which takes any exception. send blocks on the network, so it must run off the main thread,
 * which Troubleshooter.start provides.
 */
package troubleshoot;

import android.app.Activity;
import android.content.Context;

import com.teltaria.engine.net.service.model.json.WebV5JsonDevice.Json_WebV5_Status;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;
import app.error.dialog.StringIds;
import app.error.dialog.StringResolver;
import app.json.JsonRequests;
import data.SessionInfo;
import network.NetworkClients;

/**
 * Sends a diagnostic report, the device, settings and survey state that an error report holds,
 * to the survey web service (SendReport).
 */
public class ReportTroubleshooter extends Troubleshooter {

    /**
     * Posted as the SendReport request body.
     */
    static class Report {
        String DeviceIdentifier;
        String Report;
    }

    static class ReportResponse {
        /**
         * The server's status arrives inside this single field; a body without it leaves d null,
         * which send turns into a network error.
         */
        Json_WebV5_Status d;
    }

    public ReportTroubleshooter(Activity activity) {
        super(activity);
    }

    @Override
    protected void run() throws AppException {
        Json_WebV5_Status status = send(activity, new AppException(ErrorType.UNDEFINEDERROR, "Troubleshooting report"));
        // On success the listener gets the localized report-sent text; otherwise onResult gets the
        // server's own error message.
        finish(status.Success, status.Success ? StringResolver.getString(activity, StringIds.reportSent) : status.ErrorMessage);
    }

    /** Sends the exception's report (SendReport) and returns the server's answer. Blocking. */
    public static Json_WebV5_Status send(Context context, AppException exception) throws AppException {
        Report report = new Report();
        report.DeviceIdentifier = SessionInfo.getDeviceId(context);
        report.Report = exception.buildReport(context);
        ReportResponse response = JsonRequests.post(NetworkClients.create(context), SessionInfo.getServerAddress(context),
                "SendReport", report, ReportResponse.class, () -> false);
        if (response.d == null) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, new Exception("Server returned an invalid response"));
        }
        return response.d;
    }
}

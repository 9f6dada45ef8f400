package troubleshoot;

import android.app.Activity;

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

    static class Report {
        String DeviceIdentifier;
        String Report;
    }

    static class ReportResponse {
        Json_WebV5_Status d;
    }

    public ReportTroubleshooter(Activity activity) {
        super(activity);
    }

    @Override
    protected void run() throws AppException {
        Report report = new Report();
        report.DeviceIdentifier = SessionInfo.getDeviceId(activity);
        report.Report = new AppException(ErrorType.UNDEFINEDERROR, "Troubleshooting report").buildReport(activity);
        ReportResponse response = JsonRequests.post(NetworkClients.create(activity), SessionInfo.getServerAddress(activity),
                "SendReport", report, ReportResponse.class, () -> false);
        if (response.d == null) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, new Exception("Server returned an invalid response"));
        }
        finish(response.d.Success, response.d.Success ? StringResolver.getString(activity, StringIds.reportSent) : response.d.ErrorMessage);
    }
}

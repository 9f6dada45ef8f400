/*
 * Builds an EmailResult request from the stored device identifier and the result's survey id and
 * guid, posts it through JsonRequests to the server address from SessionInfo, and turns the
 * reply's status into the EmailSender outcome. It runs on EmailSender's worker thread, so the
 * blocking post stays off the main thread.
 */
package mail;

import android.content.Context;

import com.teltaria.engine.net.service.model.json.WebV5JsonDevice.Json_WebV5_Status;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;
import app.json.JsonRequests;
import app.model.LocationResult;
import data.SessionInfo;
import network.NetworkClients;

/**
 * Asks the survey web service to e-mail one uploaded result (EmailResult), which it names by the
 * survey and the result's device guid, as the upload does.
 */
public class EmailReportSender extends EmailSender {

    static class EmailRequest {
        String DeviceIdentifier;
        long SurveyId;
        String DeviceResultGuid;
    }

    static class EmailResponse {
        Json_WebV5_Status d;
    }

    public EmailReportSender(Context context, LocationResult result) {
        super(context, result);
    }

    @Override
    protected void run() throws AppException {
        EmailRequest request = new EmailRequest();
        request.DeviceIdentifier = SessionInfo.getDeviceId(context);
        request.SurveyId = result.getSurveyId();
        request.DeviceResultGuid = result.getUuid();
        EmailResponse response = JsonRequests.post(NetworkClients.create(context), SessionInfo.getServerAddress(context),
                "EmailResult", request, EmailResponse.class, () -> false);
        // A reply without its d status is thrown as a network error, which EmailSender.send
        // reports through onError.
        if (response.d == null) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, new Exception("Server returned an invalid response"));
        }
        // Success leads to onComplete; a refused request leads to onMessage with the server's
        // ErrorMessage.
        finish(response.d.Success, response.d.ErrorMessage);
    }
}

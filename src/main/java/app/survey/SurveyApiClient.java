/*
 * Talks to the survey server for device, survey and result calls. Each method builds or unwraps a
 * request body, posts it through JsonRequests to a named server method, and wraps the response's
 * "d" payload in an adapter from this package. The typed calls accept only request objects made by
 * this client's factory methods and reject any other implementation. getSurvey chains three posts,
 * and the later two depend on the first. close shuts the shared connection down and clears it,
 * after which getSurvey reports NETWORKCONNECTIONERROR.
 */
package app.survey;

import android.content.Context;

import com.teltaria.engine.net.service.model.json.WebV5JsonDevice;
import com.teltaria.engine.net.service.model.json.WebV5JsonResult;
import com.teltaria.engine.net.service.model.json.WebV5JsonSurvey;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;
import app.json.AbstractWriter;
import app.json.AuthRequest;
import app.json.AuthResult;
import app.json.FieldWriter;
import app.json.Group;
import app.json.JsonRequests;
import app.json.Notice;
import app.json.ProfileRequest;
import app.json.RemoveResult;
import app.json.ResultsResponse;
import app.json.Session;
import app.json.SurveyClient;
import app.json.UpdateResult;
import app.json.UploadResult;
import network.NetworkClient;
import network.NetworkClient.Canceller;
import network.NetworkClients;

/**
 * Every call posts to the server address given here. A null response or a missing "d" payload becomes a
 * NETWORKCOMMUNICATIONERROR.
 */
public class SurveyApiClient extends SurveyClient {
    private String serverAddress;
    private NetworkClient connection;

    public SurveyApiClient(Context context, String serverAddress) {
        this.serverAddress = serverAddress;
        // One connection is created per client, and every call shares it until close.
        connection = NetworkClients.create(context);
    }
    /**
     * Turns a cleared connection into NETWORKCONNECTIONERROR before any request is built.
     * getSurvey calls this before its first post.
     */
    private void checkConnection() throws AppException {
        if (connection == null) {
            throw new AppException(ErrorType.NETWORKCONNECTIONERROR, new NullPointerException());
        }
    }

    //SurveyClient interface ***********************************************************************
    @Override
    public NetworkClient getConnection() {
        return connection;
    }
    @Override
    public void setDebugMode(boolean debug) {
        // Passes the debug flag straight to the connection's certificate-trust setting.
        connection.setTrustAllCerts(debug);
    }

    //Returns a Group (DeviceProfile) or throws AppException (NETWORKCOMMUNICATIONERROR).
    @Override
    public Group getDeviceProfile(ProfileRequest profileRequest, Canceller canceller) throws AppException {
        WebV5JsonDevice.Json_WebV5_GetDeviceProfileResponse profileResponse;
        WebV5JsonDevice.Json_WebV5_GetDeviceProfile request;

        // A null request also fails instanceof, so null is reported as "Invalid request type"
        // rather than as a NullPointerException.
        if (!(profileRequest instanceof DeviceProfileRequest)) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, "Invalid request type");
        }
        // Any runtime exception while reading the request is rethrown as
        // NETWORKCOMMUNICATIONERROR, so callers only ever handle AppException here.
        try {
            request = ((DeviceProfileRequest)profileRequest).getProfile();
        } catch (Exception exception) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, exception);
        }
        // The server wraps its result in a "d" field, and the check below treats a missing "d" the
        // same as no response.
        profileResponse = JsonRequests.post(connection, this.serverAddress, "GetDeviceProfile", request, WebV5JsonDevice.Json_WebV5_GetDeviceProfileResponse.class, canceller);
        if (profileResponse == null || profileResponse.d == null) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR,
                    new Exception("Server returned an invalid response"));
        }

        // The profile adapter reads the payload at construction, so a demo payload already yields
        // an empty survey list.
        return new DeviceProfile(profileResponse.d);
    }

    //Returns NOT IMPLEMENTED.
    @Override
    public Notice getSurveyFlowNotice(long surveyRef, long surveyVersion, String deviceId, Canceller canceller) {
        return null;
    }

    /**
     * Same pattern as getDeviceProfile: the request must be an UploadResultsRequestObject,
     * normally one made by newUploadResultsRequest.
     */
    @Override
    public ResultsResponse uploadResults(FieldWriter request, Canceller canceller) throws AppException {
        WebV5JsonResult.Json_WebV5_UploadResults parameters;
        WebV5JsonResult.Json_WebV5_UploadResultsResponse uploadResponse;
        UploadResultsRequestObject uploadRequest;

        if (!(request instanceof UploadResultsRequestObject)) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, "Invalid request type");
        }
        try {
            // The cast sits inside the try, so even a failure here surfaces as
            // NETWORKCOMMUNICATIONERROR.
            uploadRequest = (UploadResultsRequestObject)request;
            parameters = uploadRequest.getUploadResults();
        } catch (Exception exception) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, exception);
        }
        uploadResponse = JsonRequests.post(connection, this.serverAddress, "UploadResults", parameters, WebV5JsonResult.Json_WebV5_UploadResultsResponse.class, canceller);
        if (uploadResponse == null || uploadResponse.d == null) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR,
                    new Exception("Server returned an invalid response"));
        }

        return new ResultsResponseImpl(uploadResponse.d);
    }
    /**
     * Posts to the same UploadResults method as uploadResults, but streams the writer through
     * postFile with no type check and wraps the payload as UploadResultImpl instead.
     */
    @Override
    public UploadResult uploadResultsRaw(AbstractWriter request, Canceller canceller) throws AppException {
        WebV5JsonResult.Json_WebV5_UploadResultsResponse response;

        response = JsonRequests.postFile(
                this.connection,
                this.serverAddress,
                "UploadResults",
                request,
                WebV5JsonResult.Json_WebV5_UploadResultsResponse.class,
                canceller);
        if (response == null || response.d == null) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR,
                    new Exception("Server returned an invalid response"));
        }

        return new UploadResultImpl(response.d);
    }

    //Returns a RemoveResult or throws AppException (NETWORKCOMMUNICATIONERROR).
    @Override
    public RemoveResult removeDevice(String deviceId, Canceller canceller) throws AppException {
        WebV5JsonDevice.Json_WebV5_RemoveDevice parameters;
        WebV5JsonDevice.Json_WebV5_RemoveDeviceResponse response;

        // A fresh request object per call, so concurrent calls never share parameters.
        parameters = new WebV5JsonDevice.Json_WebV5_RemoveDevice();
        parameters.DeviceIdentifier = deviceId;

        response = JsonRequests.post(
                connection,
                this.serverAddress,
                "RemoveDevice",
                parameters,
                WebV5JsonDevice.Json_WebV5_RemoveDeviceResponse.class,
                canceller);
        if (response == null || response.d == null) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR,
                    new Exception("Server returned an invalid response"));
        }

        return new RemoveResultImpl(response.d);
    }
    @Override
    public UpdateResult updateDeviceName(String deviceId, String deviceName, Canceller canceller) throws AppException {
        WebV5JsonDevice.Json_WebV5_UpdateDeviceName parameters;
        WebV5JsonDevice.Json_WebV5_UpdateDeviceNameResponse response;

        // Both identifier and new name travel in one request; no local check is made on either.
        parameters = new WebV5JsonDevice.Json_WebV5_UpdateDeviceName();
        parameters.DeviceIdentifier = deviceId;
        parameters.DeviceName = deviceName;

        response = JsonRequests.post(
                connection,
                serverAddress,
                "UpdateDeviceName",
                parameters,
                WebV5JsonDevice.Json_WebV5_UpdateDeviceNameResponse.class,
                canceller);
        if (response == null || response.d == null) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR,
                    new Exception("Server returned an invalid response"));
        }

        return new UpdateResultImpl(response.d);
    }

    //Returns a Session (survey, flow and theme) or throws AppException (NETWORKCOMMUNICATIONERROR).
    @Override
    public Session getSurvey(long surveyRef, String deviceId, String deviceLocale, Canceller canceller) throws AppException {
        WebV5JsonSurvey.Json_WebV5_GetSurveyFlow flowParameters;
        WebV5JsonSurvey.Json_WebV5_GetSurveyFlowResponse flowResponse;
        WebV5JsonSurvey.Json_WebV5_GetSurvey parameters;
        WebV5JsonSurvey.Json_WebV5_GetSurveyResponse response;
        WebV5JsonSurvey.Json_WebV5_GetSurveyTheme themeParameters;
        WebV5JsonSurvey.Json_WebV5_GetSurveyThemeResponse themeResponse;

        // Fails fast with NETWORKCONNECTIONERROR after close, before any request is built.
        checkConnection();

        parameters = new WebV5JsonSurvey.Json_WebV5_GetSurvey();
        parameters.DeviceIdentifier = deviceId;
        parameters.DeviceType = deviceLocale;
        parameters.SurveyId = surveyRef;
        response = JsonRequests.post(connection, this.serverAddress, "GetSurvey", parameters, WebV5JsonSurvey.Json_WebV5_GetSurveyResponse.class, canceller);
        if (response == null || response.d == null) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR,
                    new Exception("Server returned an invalid response"));
        }

        flowParameters = new WebV5JsonSurvey.Json_WebV5_GetSurveyFlow();
        flowParameters.DeviceIdentifier = deviceId;
        // The flow and theme requests reuse IsDemoSurvey from the survey response, so GetSurvey
        // must succeed first. Any failing step throws, and earlier responses are discarded.
        flowParameters.IsDemoSurvey = response.d.IsDemoSurvey;
        flowParameters.SurveyId = surveyRef;
        flowResponse = JsonRequests.post(connection, this.serverAddress, "GetSurveyFlow", flowParameters, WebV5JsonSurvey.Json_WebV5_GetSurveyFlowResponse.class, canceller);
        if (flowResponse == null || flowResponse.d == null) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR,
                    new Exception("Server returned an invalid response"));
        }

        themeParameters = new WebV5JsonSurvey.Json_WebV5_GetSurveyTheme();
        themeParameters.DeviceIdentifier = deviceId;
        themeParameters.IsDemoSurvey = response.d.IsDemoSurvey;
        themeParameters.SurveyId = surveyRef;
        themeResponse = JsonRequests.post(connection, this.serverAddress, "GetSurveyTheme", themeParameters, WebV5JsonSurvey.Json_WebV5_GetSurveyThemeResponse.class, canceller);
        if (themeResponse == null || themeResponse.d == null) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR,
                    new Exception("Server returned an invalid response"));
        }

        // Survey, flow and theme payloads are combined only after all three posts have succeeded.
        return new SurveyBundle(response.d, flowResponse.d, themeResponse.d);
    }

    //Returns an AuthResult or throws AppException (NETWORKCOMMUNICATIONERROR).
    @Override
    public AuthResult authenticateDevice(AuthRequest authRequest, Canceller canceller) throws AppException {
        WebV5JsonDevice.Json_WebV5_AuthenticateDevice authenticateRequest;
        WebV5JsonDevice.Json_WebV5_AuthenticateDeviceResponse response;

        // A null or foreign AuthRequest is rejected here; newAuthenticateRequest supplies the
        // expected type.
        if (!(authRequest instanceof AuthRequestImpl)) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, "Invalid request type");
        }
        try {
            authenticateRequest = ((AuthRequestImpl)authRequest).getRequest();
        } catch (Exception exception) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, exception);
        }
        response = JsonRequests.post(connection, this.serverAddress, "AuthenticateDevice", authenticateRequest, WebV5JsonDevice.Json_WebV5_AuthenticateDeviceResponse.class, canceller);
        if (response == null || response.d == null) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR,
                    new Exception("Server returned an invalid response"));
        }

        return new AuthResultImpl(response.d);
    }

    /**
     * The AbstractWriter produced here is the type uploadResultsRaw accepts.
     */
    @Override
    public AbstractWriter newResultsRequest() {
        return new ResultLogger();
    }
    @Override
    public FieldWriter newUploadResultsRequest() {
        return new UploadResultsRequestObject();
    }
    @Override
    public AuthRequest newAuthenticateRequest() {
        return new AuthRequestImpl();
    }
    @Override
    public ProfileRequest newDeviceProfileRequest() {
        return new DeviceProfileRequest();
    }

    /**
     * After this, getConnection returns null and getSurvey throws NETWORKCONNECTIONERROR.
     */
    @Override
    public void close() {
        connection.shutdown();
        connection = null;
    }
}

/*
 * Contract for the survey web service. Factory methods create request objects, which callers fill
 * and pass to the matching call: newAuthenticateRequest to authenticateDevice,
 * newUploadResultsRequest to uploadResults, newResultsRequest to uploadResultsRaw, and
 * newDeviceProfileRequest to getDeviceProfile. Each call also takes a Canceller.
 */
package app.json;

import app.error.dialog.ErrorDialogs.AppException;
import network.NetworkClient;
import network.NetworkClient.Canceller;

/**
 * The survey web service as the app calls it. Each call blocks, so run it off the main thread.
 */
public abstract class SurveyClient
{
    public abstract NetworkClient getConnection();

    public abstract void setDebugMode(boolean debug);

    public abstract Group getDeviceProfile(ProfileRequest profileRequest, Canceller canceller) throws AppException;

    /**
     * The only call declared without AppException, so it can fail only with unchecked exceptions.
     */
    public abstract Notice getSurveyFlowNotice(long surveyRef, long surveyVersion, String deviceId, Canceller canceller);

    public abstract ResultsResponse uploadResults(FieldWriter request, Canceller canceller) throws AppException;

    public abstract UploadResult uploadResultsRaw(AbstractWriter request, Canceller canceller) throws AppException;

    public abstract RemoveResult removeDevice(String deviceId, Canceller canceller) throws AppException;

    public abstract UpdateResult updateDeviceName(String deviceId, String deviceName, Canceller canceller) throws AppException;

    public abstract Session getSurvey(long surveyRef, String deviceId, String deviceLocale, Canceller canceller) throws AppException;

    public abstract AuthResult authenticateDevice(AuthRequest authRequest, Canceller canceller) throws AppException;

    public abstract AbstractWriter newResultsRequest();

    public abstract FieldWriter newUploadResultsRequest();

    public abstract AuthRequest newAuthenticateRequest();

    public abstract ProfileRequest newDeviceProfileRequest();

    public abstract void close();
}

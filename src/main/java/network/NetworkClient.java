/*
 * Declares the request operations of a network client; each returns a NetworkResponse or writes to
 * a file, polls a Canceller during transfers, and takes an int timeVariant that in
 * HttpNetworkClient sets the number of attempts and the timeouts.
 */
package network;

import app.error.dialog.ErrorDialogs;

import java.io.File;

public interface NetworkClient {
    public enum AcceptType {
        APPLICATION_JSON,
        NONE
    }

    /**
     * Polled between transfer chunks and between attempts; returning true aborts the request with
     * an AppException.
     */
    interface Canceller {
        boolean isCancelled();
    }


    NetworkResponse postText(String url, String json, AcceptType acceptType, int timeVariant, Canceller canceller) throws ErrorDialogs.AppException;

    NetworkResponse get(String url, int timeVariant, Canceller canceller) throws ErrorDialogs.AppException;

    NetworkResponse postFile(String url, File file, AcceptType acceptType, int timeVariant, Canceller canceller) throws ErrorDialogs.AppException;

    NetworkResponse getTyped(String url, AcceptType acceptType, int timeVariant, Canceller canceller) throws ErrorDialogs.AppException;

    void shutdown();

    void setTrustAllCerts(boolean trustAllCerts);

    boolean downloadFile(String url, File file, int timeVariant, Canceller canceller) throws ErrorDialogs.AppException;
}

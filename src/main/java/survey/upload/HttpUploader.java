/*
 * Sends HTTP POST requests and reports each outcome as a status code plus a success flag,
 * optionally with a JSON response parsed into a given type. Both public calls start from one
 * helper that opens and configures the connection. requestStatus sends an empty POST and checks
 * the code. postAndParse streams the file behind an ObjectWriter as the body, copies the response
 * into a temporary file, and parses that file with JsonRequests. Most failures (bad URL, I/O,
 * protocol, malformed JSON) are rethrown as an AppException of type NETWORKCOMMUNICATIONERROR,
 * while an unaccepted HTTP code is returned as success = false instead of thrown.
 */
package survey.upload;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;
import app.error.dialog.Logger;

import app.json.JsonRequests;
import app.json.ObjectWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import com.google.gson.JsonSyntaxException;

import network.HttpNetworkClient;
import network.NetworkClient;

public class HttpUploader {
    /**
     * Both public methods set responseCode to the HTTP status they received before deciding
     * success, so a failed result still carries the server's code.
     */
    public static class StatusResult {
        public boolean success;
        public int responseCode;
    }

    /**
     * value is assigned only on the success path of postAndParse; every early return leaves it
     * null.
     */
    public static class ValueResult<T> extends StatusResult {
        public T value;
    }

    /**
     * Only configures the connection; no network traffic happens until getOutputStream or
     * getResponseCode is called. The two booleans map directly to setDoInput and setDoOutput, and
     * requestContainsData must be true for a later getOutputStream call to be allowed.
     */
    private static HttpURLConnection openPostConnection(String url, NetworkClient.AcceptType acceptFormat,
                                                        boolean responseContainsData, boolean requestContainsData) throws app.error.dialog.ErrorDialogs.AppException {
        URL requestUrl = null;
        Logger.debug(HttpNetworkClient.class, "Create POST [" + url + "]");
        try {
            requestUrl = new URL(url);
        } catch (MalformedURLException ex) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, ex);
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) requestUrl.openConnection();
        } catch (IOException ex) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, ex);
        }

        // The read timeout of 120000 ms (two minutes) bounds each wait for server data; the
        // connect timeout of 15000 ms (fifteen seconds) bounds only the initial connection.
        conn.setReadTimeout(120000 /* milliseconds */);
        conn.setConnectTimeout(15000 /* milliseconds */);

        try {
            conn.setRequestMethod("POST");
        } catch (ProtocolException ex) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, ex);
        }

        conn.setDoInput(responseContainsData);
        conn.setDoOutput(requestContainsData);

        // APPLICATION_JSON sets both Accept and Content-Type to JSON; any other accept type adds
        // no headers.
        switch (acceptFormat) {
            case APPLICATION_JSON:
                conn.addRequestProperty("Accept", "application/json");
                conn.addRequestProperty("Content-Type", "application/json");
                break;
            default:
                break;
        }

        return conn;
    }

    /**
     * Sends a POST with no body and never reads the response body. Only exactly 200 counts as
     * success here, so a 201 or 204 gives success = false, unlike postAndParse.
     */
    public static StatusResult requestStatus(String url) throws app.error.dialog.ErrorDialogs.AppException {
        StatusResult result = new StatusResult();
        HttpURLConnection conn = openPostConnection(url, NetworkClient.AcceptType.APPLICATION_JSON, false, false);
        int responseCode;
        try {
            // getResponseCode sends the request and waits for the status line; a timeout or
            // refused connection arrives here as IOException.
            responseCode = conn.getResponseCode();
        } catch (IOException ex) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, ex);
        }

        Logger.debug(HttpUploader.class, "Response code is " + responseCode);
        result.responseCode = responseCode;

        if (responseCode == HttpURLConnection.HTTP_OK /* 200 */) {
            result.success = true;
            return result;
        } else {
            result.success = false;
            return result;
        }
    }

    /**
     * Post a JSON request to a server, returning a result.
     */
    public static <T> ValueResult<T> postAndParse(ObjectWriter request, String url, Class<T> responseType) throws app.error.dialog.ErrorDialogs.AppException {
        ValueResult<T> result = new ValueResult<>();
        // Both directions are enabled because a body is sent and a JSON body is expected back.
        HttpURLConnection conn = openPostConnection(url, NetworkClient.AcceptType.APPLICATION_JSON, true, true);

        // The body must be fully written before getResponseCode, because reading the status
        // commits the request.
        streamFileToConnection(request.getFile(), conn);

        int responseCode;
        try {
            responseCode = conn.getResponseCode();
        } catch (IOException ex) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, ex);
        }

        Logger.debug(HttpUploader.class, "Response code is " + responseCode);
        result.responseCode = responseCode;

        // Only 200 and 201 continue to parsing; for example a 204 or 400 returns at once with
        // success = false, the code recorded, and the body unread.
        if (!(responseCode == HttpURLConnection.HTTP_OK  /* 200 */
                || responseCode == HttpURLConnection.HTTP_CREATED /* 201 */)) {
            result.success = false;
            return result;
        }

        T responseObject;

        // The response is copied to disk first, so the JSON parser reads from a local file rather
        // than the live network stream.
        File responseAsFile = saveResponseToFile(conn);
        if (responseAsFile == null) {
            result.success = false;
            return result;
        }

        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(responseAsFile));
        } catch (FileNotFoundException e) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        // On a syntax error the reader is closed and the temporary file deleted before rethrowing,
        // so a malformed response leaves no file behind.
        try {
            responseObject = JsonRequests.fromJson(reader, responseType);
        } catch (JsonSyntaxException ex) {
            try {
                reader.close();
            } catch (IOException e) {
                Logger.error(HttpNetworkClient.class, e);
            }
            responseAsFile.delete();
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, ex);
        }

        // The finally block deletes the temporary file even when closing the reader fails.
        try {
            reader.close();
        } catch (IOException ex) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, ex);
        } finally {
            responseAsFile.delete();
        }

        result.value = responseObject;
        result.success = true;
        return result;
    }

    /**
     * Deletes returned file on exit
     */
    private static File saveResponseToFile(HttpURLConnection conn) throws app.error.dialog.ErrorDialogs.AppException {
        // Copies the whole response body into a new temporary file (prefix netresponse, suffix
        // call) and returns it. After the file exists, each failure path closes whatever streams
        // are open and deletes the file before throwing, so the caller receives a file only on
        // success and is then responsible for deleting it.
        File responseDataFile = null;
        try {
            responseDataFile = File.createTempFile("netresponse", "call");
        } catch (IOException ex) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, ex);
        }

        // Registers removal at normal JVM exit as a backstop in case the caller does not delete
        // the file.
        responseDataFile.deleteOnExit();

        InputStream responseStream = null;
        try {
            responseStream = conn.getInputStream();
        } catch (IOException ex) {
            responseDataFile.delete();
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, ex);
        }

        FileOutputStream responseFileStream = null;
        try {
            responseFileStream = new FileOutputStream(responseDataFile);
        } catch (FileNotFoundException e) {
            try {
                responseStream.close();
            } catch (IOException ex) {
                Logger.error(HttpNetworkClient.class, ex);
            }
            responseDataFile.delete();
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        byte[] buffer = new byte[4096];
        int len;
        try {
            // read returns -1 at end of stream, and each write uses the actual count len; for a
            // 10000-byte body the chunks are 4096, 4096 and 1808.
            while ((len = responseStream.read(buffer)) != -1) {
                responseFileStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            try {
                responseFileStream.close();
            } catch (IOException ex) {
                Logger.error(HttpNetworkClient.class, ex);
            }
            try {
                responseStream.close();
            } catch (IOException ex) {
                Logger.error(HttpNetworkClient.class, ex);
            }
            responseDataFile.delete();
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        // Once the copy has finished, close failures are only logged and the file is still
        // returned.
        try {
            responseFileStream.close();
        } catch (IOException ex) {
            Logger.error(HttpNetworkClient.class, ex);
        }

        try {
            responseStream.close();
        } catch (IOException ex) {
            Logger.error(HttpNetworkClient.class, ex);
        }

        return responseDataFile;
    }

    /**
     * Stream a file into an HttpURLConnection
     */
    private static void streamFileToConnection(File file, HttpURLConnection conn) throws app.error.dialog.ErrorDialogs.AppException {
        // Fixed-length streaming mode sends a Content-Length taken from the file size and streams
        // the body without buffering it all in memory; it must be set before getOutputStream. API
        // 19 and later use the long overload, older versions the int overload.
        long totalSize = file.length();

        // does not support files larger than 2^31 on android API < 19
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            conn.setFixedLengthStreamingMode(totalSize);
        } else {
            conn.setFixedLengthStreamingMode((int) totalSize);
        }

        OutputStream os = null;
        try {
            // The connection is actually opened here, so connect timeouts and refusals surface at
            // this call.
            os = conn.getOutputStream();
        } catch (IOException ex) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, ex);
        }

        FileInputStream fis = null;
        try {
            // If the file cannot be opened, the already-open output stream is closed before
            // rethrowing.
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            try {
                os.close();
            } catch (IOException ex) {
                Logger.error(HttpNetworkClient.class, ex);
            }
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        byte[] buffer = new byte[1024 * 4];
        int len;
        int counter = 0;
        int bytesSinceReport = 0;
        try {
            // The loop ends when read returns 0 or -1, since only positive counts are written.
            while ((len = fis.read(buffer)) > 0) {
                os.write(buffer, 0, len);
                counter += len;

                // Report progress after every 40000 bytes or so
                bytesSinceReport += len;
                // With full 4096-byte reads, ten reads reach 40960, which exceeds 40000, so a
                // progress line is logged about every 40960 bytes.
                if (bytesSinceReport > 40000) {
                    bytesSinceReport = 0;
                    Logger.verbose(HttpNetworkClient.class, "Transfer: " + counter + " of " + totalSize);
                }
            }
            Logger.verbose(HttpNetworkClient.class, "Transfer: " + counter + " complete");
        } catch (IOException ex) {
            throw new AppException(ErrorType.NETWORKCOMMUNICATIONERROR, ex);
        } finally {
            // Both streams are closed whether or not copying failed; close errors are only logged,
            // so any IOException from the copy is the one that propagates.
            try {
                fis.close();
            } catch (IOException ex) {
                Logger.error(HttpNetworkClient.class, ex);
            }
            try {
                os.close();
            } catch (IOException ex) {
                Logger.error(HttpNetworkClient.class, ex);
            }
        }
    }
}

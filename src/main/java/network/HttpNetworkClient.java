/*
 * Sends HTTP GET and POST requests over HttpURLConnection and returns each reply as a
 * FileNetworkResponse whose body sits in a temp file. openGet and openPost build the connection,
 * the request helpers send any body and pass the connection to readResponse, and the public
 * methods wrap them in a retry loop driven by timeVariant. fetchToFile streams a 200 body straight
 * into a file the caller gives. The trustAllCerts field is the only shared state and picks the
 * socket factory when each HTTPS connection is opened.
 */
package network;

import android.os.Build;
import android.webkit.URLUtil;

import app.error.dialog.Logger;
import app.error.dialog.ErrorDialogs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpNetworkClient implements NetworkClient {

    /**
     * Read by createSslFactory each time an HTTPS connection is opened, so a change affects only
     * later requests.
     */
    public boolean trustAllCerts = false;

    public HttpNetworkClient() {
    }

    /**
     * Blocks on getResponseCode, which completes the request, then checks cancellation once before
     * creating a temp file. Only a 200 body is copied into the file; for any other status the file
     * stays empty, which shows up as hasContent() false. The file is also marked deleteOnExit, but
     * callers should still call delete() on the response when they are done.
     */
    private FileNetworkResponse readResponse(HttpURLConnection connection, NetworkClient.Canceller canceller) throws ErrorDialogs.AppException {
        int code;

        try {
            code = connection.getResponseCode();
        } catch (IOException e) {
            Logger.error(HttpNetworkClient.class, e);
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }
        // A cancel that happens while connecting surfaces here, before any temp file exists.
        if (canceller.isCancelled()) {
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, "Network stream canceled");
        }
        File tmp;
        try {
            tmp = File.createTempFile("netresponse", "call");
        } catch (IOException e) {
            Logger.error(HttpNetworkClient.class, e);
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }
        tmp.deleteOnExit();
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream strm;
            try {
                strm = connection.getInputStream();
            } catch (IOException e) {
                Logger.error(HttpNetworkClient.class, e);
                // Every failure path from here on deletes the temp file, because no response
                // object will own it.
                tmp.delete();
                throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
            }

            FileOutputStream fos;
            try {
                fos = new FileOutputStream(tmp);
            } catch (FileNotFoundException e) {
                Logger.error(HttpNetworkClient.class, e);
                try {
                    strm.close();
                } catch (IOException e1) {
                    Logger.error(HttpNetworkClient.class, e1);
                }
                tmp.delete();
                throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
            }


            // Copies in 16 KiB chunks; a read, write or cancellation failure is stored in
            // exception, so the single block below can close both streams, delete the partial file
            // and throw.
            byte[] buffer = new byte[16384];
            int readBytes;
            IOException exception = null;
            while (true) {
                try {
                    readBytes = strm.read(buffer);
                } catch (IOException e) {
                    exception = e;
                    break;
                }

                if (readBytes == -1)
                    break;
                try {
                    fos.write(buffer, 0, readBytes);
                } catch (IOException e) {
                    exception = e;
                    break;
                }
                // Checked after each written chunk, so a cancel takes effect within one 16 KiB
                // buffer.
                if (canceller.isCancelled()) {
                    exception = new IOException("Network stream canceled");
                    break;
                }
            }
            if (exception != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    Logger.error(HttpNetworkClient.class, e1);
                }
                try {
                    strm.close();
                } catch (IOException e1) {
                    Logger.error(HttpNetworkClient.class, e1);
                }
                Logger.error(HttpNetworkClient.class, exception);
                tmp.delete();
                throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, exception);
            }

            try {
                fos.close();
            } catch (IOException e) {
                Logger.error(HttpNetworkClient.class, e);
            }
            try {
                strm.close();
            } catch (IOException e) {
                Logger.error(HttpNetworkClient.class, e);
            }
            long len = tmp.length();

            Logger.debug(HttpNetworkClient.class, ("Server Response: " + code + " [" + len + "]"));
        } else {
            Logger.debug(HttpNetworkClient.class, "Server Response: " + code + " [NULL]");
        }

        return new FileNetworkResponse(code, tmp);
    }

    /**
     * Builds a GET connection without sending anything; traffic starts only at getResponseCode or
     * getInputStream. HTTPS is chosen by URLUtil.isHttpsUrl on the raw string, and such
     * connections get their factory from createSslFactory. longTimeout gives a 60 s read and 15 s
     * connect timeout, otherwise 30 s and 10 s.
     */
    private HttpURLConnection openGet(String url, AcceptType acceptType, boolean longTimeout) throws ErrorDialogs.AppException {
        Logger.info(HttpNetworkClient.class, "Create GET [" + url + "]");

        URL urlObj;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            Logger.error(HttpNetworkClient.class, e);
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        HttpURLConnection conn;

        boolean https = URLUtil.isHttpsUrl(url);
        if (https) {
            try {
                HttpsURLConnection httpsConnection = ((HttpsURLConnection) urlObj.openConnection());
                conn = httpsConnection;
                try {
                    httpsConnection.setSSLSocketFactory(createSslFactory());
                } catch (KeyManagementException e) {
                    Logger.error(HttpNetworkClient.class, e);
                    throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
                } catch (NoSuchAlgorithmException e) {
                    Logger.error(HttpNetworkClient.class, e);
                    throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
                }
            } catch (IOException e) {
                Logger.error(HttpNetworkClient.class, e);
                throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
            }
        } else {
            try {
                conn = (HttpURLConnection) urlObj.openConnection();
            } catch (IOException e) {
                Logger.error(HttpNetworkClient.class, e);
                throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
            }
        }
        if (longTimeout) {
            conn.setReadTimeout(60 * 1000);
            conn.setConnectTimeout(15 * 1000);
        } else {
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(10 * 1000);
        }

        try {
            conn.setRequestMethod("GET");
        } catch (ProtocolException e) {
            Logger.error(HttpNetworkClient.class, e);
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        conn.setDoInput(true);
        // Only APPLICATION_JSON adds a header; NONE leaves the request headers at their defaults.
        switch (acceptType) {
            case APPLICATION_JSON: {
                conn.addRequestProperty("Accept", "application/json");
            }
            break;
        }
        return conn;
    }

    /**
     * Sets up the connection like openGet but uses POST and turns doOutput on, so getOutputStream
     * can carry the body; APPLICATION_JSON here sets both Accept and Content-Type.
     */
    private HttpURLConnection openPost(String url, AcceptType acceptType, boolean longTimeout) throws ErrorDialogs.AppException {
        Logger.info(HttpNetworkClient.class, "Create POST [" + url + "]");

        URL urlObj;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            Logger.error(HttpNetworkClient.class, e);
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        HttpURLConnection conn;

        boolean https = URLUtil.isHttpsUrl(url);
        if (https) {
            try {
                HttpsURLConnection httpsConnection = ((HttpsURLConnection) urlObj.openConnection());
                conn = httpsConnection;
                try {
                    httpsConnection.setSSLSocketFactory(createSslFactory());
                } catch (KeyManagementException e) {
                    Logger.error(HttpNetworkClient.class, e);
                    throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
                } catch (NoSuchAlgorithmException e) {
                    Logger.error(HttpNetworkClient.class, e);
                    throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
                }
            } catch (IOException e) {
                Logger.error(HttpNetworkClient.class, e);
                throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
            }
        } else {
            try {
                conn = (HttpURLConnection) urlObj.openConnection();
            } catch (IOException e) {
                Logger.error(HttpNetworkClient.class, e);
                throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
            }
        }

        if (longTimeout) {
            conn.setReadTimeout(60 * 1000);
            conn.setConnectTimeout(15 * 1000);
        } else {
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(10 * 1000);
        }

        try {
            conn.setRequestMethod("POST");
        } catch (ProtocolException e) {
            Logger.error(HttpNetworkClient.class, e);
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        conn.setDoInput(true);
        conn.setDoOutput(true);

        switch (acceptType) {
            case APPLICATION_JSON: {
                conn.addRequestProperty("Accept", "application/json");
                conn.addRequestProperty("Content-Type", "application/json");
            }
            break;
        }
        return conn;
    }

    /**
     * Returns a TrustAllSocketFactory when trustAllCerts is set and the platform default HTTPS
     * factory otherwise.
     */
    private SSLSocketFactory createSslFactory() throws KeyManagementException, NoSuchAlgorithmException {

        if (trustAllCerts) {
            return new TrustAllSocketFactory();
        } else {
            return HttpsURLConnection.getDefaultSSLSocketFactory();
        }
    }

    /**
     * Streams a 200 body into dest, replacing its contents, and returns true. Any other status
     * disconnects and throws before dest is opened, so dest is untouched in that case. If the copy
     * fails partway, dest keeps the bytes written so far.
     */
    private boolean fetchToFile(String url, File dest, boolean longTimeout, Canceller canceller) throws ErrorDialogs.AppException {

        HttpURLConnection conn = openGet(url, AcceptType.NONE, longTimeout);

        int code;
        try {
            code = conn.getResponseCode();
        } catch (IOException e) {
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();

            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, "Server returned invalid response.");
        }

        InputStream strm;
        try {
            strm = conn.getInputStream();
        } catch (IOException e) {
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(dest);
        } catch (FileNotFoundException e) {
            try {
                strm.close();
            } catch (IOException e1) {
                Logger.error(HttpNetworkClient.class, e1);
            }

            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        byte[] buffer = new byte[16384];
        int readBytes;
        IOException exception = null;
        while (true) {
            try {
                readBytes = strm.read(buffer);
            } catch (IOException e) {
                exception = e;
                break;
            }

            if (readBytes == -1)
                break;
            try {
                fos.write(buffer, 0, readBytes);
            } catch (IOException e) {
                exception = e;
                break;
            }
            // Polled after each chunk; the IOException made here takes the same close-and-throw
            // path as real I/O failures.
            if (canceller.isCancelled()) {
                exception = new IOException("Network stream is canceled");
                break;
            }

        }
        if (exception != null) {
            try {
                fos.close();
            } catch (IOException e) {
                Logger.error(HttpNetworkClient.class, e);
            }
            try {
                strm.close();
            } catch (IOException e) {
                Logger.error(HttpNetworkClient.class, e);
            }
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, exception);
        }
        try {
            fos.close();
        } catch (IOException e) {
            Logger.error(HttpNetworkClient.class, e);
        }
        try {
            strm.close();
        } catch (IOException e) {
            Logger.error(HttpNetworkClient.class, e);
        }
        conn.disconnect();

        return true;

    }

    /**
     * Lets readResponse send the GET and collect the body; the connection is disconnected here
     * only when that throws.
     */
    private NetworkResponse requestGet(String url, AcceptType acceptType, boolean longTimeout, Canceller canceller) throws ErrorDialogs.AppException {
        HttpURLConnection conn = openGet(url, acceptType, longTimeout);

        try {
            return readResponse(conn, canceller);
        } catch (ErrorDialogs.AppException e) {
            conn.disconnect();
            throw e;
        }
    }

    private NetworkResponse getEncoded(String rawUrl, boolean longTimeout, Canceller canceller) throws ErrorDialogs.AppException {
        // Percent-encodes only the square brackets and leaves the rest of the URL unchanged; for
        // example a?x[0]=1 becomes a?x%5B0%5D=1.
        String url = rawUrl.replace("[", "%5B").replace("]", "%5D");
        HttpURLConnection conn = openGet(url, AcceptType.NONE, longTimeout);

        try {
            return readResponse(conn, canceller);
        } catch (ErrorDialogs.AppException e) {
            conn.disconnect();
            throw e;
        }
    }

    /**
     * Streams the file as the request body with a fixed Content-Length, then reads the reply
     * through readResponse. In fixed-length mode the bytes written must equal file.length() as
     * measured here, so the file must not change size during the upload.
     */
    private NetworkResponse postFileRaw(String url, File file, AcceptType acceptType, boolean longTimeout, Canceller canceller) throws ErrorDialogs.AppException {
        HttpURLConnection conn = openPost(url, acceptType, longTimeout);
        long len = file.length();

        // The long overload of setFixedLengthStreamingMode is used only from KitKat on; lower API
        // levels get the int overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            conn.setFixedLengthStreamingMode(len);
        } else {
            conn.setFixedLengthStreamingMode((int) len);
        }

        OutputStream strm;
        try {
            strm = conn.getOutputStream();
        } catch (IOException e) {
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            try {
                strm.close();
            } catch (IOException e1) {
                Logger.error(HttpNetworkClient.class, e1);
            }
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }
        byte[] buffer = new byte[16384];
        int total = 0;
        int incr = 0;
        try {
            while (true) {
                int readBytes = fis.read(buffer);
                if (readBytes <= 0)
                    break;
                strm.write(buffer, 0, readBytes);
                total += readBytes;
                incr += readBytes;
                // Logs roughly every 80 KiB: with full 16 KiB reads, incr reaches 81920 after five
                // chunks and is reset to zero.
                if (incr >= 80 * 1024) {
                    incr = 0;
                    Logger.debug(HttpNetworkClient.class, "Transfer: " + total + " of " + len);
                }
                // Flushes each chunk before checking cancellation; a cancel is thrown as an
                // IOException, so it is closed and wrapped like any other transfer failure.
                strm.flush();
                if (canceller.isCancelled()) {
                    throw new IOException("Network stream canceled");
                }
            }
            Logger.debug(HttpNetworkClient.class, "Transfer: " + total + " complete ");

        } catch (IOException e) {
            try {
                fis.close();
            } catch (IOException e1) {
                Logger.error(HttpNetworkClient.class, e1);
            }
            try {
                strm.close();
            } catch (IOException e1) {
                Logger.error(HttpNetworkClient.class, e1);
            }

            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                Logger.error(HttpNetworkClient.class, e);
            }
            try {
                strm.close();
            } catch (IOException e) {
                Logger.error(HttpNetworkClient.class, e);
            }
        }

        // Reached only after a full upload; getResponseCode inside readResponse finishes the
        // request.
        try {
            return readResponse(conn, canceller);
        } catch (ErrorDialogs.AppException e) {
            conn.disconnect();
            throw e;
        }
    }

    /**
     * Writes the whole request string as UTF-8 in one call, closes the body stream, then reads the
     * reply. No streaming mode is set, unlike postFileRaw, and cancellation is checked only in
     * readResponse.
     */
    private NetworkResponse postTextRaw(String url, String request, AcceptType acceptType, boolean longTimeout, Canceller canceller) throws ErrorDialogs.AppException {
        HttpURLConnection conn = openPost(url, acceptType, longTimeout);

        OutputStream strm;
        try {
            strm = conn.getOutputStream();
        } catch (IOException e) {
            Logger.error(HttpNetworkClient.class, e);
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        BufferedWriter writer;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(strm, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            try {
                strm.close();
            } catch (IOException e1) {
                Logger.error(HttpNetworkClient.class, e1);
            }
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
        }

        try {
            writer.write(request);
            writer.flush();
            // The logged figure is request.length(), a count of UTF-16 chars, which differs from
            // the byte count sent for non-ASCII text.
            int len = request.length();
            Logger.debug(HttpNetworkClient.class, "Transfer: " + len + " complete");
        } catch (IOException e) {
            Logger.error(HttpNetworkClient.class, e);
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
        } finally {

            // These closes run on both success and failure; a failure here is only logged and does
            // not replace the exception being thrown.
            try {
                writer.close();
            } catch (IOException e) {
                Logger.error(HttpNetworkClient.class, e);
            }
            try {
                strm.close();
            } catch (IOException e) {
                Logger.error(HttpNetworkClient.class, e);
            }

        }

        try {
            return readResponse(conn, canceller);
        } catch (ErrorDialogs.AppException e) {
            conn.disconnect();
            throw e;
        }
    }

    /**
     * A timeVariant of 0 makes one attempt with the long timeouts. A positive value makes up to
     * that many attempts with the short timeouts, returns the first success, keeps the latest
     * failure, and stops early once the canceller reports cancelled. Other exceptions are wrapped
     * so the last one can still be rethrown; a negative value runs no attempt and throws the
     * generic failure.
     */
    @Override
    public NetworkResponse postText(String url, String request, AcceptType acceptType, int timeVariant, Canceller canceller) throws ErrorDialogs.AppException {
        if (timeVariant == 0) {
            return postTextRaw(url, request, acceptType, true, canceller);
        }
        ErrorDialogs.AppException lastException = null;
        for (int i = 0; i < timeVariant; i++) {
            try {
                return postTextRaw(url, request, acceptType, false, canceller);
            } catch (ErrorDialogs.AppException e) {
                lastException = e;
            } catch (Exception e) {
                lastException = new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
            }
            if (canceller.isCancelled()) {
                break;
            }
        }
        if (lastException != null) {
            throw lastException;
        }
        throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, "Failed to get response from network");
    }


    /**
     * Follows the same retry rules as postText around getEncoded, which sends no Accept header and
     * encodes brackets in the URL.
     */
    @Override
    public NetworkResponse get(String url, int timeVariant, Canceller canceller) throws ErrorDialogs.AppException {
        if (timeVariant == 0) {
            return getEncoded(url, true, canceller);
        }
        ErrorDialogs.AppException lastException = null;
        for (int i = 0; i < timeVariant; i++) {
            try {
                return getEncoded(url, false, canceller);
            } catch (ErrorDialogs.AppException e) {
                lastException = e;
            } catch (Exception e) {
                lastException = new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
            }
            if (canceller.isCancelled()) {
                break;
            }
        }
        if (lastException != null) {
            throw lastException;
        }
        throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, "Failed to get response from network");
    }

    /**
     * Follows the same retry rules as postText; each attempt reopens the file and resends the
     * whole body.
     */
    @Override
    public NetworkResponse postFile(String url, File file, AcceptType acceptType, int timeVariant, Canceller canceller) throws ErrorDialogs.AppException {
        if (timeVariant == 0) {
            return postFileRaw(url, file, acceptType, true, canceller);
        }
        ErrorDialogs.AppException lastException = null;
        for (int i = 0; i < timeVariant; i++) {
            try {
                return postFileRaw(url, file, acceptType, false, canceller);
            } catch (ErrorDialogs.AppException e) {
                lastException = e;
            } catch (Exception e) {
                lastException = new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
            }
            if (canceller.isCancelled()) {
                break;
            }
        }
        if (lastException != null) {
            throw lastException;
        }
        throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, "Failed to get response from network");
    }

    /**
     * Follows the same retry rules as postText, but the URL is used exactly as given, without the
     * bracket encoding that get applies, and acceptType sets the Accept header.
     */
    @Override
    public NetworkResponse getTyped(String url, AcceptType acceptType, int timeVariant, Canceller canceller) throws ErrorDialogs.AppException {
        if (timeVariant == 0) {
            return requestGet(url, acceptType, true, canceller);
        }
        ErrorDialogs.AppException lastException = null;
        for (int i = 0; i < timeVariant; i++) {
            try {
                return requestGet(url, acceptType, false, canceller);
            } catch (ErrorDialogs.AppException e) {
                lastException = e;
            } catch (Exception e) {
                lastException = new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
            }
            if (canceller.isCancelled()) {
                break;
            }
        }
        if (lastException != null) {
            throw lastException;
        }
        throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, "Failed to get response from network");
    }

    @Override
    public void shutdown() {

    }

    @Override
    public void setTrustAllCerts(boolean trustAllCerts) {
        this.trustAllCerts = trustAllCerts;
    }

    /**
     * Uses the same attempt count and timeouts as postText, but the loop has no cancellation check
     * between attempts, and a negative timeVariant returns false instead of throwing.
     */
    @Override
    public boolean downloadFile(String url, File dest, int timeVariant, Canceller canceller) throws ErrorDialogs.AppException {
        if (timeVariant == 0) {
            return fetchToFile(url, dest, true, canceller);
        }
        ErrorDialogs.AppException lastException = null;
        for (int i = 0; i < timeVariant; i++) {
            try {
                return fetchToFile(url, dest, false, canceller);
            } catch (ErrorDialogs.AppException e) {
                lastException = e;
            } catch (Exception e) {
                lastException = new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
            }
        }
        if (lastException != null) {
            throw lastException;
        }
        return false;
    }
}

/*
 * Abstracts a received response body that can be read as text, copied to a stream with or without
 * progress, checked for content and deleted.
 */
package network;

import app.error.dialog.ErrorDialogs;

import java.io.InputStreamReader;
import java.io.OutputStream;

public interface NetworkResponse {

    InputStreamReader getReader() throws ErrorDialogs.AppException;

    void delete();

    public interface ProgressListener {
        void onProgress(int percent);
    }

    void copyToWithProgress(OutputStream out, ProgressListener listener) throws ErrorDialogs.AppException;

    boolean hasContent();

    void copyTo(OutputStream out) throws ErrorDialogs.AppException;
}

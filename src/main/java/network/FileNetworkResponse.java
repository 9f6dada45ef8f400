/*
 * Wraps a file holding a received response body, together with its status code, and reads that
 * body back in three ways: as a character reader, as a plain chunked copy to a stream, or as a
 * copy that reports whole percentages to a listener. Each read opens its own FileInputStream on
 * the file, so the body can be read again and again until delete() removes the file. Open, read
 * and write failures are all rethrown as a network-communication AppException, and the copy
 * methods close their input stream before rethrowing.
 */
package network;

import app.error.dialog.ErrorDialogs;
import app.error.dialog.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileNetworkResponse implements NetworkResponse {

    private int responseCode;
    /**
     * Backing file of the body; every read method reopens it by path, so it must still exist when
     * any of them is called.
     */
    private File file;

    public FileNetworkResponse(int responseCode, File file) {
        this.responseCode = responseCode;
        this.file = file;
    }


    /**
     * Removes the backing file and ignores the boolean result of File.delete; after a successful
     * removal every read method throws, because the file can no longer be opened.
     */
    @Override
    public void delete() {
        file.delete();
    }

    /**
     * Returns a reader over a fresh stream in the platform default charset; nothing here keeps a
     * reference to it, so the caller owns it and must close it.
     */
    @Override
    public InputStreamReader getReader() throws ErrorDialogs.AppException {
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e1);
        }
        return new InputStreamReader(fis);
    }

    /**
     * Copies the body in 1 MiB chunks and calls onProgress only when the whole percent rises, so
     * each value reaches the listener at most once; a final 100 is always sent, even for an empty
     * file. The output stream is written but never flushed or closed here, which stays with the
     * caller.
     */
    @Override
    public void copyToWithProgress(OutputStream os, ProgressListener listener) throws ErrorDialogs.AppException {
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e1);
        }
        // One percent of the file size in bytes. For a 3 MiB file step is 31457.28, so after the
        // first 1 MiB read percent is 1048576 / 31457.28 = 33. For an empty file step is 0, but
        // the first read returns -1 and the loop ends before any division.
        float step = (float) file.length() / 100.0f;
        long currentPos = 0;
        byte[] buffer = new byte[1024 * 1024];
        int readBytes;
        int lastPercent = 0;
        while (true) {
            // A read failure is held here and handled outside the try, so the stream can be closed
            // before the wrapped exception is thrown.
            IOException exception = null;
            try {
                readBytes = fis.read(buffer);
            } catch (IOException e) {
                exception = e;
                readBytes = 0;
            }
            if (exception != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger.error(FileNetworkResponse.class, e);
                }
                throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, exception);
            }
            // A result of -1 marks end of file; zero is treated as the end as well.
            if (readBytes <= 0) {
                break;
            }
            try {
                os.write(buffer, 0, readBytes);
            } catch (IOException e) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    Logger.error(FileNetworkResponse.class, e1);
                }
                throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e);
            }
            currentPos += readBytes;
            if (listener != null) {
                int percent = (int) ((float) currentPos / step);
                if (percent > lastPercent) {
                    lastPercent = percent;
                    listener.onProgress(percent);
                }
            }
        }
        if (listener != null) {
            listener.onProgress(100);
        }
        // On the success path a close failure is only logged, because all data has already been
        // copied.
        try {
            fis.close();
        } catch (IOException e1) {
            Logger.error(FileNetworkResponse.class, e1);
        }
    }

    /**
     * True only for a non-empty file; HttpNetworkClient leaves the file empty for any non-200
     * status, so this also tells whether a body was received.
     */
    @Override
    public boolean hasContent() {
        return file.length() > 0;
    }

    /**
     * Does the same copy as copyToWithProgress without reporting, using a 64 KiB buffer; read and
     * write share one catch, so either failure closes the input and rethrows.
     */
    @Override
    public void copyTo(OutputStream out) throws ErrorDialogs.AppException {
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e1);
        }

        byte[] buffer = new byte[1024 * 64];
        int readBytes;
        while (true) {
            try {
                readBytes = fis.read(buffer);
                if (readBytes <= 0) {
                    break;
                }
                out.write(buffer, 0, readBytes);
            } catch (IOException e1) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger.error(FileNetworkResponse.class, e);
                }
                throw new ErrorDialogs.AppException(ErrorDialogs.ErrorType.NETWORKCOMMUNICATIONERROR, e1);
            }
        }
        try {
            fis.close();
        } catch (IOException e1) {
            Logger.error(FileNetworkResponse.class, e1);
        }
    }

}

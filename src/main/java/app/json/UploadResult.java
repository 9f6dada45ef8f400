package app.json;

/**
 * The server's answer to one request.
 */
public interface UploadResult
{
    /**
     * True when the server accepted the upload.
     */
    boolean isSuccess();
}

package app.json;

/**
 * The server's answer to one request.
 */
public interface UpdateResult
{
    /**
     * True when the server stored the device's new name.
     */
    boolean isSuccess();
}

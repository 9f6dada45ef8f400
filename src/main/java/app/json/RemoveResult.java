package app.json;

/**
 * The server's answer to one request.
 */
public interface RemoveResult
{
    /**
     * True when the server removed the device.
     */
    boolean isSuccess();
}

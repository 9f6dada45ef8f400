package app.json;

/**
 * The server's answer to one request.
 */
public interface AuthResult
{
    /**
     * True when the server accepted the device's credentials.
     */
    boolean isSuccess();
}

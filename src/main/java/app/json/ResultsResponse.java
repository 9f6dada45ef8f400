package app.json;

/**
 * The server's answer to one request.
 */
public interface ResultsResponse
{
    /**
     * True when the server accepted the uploaded results.
     */
    boolean isSuccess();
}

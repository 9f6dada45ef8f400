package network;

import java.io.File;

public interface NetworkClient {
    public enum AcceptType {
        APPLICATION_JSON,
        NONE
    }

    interface Canceller {
        boolean isCancelled();
    }


    NetworkResponse postText(String s, String json, AcceptType acceptType, int timeVariant, Canceller canceller);

    NetworkResponse get(String url, int timeVariant, Canceller canceller);

    NetworkResponse postFile(String url, File file, AcceptType acceptType, int timeVariant, Canceller canceller);

    NetworkResponse getTyped(String url, AcceptType acceptType, int timeVariant, Canceller canceller);

    void shutdown();

    void setTrustAllCerts(boolean trustAllCerts);

    boolean downloadFile(String url, File file, int timeVariant, Canceller canceller);
}

/*
 * Returns a new HttpNetworkClient on every call; nothing is cached or shared.
 */
package network;

import android.content.Context;

/**
 * Gives the app's NetworkClient; HttpNetworkClient is the only one.
 */
public class NetworkClients {
    public static NetworkClient create(Context context) {
        return new HttpNetworkClient();
    }
}

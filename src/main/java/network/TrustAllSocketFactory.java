/*
 * An SSLSocketFactory that wraps the factory of a newly initialised TLS SSLContext and passes
 * every call straight through, so the sockets it creates are that context's sockets. Construction
 * fails with the checked exceptions of getInstance and init when TLS is not available or the
 * context cannot be set up.
 */
package network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS sockets of the debug mode (see setTrustAllCerts). The server's certificate is checked by the
 * platform's trust managers, as with the default factory.
 */
public class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * The wrapped factory; every override below delegates to it with the same arguments.
     */
    private final SSLSocketFactory factory;

    public TrustAllSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // The null key managers and null random source passed to init below likewise take the
        // installed providers' defaults.
        SSLContext context = SSLContext.getInstance("TLS");
        // No trust managers given: the platform's own ones check the chain.
        context.init(null, null, null);
        factory = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }
    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over a socket that is already connected; with autoClose set, the underlying
        // socket closes along with the TLS one.
        return factory.createSocket(socket, host, port, autoClose);
    }
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return factory.createSocket(host, port);
    }
    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return factory.createSocket(host, port, localHost, localPort);
    }
    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return factory.createSocket(host, port);
    }
    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return factory.createSocket(address, port, localAddress, localPort);
    }
}

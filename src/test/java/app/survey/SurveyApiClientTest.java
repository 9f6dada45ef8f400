/*
 * Tests the survey web client against a local survey server that starts on a free port before each
 * test and stops after it. The helpers authenticate a fixed device with company "demo" and fetch
 * its profile. Tests chain these calls, because each successful authenticate or removal changes
 * the server's registration state. One test builds its own HTTPS server with a freshly made
 * self-signed certificate, to check that debug mode still enforces certificate trust.
 */
package app.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.error.dialog.ErrorDialogs.AppException;
import app.json.AuthRequest;
import app.json.Group;
import app.json.ProfileRequest;
import network.NetworkClient.Canceller;
import server.SurveyServer;

@RunWith(RobolectricTestRunner.class)
public class SurveyApiClientTest {
    private static final String DEVICE = "device-1";
    /**
     * Always answers false, so no request is ever cancelled.
     */
    private final Canceller never = () -> false;
    private SurveyServer server;
    private SurveyApiClient client;

    @Before
    public void start() throws Throwable {
        // Port 0 lets the server pick a free port; getPort then gives the real one for the
        // client's address.
        server = new SurveyServer(0, new File("stubs/server/surveys.json"));
        server.start();
        client = new SurveyApiClient(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stop() {
        server.stop();
    }

    private boolean authenticate(String password) throws AppException {
        AuthRequest request = client.newAuthenticateRequest();
        request.setDeviceIdentifier(DEVICE);
        request.setCompanyIdentifier("demo");
        request.setCompanyPassword(password);
        return client.authenticateDevice(request, never).isSuccess();
    }

    private Group profile() throws AppException {
        ProfileRequest request = client.newDeviceProfileRequest();
        request.setDeviceIdentifier(DEVICE);
        return client.getDeviceProfile(request, never);
    }

    @Test
    public void authenticatesWithTheRightPasswordOnly() throws Throwable {
        assertFalse(authenticate("wrong"));
        assertTrue(authenticate("demo-pass"));
    }

    @Test
    public void profileGivesRegistrationAndSurveys() throws Throwable {
        // Before any authenticate the device is unregistered; a successful one registers it, and
        // the profile then carries the company and the surveys, whose second entry has id 102.
        assertFalse(profile().isRegistered());
        authenticate("demo-pass");
        Group profile = profile();
        assertTrue(profile.isRegistered());
        assertEquals("demo", profile.getCompanyIdentifier());
        assertEquals(102, profile.getSurveys().get(1).getId());
    }

    @Test
    public void renamesAndRemovesTheDevice() throws Throwable {
        authenticate("demo-pass");
        assertTrue(client.updateDeviceName(DEVICE, "Front desk", never).isSuccess());
        assertEquals("Front desk", profile().getDeviceName());
        assertTrue(client.removeDevice(DEVICE, never).isSuccess());
        assertFalse(profile().isRegistered());
    }

    @Test
    public void serverErrorMissingPayloadAndNoServerFail() throws Throwable {
        // Order matters here: each step changes the server's state for the next, and the last
        // keeps the connection refusal as the wrapped exception.
        assertEquals("Response is empty", failure().getException().getMessage());
        authenticate("demo-pass");
        assertEquals("Server returned an invalid response", failure().getException().getMessage());
        server.stop();
        assertTrue(failure().getException() instanceof ConnectException);
    }

    @Test
    public void debugModeStillRefusesACertificateThatNoAuthoritySigned() throws Throwable {
        File store = new File(Files.createTempDirectory("tls").toFile(), "server.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keyalg", "RSA", "-alias", "server", "-dname", "CN=127.0.0.1", "-ext",
                "san=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "password")
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "password".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "password".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Only key managers are given, so the server presents its certificate; the null trust
        // managers and random source leave the defaults in place.
        tls.init(keyManagers.getKeyManagers(), null, null);
        // No handler is registered, because the handshake is expected to fail before any request
        // is made.
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.start();
        client = new SurveyApiClient(RuntimeEnvironment.getApplication(), "https://127.0.0.1:" + https.getAddress().getPort());
        client.setDebugMode(true);
        try {
            authenticate("demo-pass");
            // fail throws an AssertionError, which the catch below does not take, so a successful
            // authenticate fails the test.
            fail();
        } catch (AppException e) {
            assertTrue(e.getException() instanceof SSLHandshakeException);
        } finally {
            // stop(0) closes the server without waiting for exchanges in progress.
            https.stop(0);
        }
    }

    // Gets survey 999: refused while unregistered, unknown when registered.
    private AppException failure() {
        try {
            client.getSurvey(999, DEVICE, "en", never);
        } catch (AppException e) {
            return e;
        }
        fail();
        // Never runs; it only gives the method a return value after fail throws.
        return null;
    }
}

/*
 * Checks that two kinds of failed login request each end in their own toast and the matching
 * ErrorStatus code on the shared ExceptionHandle. The first is a 200 reply whose body is HTML
 * instead of JSON, and the second is a refused connection. Each case points the app at a loopback
 * port through the obdavik.api property, and restoreApi puts back the value that property had when
 * the test instance was built.
 */
package obdavik.com.base;

import static obdavik.com.TestSupport.toast;
import static obdavik.com.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import obdavik.com.R;
import obdavik.com.exception.ErrorStatus;
import obdavik.com.exception.ExceptionHandle;
import obdavik.com.function.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Failed requests reach the screen's showError with the ErrorStatus code ExceptionHandle sets. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathTest {
    /**
     * Read when the instance is built, before the test changes the property.
     */
    private final String savedApi = System.getProperty("obdavik.api");

    @After
    public void restoreApi() {
        if (savedApi == null) {
            System.clearProperty("obdavik.api");
        } else {
            System.setProperty("obdavik.api", savedApi);
        }
    }

    /**
     * Points the app at the given port, opens the login screen, fills in a well-formed phone
     * number and a password, and taps login, which starts one request.
     */
    private void loginAgainst(int port) {
        System.setProperty("obdavik.api", "http://127.0.0.1:" + port + "/");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.phone_edit)).setText("13800000000");
        ((EditText) a.findViewById(R.id.password_edit)).setText("abc12345");
        a.findViewById(R.id.login).performClick();
    }

    @Test
    public void brokenServerReplyAndRefusedConnectionReachShowError() throws Exception {
        // A faulty server answering its error page instead of the JSON reply.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets status 200 and an HTML page, so the HTTP exchange succeeds and only
        // parsing the reply fails.
        broken.createContext("/", ex -> {
            byte[] page = "<html><body>Internal Server Error</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        broken.start();
        try {
            loginAgainst(broken.getAddress().getPort());
            waitFor(() -> "数据解析异常".equals(toast()));
            // The code is read after the toast appears, once the error has passed through
            // ExceptionHandle.
            assertEquals(ErrorStatus.SERVER_ERROR, ExceptionHandle.getInstance().errorCode);
        } finally {
            // Stops the server even when an assertion fails.
            broken.stop(0);
        }

        // Nothing listens on the port any more: the connection is refused.
        int closedPort;
        // Binding port 0 picks a free loopback port. Closing the socket straight away leaves that
        // port with no listener, so connecting to it is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        loginAgainst(closedPort);
        // This toast text differs from the first case, so the earlier toast, if it is still the
        // latest, cannot satisfy the wait.
        waitFor(() -> "网络连接异常，请检查网络".equals(toast()));
        assertEquals(ErrorStatus.NETWORK_ERROR, ExceptionHandle.getInstance().errorCode);
    }
}

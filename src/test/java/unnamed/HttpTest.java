/*
 * Runs a local HTTP server and calls httpGet, inside the host, with a path holding a space, |, {
 * and }. It checks that the server sees a POST with those characters percent-escaped, that the
 * 1500-byte answer comes back whole with load progress at 100, and that a port with no listener
 * gives a fixed error text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

public class HttpTest {
    @Test
    public void requestIsEscapedAndItsAnswerReturned() throws Exception {
        final String[] seen = new String[1];
        // Port 0 lets the system pick a free port, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath();
            // The first and last bytes are marked so the checks can see the whole body arrived,
            // start to end.
            byte[] answer = new byte[1500];
            answer[0] = 'o';
            answer[1499] = 'k';
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            // The URL goes through a system property because Get is built by reflection in the
            // MIDlet's class loader and takes no arguments.
            System.setProperty("test.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/a b|c{d}");
            byte[] answer = (byte[]) Host.call(Get.class);
            assertEquals("POST /a%20b%7Cc%7Bd%7D", seen[0]);
            assertEquals(1500, answer.length);
            assertEquals('o', answer[0]);
            assertEquals('k', answer[1499]);
            // The progress value comes back through a system property as well, since Get reads the
            // host loader's own GameState.
            assertEquals("100", System.getProperty("test.progress"));
        } finally {
            server.stop(0);
        }
        // A socket opened and closed at once leaves a local port with no listener, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        closed.close();
        System.setProperty("test.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        assertEquals("0|ERROR|-25|Connection Failed", new String((byte[]) Host.call(Get.class)));
    }

    public static final class Get implements Callable {
        public Object call() {
            byte[] answer = GameCanvas.httpGet(new StringBuffer(System.getProperty("test.url")));
            System.setProperty("test.progress", "" + GameState.loadProgress);
            return answer;
        }
    }
}

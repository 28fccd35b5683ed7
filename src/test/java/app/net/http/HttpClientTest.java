/*
 * Runs the app's HTTP helpers against a local JDK HttpServer that echoes each request's method,
 * URI and body as its response. Paths starting with /missing get 404 and all others get 200. The
 * echo lets the tests see what HttpClientManager and HttpHelper actually sent.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for any free port; base is built from the port that was actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // A GET with no body yields an echo ending in a space, as in "GET /config ".
            byte[] bytes = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body).getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getsAndPostsJsonToTheServer() {
        HttpResponse got = HttpClientManager.getInstance().get(base + "/config");
        assertEquals(200, got.getCode());
        assertEquals("GET /config ", got.getBody());

        HttpResponse posted = new HttpHelper().postString(base + "/events", "{\"event\":\"start\"}");
        assertEquals("POST /events {\"event\":\"start\"}", posted.getBody());

        assertEquals(404, HttpClientManager.getInstance().get(base + "/missing").getCode());
    }

    @Test
    public void queryParameterIsSentOnce() {
        HttpResponse got = new HttpHelper().getWithParams(base + "/q", Collections.singletonMap("colour", "red"));
        // split with limit -1 keeps trailing empty strings, so the piece count minus one equals
        // the number of times colour appears in the echo, here once.
        assertEquals(1, got.getBody().split("colour", -1).length - 1);
    }
}

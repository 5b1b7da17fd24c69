/*
 * Tests ImageLoader.request against a JDK HttpServer on loopback that answers the path
 * /tv/lvyoutu/ with the album list JSON and status 200, and every other path with "error" and
 * status 500. request() turns the asynchronous callback into a blocking call with a latch and
 * records the success flag, the response text and the thread the callback ran on. The tests expect
 * the text on a worker thread for the good path, and false with null text both for a 500 answer
 * and for a port where nothing listens.
 */
package com.image.browser.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The album list request of StartScreen, answered and failed. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * One album: num 1, and under key "1" three strings: an image URL, an album URL and a title.
     */
    private static final String LIST = "{\"num\":1,\"1\":[\"http://images.example/a.jpg\",\"http://images.example/tv/a/\",\"海边\"]}";
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; base below reads the real one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Only this exact path counts as found; any other path takes the 500 branch.
                boolean ok = ex.getRequestURI().getPath().equals("/tv/lvyoutu/");
                byte[] body = (ok ? LIST : "error").getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                // The length is that of the UTF-8 bytes, not of the string, since the list holds
                // non-ASCII text.
                ex.sendResponseHeaders(ok ? 200 : 500, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Stops at once, with no wait for open exchanges.
        server.stop(0);
    }

    private Object[] request(String url) throws InterruptedException {
        // Holds flag, text and thread, because the anonymous callback cannot assign the method's
        // locals.
        final Object[] result = new Object[3];
        final CountDownLatch latch = new CountDownLatch(1);
        ImageLoader.getInstance().request(url, new ResponseCallback() {
            @Override
            public void onResponse(boolean succeeded, String responseText) {
                result[0] = succeeded;
                result[1] = responseText;
                result[2] = Thread.currentThread();
                latch.countDown();
            }
        });
        // Fails the test if the callback does not come within 20 s, instead of hanging.
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void listRequestAnswersWithTheTextOnAWorkerThread() throws Exception {
        Object[] r = request(base + "/tv/lvyoutu/");
        assertEquals(true, r[0]);
        assertEquals(LIST, r[1]);
        // The callback must not run on the thread that made the request.
        assertNotSame(Thread.currentThread(), r[2]);
    }

    @Test
    public void serverErrorAndNoServerReportFailure() throws Exception {
        Object[] r = request(base + "/tv/missing/");
        assertEquals(false, r[0]);
        // A failed answer gives null, not the "error" body.
        assertNull(r[1]);

        // Binding and then closing a socket yields a port with nothing listening, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        r = request("http://127.0.0.1:" + port + "/tv/lvyoutu/");
        assertEquals(false, r[0]);
        assertNull(r[1]);
    }
}

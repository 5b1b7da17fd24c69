/*
 * Checks that RemoteLoader downloads a url into the cache folder, and how LocaleStrings maps a url
 * to its cache path. CacheConfig.cachePath points at a temporary folder, so each file can be found
 * and counted. A local HttpServer serves four fixed bytes for paths ending in .jpg and 404
 * otherwise, counting requests. Each successful load posts a runnable to GdxStubs.posted, which
 * the tests await and count.
 */
package com.image.browser.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.image.browser.net.CacheConfig;
import com.image.browser.screen.GdxStubs;
import com.image.browser.ui.banner.TextureCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** Banner images downloaded into the cache folder, and the cache path of a url. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    /**
     * The downloaded file must hold exactly these bytes.
     */
    private static final byte[] IMAGE = {1, 2, 3, 4};
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        GdxStubs.install();
        // Set before any load so every cache path lands in the temporary folder, as
        // cachePathOfAUrl asserts.
        CacheConfig.cachePath = tmp.getRoot().getAbsolutePath();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                hits.incrementAndGet();
                boolean ok = ex.getRequestURI().getPath().endsWith(".jpg");
                // A length of -1 sends the 404 with no body.
                ex.sendResponseHeaders(ok ? 200 : 404, ok ? IMAGE.length : -1);
                if (ok)
                    ex.getResponseBody().write(IMAGE);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Does nothing when called; the tests count posted runnables and request hits instead.
     */
    private static TextureCallback callback() {
        return new TextureCallback() {
            @Override
            public void onTextureLoaded(Texture texture) {
            }

            @Override
            public void loadTexture() {
            }
        };
    }

    @Test
    public void bannerImageIsDownloadedIntoTheCacheOnce() throws Exception {
        String url = base + "banner1.jpg";
        TextureCallback banner = callback();
        RemoteLoader.getInstance().load(RequestType.net, url, banner);
        // A second request while the first is on its way is dropped.
        RemoteLoader.getInstance().load(RequestType.net, url, banner);
        assertTrue(GdxStubs.awaitPosted(1));
        File file = new File(LocaleStrings.getInstance().toCachePath(url));
        assertArrayEquals(IMAGE, Files.readAllBytes(file.toPath()));

        // Another banner of the same url takes the file already there.
        RemoteLoader.getInstance().load(RequestType.net, url, callback());
        assertTrue(GdxStubs.awaitPosted(2));
        assertEquals(1, hits.get());
        assertEquals(2, GdxStubs.posted.size());
    }

    @Test
    public void failedDownloadLeavesNoFileAndIsAskedAgain() throws Exception {
        String url = base + "missing.png";
        TextureCallback banner = callback();
        // The server answers 404 for this .png url.
        RemoteLoader.getInstance().load(RequestType.net, url, banner);
        // The loader works in order: once this one is posted, the failed one is done.
        RemoteLoader.getInstance().load(RequestType.net, base + "ok.jpg", callback());
        assertTrue(GdxStubs.awaitPosted(1));
        assertFalse(new File(LocaleStrings.getInstance().toCachePath(url)).exists());
        // Only ok.jpg's file is in the folder; the failure left nothing.
        assertEquals(1, tmp.getRoot().list().length);

        // Asked again, the failed url goes back to the server. Hits reach 4: missing, ok, missing
        // again and ok2. Only the two successes posted.
        RemoteLoader.getInstance().load(RequestType.net, url, banner);
        RemoteLoader.getInstance().load(RequestType.net, base + "ok2.jpg", callback());
        assertTrue(GdxStubs.awaitPosted(2));
        assertEquals(4, hits.get());
        assertEquals(2, GdxStubs.posted.size());
    }

    @Test
    public void cachePathOfAUrl() {
        LocaleStrings strings = LocaleStrings.getInstance();
        String path = strings.toCachePath("http://images.example/tv/a.jpg?x=1");
        // The same url gives the same path, while a different query gives a different one.
        assertEquals(path, strings.toCachePath("http://images.example/tv/a.jpg?x=1"));
        assertNotEquals(path, strings.toCachePath("http://images.example/tv/a.jpg?x=2"));
        // The file sits directly in the cache folder.
        assertEquals(tmp.getRoot(), new File(path).getParentFile());
    }
}

/*
 * Checks MediaList layout in three columns, moving the list to keep focus visible, and paging. It
 * lays out 15 photos at a time as focus moves down, then asks the album's next page once all are
 * laid out. A local HttpServer answers every request with an empty page whose next path is "null",
 * with a settable status, and counts requests. showAlbum points the running game's screen at that
 * server through reflection. Results of a page request come back as runnables in GdxStubs.posted,
 * which the tests run by hand.
 */
package com.image.browser.ui.banner.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.image.browser.BrowserGame;
import com.image.browser.model.PhotoInfo;
import com.image.browser.screen.GdxStubs;
import com.image.browser.screen.MainScreen;
import com.image.browser.ui.banner.ItemModel;
import com.image.browser.ui.banner.SelectableActor;
import com.image.browser.util.ScreenUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The album's photos in three columns, more laid out near the end and the next page. */
@RunWith(RobolectricTestRunner.class)
public class MediaListTest {
    /**
     * Incremented on the server's thread and read from the test thread.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Volatile because the server thread reads it; aFailedPageEndsThePaging sets it to 500 before
     * any request.
     */
    private volatile int status = 200;
    private HttpServer server;
    private BrowserGame savedGame;
    private Stage stage;
    private MediaList list;

    @Before
    public void setUp() throws Exception {
        GdxStubs.install();
        // Port 0 takes any free port; showAlbum reads the real one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                hits.incrementAndGet();
                // An empty photo map and "null" as the next path, so the page adds nothing and is
                // the last.
                byte[] body = "[{},\"null\"]".getBytes("UTF-8");
                ex.sendResponseHeaders(status, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        server.start();
        stage = GdxStubs.stage();
        list = new MediaList();
        list.setSize(1920, 2960);
        list.setName("mediaPage");
        stage.addActor(list);
        // Kept because showAlbum replaces the static game instance; tearDown puts it back.
        savedGame = BrowserGame.instance;
    }

    @After
    public void tearDown() {
        server.stop(0);
        BrowserGame.instance = savedGame;
    }

    private static ArrayList<PhotoInfo> photos(int n) {
        ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        for (int i = 0; i < n; i++) {
            PhotoInfo p = new PhotoInfo();
            p.setPath("photo " + i);
            // Both heights the layout may pick from are the same, so the layout is known.
            p.setY(200 + (i * 137) % 400);
            p.setCount(p.getY());
            photos.add(p);
        }
        return photos;
    }

    @Test
    public void photosAreLaidOutUnderTheShortestOfThreeColumns() {
        ArrayList<PhotoInfo> photos = photos(40);
        // Only the first 15 of 40 are laid out, and the first photo gets keyboard focus and
        // selection.
        list.setItems(photos);

        assertEquals(15, list.getChildren().size);
        assertSame(list.findActor("media-0"), stage.getKeyboardFocus());
        assertTrue(((SelectableActor) list.findActor("media-0")).isSelected());
        int[] columns = new int[3];
        // The top edge is the scaled height less a 45 margin.
        int startY = (int) ScreenUtil.scaleY(list.getHeight()) - 45;
        for (int i = 0; i < 15; i++) {
            // Picks the shortest column, the lowest index on ties. For photos 0 to 3 the columns
            // go 0, 1, 2, then 0 again, as heights 220, 357 and 494 leave column 0 shortest.
            int c = 0;
            for (int k = 1; k < 3; k++)
                if (columns[k] < columns[c])
                    c = k;
            int h = photos.get(i).getY();
            Actor item = list.findActor("media-" + i);
            assertEquals(ScreenUtil.scaleX(c * 600 + 72), item.getX(), 0.01f);
            // Each photo sits below its column's filled height plus a 20 gap; the first is at
            // startY - 20 - 200.
            assertEquals(ScreenUtil.scaleY(startY - columns[c] - 20 - h), item.getY(), 0.01f);
            columns[c] += h + 20;
        }

        // Another list after a reset is laid out from the top again.
        float y = list.findActor("media-0").getY();
        // After reset the next list restarts from empty columns, so the first photo lands at the
        // same y.
        list.reset();
        list.setItems(photos);
        assertEquals(15, list.getChildren().size);
        assertEquals(y, list.findActor("media-0").getY(), 0.01f);
    }

    @Test
    public void theListMovesSoTheFocusedPhotoStaysOnScreen() {
        // A 1080-high view gives the on-screen check its bounds.
        stage.getViewport().setWorldSize(1920, 1080);
        list.setItems(photos(40));
        Actor photo = list.findActor("media-12");
        moveDown("media-12");
        // One second of acting lets the list finish moving before the position is read.
        list.act(1f);
        Vector2 pos = photo.localToStageCoordinates(new Vector2());
        // The whole photo must lie within 0 to 1080 in stage coordinates.
        assertTrue(pos.y >= 0 && pos.y + photo.getHeight() <= 1080);
    }

    /**
     * Gives the named photo focus, then sends the down move through bindModel as a key would.
     */
    private void moveDown(String name) {
        stage.setKeyboardFocus(list.findActor(name));
        list.bindModel(ItemModel.down);
    }

    private MainScreen showAlbum() throws Exception {
        BrowserGame.instance = new BrowserGame();
        MainScreen screen = new MainScreen("http://127.0.0.1/first", "album");
        set(Game.class, BrowserGame.instance, "screen", screen);
        set(MainScreen.class, screen, "ready", true);
        set(MainScreen.class, screen, "pendingPath",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/page2");
        return screen;
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        // Looks up the field on the given type, so private fields of a superclass such as Game are
        // reached by passing that class.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void nearTheEndMoreAreLaidOutThenTheNextPageIsAskedOnce() throws Exception {
        showAlbum();
        list.setItems(photos(40));
        moveDown("media-0");
        // Each move down lays out 15 more: 15, then 30, then all 40.
        assertEquals(30, list.getChildren().size);
        moveDown("media-10");
        assertEquals(40, list.getChildren().size);
        assertSame(list.findActor("media-10"), stage.getKeyboardFocus());
        assertNotNull(list.findActor("media-39"));
        // No request yet, because photos were still left to lay out.
        assertEquals(0, hits.get());

        // All laid out: the next page is asked for, and not again while it is pending.
        moveDown("media-30");
        assertTrue(list.isPending());
        // A second move while the request is pending sends nothing more.
        moveDown("media-31");
        assertTrue(GdxStubs.awaitPosted(1));
        assertEquals(1, hits.get());
        // More is still expected until the posted result runs.
        assertTrue(list.hasMore());

        // That page was the last ("null" next path): no request follows it.
        GdxStubs.posted.get(0).run();
        assertFalse(list.isPending());
        moveDown("media-32");
        // Gives any stray request time to reach the server before the count is checked.
        Thread.sleep(300);
        assertEquals(1, hits.get());
    }

    @Test
    public void aFailedPageEndsThePaging() throws Exception {
        // Every request now fails with status 500.
        status = 500;
        showAlbum();
        // Ten photos are fewer than one batch of 15, so all are laid out at once and the next page
        // is asked early.
        list.setItems(photos(10));
        assertTrue(list.hasMore());
        moveDown("media-5");
        assertTrue(GdxStubs.awaitPosted(1));
        GdxStubs.posted.get(0).run();
        // The failed page clears pending and ends paging, so the next move sends nothing.
        assertFalse(list.isPending());
        assertFalse(list.hasMore());
        moveDown("media-6");
        Thread.sleep(300);
        assertEquals(1, hits.get());
    }
}

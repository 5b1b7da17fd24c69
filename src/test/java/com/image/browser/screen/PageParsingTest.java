/*
 * Checks how album-list JSON becomes ImageInfo items through ListResponseHandler and how an album
 * page becomes PhotoInfo items plus a next-page path through LoadCallback. Results are read from
 * GdxStubs.posted, which postedItems expects to hold exactly one runnable. Failures are checked
 * through the StartScreen's hint text and its elapsed clock. The paging test uses a LoadListener
 * to record what is reported and when.
 */
package com.image.browser.screen;

import android.os.Environment;

import com.image.browser.model.ImageInfo;
import com.image.browser.model.PhotoInfo;
import com.image.browser.screen.hint.HintBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The album list and an album's page as the screens read them. */
@RunWith(RobolectricTestRunner.class)
public class PageParsingTest {
    /**
     * Records LoadListener calls in order: "start" for onStart and a Boolean for each onFinished,
     * read by index in the last test.
     */
    private final List<Object> finished = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the assertions on GdxStubs.posted read what the installed stubs
        // collect.
        GdxStubs.install();
    }

    private StartScreen startScreen() {
        // The cache folder is then chosen on external storage, with no activity needed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StartScreen screen = new StartScreen();
        // The hint bar is set directly because the failure test reads its text afterwards.
        screen.hintBar = new HintBar();
        return screen;
    }

    /**
     * Builds one photo entry as a JSON array: name, "t", rank, 7, "n", 800, 600, thumbnail url, 3
     * and 400. When whole, it adds a large url, 1 and 500, for thirteen fields instead of ten. The
     * page test maps index 0 to path, 2 to rank, 7 to thumbUrl, 9 to y, 10 to label and 12 to
     * count.
     */
    private static String entry(String name, int rank, boolean whole) {
        String s = "[\"" + name + "\",\"t\"," + rank + ",7,\"n\",800,600,\"http://images.example/th/" + name
                + ".jpg\",3,400";
        return s + (whole ? ",\"http://images.example/l/" + name + ".jpg\",1,500]" : "]");
    }

    /**
     * Any runnable other than the two update types fails the cast. More or fewer than one posted
     * fails the size check.
     */
    private List<?> postedItems() {
        assertEquals(1, GdxStubs.posted.size());
        Object r = GdxStubs.posted.get(0);
        return r instanceof ListUpdateRunnable ? ((ListUpdateRunnable) r).arrayList : ((LoadUpdateRunnable) r).items;
    }

    @Test
    public void albumListBecomesOneItemPerAlbum() {
        StartScreen screen = startScreen();
        // Each value is [image url, album path, subtitle], and the assertions map them to url,
        // title and subtitle. "num" is 3 but only keys "1" and "3" exist.
        new ListResponseHandler(screen).onResponse(true, "{\"num\":3,"
                + "\"1\":[\"http://images.example/b1.png\",\"http://images.example/tv/a1/\",\"海边\"],"
                + "\"3\":[\"http://images.example/b3.png\",\"http://images.example/tv/a3/\",\"山\"]}");
        List<?> list = postedItems();
        // "2" is absent and skipped.
        assertEquals(2, list.size());
        ImageInfo first = (ImageInfo) list.get(0);
        assertEquals("http://images.example/b1.png", first.getUrl());
        assertEquals("http://images.example/tv/a1/", first.getTitle());
        assertEquals("海边", first.getSubtitle());
        assertEquals("山", ((ImageInfo) list.get(1)).getSubtitle());
        assertFalse(screen.networkFailed);
    }

    @Test
    public void listFailuresShowTheirHintAndRestartTheExitCountdown() {
        StartScreen screen = startScreen();
        ListResponseHandler handler = new ListResponseHandler(screen);
        // Set above zero so that the reset to 0 on failure can be seen.
        screen.elapsed = 3f;
        // A failed request with no body shows the hint for a failed request.
        handler.onResponse(false, null);
        assertTrue(screen.networkFailed);
        assertEquals("网络请求数据失败!", screen.hintBar.getText());
        assertEquals(0f, screen.elapsed, 0f);
        // No count, an entry short of its fields, and no JSON at all are read errors.
        for (String bad : new String[]{"{\"1\":[\"u\",\"t\",\"s\"]}", "{\"num\":1,\"1\":[\"u\"]}", "[1,"}) {
            // Cleared so each bad input must set the hint again rather than leave the previous
            // one.
            screen.hintBar.setText(null);
            screen.elapsed = 3f;
            handler.onResponse(true, bad);
            // The bad input is the assertion message, so a failure names which input broke.
            assertEquals(bad, "网络解析数据错误!", screen.hintBar.getText());
            assertEquals(0f, screen.elapsed, 0f);
        }
        // None of the failed or unreadable responses posted any items.
        assertTrue(GdxStubs.posted.isEmpty());
    }

    @Test
    public void albumPageKeepsRankedPhotosUpToAMissingFieldAndItsNextPath() throws Exception {
        MainScreen screen = new MainScreen("http://images.example/tv/a1/", "a1");
        // The name is URL-encoded in gb2312, and the path asserts the decoded text, so reading a
        // page decodes this field.
        String name = URLEncoder.encode("海边 日落", "gb2312");
        // In order: rank 1000 and complete, kept; rank 1920 with ten fields, skipped by rank
        // rather than ending the page; rank 1919, kept; "short" with ten fields, which ends the
        // page; "late", never reached. The last element is the next page's path.
        new LoadCallback(screen, null).onResponse(true, "[{"
                + "\"1\":" + entry(name, 1000, true) + ","
                + "\"2\":" + entry("high", 1920, false) + ","
                + "\"3\":" + entry("b", 1919, true) + ","
                + "\"4\":" + entry("short", 10, false) + ","
                + "\"5\":" + entry("late", 10, true) + "},\"http://images.example/tv/a1/2.json\"]");
        List<?> items = postedItems();
        // Rank 1920 is left out, and the entry that lacks fields ends the page.
        assertEquals(2, items.size());
        PhotoInfo first = (PhotoInfo) items.get(0);
        assertEquals("海边 日落", first.getPath());
        assertEquals("http://images.example/th/" + name + ".jpg", first.getThumbUrl());
        assertEquals(400, first.getY());
        assertEquals("http://images.example/l/" + name + ".jpg", first.getLabel());
        assertEquals(500, first.getCount());
        assertEquals(1000, first.getRank());
        assertEquals("b", ((PhotoInfo) items.get(1)).getPath());
        // The next path is stored on the screen and ready is set.
        assertEquals("http://images.example/tv/a1/2.json", screen.pendingPath);
        assertTrue(screen.ready);
    }

    @Test
    public void lastPageAndFailedRequestEndThePaging() throws Exception {
        MainScreen screen = new MainScreen("http://images.example/tv/a1/", "a1");
        LoadListener listener = new LoadListener() {
            public void onStart() {
                finished.add("start");
            }

            public void onFinished(boolean succeeded) {
                finished.add(succeeded);
            }
        };
        // The string "null" as next path marks the last page, so ready stays false.
        new LoadCallback(screen, listener).onResponse(true, "[{\"1\":" + entry("a", 1, true) + "},\"null\"]");
        assertFalse(screen.ready);
        assertEquals(1, postedItems().size());
        GdxStubs.posted.clear();
        // A failed request is reported at once; an empty page is still handed on.
        new LoadCallback(screen, listener).onResponse(false, null);
        // The failure is the first thing recorded; the earlier successful page reported nothing
        // before its runnable ran.
        assertEquals(false, finished.get(0));
        assertEquals(0, postedItems().size());
        // The page is reported finished once handed on; the screen was left, so nothing is laid out.
        ((Runnable) GdxStubs.posted.get(0)).run();
        // Running the posted runnable adds onFinished(true) after the earlier false.
        assertEquals(true, finished.get(1));
    }
}

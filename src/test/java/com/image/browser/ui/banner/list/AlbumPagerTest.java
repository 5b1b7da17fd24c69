package com.image.browser.ui.banner.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.image.browser.screen.GdxStubs;
import com.image.browser.ui.banner.ArrowButton;
import com.image.browser.ui.banner.TextLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The viewer turns the page by itself once left alone for 5 s; an empty album; clearing. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPagerTest {
    @Test
    public void leftAloneTheViewerTurnsToTheNextPage() throws Exception {
        GdxStubs.install();
        final List<Boolean> turns = new ArrayList<Boolean>();
        AlbumPager pager = new AlbumPager() {
            @Override
            public void navigate(boolean next) {
                turns.add(next);
            }
        };
        AutoAdvanceTask tick = new AutoAdvanceTask(pager);
        // A key or tap restarts the idle clock; the worker stamps it while the viewer is shown.
        pager.setAutoPlayInvalid(false);
        pager.threadRunning = true;
        new Thread(new WorkerTask(pager)).start();
        Thread.sleep(300);
        pager.threadRunning = false;
        assertTrue(System.currentTimeMillis() - pager.lastTime < 1000);
        tick.run();
        assertTrue(turns.isEmpty());

        pager.lastTime -= 5000;
        tick.run();
        assertEquals(Arrays.asList(true), turns);
        pager.autoPlayInvalid = true;
        tick.run();
        assertEquals(1, turns.size());
    }

    @Test
    public void anEmptyAlbumShowsNoPageAndClearingRemovesEveryChild() throws Exception {
        GdxStubs.install();
        AlbumPager pager = new AlbumPager();
        // The controls as createControls adds them (their textures and fonts need a GPU).
        ArrowButton left = new ArrowButton(), right = new ArrowButton();
        pager.addActor(left);
        pager.addActor(right);
        pager.addActor(new TextLabel());
        pager.addActor(new TextLabel());
        GdxStubs.set(pager, "arrowLeft", left);
        GdxStubs.set(pager, "arrowRight", right);
        pager.setItems(new ArrayList<Object>());
        assertFalse(right.isVisible());
        pager.clearAll();
        assertEquals(0, pager.getChildren().size);
    }
}

/*
 * Drives the photo viewer with a recording pager: keys and flings through the key handler, taps
 * and long presses on the arrow buttons, and BACK. Each pager method the viewer calls appends a
 * word to calls, so each test compares the exact sequence. Page turns by key are throttled to one
 * per 920 ms and by arrow tap to one per 700 ms; the tests sleep just past these. The last test
 * checks which actor KeyHandler.leftOf and rightOf pick from positions alone.
 */
package com.image.browser.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.image.browser.BrowserGame;
import com.image.browser.screen.GdxStubs;
import com.image.browser.screen.MainScreen;
import com.image.browser.ui.banner.ArrowButton;
import com.image.browser.ui.banner.SelectableActor;
import com.image.browser.ui.banner.list.AlbumPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The photo viewer's keys, arrow taps and BACK, and the neighbour geometry of ui.KeyHandler. */
@RunWith(RobolectricTestRunner.class)
public class AlbumViewerTest {
    /**
     * Every overridden pager method appends here in call order; the keys test clears it between
     * its two phases.
     */
    private final List<String> calls = new ArrayList<>();

    /** Records what the viewer asks of its pager (the real one needs textures for its arrows). */
    private class Pager extends AlbumPager {
        Pager() {
            setName("albumnPage");
        }

        @Override
        public void navigate(boolean next) { calls.add(next ? "next" : "previous"); }

        /**
         * The distance is cast to int so a move reads as "up 200" or "down 200".
         */
        @Override
        public void doMove(boolean up, float distance) { calls.add((up ? "up " : "down ") + (int) distance); }

        @Override
        public void showUpArrow(boolean show) { calls.add("up arrow " + show); }

        @Override
        public void checkIfNeedShowUpArrow() { calls.add("check up arrow"); }

        @Override
        public void hide() { calls.add("hide"); }

        @Override
        public void clearAll() { calls.add("clear"); }
    }

    /**
     * Sets name and bounds before attaching, and returns the actor with its own type so callers
     * keep it as such.
     */
    private static <T extends Actor> T add(Group parent, T actor, String name, float x, float y, float w, float h) {
        actor.setName(name);
        actor.setBounds(x, y, w, h);
        parent.addActor(actor);
        return actor;
    }

    @Before
    public void setUp() throws Exception {
        GdxStubs.install();
    }

    @Test
    public void keysTurnThePageAtMostEvery920msAndMoveThePhoto() throws Exception {
        BaseScreen screen = new BaseScreen();
        screen.mStage = GdxStubs.stage();
        screen.mStage.addActor(new Pager());
        screen.mKeyHandler = new AlbumnKeyHandler(screen);
        screen.show();
        // Read after show, which the test relies on to leave the screen's input processor here.
        InputProcessor input = GdxStubs.input;
        // The first RIGHT turns the page. The second RIGHT and the LEFT come within 920 ms and are
        // dropped. UP moves the photo 200 and checks the up arrow, and DOWN moves it 200 and hides
        // the up arrow.
        for (int key : new int[]{Keys.DPAD_RIGHT, Keys.DPAD_RIGHT, Keys.DPAD_LEFT, Keys.DPAD_UP, Keys.DPAD_DOWN}) {
            // Every key reports handled, including those dropped by the throttle.
            assertTrue(input.keyDown(key));
        }
        assertEquals(Arrays.asList("next", "up 200", "check up arrow", "down 200", "up arrow false"), calls);
        calls.clear();
        // Sleeping 950 ms clears the 920 ms window, so the following LEFT turns back.
        Thread.sleep(950);
        input.keyDown(Keys.DPAD_LEFT);
        // A fling is a key too, under the same throttle.
        screen.fling(-900, 0, 0);
        assertEquals(Arrays.asList("previous"), calls);
    }

    @Test
    public void arrowTapsTurnThePageAtMostEvery700ms() throws Exception {
        AlbumnScreen screen = new AlbumnScreen();
        screen.mStage = GdxStubs.stage();
        Pager pager = new Pager();
        screen.mStage.addActor(pager);
        // A full-screen item sits under both arrows. The left arrow covers x 50 to 104 and the
        // right arrow x 1816 to 1870, both over y 100 to 181.
        add(pager, new SelectableActor(), "albumnitem-0", 0, 0, 1920, 1080);
        add(pager, new ArrowButton(), "arrow-left", 50, 100, 54, 81);
        add(pager, new ArrowButton(), "arrow-right", 1816, 100, 54, 81);
        // Touch y runs down from the top: 940 is 140 above the bottom of a 1080 screen.
        screen.tap(1840, 940, 1, 0);
        // A repeat within 700 ms is dropped.
        screen.tap(1840, 940, 1, 0);
        // x 900 hits no arrow, so nothing is recorded.
        screen.tap(900, 940, 1, 0);
        Thread.sleep(750);
        // After the 700 ms window, a long press over the left arrow turns back like a tap.
        screen.longPress(70, 940);
        assertEquals(Arrays.asList("next", "previous"), calls);
    }

    @Test
    public void backHidesTheViewerAndShowsTheAlbumHalfASecondLater() throws Exception {
        // An array so the anonymous screen can set it.
        final boolean[] shown = new boolean[1];
        MainScreen album = new MainScreen() {
            @Override
            public void show() {
                shown[0] = true;
            }
        };
        BrowserGame.setMainScreen(album);
        AlbumnScreen screen = new AlbumnScreen();
        Pager pager = new Pager();
        GdxStubs.set(screen, "albumnPage", pager);
        screen.mStage = GdxStubs.stage();
        screen.mStage.addActor(pager);
        // BACK hides the pager at once and leaves the album screen for later.
        screen.mKeyHandler.handle(Keys.BACK);
        assertEquals(Arrays.asList("hide"), calls);
        assertTrue(!shown[0]);
        // Running the posted step past the half-second delay clears the pager, shows the album
        // screen and makes it the game's screen.
        GdxStubs.runPosted(700);
        assertEquals(Arrays.asList("hide", "clear"), calls);
        assertTrue(shown[0]);
        assertSame(album, BrowserGame.getInstance().getScreen());
    }

    @Test
    public void neighbourMustOverlapByHalfAndTheNearestWins() {
        // No screen is needed; only positions are compared.
        KeyHandler keys = new AlbumnKeyHandler(null);
        Group row = new Group();
        // Spans x 1000 to 1100 and y 100 to 200.
        Actor from = add(row, new Actor(), "from", 1000, 100, 100, 100);
        // Overlapping less than half of both heights: no neighbour.
        add(row, new Actor(), "slight", 700, 151, 100, 100);
        assertNull(keys.leftOf(from));
        add(row, new Actor(), "far", 100, 100, 100, 100);
        // This one overlaps exactly 50, half, so it counts. Being at 400, it is nearer than "far"
        // at 100.
        add(row, new Actor(), "half", 400, 150, 100, 100);
        // The unnamed actor at 900 is the nearest yet is passed over, as the "half" result shows.
        add(row, new Actor(), null, 900, 100, 100, 100);
        assertEquals("half", keys.leftOf(from));
        // Nothing lies right of x 1100.
        assertNull(keys.rightOf(from));
    }
}

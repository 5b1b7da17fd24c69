/*
 * Tests the navigators of the screens with libGDX replaced by GdxStubs, which setUp installs
 * before every test. Recorder logs which Navigator hooks the input processor reaches for keys and
 * flings; the other tests place SelectableActors with chosen bounds in a Group on a stub stage and
 * check which actor takes keyboard focus after each key. The remaining tests cover BACK: on the
 * start screen it must show a toast before it exits, and on the album it must dispose the album
 * and return to the start screen.
 */
package com.image.browser.screen;

import android.os.Environment;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.image.browser.BrowserGame;
import com.image.browser.android.AndroidLauncher;
import com.image.browser.screen.ui.LoadingIndicator;
import com.image.browser.ui.banner.SelectableActor;
import com.image.browser.ui.banner.TextLabel;
import com.image.browser.ui.banner.TimedOverlay;
import com.image.browser.ui.banner.list.MediaList;
import com.image.browser.ui.banner.list.ScrollStrip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Keys and gestures reaching the navigators, focus moves on the strip and album, and BACK. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Also clears the posted runnables, so runPosted runs only what this test posts.
        GdxStubs.install();
    }

    /**
     * Records each hook by name; moveDown throws instead, to show that a failing move does not
     * break key handling.
     */
    private class Recorder extends Navigator {
        Recorder(BaseScreen screen) {
            super(screen);
        }

        protected void onBack() { calls.add("back"); }
        protected void afterKey(int keyCode) { calls.add("after " + keyCode); }
        protected void moveUp() { calls.add("up"); }
        protected void moveDown() { throw new IllegalStateException("a failing move"); }
        protected void moveLeft() { calls.add("left"); }
        protected void moveRight() { calls.add("right"); }
        protected void select() { calls.add("select"); }
    }

    /**
     * Names the actor and sets its bounds, because the navigators find neighbours by bounds and
     * refer to them by name.
     */
    private static SelectableActor item(Group parent, String name, float x, float y, float w, float h) {
        SelectableActor actor = new SelectableActor();
        actor.setName(name);
        actor.setBounds(x, y, w, h);
        parent.addActor(actor);
        return actor;
    }

    private static Stage stageOf(BaseScreen screen, Actor content) {
        // Replaces the screen's stage with a stub one that draws nothing and holds just the given
        // content.
        screen.stage = GdxStubs.stage();
        screen.stage.addActor(content);
        return screen.stage;
    }

    @Test
    public void keysAndFlingsReachTheNavigatorHooks() throws Exception {
        BaseScreen screen = new BaseScreen();
        screen.navigator = new Recorder(screen);
        // show() hands the screen's input processor to Gdx.input, where GdxStubs keeps it.
        screen.show();
        InputProcessor input = GdxStubs.input;
        // DOWN adds nothing to the list, since moveDown throws; CENTER and ENTER both select; BACK
        // calls onBack.
        for (int key : new int[]{Keys.DPAD_UP, Keys.DPAD_DOWN, Keys.DPAD_LEFT, Keys.DPAD_RIGHT,
                Keys.DPAD_CENTER, Keys.ENTER, Keys.BACK}) {
            // A move that throws is swallowed; every key counts as handled.
            assertTrue(input.keyDown(key));
        }
        // Releasing DPAD_LEFT gives "after 21", 21 being Keys.DPAD_LEFT; releasing BACK adds
        // nothing.
        assertTrue(input.keyUp(Keys.DPAD_LEFT));
        input.keyUp(Keys.BACK);
        assertEquals(Arrays.asList("up", "left", "right", "select", "select", "back", "after 21"), calls);
        calls.clear();
        // A fling moves at once; its key release follows 0.35 s later, once for a burst of flings.
        screen.fling(-900, 100, 0);
        screen.fling(900, 100, 0);
        assertEquals(Arrays.asList("right", "left"), calls);
        // Waits 600 ms, past the 0.35 s delay, then runs what was posted: one release, for the
        // last fling's direction (left, 21).
        GdxStubs.runPosted(600);
        assertEquals(Arrays.asList("right", "left", "after 21"), calls);
        calls.clear();
        // Inverted swipes swap the two directions.
        screen.setInvertSwipe(true);
        screen.fling(-900, 100, 0);
        screen.fling(900, 100, 0);
        assertEquals(Arrays.asList("left", "right"), calls);
    }

    @Test
    public void stripMovesFocusSidewaysOnlyOnceActive() throws Exception {
        BaseScreen screen = new BaseScreen();
        BackNavigator navigator = new BackNavigator(screen);
        screen.navigator = navigator;
        Group strip = new Group();
        Stage stage = stageOf(screen, strip);
        // Laid out as the strip does: a fifth of the screen apart, one and a half of that wide.
        for (int i = 5; i >= 0; i--) {
            item(strip, "main-" + i, i * 384, 0, 576, 1080);
        }
        screen.focusActorByName("main-0");
        // Before setActive(true) the strip navigator ignores sideways keys, so focus stays on
        // main-0.
        navigator.keyDown(Keys.DPAD_RIGHT);
        assertEquals("main-0", stage.getKeyboardFocus().getName());
        navigator.setActive(true);
        // Right three times from main-0 reaches main-3, and left comes back to main-2.
        for (int key : new int[]{Keys.DPAD_RIGHT, Keys.DPAD_RIGHT, Keys.DPAD_RIGHT, Keys.DPAD_LEFT}) {
            navigator.keyDown(key);
        }
        SelectableActor focus = (SelectableActor) stage.getKeyboardFocus();
        assertEquals("main-2", focus.getName());
        assertTrue(focus.isSelected());
        assertFalse(((SelectableActor) strip.findActor("main-3")).isSelected());
        // The neighbour found on the way right is remembered on main-0 by name.
        assertEquals("main-1", ((SelectableActor) strip.findActor("main-0")).getRightName());
        // The item left behind fades to 0.75, drawn under its parent's alpha.
        float[] tint = new float[4];
        // Catches the color the actor sets on the batch, so its alpha can be read.
        Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[]{Batch.class}, (p, m, a) -> {
            if (m.getName().equals("setColor") && a.length == 4)
                for (int i = 0; i < 4; i++)
                    tint[i] = (Float) a[i];
            return null;
        });
        Actor left = strip.findActor("main-3");
        // act(1f) lets the fade finish; drawn with parent alpha 0.5, the alpha is 0.75 × 0.5 =
        // 0.375.
        left.act(1f);
        left.draw(batch, 0.5f);
        assertEquals(0.375f, tint[3], 0.001f);
        // Neighbours overlap by a third of their width, too little to be above or below.
        navigator.keyDown(Keys.DPAD_UP);
        navigator.keyDown(Keys.DPAD_DOWN);
        // Neither UP nor DOWN finds a neighbour, so focus stays on the same actor.
        assertSame(focus, stage.getKeyboardFocus());
    }

    @Test
    public void backShowsTheToastAndExitsOnlyWhileItShows() throws Exception {
        // Storage is mounted here, as the exit path may use the cache folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AndroidLauncher launcher = AndroidLauncher.getInstance();
        StartScreen screen = new StartScreen();
        final boolean[] released = new boolean[1];
        // Records that exit releases the strip.
        screen.mainPage = new ScrollStrip() {
            @Override
            public void release() {
                released[0] = true;
            }
        };
        // setText keeps only the text, so no font is needed.
        TimedOverlay toast = new TimedOverlay() {
            @Override
            public void setText(String text, int fontSize) {
                this.text = text;
            }
        };
        toast.setName("toast");
        // Stopped first, so the toast starts inactive.
        toast.stop();
        stageOf(screen, toast);
        screen.navigator.keyDown(Keys.BACK);
        assertTrue(toast.isActive());
        assertEquals("再按一次返回键退出", toast.getText());
        // The toast went (3.4 s): BACK shows it again instead of exiting.
        toast.stop();
        screen.navigator.keyDown(Keys.BACK);
        assertTrue(toast.isActive());
        assertFalse(launcher.isFinishing());
        // BACK while the toast is active finishes the launcher and releases the strip.
        screen.navigator.keyDown(Keys.BACK);
        assertTrue(launcher.isFinishing());
        assertTrue(released[0]);
    }

    @Test
    public void albumFocusMovesToTheNeighbourInEachDirection() throws Exception {
        // Columns start at x 72, 672 and 1272, each 580 wide. media-3 (380 to 680 high) lies under
        // media-0 (700 to 1000), and media-4 (480 to 680) under media-1 (700 to 900); the third
        // column has nothing below it. The plain Actor is not a SelectableActor and is never
        // picked.
        MainScreen screen = new MainScreen("p", "t");
        Group page = new Group();
        Stage stage = stageOf(screen, page);
        // Three columns laid out downward from media-0; the third column is one photo short.
        item(page, "media-0", 72, 700, 580, 300);
        item(page, "media-1", 672, 700, 580, 200);
        item(page, "media-2", 1272, 700, 580, 300);
        item(page, "media-3", 72, 380, 580, 300);
        item(page, "media-4", 672, 480, 580, 200);
        page.addActor(new Actor());
        screen.focusActorByName("media-0");
        // Trace: DOWN 0→3; RIGHT 3→4, sharing heights 480 to 680; UP 4→1; RIGHT 1→2; DOWN from 2
        // finds nothing and stays; LEFT 2→1; LEFT 1→0.
        String[] expected = {"media-3", "media-4", "media-1", "media-2", "media-2", "media-1", "media-0"};
        int[] keys = {Keys.DPAD_DOWN, Keys.DPAD_RIGHT, Keys.DPAD_UP, Keys.DPAD_RIGHT, Keys.DPAD_DOWN,
                Keys.DPAD_LEFT, Keys.DPAD_LEFT};
        for (int i = 0; i < keys.length; i++) {
            screen.navigator.keyDown(keys[i]);
            assertEquals("key " + i, expected[i], stage.getKeyboardFocus().getName());
        }
        SelectableActor first = (SelectableActor) page.findActor("media-0");
        assertTrue(first.isSelected());
        // Each move stores the neighbour it found on the actor it left, by name.
        assertEquals("media-3", first.getDownName());
        assertEquals("media-1", ((SelectableActor) page.findActor("media-4")).getUpName());
        assertEquals("media-0", ((SelectableActor) page.findActor("media-1")).getLeftName());
    }

    @Test
    public void backFromTheAlbumDisposesItAndShowsTheStrip() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final boolean[] shown = new boolean[1];
        // Replaces the start screen to record that show() is called on the way back.
        BrowserGame.startScreen = new StartScreen() {
            @Override
            public void show() {
                shown[0] = true;
            }
        };
        MainScreen screen = new MainScreen("p", "t");
        // Gives the screen the parts that the BACK path takes down.
        screen.loadingIndicator = new LoadingIndicator();
        screen.mediaPage = new MediaList();
        GdxStubs.set(screen, "header", new TextLabel());
        screen.navigator.keyDown(Keys.BACK);
        assertSame(BrowserGame.startScreen, BrowserGame.getInstance().getScreen());
        assertTrue(shown[0]);
        // The album's items are null after the dispose, and the game shows the start screen again.
        assertNull(screen.mediaPage.getItems());
    }
}

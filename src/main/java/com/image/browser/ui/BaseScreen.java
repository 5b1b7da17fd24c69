/*
 * Subclasses set the two handlers and create mStage, usually in show; until mStage exists, the
 * lookup and focus helpers return null or do nothing. Focus is the stage's keyboard focus, and
 * SelectableActor instances are animated on and off as it moves. A private Timer holds the delayed
 * key-up that follows a fling and is cleared on hide.
 */
package com.image.browser.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;
import com.image.browser.ui.banner.SelectableActor;

/**
 * Base screen. It clears to a fixed colour each frame, sends keys to mKeyHandler and taps and long
 * presses to mTouchHandler, and turns flings into d-pad keys.
 */
public class BaseScreen implements Screen, MyGestureDetector.GestureListener {
    /**
     * Fixed clear colour shared by every screen, applied in render each frame.
     */
    private static float clearRed = 0.13f;
    private static float clearGreen = 0.135f;
    private static float clearBlue = 0.135f;
    private static float clearAlpha = 0.7f;
    protected String defaultFocus;
    protected KeyHandler mKeyHandler;
    protected TouchHandler mTouchHandler;
    protected Stage mStage;
    /**
     * When true, any horizontal fling maps to DPAD_RIGHT; see fling.
     */
    private boolean isResver;
    /**
     * Holds at most one pending key-up task, since onUp clears it before scheduling.
     */
    private Timer timer = new Timer();

    public void setDefaultFocus(String defaultFocus) {
        this.defaultFocus = defaultFocus;
    }

    /**
     * Does nothing when defaultFocus is unset or names no SelectableActor; any previously focused actor
     * is not switched off here.
     */
    public void FocusDefaultActorOn() {
        if (defaultFocus != null) {
            Actor a = findActor(defaultFocus);
            if (a != null && a instanceof SelectableActor) {
                ((SelectableActor) a).animateSelected(true);
                setFocusActor(a);
            }
        }
    }

    /**
     * The old focus is switched off only when the new name resolves to a SelectableActor, so a bad name
     * leaves focus unchanged.
     */
    public void focusChange(String name, SelectableActor laseFocus) {
        Actor a = findActor(name);
        if (a != null && a instanceof SelectableActor) {
            if (laseFocus != null)
                laseFocus.animateSelected(false);
            ((SelectableActor) a).animateSelected(true);
            setFocusActor(a);
        }
    }

    public Actor findActor(String name) {
        // Searches the actor tree from the root and returns the first actor with that name.
        return mStage == null ? null : mStage.getRoot().findActor(name);
    }

    public void setFocusActor(Actor a) {
        if (mStage != null)
            mStage.setKeyboardFocus(a);
    }

    public void setFocusActor(String name) {
        if (mStage != null) {
            Actor a = findActor(name);
            if (a != null) {
                setFocusActor(a);
            }
        }
    }

    public Actor getFocusActor() {
        return mStage == null ? null : mStage.getKeyboardFocus();
    }

    @Override
    public void dispose() {
        if (mStage != null) mStage.dispose();
    }

    @Override
    public void hide() {
        // Clearing drops a pending fling key-up, so it cannot fire after the screen is hidden.
        if (timer != null) {
            timer.clear();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(clearRed, clearGreen, clearBlue, clearAlpha);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
        // A new detector is made and installed on each show, replacing the previous input
        // processor.
        MyGestureDetector gestureDetector = new MyGestureDetector(this);
        gestureDetector.setKeyListener(new MyGestureDetector.OnKeyListener() {
            @Override
            public boolean onkeydown(int keyCode) {
                // With no handler set, true is returned, so the event still counts as handled.
                return mKeyHandler == null ? true : mKeyHandler.handle(keyCode);
            }

            @Override
            public boolean onkeyUp(int keyCode) {
                return mKeyHandler == null ? true : mKeyHandler.keyUpHandler(keyCode);
            }
        });
        Gdx.input.setInputProcessor(gestureDetector);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return mTouchHandler == null ? true : mTouchHandler.tap(x, y, count, button);
    }

    @Override
    public boolean longPress(float x, float y) {
        return mTouchHandler == null ? true : mTouchHandler.longPress(x, y);
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        // The larger absolute speed picks the axis, and equal speeds go to the vertical branch.
        // Example: velocityX 300 and velocityY -500 give my > mx and a negative Y, so DPAD_DOWN is
        // sent.
        boolean flag = true;
        float mx = Math.abs(velocityX);
        float my = Math.abs(velocityY);
        if (mx > my) {
            // With isResver false, a positive X velocity gives DPAD_LEFT and a negative one
            // DPAD_RIGHT; with isResver true, both give DPAD_RIGHT.
            if (!isResver && velocityX > 0) {
                onUp(Keys.DPAD_LEFT);
                flag = mKeyHandler == null ? true : mKeyHandler.handle(Keys.DPAD_LEFT);
            } else {
                onUp(Keys.DPAD_RIGHT);
                flag = mKeyHandler == null ? true : mKeyHandler.handle(Keys.DPAD_RIGHT);
            }
        } else {
            // A positive Y velocity gives DPAD_UP, any other gives DPAD_DOWN.
            if (velocityY > 0) {
                onUp(Keys.DPAD_UP);
                flag = mKeyHandler == null ? true : mKeyHandler.handle(Keys.DPAD_UP);
            } else {
                onUp(Keys.DPAD_DOWN);
                flag = mKeyHandler == null ? true : mKeyHandler.handle(Keys.DPAD_DOWN);
            }
        }
        return flag;
    }

    /**
     * Schedules onKeyUp for the synthetic key 0.35 s later. Each call cancels the pending one, so
     * only the last fling in a quick burst gets its key-up, and the key-up is queued before the
     * press itself is handled.
     */
    public void onUp(final int keyCode) {
        if (timer != null) {
            timer.clear();
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    if (mKeyHandler != null) {
                        mKeyHandler.onKeyUp(keyCode);
                    }
                }
            }, 0.35f);
        }
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    public void setResver(boolean isResver) {
        this.isResver = isResver;
    }

}

/*
 * Turns raw touch events for pointers 0 and 1 into gesture calls on a TouchHandler (touchDown, tap
 * with a running count, long press, pan, panStop, fling, pinch and zoom), and forwards key down
 * and key up events to a KeyHandler when one is set. A lone first finger opens a tap square and
 * schedules LongPressTask, while a second finger switches to pinching. Drags that leave the square
 * become pans fed by a SpeedTracker, and on release touchUp picks between a tap, the end of a
 * pinch, or a pan stop with an optional fling. LongPressTask reads pointer1 and writes
 * longPressFired, so those fields are package-visible.
 */
package com.image.browser.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;

public class InputHandler extends InputAdapter {
    /**
     * Defaults for the one-argument constructor: the times are in seconds and the tap square size
     * is in pixels.
     */
    private static float DefaultMaxFlingDelay = 0.15f;
    private static float DefaultLongPressDuration = 1.1f;
    private static float DefaultTapInterval = 0.4f;
    private static float DefaultTapSquareSize = 20.0f;
    /**
     * The default 0.15 s becomes 150,000,000 ns, which is compared against nanosecond event times.
     */
    private long maxFlingDelayNanos;
    private float downX;
    private float downY;
    private KeyHandler listener;
    private final Vector2 pointer2 = new Vector2();
    private int lastButton;
    private int lastTapPointer;
    private float lastTapX;
    private float lastTapY;
    private long lastTapTime;
    private final Timer.Task longPressTask = new LongPressTask(this);
    private float longPressDelay;
    private boolean pinching;
    private final Vector2 initialPointer1 = new Vector2();
    private int tapCount;
    /**
     * Half-width of the tap square: isWithinTap needs both |dx| and |dy| below it, so the default
     * of 20 allows moves of just under 20 px on each axis.
     */
    private float tapSlop;
    private long tapIntervalNanos;
    private final SpeedTracker tracker = new SpeedTracker();
    private long touchTime;
    private boolean inTapSquare;
    private final Vector2 initialPointer2 = new Vector2();
    final TouchHandler gestureListener;
    /**
     * Latest position of pointer 0; LongPressTask reports its long press at this point.
     */
    Vector2 pointer1 = new Vector2();
    private boolean panning;
    /**
     * True once a long press was handled; it blocks pans and release handling until the next lone
     * touch down resets it.
     */
    boolean longPressFired;

    public InputHandler(float tapSquareSize, float tapInterval, float longPressDuration, float maxFlingDelay, TouchHandler listener) {
        this.tapSlop = tapSquareSize;
        // The default 0.4 s becomes 400,000,000 ns, the longest gap between taps that still counts
        // as a repeat.
        this.tapIntervalNanos = (long) (tapInterval * 1.0E9f);
        this.longPressDelay = longPressDuration;
        this.maxFlingDelayNanos = (long) (maxFlingDelay * 1.0E9f);
        this.gestureListener = listener;
    }

    public InputHandler(TouchHandler listener) {
        this(DefaultTapSquareSize, DefaultTapInterval, DefaultLongPressDuration, DefaultMaxFlingDelay, listener);
    }

    private boolean isWithinTap(float x, float y, float referenceX, float referenceY) {
        return Math.abs(x - referenceX) < this.tapSlop && Math.abs(y - referenceY) < this.tapSlop;
    }

    public void setListener(KeyHandler keyHandler) {
        this.listener = keyHandler;
    }

    public boolean onPan(float x, float y, int pointer) {
        boolean handled = false;
        // Ignored while a long press has set longPressFired, and for pointers above 1.
        if (pointer <= 1 && !this.longPressFired) {
            if (pointer == 0) {
                this.pointer1.set(x, y);
            } else {
                this.pointer2.set(x, y);
            }
            // While pinching, both callbacks get the initial and current pointer pair; zoom
            // receives the starting and current finger distance, for example 100 and then 150 as
            // the fingers spread.
            if (this.pinching) {
                if (this.gestureListener != null) {
                    boolean consumed = this.gestureListener.pinch(this.initialPointer1, this.initialPointer2, this.pointer1, this.pointer2);
                    if (this.gestureListener.zoom(this.initialPointer1.dst(this.initialPointer2), this.pointer1.dst(this.pointer2)) || consumed) {
                        handled = true;
                    }
                }
            } else {
                // The tracker is updated even inside the tap square, so a pan or fling that
                // follows has fresh data.
                this.tracker.update(x, y, Gdx.input.getCurrentEventTime());
                // Leaving the square cancels the pending long press, and inTapSquare stays false
                // until the next lone touch down.
                if (this.inTapSquare && !isWithinTap(x, y, this.downX, this.downY)) {
                    this.longPressTask.cancel();
                    this.inTapSquare = false;
                }
                if (!this.inTapSquare) {
                    this.panning = true;
                    // From this point every drag of the gesture is reported as a pan carrying the
                    // tracker's latest deltas.
                    handled = this.gestureListener.pan(x, y, this.tracker.deltaX, this.tracker.deltaY);
                }
            }
        }
        return handled;
    }

    public boolean onTouchDown(float x, float y, int pointer, int button) {
        boolean handled = false;
        if (pointer <= 1) {
            if (pointer == 0) {
                this.pointer1.set(x, y);
                this.touchTime = Gdx.input.getCurrentEventTime();
                this.tracker.reset(x, y, this.touchTime);
                // Pointer 0 going down while pointer 1 is already touching starts a pinch from the
                // two current positions instead of a tap.
                if (Gdx.input.isTouched(1)) {
                    this.inTapSquare = false;
                    this.pinching = true;
                    this.initialPointer1.set(this.pointer1);
                    this.initialPointer2.set(this.pointer2);
                    this.longPressTask.cancel();
                } else {
                    this.inTapSquare = true;
                    this.pinching = false;
                    this.longPressFired = false;
                    this.downX = x;
                    this.downY = y;
                    if (!this.longPressTask.isScheduled()) {
                        Timer.schedule(this.longPressTask, this.longPressDelay);
                    }
                }
            } else {
                // A second finger always starts a pinch and cancels the long press.
                this.pointer2.set(x, y);
                this.inTapSquare = false;
                this.pinching = true;
                this.initialPointer1.set(this.pointer1);
                this.initialPointer2.set(this.pointer2);
                this.longPressTask.cancel();
            }
            // touchDown is forwarded for both pointers, whichever gesture was chosen.
            handled = this.gestureListener.touchDown(x, y, pointer, button);
        }
        return handled;
    }

    public boolean onTouchUp(float x, float y, int pointer, int button) {
        boolean handled = false;
        if (pointer <= 1) {
            // The lift point is checked too, so a finger that slid out without a drag event still
            // does not count as a tap.
            if (this.inTapSquare && !isWithinTap(x, y, this.downX, this.downY)) {
                this.inTapSquare = false;
            }
            boolean wasPanning = this.panning;
            this.panning = false;
            this.longPressTask.cancel();
            if (!this.longPressFired) {
                if (this.inTapSquare) {
                    // Counting restarts unless this tap matches the previous one in button,
                    // pointer, timing and position. With the defaults, two taps 0.3 s and 10 px
                    // apart give tapCount 2, and a third tap 0.5 s later starts again at 1.
                    if (!(this.lastButton == button && this.lastTapPointer == pointer && TimeUtils.nanoTime() - this.lastTapTime <= this.tapIntervalNanos && isWithinTap(x, y, this.lastTapX, this.lastTapY))) {
                        this.tapCount = 0;
                    }
                    this.tapCount++;
                    this.lastTapTime = TimeUtils.nanoTime();
                    this.lastTapX = x;
                    this.lastTapY = y;
                    this.lastButton = button;
                    this.lastTapPointer = pointer;
                    this.touchTime = 0;
                    handled = this.gestureListener.tap(x, y, this.tapCount, button);
                } else if (this.pinching) {
                    this.pinching = false;
                    // The remaining finger is treated as panning, so lifting it later ends with
                    // panStop even if it never moves.
                    this.panning = true;
                    // Reseed the tracker at the finger still down: pointer2 when pointer 0 lifts,
                    // pointer1 when pointer 1 lifts. A following pan then starts from there.
                    if (pointer == 0) {
                        this.tracker.reset(this.pointer2.x, this.pointer2.y, Gdx.input.getCurrentEventTime());
                    } else {
                        this.tracker.reset(this.pointer1.x, this.pointer1.y, Gdx.input.getCurrentEventTime());
                    }
                } else {
                    // wasPanning records whether this touch panned. this.panning was just
                    // cleared above, so panStop is called exactly in that case.
                    boolean panStopHandled = (!wasPanning || this.panning) ? false : this.gestureListener.panStop(x, y, pointer, button);
                    this.touchTime = 0;
                    long currentTime = Gdx.input.getCurrentEventTime();
                    // A fling is reported only if the last tracked move is less than the
                    // maximum fling delay (0.15 s by default) before the lift.
                    if (currentTime - this.tracker.lastTime < this.maxFlingDelayNanos) {
                        // The lift point is added before the speeds are read, so the fling
                        // reflects the final movement.
                        this.tracker.update(x, y, currentTime);
                        if (this.gestureListener.fling(this.tracker.getSpeedX(), this.tracker.getSpeedY(), button) || panStopHandled) {
                            handled = true;
                        }
                    } else {
                        handled = panStopHandled;
                    }
                }
            }
        }
        return handled;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Without a KeyHandler, InputAdapter's default applies and the key is reported as
        // unhandled.
        if (this.listener == null) {
            return super.keyDown(keycode);
        }
        return this.listener.onKeyDown(keycode);
    }

    @Override
    public boolean keyTyped(char character) {
        return super.keyTyped(character);
    }

    @Override
    public boolean keyUp(int keycode) {
        if (this.listener == null) {
            return super.keyUp(keycode);
        }
        return this.listener.onKeyUp(keycode);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen coordinates arrive as ints and are widened to float for the gesture logic.
        return onTouchDown((float) screenX, (float) screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return onPan((float) screenX, (float) screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return onTouchUp((float) screenX, (float) screenY, pointer, button);
    }
}

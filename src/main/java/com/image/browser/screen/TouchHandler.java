/*
 * Gesture callbacks for touch-down, tap, long press, fling, pan and pan end, zoom and pinch, each
 * returning a boolean; BaseScreen implements all of them.
 */
package com.image.browser.screen;

import com.badlogic.gdx.math.Vector2;

public interface TouchHandler {
	boolean longPress(float x, float y);
	boolean pan(float x, float y, float deltaX, float deltaY);
	boolean fling(float vX, float vY, int button);
	boolean touchDown(float x, float y, int pointer, int button);
	boolean pinch(Vector2 pointerOne1, Vector2 pointerTwo1, Vector2 pointerOne2, Vector2 pointerTwo2);
	boolean zoom(float initialDistance, float distance);
	boolean tap(float x, float y, int count, int button);
	boolean panStop(float x, float y, int pointer, int button);
}

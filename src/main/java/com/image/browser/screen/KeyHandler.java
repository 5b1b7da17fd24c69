/*
 * Receives key presses and releases by key code, each returning a boolean.
 */
package com.image.browser.screen;

public interface KeyHandler {
	boolean onKeyDown(int keyCode);
	boolean onKeyUp(int keyCode);
}

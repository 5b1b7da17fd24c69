/*
 * Forwards key presses and releases to the screen's navigator; with no navigator the key is
 * reported as handled by returning true.
 */
package com.image.browser.screen;

class ScreenKeyHandler implements KeyHandler {
	final BaseScreen screen;

	ScreenKeyHandler(BaseScreen scr) { screen = scr; }

	@Override
	public boolean onKeyDown(int keyCode) {
		return (screen.navigator == null) ? true : screen.navigator.keyDown(keyCode);
	}

	@Override
	public boolean onKeyUp(int keyCode) {
		return (screen.navigator == null) ? true : screen.navigator.keyUp(keyCode);
	}
}

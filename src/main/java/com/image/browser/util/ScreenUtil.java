package com.image.browser.util;

import com.badlogic.gdx.Gdx;

/**
 * Screen size and the scaling of the 1920x1080 design layout to it; read once the game runs.
 */
public class ScreenUtil {
	public static final int designWidth = 1920;
	public static final int designHeight = 1080;
	public static int screenWidth = Gdx.graphics.getWidth();
	public static int screenHeight = Gdx.graphics.getHeight();
	// The smaller of the two axis scales, so a layout scaled by it fits both ways.
	public static float ratio = Math.min((float) screenWidth / designWidth,
			(float) screenHeight / designHeight);

	public static float scaleX(float x) {
		return x * screenWidth / designWidth;
	}

	public static float scaleY(float y) {
		return y * screenHeight / designHeight;
	}

	public static int scaleXInt(int x) {
		return (int) scaleX(x);
	}

	public static int scaled(float value) {
		return (int) (value * ratio);
	}
}

/*
 * libGDX Game subclass that, when libGDX calls create, records itself as the shared instance and
 * shows a new start screen; a static slot lets other code store and read the main screen.
 */
package com.image.browser;

import com.badlogic.gdx.Game;
import com.image.browser.screen.MainScreen;
import com.image.browser.screen.StartScreen;

public class BrowserGame extends Game {
	public static BrowserGame instance;
	private static MainScreen mainScreen;
	public static StartScreen startScreen;

	public static BrowserGame getInstance()
	{
		if (instance == null)
			instance = new BrowserGame();
		
		return instance;
	}
	
	public static void setMainScreen(MainScreen screen) { mainScreen = screen; }
	public static MainScreen getMainScreen() { return mainScreen; }

	@Override
	public void create () {
		instance = this;
		startScreen = new StartScreen();
		setScreen(startScreen);
	}
}

package com.image.browser.screen;

/**
 * Told when a page load starts and how it ended.
 */
public interface LoadListener {
	void onStart();
	void onFinished(boolean succeeded);
}

package com.image.browser.net;

/**
 * Receives the outcome of an ImageLoader request; responseText is null when the request failed.
 */
public interface ResponseCallback {
	void onResponse(boolean succeeded, String responseText);
}

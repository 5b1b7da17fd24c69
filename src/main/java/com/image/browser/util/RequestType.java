package com.image.browser.util;

/**
 * Where RemoteLoader takes an image from: net = downloaded over HTTP into the cache folder.
 */
public enum RequestType {
	net
}

package com.image.browser.net;

/**
 * Folder that downloaded images are kept in; StartScreen sets it from ImageCache.
 */
public class CacheConfig {
	public static String cachePath;
}

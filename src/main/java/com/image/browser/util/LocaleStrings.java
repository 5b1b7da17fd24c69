package com.image.browser.util;

import com.image.browser.net.CacheConfig;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Display texts, and the local file a remote image is kept in.
 */
public class LocaleStrings {
	private static LocaleStrings instance = null;

	public static synchronized LocaleStrings getInstance() {
		if (instance == null)
			instance = new LocaleStrings();

		return instance;
	}

	/**
	 * The app's texts are written in place in its one language, so a key is its own display text.
	 */
	public String getString(String key) {
		return key;
	}

	/**
	 * The file under CacheConfig.cachePath that holds the url's download: the MD5 of the url, so
	 * each url has one file and the same url always the same one.
	 */
	public String toCachePath(String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return CacheConfig.cachePath + File.separator + String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

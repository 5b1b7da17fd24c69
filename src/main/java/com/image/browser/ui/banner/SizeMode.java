package com.image.browser.ui.banner;

/**
 * Size class of a SizedWidget.
 */
public enum SizeMode {
	medium
}

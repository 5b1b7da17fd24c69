package com.image.browser.ui.banner;

/**
 * Horizontal placement of a TextLabel's text; anything but center starts at the label's left edge.
 */
public enum Alignment {
	center, right, left
}

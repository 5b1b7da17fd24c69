package com.image.browser.ui.banner;

/**
 * A tappable arrow image; the click handlers tell the arrows apart by name.
 */
public class ArrowButton extends TexturedActor {
}

package com.image.browser.ui.banner;

/**
 * The direction of a focus move that a widget is bound to.
 */
public enum ItemModel {
	left, right, up, down
}

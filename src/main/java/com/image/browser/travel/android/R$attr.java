package com.image.browser.travel.android;

/**
 * Holds no attribute resource IDs for this package.
 */
public final class R$attr {
}

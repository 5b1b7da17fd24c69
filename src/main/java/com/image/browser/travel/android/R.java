package com.image.browser.travel.android;

public final class R {
}

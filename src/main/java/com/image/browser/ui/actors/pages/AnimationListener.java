package com.image.browser.ui.actors.pages;

/**
 * Told when a delayed screen switch starts and when its delay has passed.
 */
public interface AnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}

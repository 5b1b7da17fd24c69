/*
 * A timer task that BackNavigator.afterKey schedules 0.35 s after a key; when it runs, it asks the
 * main strip to load items around its current focus.
 */
package com.image.browser.screen;

import com.badlogic.gdx.utils.Timer;
import com.image.browser.ui.banner.list.ScrollStrip;

class ShowMainPageTask extends Timer.Task {
    final ScrollStrip mainPage;
    final BackNavigator owner;

    ShowMainPageTask(BackNavigator backNavigator, ScrollStrip scrollStrip) {
        this.owner = backNavigator;
        this.mainPage = scrollStrip;
    }

    @Override
    public void run() {
        this.mainPage.loadWindowAroundFocus();
    }
}

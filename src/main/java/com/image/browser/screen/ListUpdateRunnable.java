/*
 * Runs on the render thread: it stops the loading indicator, fills the main strip with the parsed
 * ImageInfo list, loads its visible items, enables the BackNavigator and focuses the strip's focus
 * target. Navigation is switched on only here, once the strip has items to move between.
 */
package com.image.browser.screen;

import java.util.ArrayList;

class ListUpdateRunnable implements Runnable {
    final ArrayList arrayList;
    final ListResponseHandler handler;

    ListUpdateRunnable(ListResponseHandler listResponseHandler, ArrayList list) {
        this.handler = listResponseHandler;
        this.arrayList = list;
    }

    @Override
    public void run() {
        if (this.handler.screen.loadingIndicator != null) {
            this.handler.screen.loadingIndicator.stop();
        }
        this.handler.screen.mainPage.populate(this.arrayList);
        this.handler.screen.mainPage.loadVisibleItems();
        ((BackNavigator) this.handler.screen.navigator).setActive(true);
        this.handler.screen.focusActor(this.handler.screen.mainPage.getFocusTarget());
        this.handler.screen.activateCurrent();
    }
}

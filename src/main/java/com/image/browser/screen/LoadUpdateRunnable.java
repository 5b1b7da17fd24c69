package com.image.browser.screen;

import java.util.ArrayList;

class LoadUpdateRunnable implements Runnable {
    final ArrayList items;
    final LoadCallback callback;

    LoadUpdateRunnable(LoadCallback loadCallback, ArrayList list) {
        this.callback = loadCallback;
        this.items = list;
    }

    /**
     * Lays the page out on the render thread and loads the textures around the focus. The load is
     * reported finished only after the page is added, so the list does not ask for it again.
     */
    @Override
    public void run() {
        MainScreen screen = this.callback.screen;
        if (screen.loadingIndicator != null) {
            screen.loadingIndicator.stop();
        }
        // A page that arrives after the screen was left (BACK disposes it) is dropped.
        if (screen.mediaPage != null && screen.mediaPage.getStage() != null) {
            screen.mediaPage.setItems(this.items);
            screen.mediaPage.refresh();
        }
        if (this.callback.listener != null) {
            this.callback.listener.onFinished(true);
        }
    }
}

package com.image.browser.android.cache;

import java.io.File;

/**
 * Deletes the files under one folder, off the caller's thread (see ImageCache.clearDirectory).
 */
class DeleteTask implements Runnable {
    private final ImageCache cache;
    private final String path;

    DeleteTask(ImageCache cache, String path) {
        this.cache = cache;
        this.path = path;
    }

    @Override
    public void run() {
        ImageCache.deleteFiles(cache, new File(path));
    }
}

/*
 * Stand-in for the market downloader library's observer, written from its caller (UpdateDialog).
 * Told on the main thread, with a copy of the entry, each time an entry's state or progress changes.
 */
package com.dangbeimarket.downloader.notify;

import com.dangbeimarket.downloader.entities.DownloadEntry;

public interface DataWatcher {

    void notifyUpdate(DownloadEntry entry);
}

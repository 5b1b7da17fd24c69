/*
 * Stand-in for the market downloader library's entry store, written from its callers
 * (com.dalsaria.update.util.DownloadManagers, DownloadManager). Keeps each entry and its state
 * for the life of the process.
 */
package com.dangbeimarket.downloader.db;

import android.content.Context;

import com.dangbeimarket.downloader.entities.DownloadEntry;
import com.dangbeimarket.downloader.entities.DownloadStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DBController {
    private static final DBController instance = new DBController();
    private final Map<String, DownloadEntry> entries = new ConcurrentHashMap<>();

    public static DBController getInstance(Context context) {
        return instance;
    }

    /** The entry's state; idle when there is none. */
    public DownloadStatus findState(String id) {
        DownloadEntry entry = entries.get(id);
        return entry == null ? DownloadStatus.idle : entry.status;
    }

    public DownloadEntry queryById(String id) {
        return entries.get(id);
    }

    public void newOrUpdate(DownloadEntry entry) {
        entries.put(entry.id, entry);
    }

    public void deleteById(String id) {
        entries.remove(id);
    }
}

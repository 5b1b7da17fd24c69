/*
 * Stand-in for the market downloader library's manager, written from its callers
 * (com.dalsaria.update.util.DownloadManagers, UpdateDialog). Downloads each added entry on a
 * worker thread with okhttp3 into DownloadConfig's file, keeps its state in DBController and
 * tells the observers, on the main thread, its progress, completion or error.
 */
package com.dangbeimarket.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dangbeimarket.downloader.db.DBController;
import com.dangbeimarket.downloader.entities.DownloadEntry;
import com.dangbeimarket.downloader.entities.DownloadStatus;
import com.dangbeimarket.downloader.notify.DataWatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private static DownloadManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<DataWatcher> observers = new CopyOnWriteArrayList<>();
    private Context context;

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void addObserver(DataWatcher watcher) {
        observers.add(watcher);
    }

    public void removeObserver(DataWatcher watcher) {
        observers.remove(watcher);
    }

    public DownloadEntry queryDownloadEntry(String id) {
        return DBController.getInstance(context).queryById(id);
    }

    /** Starts the entry's download, unless the same id is already on its way. */
    public void add(final DownloadEntry entry) {
        DownloadStatus state = DBController.getInstance(context).findState(entry.id);
        if (state == DownloadStatus.waiting || state == DownloadStatus.connecting
                || state == DownloadStatus.downloading) {
            return;
        }
        final File file = DownloadConfig.getConfig().getDownloadFile(entry.url, context);
        entry.status = DownloadStatus.waiting;
        DBController.getInstance(context).newOrUpdate(entry);
        notifyUpdate(entry);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(entry, file);
            }
        });
    }

    /** Forgets the entry, and deletes its file when asked. */
    public void deleteDownloadEntry(boolean deleteFile, String url, String id) {
        DBController.getInstance(context).deleteById(id);
        if (deleteFile) {
            DownloadConfig.getConfig().getDownloadFile(url, context).delete();
        }
    }

    private void download(DownloadEntry entry, File file) {
        entry.status = DownloadStatus.connecting;
        notifyUpdate(entry);
        for (String url : new String[]{entry.url, entry.reurl, entry.reurl2}) {
            if (url == null || url.length() == 0) {
                continue;
            }
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    continue;
                }
                long length = response.body().contentLength();
                if (length > 0) {
                    entry.totalLength = (int) length;
                }
                entry.currentLength = 0;
                entry.status = DownloadStatus.downloading;
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long percent = -1;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        md5.update(buffer, 0, n);
                        entry.currentLength += n;
                        long now = entry.totalLength > 0 ? 100L * entry.currentLength / entry.totalLength : entry.currentLength;
                        if (now != percent) {
                            percent = now;
                            notifyUpdate(entry);
                        }
                    }
                }
                if (entry.md5v == null || entry.md5v.length() == 0 || entry.md5v.equalsIgnoreCase(hex(md5.digest()))) {
                    entry.totalLength = entry.currentLength;
                    entry.filePath = file.getPath();
                    entry.status = DownloadStatus.completed;
                    notifyUpdate(entry);
                    return;
                }
            } catch (IOException | java.security.NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        entry.status = DownloadStatus.error;
        notifyUpdate(entry);
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private void notifyUpdate(DownloadEntry entry) {
        final DownloadEntry copy = entry.clone();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (DataWatcher watcher : observers) {
                    watcher.notifyUpdate(copy);
                }
            }
        });
    }
}

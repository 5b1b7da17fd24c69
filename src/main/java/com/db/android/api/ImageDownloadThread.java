/*
 * Downloads one ad image, checks it against the ad's expected MD5 values, stores it in the shared
 * disk cache, and records the outcome in the ad's isSave flag through AdInfoDao.
 * AdImageManager.downloadImages starts one of these threads per media URL, and all of them share
 * one entity. A cache hit skips the network.
 */
package com.db.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.db.android.api.bitmap.core.BitmapLoader;
import com.db.android.api.bitmap.core.Logger;
import com.db.android.api.bitmap.core.Md5Util;
import com.db.android.api.bitmap.download.HttpDownloader;
import com.db.android.api.entity.InfoEntity;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * 用于下载图片的 线程
 */
final class ImageDownloadThread extends Thread {

    private Context context;
    private AdImageManager manager;
    private InfoEntity entity;
    private String url;
    private List<String> md5List;

    /**
     * construct
     */
    public ImageDownloadThread(AdImageManager manager, Context context, InfoEntity entity, String url, List<String> md5List) {
        super();
        this.manager = manager;
        this.entity = entity;
        this.url = url;
        this.md5List = md5List;
        this.context = context;
    }

    /**
     * 线程中 下载图片
     */
    @Override
    public final void run() {
        // Checks the loader's cache first; a non-null bitmap means the image is already stored.
        Bitmap bitmap = manager.imageLoader.getCachedBitmap(url);
        // entity is shared by every thread from one downloadImages call: each thread sets isSave and
        // saves it while holding the entity, so the saved row holds whichever thread saved last.
        synchronized (entity) {
            entity.setIsSave(1);
        }
        if (bitmap == null) {//图片不存在
            Logger.log("download from net");
            HttpDownloader dw = new HttpDownloader();
            byte[] data = dw.download(url, null);
            if (data != null && data.length > 0) {
                String md5 = Md5Util.getMd5(new ByteArrayInputStream(data));
                // The digest may match any entry in the list, not necessarily the one at this
                // URL's position. For example, a list of two checksums accepts either one.
                for (int k = 0; md5List.size() > k; k++) {
                    Logger.log( "md5:" + md5 + "----data:" + md5List.get(k));
                    if (TextUtils.isEmpty(md5List.get(k)) || TextUtils.isEmpty(md5)
                            || !md5List.get(k).equals(md5)) {
                        // If no entry matches, the bytes are discarded and nothing is saved,
                        // though the shared entity already holds isSave 1.
                        continue;
                    } else {
                        // Writes the verified bytes to the disk cache under the URL, then records
                        // the ad as saved.
                        BitmapLoader.diskCache.put(url, data);
                        synchronized (entity) {
                            entity.setIsSave(1);
                            AdInfoDao.getInstance(context).save(entity);
                        }
                        break;
                    }
                }
            } else {
                synchronized (entity) {
                    // A failed or empty download marks the whole ad unsaved, which can overwrite
                    // another thread's earlier value of 1 for the same ad.
                    entity.setIsSave(0);
                    AdInfoDao.getInstance(context).save(entity);
                }
            }
        } else {//图片已经存在
            synchronized (entity) {
                entity.setIsSave(1);
                AdInfoDao.getInstance(context).save(entity);
            }
        }
    }
}

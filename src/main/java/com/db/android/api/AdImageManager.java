/*
 * Wraps a BitmapLoader to show ad images in views, fetch an ad's images into the disk cache, and
 * evict cached images. It is a process-wide singleton. downloadImages reads the ad from AdInfoDao
 * and starts one ImageDownloadThread per media URL, and those threads use this manager's
 * imageLoader to check the cache before fetching. The display methods attach a callback that
 * forwards the loaded bitmap to the caller's ImageListener.
 */
package com.db.android.api;

import android.content.Context;
import android.widget.ImageView;

import com.db.android.api.bitmap.core.BitmapLoader;
import com.db.android.api.bitmap.core.ImageOptions;
import com.db.android.api.bitmap.core.Logger;
import com.db.android.api.callback.ImageListener;
import com.db.android.api.entity.InfoEntity;
import com.db.android.api.utils.CommonUtils;

import java.util.List;

/**
 *    description ：封装了对图片的处理 , 下载，展示图片等
 */
public class AdImageManager {

    /**
     * volatile so that the double-checked lock in getInstance sees a fully built instance.
     */
    private static volatile AdImageManager instance;
    private Context mContext;
    /**
     *使用内置的默认bitmap图片处理
     */
    BitmapLoader imageLoader;

    /**
     * get Instance
     */
    public static AdImageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdImageManager.class) {
                if (instance == null) {
                    instance = new AdImageManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * init
     */
    public static void init(Context context) {
        // Unlike getInstance, this replaces any existing instance and uses the application
        // context.
        instance = new AdImageManager(context.getApplicationContext());
    }

    /**
     * construct
     */
    private AdImageManager(Context context) {
        // imageLoader is package-visible so that ImageDownloadThread can check its cache before
        // downloading.
        this.imageLoader = BitmapLoader.create(context, Constants.IMAGE_CACHE_DIR);
        this.mContext = context;
    }

    private void displayImage(ImageView imageView, String adMediaUrl) {
        imageLoader.display(imageView, adMediaUrl);
    }

    /**display image to the ImageView
     * @param imageView   show the image on the view
     * @param adMediaUrl   ad picture's Url
     * @param listener   set the BitmapListener
     */
    public final void showImage(ImageView imageView, String adMediaUrl, ImageListener listener) {
        // withCallback is chained on the shared loader right before display, attaching a callback
        // that reports only the bitmap loaded for this URL.
        imageLoader.withCallback(new ImageLoadCallback(this, adMediaUrl, listener, imageView)).display(imageView, adMediaUrl);
    }

    /**display image to scale the size of the original image to the corresponding multiple proportion zoom
     *@param imageView   show the image on the view
     *@param adMediaUrl   ad picture's Url
     *@param listener   set the BitmapListener
     */
    public final void showImageWithAnimation(ImageView imageView, String adMediaUrl, ImageListener listener) {
        new ImageOptions();
        ImageOptions options = new ImageOptions();
        options.setAnimation(null);
        options.setSampleSize(1);
        // Caps both sides at half the screen width. The division is on integers, so a width of
        // 1080 pixels gives 540 and 1081 also gives 540, which leaves floor nothing to round.
        int maxSize = (int) Math.floor(mContext.getResources().getDisplayMetrics().widthPixels / 2);
        options.setMaxWidth(maxSize);
        options.setMaxHeight(maxSize);
        imageLoader.withCallback(new SizedImageLoadCallback(this, adMediaUrl, listener, imageView)).display(imageView, adMediaUrl, options);
    }

    /**
     * 下载图片  download ad picture
     */
    public final void downloadImages(Context context, String adId) {
        InfoEntity adItem = AdInfoDao.getInstance(context).getAdById(adId);
        if (adItem != null) {
            List<String> adMediaUrlsList = InfoEntity.parJSONArray(adItem.getAdMediaUrls());
            List<String> md5List = InfoEntity.parJSONArray(adItem.getMd5s());
            // Downloads only when both lists are non-empty and the same length, for example two
            // URLs and two checksums; a mismatch starts no thread.
            if (!CommonUtils.isEmpty(adMediaUrlsList) && !CommonUtils.isEmpty(md5List)
                    && md5List.size() == adMediaUrlsList.size()) {
                Logger.log("downloadImage:" + adMediaUrlsList.size());
                for (int i = 0; i < adMediaUrlsList.size(); i++) {
                    String adMediaUrl = adMediaUrlsList.get(i);
                    // Every thread gets the same entity and the full checksum list, and the
                    // threads run concurrently with no ordering.
                    new ImageDownloadThread(this, context, adItem, adMediaUrl, md5List).start();
                }
            }
        }
    }

    /**
     * clear Memory Cache
     */
    private void clearCache() {
        imageLoader.clearMemoryCache();
    }

    public final void removeImages(String urls) {
        // Accepts a comma-separated list, and each piece is passed to removeCache as given,
        // without trimming spaces.
        String[] urlArray = urls.split(",");
        for (int i = 0; i < urlArray.length; i++) {
            String url = urlArray[i];
            imageLoader.removeCache(url);
        }
    }

    /**回收Bitmap*/
    public final void recycle() {
        // Closes the static disk cache that ImageDownloadThread also writes to; nothing in this
        // class reopens it.
        if (BitmapLoader.diskCache != null) {
            BitmapLoader.diskCache.close();
        }
    }
}

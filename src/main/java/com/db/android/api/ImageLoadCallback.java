/*
 * Adapts loader results for one requested URL to an ImageListener, as used by
 * AdImageManager.showImage.
 */
package com.db.android.api;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.db.android.api.bitmap.core.BitmapCallback;
import com.db.android.api.callback.ImageListener;

/**
 * 图片状态的回调 用来监听图片是否加载成功
 */

final class ImageLoadCallback implements BitmapCallback {

    private ImageListener listener;
    private ImageView imageView;
    private String url;
    private AdImageManager manager;

    /**
     * construct
     */
    ImageLoadCallback(AdImageManager manager, String url, ImageListener listener, ImageView imageView) {
        this.url = url;
        this.listener = listener;
        this.imageView = imageView;
    }

    /**
     * @param bitmap  图片是否加载成功的返回
     * @param url         return imageUrl
     */

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String url) {
        // Forwards only bitmaps for the requested URL. Results for any other URL, or any result
        // when the requested URL is empty, are dropped without notifying the listener.
        if (!TextUtils.isEmpty(this.url) && this.url.equals(url)) {
            listener.onImageSuccess(this.url, imageView, bitmap);
        }
    }

    /**
     * 图片加载失败
     */
    @Override
    public final void onLoadFailed() {
        // Every failure reports the same code 10000 and message, whatever the cause.
        listener.onFail(10000, "MISSING_IMAGE_SRC");
    }
}

/*
 * Adapts loader results for the size-limited display in AdImageManager.showImageWithAnimation to
 * an ImageListener, matching on the requested URL.
 */
package com.db.android.api;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.db.android.api.bitmap.core.BitmapCallback;
import com.db.android.api.callback.ImageListener;

/**
 * 用来 放大图片 显示图片的回调
 */

final class SizedImageLoadCallback implements BitmapCallback {

    private ImageListener listener;
    private String url;
    private ImageView imageView;
    private AdImageManager manager;

    /**
     * construct
     */
    SizedImageLoadCallback(AdImageManager manager, String url, ImageListener listener, ImageView imageView) {
        this.url = url;
        this.listener = listener;
        this.imageView = imageView;
    }

    /**
     * @param imageUrl         return imageUrl
     * @param bitmap  bitmap for image
     */

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String imageUrl) {
        // A loaded bitmap reaches the listener only when imageUrl equals the non-empty URL given
        // at construction; any other result gets no callback at all.
        if (!TextUtils.isEmpty(url) && url.equals(imageUrl)) {
            listener.onImageSuccess(url, imageView, bitmap);
        }
    }

    /**
     * 图片加载失败返回
     */
    @Override
    public final void onLoadFailed() {
        // Reports the fixed code 10000 for any failure, so listeners cannot tell causes apart.
        listener.onFail(10000, "MISSING_IMAGE_SRC");
    }
}

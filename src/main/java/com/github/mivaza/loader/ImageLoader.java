/*
 * Contract between the big-image views and whatever fetches their pictures. loadPage answers
 * through BitmapLoadListener with a decoded bitmap or a failure. loadPageFile answers through
 * ImageLoadCallback, which adds progress reports.
 */
package com.github.mivaza.loader;

import android.graphics.Bitmap;

/**
 * Loads the images of the big-image viewer; the request id lets a later call cancel it.
 */
public interface ImageLoader {

    void cancel(int requestId);

    void loadPage(int requestId, String url, BitmapLoadListener listener);

    void loadPageFile(int requestId, String url, ImageLoadCallback callback, int index);

    interface BitmapLoadListener {

        void onBitmapLoaded(String url, Bitmap bitmap);

        void onLoadFailed(Exception exception);
    }

    interface ImageLoadCallback {

        /** data is the loaded File or Bitmap, or null when there is none. */
        void onSuccess(String url, Object data, int id);

        void onFail(Exception exception);

        void onProgress(int progress);
    }
}

/*
 * Loads remote images into ImageViews through Glide, with RGB_565 decoding by default. It also
 * builds image URLs with size suffixes and clears Glide's disk cache away from the main thread.
 * displayImage hands a non-empty key to ImageLoadTarget, which holds the view weakly and applies
 * the placeholder and centre crop. On failure ImageLoadTarget can arm a touch listener, so a tap
 * reloads the image with both caches bypassed. The circle variants load directly with a circle
 * crop and a placeholder.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.res.DrawableRes;
import app.res.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public final class ImageLoader {

    static {
        Pattern.compile("-\\d+x\\d+");
    }

    public interface ImageReadyCallback {
        void onReady(Drawable drawable);
    }

    /**
     * Still images prefer RGB_565, which uses two bytes per pixel instead of four. GIF frames are
     * decoded with the default format.
     */
    public static RequestOptions defaultRequestOptions() {
        return new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT);
    }

    /**
     * 构建规范的图片url
     */
    public static String buildImageUrl(String url, String param) {
        // A URL ending in ".gif" ignores param and gets "!page-800": "a.gif" with "!w300" becomes
        // "a.gif!page-800". A null url passes through to the three-argument overload, which
        // returns "".
        return buildImageUrl(url, url != null && url.endsWith(".gif") ? "!page-800" : param, false);
    }

    /**
     * 构建规范的图片url
     */
    public static String buildImageUrl(String url, String param, boolean forCrop) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String tmp = url + param;
        // With forCrop, the combined text is parsed as a Uri and for_cache=1 is appended as a
        // query parameter. For example, "x.jpg!w300" becomes "x.jpg!w300?for_cache=1".
        if (forCrop) {
            Uri uri = Uri.parse(tmp);
            uri = uri.buildUpon().appendQueryParameter("for_cache", "1").build();
            return uri.toString();
        }
        return tmp;
    }

    /**
     * 清除硬盘缓存
     */
    public static void clearDiskCache(final Context context) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        };
        try {
            // Glide's clearDiskCache must not run on the main thread. A main-thread caller gets a
            // new background thread; any other thread clears inline and blocks until it is done.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                //主线程
                new Thread(run).start();
            } else {
                //非主线程
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            // Only exceptions thrown on the calling thread are caught and printed here; one raised
            // inside the background thread is not.
            e.printStackTrace();
        }
    }

    public static boolean shouldLoadImage(Context context) {
        return true;
    }

    public static void displayImage(Context context, String imageCacheKey, int defaultID, ImageView imgView) {
        displayImage(context, imageCacheKey, defaultID, imgView, true, null);
    }

    public static void displayImage(Context context, String imageCacheKey, int defaultID, ImageView imgView, boolean canRetry, ImageReadyCallback callback) {
        displayImage(context, imageCacheKey, defaultID, imgView, canRetry, false, callback);
    }

    public static void displayImage(Context context, String imageCacheKey, int defaultID, ImageView imgView, boolean canRetry, boolean forcePng, ImageReadyCallback callback) {
        final RequestManager manager = Glide.with(context);
        // 先清空tag
        manager.clear(imgView);
        // The earlier request on the view is cancelled and the load-flag tag is reset before
        // anything new is shown. This way a recycled view does not receive a stale image from a
        // previous key.
        imgView.setTag(ViewIds.mkz_load_image_flag, null);
        if (TextUtils.isEmpty(imageCacheKey)) {
            // An empty key shows defaultID when it is non-zero; otherwise the view stays blank
            // after the clear.
            if (defaultID != 0) {
                imgView.setImageResource(defaultID);
            }
        } else {
            boolean diskCache = shouldLoadImage(context);
            // The sixth argument becomes useDiskCache. Because shouldLoadImage returns true, it is
            // false whatever forcePng is.
            ImageLoadTarget target = new ImageLoadTarget(imgView, manager, imageCacheKey, defaultID, canRetry, !forcePng && !diskCache);
            target.setCallback(callback)
                    .start();
        }
    }

    public static void displayCircleImage(Context context, String imageCacheKey, ImageView imgView) {
        displayCircleImage(context, imageCacheKey, imgView, 0);
    }

    public static void displayCircleImage(Context context, String imageCacheKey, ImageView imgView, int overrideSize) {
        String url = StringUtils.translate(imageCacheKey);
        final RequestManager manager = Glide.with(context);
        // 先清空tag
        manager.clear(imgView);
        imgView.setTag(ViewIds.mkz_load_image_flag, null);
        // An overrideSize of 0 means the image is loaded at the source's original size.
        overrideSize = overrideSize == 0 ? Target.SIZE_ORIGINAL : overrideSize;

        RequestOptions options = ImageLoader.defaultRequestOptions()
                .placeholder(DrawableRes.yh_pic_user_loginnull)
                .circleCrop()
                .override(overrideSize);
        manager.load(url)
                .apply(options)
                .into(imgView);
    }

    public static void displayCircleImage(Context context, String imageCacheKey, ImageView imgView, int overrideSize, int defaultId) {
        String url = StringUtils.translate(imageCacheKey);
        final RequestManager manager = Glide.with(context);
        // 先清空tag
        manager.clear(imgView);
        imgView.setTag(ViewIds.mkz_load_image_flag, null);
        overrideSize = overrideSize == 0 ? Target.SIZE_ORIGINAL : overrideSize;

        RequestOptions options = ImageLoader.defaultRequestOptions()
                .placeholder(defaultId)
                .circleCrop()
                .override(overrideSize);
        manager.load(url)
                .apply(options)
                .into(imgView);
    }

    private static class ImageLoadTarget implements View.OnTouchListener, RequestListener<Drawable> {

        /**
         * The view is held weakly, and load returns early once the view has been collected.
         */
        final WeakReference<ImageView> viewRef;
        final RequestManager requestManager;
        String url;

        final int placeholderRes;
        final Drawable placeholderDrawable;
        final boolean useDiskCache;
        final boolean canRetry;
        final boolean centerCrop;
        final int overrideSize;

        int overrideWidth;
        int overrideHeight;

        /**
         * loading is set only by onTouch and cleared by both Glide callbacks, so at most one
         * tap-triggered reload runs at a time.
         */
        boolean loading;

        private ImageReadyCallback callback;

        private ImageLoadTarget(ImageView view, RequestManager manager, String url, int placeholderRes, boolean canRetry, boolean useDiskCache) {
            // The short constructor always center-crops and uses no size override (-1).
            this(view, manager, url, placeholderRes, canRetry, useDiskCache, -1, true);
        }

        public ImageLoadTarget(ImageView view, RequestManager manager, String url, int placeholderRes,
                               boolean canRetry, boolean useDiskCache, int overrideSize, boolean centerCrop) {
            this.viewRef = new WeakReference<>(view);
            this.requestManager = manager;

            this.url = url;
            this.placeholderRes = placeholderRes;
            this.placeholderDrawable = null;

            this.canRetry = canRetry;
            this.centerCrop = centerCrop;
            this.overrideSize = overrideSize;
            this.useDiskCache = useDiskCache;
        }

        public ImageLoadTarget setCallback(ImageReadyCallback callback) {
            this.callback = callback;
            return this;
        }

        void start() {
            load(false);
        }

        void load(boolean forceNoCache) {
            ImageView view = viewRef.get();
            if (view == null) {
                return;
            }

            RequestOptions options = ImageLoader.defaultRequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

            if (centerCrop) {
                options.centerCrop();
            }
            if (overrideSize > 0) {
                options.override(overrideSize);
            }
            // A retry sets forceNoCache, which skips the memory cache and disables disk caching,
            // so no earlier cached result is reused.
            if (forceNoCache) {
                options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            }
            if (overrideWidth > 0 || overrideHeight > 0) {
                options.override(overrideWidth, overrideHeight);
            }
            // One image serves as both placeholder and error image. Without a resource id or a
            // drawable, the shared mkz_bg_place_holder is used.
            if (placeholderRes != 0) {
                options.placeholder(placeholderRes)
                        .error(placeholderRes);
            } else if (placeholderDrawable != null) {
                options.placeholder(placeholderDrawable)
                        .error(placeholderDrawable);
            } else {
                options.placeholder(DrawableRes.mkz_bg_place_holder)
                        .error(DrawableRes.mkz_bg_place_holder);
            }

            // url is translated and stored back on every load, so a retry applies translate again
            // to the already translated value.
            this.url = StringUtils.translate(url);
            requestManager.load(url)
                    .apply(options)
                    .listener(this)
                    .into(view);
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            ImageView view = viewRef.get();
            if (view != null) {
                // A success removes any retry listener left by an earlier failure, so taps stop
                // triggering reloads.
                view.setOnTouchListener(null);
            }
            loading = false;
            if (callback != null) {
                // getCurrent passes the callback the drawable currently in use; for a plain
                // drawable this is the drawable itself.
                callback.onReady(resource.getCurrent());
            }
            // Returning false lets Glide set the resource on the view as usual.
            return false;
        }

        /**
         * Failure arms tap-to-retry when canRetry is set. Returning false lets Glide show the error
         * image.
         */
        @Override
        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
            ImageView view = viewRef.get();
            if (view != null && canRetry) {
                view.setOnTouchListener(this);
            }
            loading = false;
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only an ACTION_DOWN while no reload is running starts a reload and consumes the
            // event. Other events, and taps during loading, fall through to the view.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!loading) {
                    loading = true;
                    load(true);
                    return true;
                }
            }
            return false;
        }
    }
}

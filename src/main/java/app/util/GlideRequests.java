/*
 * Loads images into ImageViews through Glide with an optional placeholder, error image, listener
 * and circular or rounded cropping. Every public entry point funnels into loadInto. loadInto skips
 * the load when the view's host Activity is already destroyed, and it picks a crop that matches
 * the view's scale type.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests {

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. A
     * context that is neither an Activity nor a wrapper yields null, which isActivityDestroyed
     * treats as not destroyed.
     */
    private static Activity findActivity(Context srcContext) {
        if (srcContext == null) {
            return null;
        } else if (srcContext instanceof Activity) {
            return (Activity) srcContext;
        } else if (srcContext instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) srcContext).getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * FIT_* scale types are fitted before the circle crop, so the whole image stays inside the
     * circle. Every other type, including CENTER and MATRIX, is center-cropped first.
     */
    private static MultiTransformation cropTransform(ImageView view) {
        switch (view.getScaleType()) {
            case FIT_CENTER:
            case FIT_END:
            case FIT_START:
            case FIT_XY:
                return new MultiTransformation<>(new FitCenter(), new CircleCrop());
            case CENTER_CROP:
            case CENTER:
            case CENTER_INSIDE:
            case MATRIX:
            default:
                return new MultiTransformation<>(new CenterCrop(), new CircleCrop());
        }
    }

    private static MultiTransformation roundedTransform(ImageView view, int roundingRadius) {
        switch (view.getScaleType()) {
            case FIT_CENTER:
            case FIT_END:
            case FIT_START:
            case FIT_XY:
                return new MultiTransformation<>(new FitCenter(), new RoundedCorners(roundingRadius));
            // Only rounded corners give CENTER_INSIDE its own CenterInside step; cropTransform
            // center-crops it.
            case CENTER_INSIDE:
                return new MultiTransformation<>(new CenterInside(), new RoundedCorners(roundingRadius));
            case CENTER_CROP:
            case CENTER:
            case MATRIX:
            default:
                return new MultiTransformation<>(new CenterCrop(), new RoundedCorners(roundingRadius));
        }
    }

    public static void loadUri(ImageView view, Uri uri, RequestOptions options) {
        // A value of -1 for placeholder, error and rounding means none, since each is applied only
        // when greater than zero.
        loadInto(view, uri, options, -1, -1, null, false, -1);
    }

    private static void loadInto(final ImageView view, final Object model, RequestOptions options, int placeholderId, int errorId, RequestListener listener, boolean circle, int roundedPixels) {
        // A null view or model makes the whole call a silent no-op.
        if (view != null && model != null) {
            Activity activity = findActivity(view.getContext());
            if (isActivityDestroyed(activity)) {
                return;
            }
            if (options == null) {
                options = new RequestOptions();
            }
            if (placeholderId > 0) {
                options.placeholder(placeholderId);
            }
            if (errorId > 0) {
                options.error(errorId);
            }
            if (circle) {
                options.transform(cropTransform(view));
            } else if (roundedPixels > 0) {
                options.transform(roundedTransform(view, roundedPixels));
            }
            // Glide.with is given the view's own context, so the request follows that context's
            // lifecycle.
            RequestBuilder<Drawable> connector = Glide.with(view.getContext()).load(model).apply(options);
            if (listener != null) {
                connector.listener(listener);
            }
            connector.into(view);
        }
    }

    public static void loadPlaceholder(ImageView view, String url, int placeholderId) {
        loadInto(view, url, null, placeholderId, -1, null, false, -1);
    }

    public static void loadWithListener(ImageView view, String url, int placeholderId, int errorId, RequestListener listener, int roundedPixels) {
        // errorId adds an error image only when it is positive, and roundedPixels rounds the
        // corners only when it is positive.
        loadInto(view, url, null, placeholderId, errorId, listener, false, roundedPixels);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isActivityDestroyed(Activity activity) {
        // isDestroyed exists only from API 17, so older devices always report false and the load
        // proceeds.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? false : activity != null && activity.isDestroyed();
    }
}

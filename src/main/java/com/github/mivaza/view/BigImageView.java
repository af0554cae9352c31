/*
 * Shows one image by asking the shared loader for it, then putting a child view chosen by
 * ImageViewFactory into this FrameLayout and filling that child. showImage uses this view's
 * hashCode as the request key and passes mInternalCallback, which ThreadedCallbacks.create builds
 * from this view, so loader results arrive at onSuccess, onFail and onProgress here. onSuccess
 * rebuilds the child through doShowImage and loadImage. Requests under the same key are cancelled
 * by cancel() and on detach. showSubamplingImg is the public way to put a Bitmap or File into the
 * most recent subsampling child.
 */
package com.github.mivaza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.github.mivaza.LoaderProvider;
import com.github.mivaza.R;
import com.github.mivaza.loader.ImageLoader;
import com.github.mivaza.loader.ImageLoader.BitmapLoadListener;
import com.github.mivaza.loader.ImageLoader.ImageLoadCallback;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.mivaza.utils.ThreadedCallbacks;

import java.io.File;

@Keep
public class BigImageView extends FrameLayout implements ImageLoadCallback {
    /**
     * Equals IMAGE_SCALE_TYPES.length, which is one past the last index, so scaleType(7) falls
     * back to the default entry.
     */
    public static final int INIT_SCALE_TYPE_CUSTOM = 7;
    public static final ImageView.ScaleType[] IMAGE_SCALE_TYPES = {
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_XY
    };

    /**
     * Index 3 in IMAGE_SCALE_TYPES is FIT_CENTER.
     */
    public static final int DEFAULT_IMAGE_SCALE_TYPE = 3;

    private ImageViewFactory mViewFactory;

    /**
     * The single child currently shown; doShowImage removes it before adding a new one, so this
     * layout never holds two.
     */
    private View mMainView;

    private final ImageLoader mImageLoader;
    /**
     * Handed to the loader in showImage; mUserCallback is kept apart so callers can replace their
     * listener without touching the loader request.
     */
    private final ImageLoadCallback mInternalCallback;
    private ImageLoadCallback mUserCallback;
    public String url;
    /**
     * Set only in loadImage when the child is a subsampling view, and read by showSubamplingImg; a
     * later drawee child does not reset it.
     */
    SubsamplingScaleImageView subsamplingScaleImageView;

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BigImageView, defStyle, 0);
        typedArray.recycle();
        mImageLoader = isInEditMode() ? null : LoaderProvider.getImageLoader();
        mInternalCallback = ThreadedCallbacks.create(ImageLoadCallback.class, this);
        mViewFactory = new ImageViewFactory();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // No loader exists in edit mode
        if (mImageLoader != null) {
            // Same key that showImage used, so this drops the pending request for this view only.
            mImageLoader.cancel(hashCode());
        }
    }

    @Override
    public void onFail(Exception e) {
        if (mUserCallback != null) {
            mUserCallback.onFail(e);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (mUserCallback != null) {
            mUserCallback.onProgress(progress);
        }
    }

    /**
     * Get a {@link ImageView.ScaleType}.
     */
    public static ImageView.ScaleType scaleType(final int i) {
        // Out-of-range input never throws; for example, scaleType(-1) and scaleType(7) both return
        // FIT_CENTER.
        if (i < 0 || i >= IMAGE_SCALE_TYPES.length) {
            return IMAGE_SCALE_TYPES[DEFAULT_IMAGE_SCALE_TYPE];
        }
        return IMAGE_SCALE_TYPES[i];
    }

    public void setImageLoaderCallback(final ImageLoadCallback callback) {
        mUserCallback = callback;
    }

    public void showImage(String url, int index) {
        this.url = url;
        // The index is passed through the loader and comes back in onSuccess, which lets callers
        // tell page results apart.
        mImageLoader.loadPageFile(hashCode(), url, mInternalCallback, index);
    }

    @Override
    public void onSuccess(String url, Object data, int index) {
        doShowImage(url, data, index);
    }

    private void doShowImage(String url, Object data, int index) {
        // Runs on every success, so repeated loads swap the child rather than stacking views.
        if (mMainView != null) {
            removeView(mMainView);
        }
        mMainView = mViewFactory.createView(getContext(), url);
        if (mMainView == null) {
            // No child is added in this case and mMainView stays null, so the next success skips
            // removeView.
            onFail(new RuntimeException("Image type not supported: "));
            return;
        }
        addView(mMainView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Passes mUserCallback, not the internal callback, so results from this stage go straight
        // to the caller's listener and do not reenter onSuccess here.
        loadImage(mMainView, url, data, mUserCallback, index);
    }

    /**
     * 当图片为长图，加载完成后回调
     *
     * @param obj Bitmap or File
     */
    public void showSubamplingImg(Object obj) {
        // A null object, a missing subsampling child or any type other than Bitmap or File leaves
        // the view unchanged.
        if (obj != null) {
            if (subsamplingScaleImageView != null) {
                ImageSource source = null;
                if (obj instanceof Bitmap) {
                    source = ImageSource.bitmap((Bitmap) obj);
                } else if (obj instanceof File) {
                    // The absolute path is handed to ImageSource.uri as a plain path string.
                    source = ImageSource.uri(((File) obj).getAbsolutePath());
                } else
                    return;
                subsamplingScaleImageView.setImage(source);
            }
        }
    }

    public void cancel() {
        mImageLoader.cancel(hashCode());
    }

    public void loadImage(final View view, final String url, Object data, final ImageLoadCallback callback,
                          final int index) {
        if (view instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view;
            File file = null;
            if (data instanceof File) {
                file = (File) data;
            }
            // A File from the loader takes priority; without one the drawee fetches the original
            // URL itself.
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(file == null ? Uri.parse(url) : Uri.fromFile(file));
            // Giving the builder the previous controller lets the drawee reuse it rather than
            // start from scratch.
            builder.setOldController(simpleDraweeView.getController());
            builder.setControllerListener(new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    if (callback != null) {
                        callback.onFail(new Exception(throwable));
                    }
                }

            });
            simpleDraweeView.setController(builder.build());
            if (callback != null) {
                // Success is reported as soon as the controller is set, before the image is shown;
                // a later drawee failure arrives through onFailure as onFail.
                callback.onSuccess(url, file, index);
            }
            // Applied after the controller is set, so the drawee always stretches to fill the view
            // whatever scale type the factory set.
            simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        } else if (view instanceof SubsamplingScaleImageView) {

            subsamplingScaleImageView = (SubsamplingScaleImageView) view;
            // Any non-File data is treated as absent, so a Bitmap here still triggers a fresh
            // fetch.
            if (!(data instanceof File)) {
                data = null;
            }
            // The fetch goes through loadPage keyed by index, not by hashCode, so cancel() on this
            // view does not target it.
            if (data == null || callback == null) {
                mImageLoader.loadPage(index, url, new BitmapLoadListener() {

                    @Override
                    public void onLoadFailed(Exception exception) {
                        if (callback != null) {
                            callback.onFail(exception);
                        }
                    }

                    @Override
                    public void onBitmapLoaded(String _url, Bitmap _bitmap) {
                        if (callback != null) {
                            callback.onSuccess(_url, _bitmap, index);
                        }
                    }
                });
            } else {
                // With a File already on hand the callback gets it at once and no loading happens
                // here.
                callback.onSuccess(url, data, index);
            }
        }
    }
}

/*
 * Turns a Fresco decoded-image data source into three callbacks: progress as a percent, a Bitmap
 * on success, and a Throwable on failure. A failed flag is set when loading fails and checked
 * before each progress report, which stops progress after a failure. The success path closes both
 * the result reference and the data source once the bitmap has been handed over.
 */
package com.github.mivaza.image;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * 将 Fresco 数据源的解码结果转换为 Bitmap 回调
 */

public abstract class BitmapDataSubscriber
    extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

  /**
   * volatile so that a progress callback on another thread sees a failure that has already been
   * recorded.
   */
  private volatile boolean failed;

  protected abstract void onBitmap(Bitmap bitmap);

  protected abstract void onFailure(Throwable e);

  protected abstract void onProgress(int progress);

  /**
   * 数据源加载进度更新时调用，进度换算为 0 到 100。
   *
   * @param dataSource 数据源
   */
  @Override
  public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
    if (!failed) {
      // getProgress is a float from 0 to 1 and the cast truncates, so 0.999 becomes 99 and 100
      // appears only at completion.
      onProgress((int) (dataSource.getProgress() * 100));
    }
  }

  /**
   * 数据源加载失败时调用，此后不再回调进度
   *
   * @param dataSource 发生失败的数据源
   */
  @Override
  protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
    failed = true;
    onFailure(dataSource != null ? dataSource.getFailureCause() : new RuntimeException("onFailureImpl"));
    dataSource.close();
  }

  /**
   * 数据源获得新结果时调用，从结果中取出 Bitmap
   *
   * @param dataSource 数据源
   */
  @Override
  protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
    // A source that is unfinished or has no result is reported as a failure, so intermediate
    // results never reach onBitmap.
    if (!dataSource.isFinished() || dataSource.getResult() == null) {
      onFailure(new RuntimeException(
          "dataSource isFinished = " + dataSource.isFinished() + ",dataSource.getResult() = " + dataSource
              .getResult()));
      return;
    }
    if (!dataSource.isFinished()) {
      return;
    }
    CloseableReference<CloseableImage> ref = dataSource.getResult();
    if (ref == null) {
      return;
    }
    Bitmap bitmap = null;
    try {
      // Only CloseableBitmap results give a Bitmap. Any other CloseableImage type ends in
      // onFailure.
      if (ref.get() instanceof CloseableBitmap) {
        bitmap = ((CloseableBitmap) ref.get()).getUnderlyingBitmap();
      }
      if (bitmap != null && !bitmap.isRecycled()) {
        onBitmap(bitmap);
      } else {
        onFailure(new Throwable("get bitmap failed"));
      }
    } finally {
      // The bitmap belongs to this reference, so onBitmap must finish using it, or copy it, before
      // it returns.
      ref.close();
      dataSource.close();
    }
  }
}

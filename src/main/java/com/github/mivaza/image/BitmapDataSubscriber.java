package com.github.mivaza.image;

import android.graphics.Bitmap;

import com.facebook.l0.j.c_2;

import java.lang.ref.SoftReference;

/**
 * 将 Fresco 数据源的解码结果转换为 Bitmap 回调
 */

public abstract class BitmapDataSubscriber
    extends com.facebook.f0.b_2<com.facebook.common.p.a_2<c_2>> {

  /**
   * Set once a failure is reported; progress is not forwarded after that.
   */
  private volatile boolean cancelled;

  protected abstract void onBitmap(Bitmap bitmap);

  protected abstract void onFailure(Throwable e);

  protected abstract void onProgress(int progress);

  /**
   * 数据源加载进度更新时调用，进度换算为 0 到 100。
   *
   * @param dataSource 数据源
   */
  @Override
  public void d(com.facebook.f0.c_2<com.facebook.common.p.a_2<c_2>> dataSource) {
    if (!cancelled) {
      // The cast truncates, so 0.456 becomes 45.
      onProgress((int) (dataSource.f() * 100));
    }
  }

  /**
   * 数据源加载失败时调用，此后不再回调进度
   *
   * @param dataSource 发生失败的数据源
   */
  @Override
  protected void e(com.facebook.f0.c_2<com.facebook.common.p.a_2<c_2>> dataSource) {
    cancelled = true;
    onFailure(dataSource != null ? dataSource.e() : new RuntimeException("onFailureImpl"));
    dataSource.close();
  }

  /**
   * 数据源获得新结果时调用，从结果中取出 Bitmap
   *
   * @param dataSource 数据源
   */
  @Override
  protected void f(com.facebook.f0.c_2<com.facebook.common.p.a_2<c_2>> dataSource) {
    // Unfinished or empty results are reported through onFailure rather than silently dropped.
    if (!dataSource.d() || dataSource.b() == null) {
      onFailure(new RuntimeException(
          "dataSource isFinished = " + dataSource.d() + ",dataSource.getResult() = " + dataSource
              .b()));
      return;
    }
    if (!dataSource.d()) {
      return;
    }
    com.facebook.common.p.a_2<c_2> ref = dataSource.b();
    if (ref == null) {
      return;
    }
    Bitmap bitmap = null;
    try {
      if (ref.q() instanceof com.facebook.l0.j.b_2) {
        bitmap = ((com.facebook.l0.j.b_2) ref.q()).q();
      }
      // A recycled bitmap is reported as a failure rather than delivered.
      if (bitmap != null && !bitmap.isRecycled()) {
        onBitmap(new SoftReference<Bitmap>(bitmap).get());
      } else {
        onFailure(new Throwable("get bitmap failed"));
      }
    } finally {
      // Both are closed after delivery or failure, and also if onBitmap throws.
      ref.close();
      dataSource.close();
    }
  }
}

/*
 * Loads page bitmaps and page files, using Fresco for decoding and its disk cache, and Glide for
 * downloads. loadPage starts a decoded-image fetch and stores its data source under the request id
 * so that cancel can close it. It hands results to PageSubscriber, which passes a bitmap to the
 * listener and posts failures to a lightweight executor. loadPageFile returns the file from
 * Fresco's main disk cache when one exists. Otherwise GlideDownloadTask adds for_cache=1 to the
 * URL, downloads it through Glide and delivers the file on the main thread. create initializes
 * Fresco, which getLocalFile and loadPage need through the global pipeline.
 */
package com.github.mivaza.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.DefaultExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.github.mivaza.loader.ImageLoader;
import com.github.mivaza.utils.FileLogger;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 用 Fresco 实现 {@link ImageLoader}。
 */
public final class FrescoImageLoader implements ImageLoader {

  private final Context context;
  /**
   * 用于缓存图片获取的数据源，以在取消时能够及时关闭数据源
   */
  private final ConcurrentHashMap<Integer, DataSource> pendingTasks = new ConcurrentHashMap<>();
  /**
   * This loader has its own executor supplier, sized by the number of available processors. It
   * runs subscriber callbacks and the results this class posts.
   */
  final DefaultExecutorSupplier executor;

  /**
   * 私有化构造函数
   *
   * @param context Context
   */
  private FrescoImageLoader(Context context) {
    this.context = context;
    this.executor =
        new DefaultExecutorSupplier(Runtime.getRuntime().availableProcessors());
  }

  /**
   * 获取实例
   *
   * @param context Context
   * @param config Fresco 配置信息
   * @return FrescoImageLoader
   */
  public static FrescoImageLoader create(Context context, ImagePipelineConfig config) {
    return create(context, config, null);
  }

  /**
   * 初始化 Fresco 并获取实例
   *
   * @param context       Context
   * @param config        Fresco 配置信息
   * @param draweeConfig 传给 Fresco 初始化的附加配置，可为 null
   * @return FrescoImageLoader
   */
  public static FrescoImageLoader create(Context context, ImagePipelineConfig config,
      DraweeConfig draweeConfig) {
    // Initializes Fresco globally. ImagePipelineFactory.getInstance and Fresco.getImagePipeline,
    // used later in this class, rely on this call.
    Fresco.initialize(context, config, draweeConfig);
    return new FrescoImageLoader(context);
  }

  /**
   * 获取请求在 Fresco 磁盘缓存中的文件，没有缓存时返回请求本身对应的文件
   */
  public static File getLocalFile(ImageRequest imageRequest) {
    FileCache cache = ImagePipelineFactory.getInstance().getMainFileCache();
    // 获取指定请求的缓存key
    CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, false);
    // This is used when the cache lacks the key, so callers must check exists() on the result, as
    // loadPageFile does.
    File file = imageRequest.getSourceFile();
    // 根据缓存判断是否存在
    if (cache.hasKey(cacheKey)) {
      BinaryResource resource = cache.getResource(cacheKey);
      // hasKey and getResource are separate calls, so an entry evicted between them gives null and
      // the source file is kept.
      file = resource != null ? ((FileBinaryResource) resource).getFile() : file;
    }
    return file;
  }

  private void notifyNoFile(ImageLoadCallback callback, int requestId, String url) {
    // A missing file is reported through onSuccess with a null file, not as a failure.
    callback.onSuccess(url, null, requestId);
  }

  private void closeTask(int requestId) {
    // remove means each registered source is closed at most once. A second cancel for the same id
    // finds nothing.
    DataSource dataSource = pendingTasks.remove(requestId);
    if (dataSource != null) {
      dataSource.close();
    }
  }

  @Override public void cancel(int requestId) {
    closeTask(requestId);
  }

  /**
   * 动态加载阅读器的页面
   *
   * @param requestId 请求 id
   * @param url 图片 url
   * @param listener 加载完成(失败)回调
   */
  @Override public void loadPage(final int requestId, final String url,
      final BitmapLoadListener listener) {
    Uri uri = Uri.parse(url);
    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
    // Progressive rendering is turned off so the subscriber gets only the final decode, which its
    // finished check requires.
    builder.setProgressiveRenderingEnabled(false);
    ImageRequest imageRequest = builder.build();
    DataSource<CloseableReference<CloseableImage>> dataSource =
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, Boolean.TRUE);
    // Registered so that cancel(requestId) closes it.
    pendingTasks.put(requestId, dataSource);
    // Data source callbacks arrive on executor.forBackgroundTasks(). PageSubscriber calls the
    // listener there for a bitmap, and posts failures through
    // executor.forLightweightBackgroundTasks().
    dataSource.subscribe(new PageSubscriber(this, requestId, listener, url), executor.forBackgroundTasks());
  }

  /**
   * 加载页面图片文件，优先使用 Fresco 磁盘缓存中的文件，否则交给 Glide 下载
   *
   * @param requestId 请求 id
   * @param url 图片 url
   * @param callback 加载完成(失败)回调
   * @param index 页面序号
   */
  @Override
  public void loadPageFile(final int requestId, final String url,
      final ImageLoadCallback callback, final int index) {
    final ImageRequest imageRequest =
        ImageRequest.fromUri(url);
    // 查找 Fresco 磁盘缓存中的本地文件
    final File localFile = getLocalFile(imageRequest);
    // A cached file is delivered on the lightweight executor, with index passed as the callback's
    // id argument.
    if (localFile.exists()) {
      FileLogger.debug("biv_trace",
          "Fresco 开始加载  有本地文件 " + index);
      executor.forLightweightBackgroundTasks().execute(new Runnable() {
        @Override public void run() {
          if (callback != null) {
            callback.onSuccess(url, localFile, index);
          }
        }
      });
    } else {
      FileLogger.debug("biv_trace",
          "Fresco 开始加载  无本地文件 " + index);
      // On a cache miss the download goes to Glide, with index as the task's request id. The task
      // is not stored in pendingTasks, so cancel does not reach it.
      new GlideDownloadTask(callback, index).execute(url);
    }
  }

  public void deliverResult(ImageLoadCallback callback, File file, int requestId, String url) {
    // Called from onPostExecute on the main thread. A file whose exists() is false is passed on as
    // null through notifyNoFile.
    if (file.exists()) {
      callback.onSuccess(url, file, requestId);
    } else {
      notifyNoFile(callback, requestId, url);
    }
  }

  class GlideDownloadTask extends AsyncTask<String, Integer, File> {
    ImageLoadCallback callback;
    int requestId;
    String url;

    public GlideDownloadTask(ImageLoadCallback callback, int requestId) {
      this.callback = callback;
      this.requestId = requestId;
    }

    @Override protected File doInBackground(String... params) {
      url = params[0];
      String cUrl = Uri.parse(url).buildUpon().appendQueryParameter("for_cache", "1").build().toString();
      FileLogger.debug("biv_trace",
          "doInBackground开始glide加载 " + requestId + "，cacheurl = " + cUrl);
      Future<File> future = Glide.with(context).load(cUrl)
          .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
      File file = null;
      FileLogger.debug("biv_trace", "结束glide加载" + requestId + "，url = " + url);
      try {
        // Blocking on the Future is acceptable here because doInBackground runs off the main
        // thread.
        file = future.get();
      } catch (InterruptedException e) {
        // An interruption leaves file null, which the check below replaces. Both failure paths
        // cancel the Glide request before returning.
        future.cancel(true);
        FileLogger.debug("biv_trace", "InterruptedException" + requestId);
      } catch (ExecutionException e) {
        future.cancel(true);
        file = new File("");
        FileLogger.debug("biv_trace", "ExecutionException" + requestId);
      }
      if (file == null) {
        file = new File("");
      }
      return file;
    }

    /**
     * AsyncTask runs this on the main thread, so results of Glide downloads reach the callback
     * there, unlike cache hits, which arrive on the executor.
     */
    @Override protected void onPostExecute(File file) {
      super.onPostExecute(file);
      FileLogger.debug("biv_trace", "onPostExecute" + requestId + "，url = " + url);
      deliverResult(callback, file, requestId, url);
    }
  }

  class PageSubscriber extends BitmapDataSubscriber {

    /**
     * Holds the loader whose executor receives failure posts.
     */
    final FrescoImageLoader outer;

    /**
     * Holds the requestId from loadPage and appears only in log messages.
     */
    final int index;

    final BitmapLoadListener listener;

    final String url;

    PageSubscriber(FrescoImageLoader outer, int index, BitmapLoadListener listener, String url) {
      this.outer = outer;
      this.index = index;
      this.listener = listener;
      this.url = url;
    }

    @Override protected void onProgress(int progress) {
      FileLogger.debug("biv_trace",
          "Fresco 正在加载 index= " + index + ",进度 progress = " + progress);
    }

    @Override protected void onBitmap(Bitmap bitmap) {
      FileLogger.debug("biv_trace", "Fresco 加载阅读页成功 index= " + index);
      // Run here, not posted: the subscriber closes the reference holding the bitmap once this
      // returns.
      new SuccessRunnable(this, bitmap).run();
    }

    class SuccessRunnable implements Runnable {

      final PageSubscriber subscriber;

      final Bitmap bitmap;

      SuccessRunnable(PageSubscriber subscriber, Bitmap bitmap) {
        this.subscriber = subscriber;
        this.bitmap = bitmap;
      }

      @Override public void run() {
        // onBitmapLoaded runs on the background executor thread that delivered the result, before
        // the reference is closed.
        subscriber.listener.onBitmapLoaded(subscriber.url, bitmap);
      }
    }

    @Override protected void onFailure(Throwable throwable) {
      // Failures are posted rather than run inline, so onLoadFailed runs on a lightweight executor
      // thread, not the thread that delivered the result.
      outer.executor.forLightweightBackgroundTasks().execute(new FailureRunnable(this, throwable));
    }

    class FailureRunnable implements Runnable {

      final PageSubscriber subscriber;

      final Throwable throwable;

      FailureRunnable(PageSubscriber subscriber, Throwable throwable) {
        this.subscriber = subscriber;
        this.throwable = throwable;
      }

      @Override public void run() {
        FileLogger.debug("biv_trace", "Fresco onFail index= " + subscriber.index);
        // The original cause is wrapped, so listeners reach it through getCause().
        subscriber.listener.onLoadFailed(new Exception(throwable));
      }
    }
  }
}

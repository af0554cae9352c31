/*
 * Holds the process-wide application singleton and the page-view tracking state, and at startup
 * sets up the Fresco image pipeline and installs it as the image loader. onCreate first seeds the
 * static last-page bean with a cold-start page id and publishes the instance for getInstance. It
 * then builds a disk cache under the app cache directory and an OkHttp-backed pipeline config, and
 * hands the resulting Fresco loader to LoaderProvider. getInstance returns null until onCreate has
 * run.
 */
package com.solmetec.library.base;

import android.app.Application;
import android.graphics.Bitmap;

import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.github.mivaza.OkHttpClientProvider;
import com.solmetec.library.base.bean.RecordLookBean;
import com.solmetec.library.base.bean.UmengLookBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseApplication extends Application {

    /**
     * Assigned only in onCreate, so static callers that run before the application is created see
     * null.
     */
    protected static BaseApplication instance;

    /**
     * 当前打开的漫画页面类型统计
     */
    private RecordLookBean currentPageType = new RecordLookBean();

    /**
     * 上一个打开的漫画页面类型统计
     */
    public RecordLookBean lastPageType = new RecordLookBean();

    public static Locale CURRENT_LAUNGUAGE;

    /**
     * 当前友盟统计真实漫画页面类型统计
     */
    private static UmengLookBean lastUmengBean;

    /**
     * Holds at most two beans, oldest first, as kept by addUmengList.
     */
    private List<UmengLookBean> mkzUmengLookLists = new ArrayList<>();

    /**
     * 判断设备是否支持支持OAID （Open Anonymous Device Identifier）接口
     */
    private boolean isSupportOaid;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static UmengLookBean getLastUmengBean() {
        return lastUmengBean;
    }

    public static void setLastUmengBean(UmengLookBean bean) {
        lastUmengBean = bean;
    }

    /**
     * Moves a bean that is already present (matched by equals) to the end, then drops the oldest
     * entry once there are more than two. Example: [A, B] plus A gives [B, A]; then adding C gives
     * [B, A, C], trimmed to [A, C].
     */
    public void addUmengList(UmengLookBean bean) {
        if (mkzUmengLookLists.contains(bean)) {
            int index = mkzUmengLookLists.indexOf(bean);
            mkzUmengLookLists.remove(index);
        }
        mkzUmengLookLists.add(bean);
        if (mkzUmengLookLists.size() > 2) {
            mkzUmengLookLists.remove(0);
        }
    }

    public RecordLookBean getCurrentPageType() {
        return currentPageType;
    }

    public boolean isSupportOaid() {
        return isSupportOaid;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaced on every process start, so a fresh bean with the cold-start page id is in place
        // before any activity reads it.
        lastUmengBean = new UmengLookBean();
        lastUmengBean.setCurrent_page_id("desktopCold");

        instance = this;

        //Fresco初始化图片加载框架
        long cacheSize = 20 * 1024 * 1024;//最大磁盘缓存
        // The limit is 20 * 1024 * 1024 = 20,971,520 bytes, and the directory comes from a
        // supplier that returns getCacheDir when the cache asks for it.
        DiskCacheConfig.Builder diskCacheBuilder = DiskCacheConfig.newBuilder(this);
        diskCacheBuilder.setMaxCacheSize(cacheSize);
        diskCacheBuilder.setBaseDirectoryPathSupplier(new Supplier<File>() {
            @Override
            public File get() {
                return getCacheDir();
            }
        });
        DiskCacheConfig diskCache = diskCacheBuilder.build();

        com.facebook.common.memory.MemoryTrimmableRegistry listenerRegistry = NoOpMemoryTrimmableRegistry.getInstance();
        listenerRegistry.registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(com.facebook.common.memory.MemoryTrimType trimType) {
            }
        });
        // Image fetches go through the shared OkHttp client; prefetch is always enabled, and
        // bitmaps decode as ARGB_8888, at 4 bytes per pixel.
        ImagePipelineConfig.Builder builder = com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory.newBuilder(this, OkHttpClientProvider.get());
        builder.setMainDiskCacheConfig(diskCache);
        builder.setMemoryTrimmableRegistry(listenerRegistry);
        builder.setIsPrefetchEnabledSupplier(new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return true;
            }
        });
        builder.setBitmapsConfig(Bitmap.Config.ARGB_8888);
        ImagePipelineConfig config = builder.build();

        // The loader is installed last, after the pipeline config is fully built, so the loader
        // gets the finished configuration.
        com.github.mivaza.LoaderProvider.initialize(com.github.mivaza.image.FrescoImageLoader.create(getApplicationContext(), config));
    }

    public void setCurrentPageType(RecordLookBean currentPageType) {
        this.currentPageType = currentPageType;
    }

    public void setSupportOaid(boolean supportOaid) {
        isSupportOaid = supportOaid;
    }
}

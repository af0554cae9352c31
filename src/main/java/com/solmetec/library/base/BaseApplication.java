package com.solmetec.library.base;

import android.app.Application;
import android.graphics.Bitmap;

import com.facebook.common.l.k;
import com.facebook.common.o.b_2;
import com.facebook.common.o.d_2;
import com.facebook.e0.b.c_2;
import com.facebook.l0.f.h_2;
import com.github.mivaza.e_2;
import com.solmetec.library.base.bean.RecordLookBean;
import com.solmetec.library.base.bean.UmengLookBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseApplication extends Application {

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
     * Keeps at most the two most recent beans, newest last. A bean equal to one already present is
     * moved to the end, not added twice. Example: [A, B] plus C gives [B, C], and [A, B] plus A
     * gives [B, A].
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
        // Set before anything else here, so getLastUmengBean() is non-null after onCreate unless
        // setLastUmengBean(null) is called.
        lastUmengBean = new UmengLookBean();
        lastUmengBean.setCurrent_page_id("desktopCold");

        // getInstance() returns null until this line runs, so nothing above may call it.
        instance = this;

        //Fresco初始化图片加载框架
        long cacheSize = 20 * 1024 * 1024;//最大磁盘缓存
        c_2.b_2 diskCacheBuilder = c_2.a(this);
        diskCacheBuilder.a(cacheSize);
        diskCacheBuilder.a(new k<File>() {
            @Override
            public File get() {
                return getCacheDir();
            }
        });
        c_2 diskCache = diskCacheBuilder.a();

        com.facebook.common.o.c_2 listenerRegistry = d_2.a();
        listenerRegistry.a(new b_2() {
        });
        h_2.b_2 builder = com.facebook.l0.b.a.a_2.a(this, e_2.a());
        builder.a(diskCache);
        builder.a(listenerRegistry);
        builder.a(new k<Boolean>() {
            @Override
            public Boolean get() {
                return true;
            }
        });
        // ARGB_8888 takes 4 bytes per pixel, e.g. about 8.3 MB for a 1080 x 1920 bitmap.
        builder.a(Bitmap.Config.ARGB_8888);
        h_2 config = builder.a();

        com.github.mivaza.a_2.a(com.github.mivaza.g.a_2.a(getApplicationContext(), config));
    }

    public void setCurrentPageType(RecordLookBean currentPageType) {
        this.currentPageType = currentPageType;
    }

    public void setSupportOaid(boolean supportOaid) {
        isSupportOaid = supportOaid;
    }
}

/*
 * Sets up the app process. It first swaps RxJava's IO scheduler for one backed by a CPU-sized
 * thread pool, then turns on debug logging. AppInitializer runs only in the main process, while
 * the Facebook SDK and app event logging start in every process.
 */
package com.lemon.google;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.Keep;

import app.util.DebugLog;

import com.facebook.FacebookSdk;
import com.solmetec.library.base.BaseApplication;

import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 程序入口类，应用自定义Application继承类
 */
@Keep
public class LemonApplication extends BaseApplication {

    /**
     * Finds this process's name by matching its pid against the running app processes and returns
     * true only when that name equals the package name; a process started under another name, or a
     * pid missing from the list, gives false.
     */
    public boolean isMain() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        if (processName.equals(this.getPackageName())) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        // N cores give a pool of 2N threads; further tasks wait in the queue, which has no bound,
        // so none is dropped. With 4 cores that is 8 threads.
        RxJavaPlugins.getInstance().registerSchedulersHook(new RxJavaSchedulersHook() {
            @Override
            public Scheduler getIOScheduler() {
                // When the runtime reports no processors, 4 is used, so the pool still gets 8 core
                // threads.
                int cpuCounts = Runtime.getRuntime().availableProcessors();
                if (cpuCounts <= 0) {
                    cpuCounts = 4;
                }
                DebugLog.logDebugTagged("RxJavaPlugins", "processors=" + cpuCounts);
                int corePoolSize = 2 * cpuCounts;
                int maximumPoolSize = 10 * cpuCounts;
                return Schedulers.from(new ThreadPoolExecutor(corePoolSize, maximumPoolSize
                        , 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()
                        , new ThreadPoolExecutor.DiscardPolicy()));
            }
        });
        // The hook is registered before super.onCreate so that it is already in place when code
        // run there first creates Rx schedulers.
        super.onCreate();
        DebugLog.initDebugFlag(this);

        if (isMain()) {
            // 仅在主进程中初始化
            AppInitializer.init(this);
        }
        FacebookSdk.sdkInitialize(getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(this);

    }
}

/*
 * Base Fragment that pushes each lifecycle callback into a BehaviorSubject so Rx streams can be
 * bound to it, wraps content under a status-bar spacer, and tracks page views for two analytics
 * events. viewStartTime is the shared clock: onResume and a visible setUserVisibleHint stamp it,
 * reportPageStay posts event 12 with a RecordLookBean and sets it to -1, and updateUmengLookEvent
 * turns it into a duration on the application's last UmengLookBean. reportPageDelayed posts event
 * 43 half a second after a page shows, linking the previous bean to this page. Visibility comes
 * from setUserVisibleHint (pageVisible) and setMenuVisibility (menuVisible), and onStop reports
 * only for a visible fragment without child pages.
 */
package com.solmetec.library.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.trello.rxlifecycle.android.FragmentEvent;
import app.net.ResponseSubscriber;
import app.util.DebugLog;
import app.util.EventPoster;
import app.util.ListUtils;
import app.util.ScreenUtil;
import app.util.StringUtils;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.solmetec.library.base.BaseApplication;
import com.solmetec.library.base.activity.BaseActivityMarker;
import com.solmetec.library.base.bean.RecordLookBean;
import com.solmetec.library.base.bean.UmengLookBean;
import com.solmetec.library.views.StatusRootLinearLayout;

import rx.functions.Func1;
import rx.functions.Func2;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BaseRxFragment extends Fragment implements BaseActivityMarker {

    /**
     * View是否可见
     */
    public boolean pageVisible;

    /**
     * A new spacer is created on each wrapWithStatusBar call; only the latest one is kept here.
     */
    private View statusBarView;//状态栏view

    /**
     * 上次浏览上报时间
     */
    protected long lastReportTime;

    /**
     * 是否隐藏状态栏
     */

    protected boolean statusBarHidden = false;

    /**
     * LifeCycle状态同步观察者
     */
    protected final rx.subjects.BehaviorSubject<com.trello.rxlifecycle.android.FragmentEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();
    /**
     * 页面具体展示时间
     */
    protected long viewStartTime = 0;

    /**
     * 页面友盟统计PageID
     */
    protected String pageId;

    /**
     * Starts true. When one BaseRxFragment becomes visible, setMenuVisibility clears this flag on
     * its siblings, so only the page shown last reports in onStop, and setUserVisibleHint forwards
     * hints only to children that still hold it.
     */
    private boolean menuVisible = true;

    @Override
    public View wrapWithStatusBar(View contentView) {

        // Builds a vertical StatusRootLinearLayout with a status-bar-high spacer above
        // contentView. The spacer's background comes from the first child's background, else from
        // the content's own ColorDrawable, else stays transparent. statusBarHidden is read only
        // here, so changing it after wrapping does not change the layout.
        statusBarView = new View(getContext());
        setStatusBarHeight(statusBarView);
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout parentLayout = new StatusRootLinearLayout(getContext());
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        if (contentView instanceof ViewGroup) {

            ViewGroup baseContentView = (ViewGroup) contentView;
            // getChildAt(0) is null for an empty group, which skips the first two branches and
            // leaves only the group's own colour.
            View childAt = baseContentView.getChildAt(0);

            if (childAt != null && childAt.getBackground() != null && childAt.getBackground() instanceof ColorDrawable) {
                statusBarView.setBackgroundColor(((ColorDrawable) childAt.getBackground()).getColor());

            } else if (childAt != null && childAt.getBackground() != null) {
                // A drawable draws for one view only, so the spacer gets its own copy when it can.
                Drawable.ConstantState background = childAt.getBackground().getConstantState();
                statusBarView.setBackgroundDrawable(background != null ? background.newDrawable() : childAt.getBackground());

            } else if (baseContentView.getBackground() != null && baseContentView.getBackground() instanceof ColorDrawable) {
                statusBarView.setBackgroundColor(((ColorDrawable) baseContentView.getBackground()).getColor());
            }
        }
        // When hidden, the spacer is still built but not added, and the returned layout holds only
        // the content.
        if (!statusBarHidden)
            parentLayout.addView(statusBarView);

        // contentView must not already have a parent, because addView throws IllegalStateException
        // in that case.
        parentLayout.addView(contentView);
        return parentLayout;
    }

    /**
     * Ends the stream when lifecycleSubject emits the given event. Because a BehaviorSubject
     * replays its latest value, binding to the event that was emitted last ends the stream at
     * once.
     */
    public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent event) {
        return com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * Overridable factory. onResume and setUserVisibleHint install its result as the application's
     * current page type, and reportPageStay fills one and posts it with event 12.
     */
    public RecordLookBean newRecordBean() {
        return new RecordLookBean();
    }

    @Override
    public void setStatusBarHeight(View statusBarView) {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
        // LinearLayout params are used because the spacer is always placed in the LinearLayout
        // built by wrapWithStatusBar.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarView.setLayoutParams(lp);
    }

    /**
     * 创建埋点统计对象
     *
     * @return UmengLookBean
     */
    protected UmengLookBean createUmengBean() {
        // A new bean is built on each call. When its isNotReport() is true, both Umeng paths
        // (reportPageDelayed and updateUmengLookEvent) return without reporting.
        return new UmengLookBean();
    }

    /**
     * Holds items until the fragment is started. Each item moves to the main thread and is paired
     * with the latest lifecycle event. It is then released at once or after the next START, and
     * the whole stream ends at DESTROY. Items that arrive before the subject has emitted any event
     * are dropped by withLatestFrom.
     */
    public <T> rx.Observable.Transformer<T, T> visibilityTransformer() {
        return new rx.Observable.Transformer<T, T>() {
            @Override
            public rx.Observable<T> call(rx.Observable<T> source) {
                // share() lets withLatestFrom and every per-item START wait use one subscription
                // to the subject.
                final rx.Observable<FragmentEvent> lifecycleEvents = lifecycleObservable().share();
                return source.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .withLatestFrom(lifecycleEvents, new Func2<T, FragmentEvent, Pair<T, FragmentEvent>>() {
                            @Override
                            public Pair<T, FragmentEvent> call(T value, FragmentEvent event) {
                                return new Pair<>(value, event);
                            }
                        })
                        .delay(new Func1<Pair<T, FragmentEvent>, rx.Observable<FragmentEvent>>() {
                            @Override
                            public rx.Observable<FragmentEvent> call(Pair<T, FragmentEvent> pair) {
                                // Relies on the declaration order of the FragmentEvent constants.
                                if (pair.second.compareTo(FragmentEvent.START) >= 0 &&
                                        pair.second.compareTo(FragmentEvent.STOP) < 0) {
                                    // Example: an item paired with START, RESUME or PAUSE passes
                                    // at once; one paired with STOP or CREATE_VIEW waits for the
                                    // next START.
                                    return rx.Observable.just(FragmentEvent.START);
                                }
                                // Only a later START releases the item, and take(1) completes the
                                // wait so the delay ends.
                                return lifecycleEvents
                                        .filter(new Func1<FragmentEvent, Boolean>() {
                                            @Override
                                            public Boolean call(FragmentEvent event) {
                                                return event == FragmentEvent.START;
                                            }
                                        }).take(1);
                            }
                        })
                        .map(new Func1<Pair<T, FragmentEvent>, T>() {
                            @Override
                            public T call(Pair<T, FragmentEvent> pair) {
                                return pair.first;
                            }
                        })
                        .compose(bindUntilEvent(FragmentEvent.DESTROY));
            }
        };
    }

    public String getPageClassName() {
        String className = getClass().getName();
        return TextUtils.isEmpty(className) ? "" : className;
    }

    /**
     * 是否进行埋点上报
     * 子类可以重写改变记录
     */
    public boolean isReportable() {
        // Defaults to false, so reportPageStay posts nothing and onResume and setUserVisibleHint
        // leave the current page type untouched unless a subclass returns true.
        return false;
    }

    /**
     * LifeCycle 生命周期观察者
     */
    public final rx.Observable<com.trello.rxlifecycle.android.FragmentEvent> lifecycleObservable() {
        // A read-only view of lifecycleSubject. Each new subscriber gets the latest event first.
        return lifecycleSubject.asObservable();
    }

    /**
     * 当前页面不再可见时调用
     */
    protected void onFragmentInvisible() {
        DebugLog.logDebugTagged("DataOpt", getPageClassName() + "   onInvisible");
        // Duration is recorded before the stay report: updateUmengLookEvent needs viewStartTime >
        // 0, and reportPageStay may set it to -1, so swapping the calls would lose the duration.
        updateUmengLookEvent();
        reportPageStay();
    }

    /**
     * 当前页面可见时调用
     */
    protected void onFragmentVisible() {
        // Runs on every true hint, including repeats while the page is already visible.
        DebugLog.logDebugTagged("DataOpt", getPageClassName() + "    onVisible");
    }

    /**
     * 回报页面统计数据
     * 子类实现是否上报
     */
    public void reportPageStay() {
        // Posts a stay record only for a reportable page, at most once per second, and only when
        // viewStartTime is over a second old.
        if (isReportable()) {

            long time = Calendar.getInstance().getTimeInMillis();
            long timeDif = time - lastReportTime;
            DebugLog.logDebugTagged("DataOpt", getPageClassName() + "当前系统时间:+" + time + " -----------时间戳：" + timeDif);

            //首次上报或距上次上报超过1秒
            if (lastReportTime == 0 || timeDif > 1000) {
                // Stamped even when the stay below is too short to post, which restarts the
                // one-second window.
                lastReportTime = time;
                if (viewStartTime > 0 && time - viewStartTime > 1000) {
                    RecordLookBean recordLookBean = newRecordBean();
                    recordLookBean.pageClassName = getPageClassName();
                    recordLookBean.setStart_time(viewStartTime + "");
                    // When the application has a current page type, it gets the same start time
                    // and class name, so both describe this stay.
                    if (BaseApplication.getInstance().getCurrentPageType() != null) {
                        BaseApplication.getInstance().getCurrentPageType().setStart_time(recordLookBean.getStart_time());
                        BaseApplication.getInstance().getCurrentPageType().pageClassName = recordLookBean.pageClassName;
                    }
                    EventPoster.postEvent(12, recordLookBean);
                    // -1 marks the stay as posted. Later calls here and in updateUmengLookEvent
                    // skip it until onResume or a visible hint sets a new start.
                    viewStartTime = -1;
                }
            }
        }
        // Runs for every page, reportable or not, so the current page type records whether this
        // page is reportable and which class reported last.
        RecordLookBean recordLookBean = BaseApplication.getInstance().getCurrentPageType();
        if (recordLookBean != null) {
            recordLookBean.isRecordLookEvent = isReportable();
            recordLookBean.pageClassName = getPageClassName();
        }
    }

    /**
     * 延迟500毫秒上报友盟页面数据
     */
    protected void reportPageDelayed() {
        // Defaults pageId to the class name. Then, 500 ms later, it posts event 43 with the
        // application's last UmengLookBean, whose goto page is set to this page.
        if (StringUtils.isEmpty(pageId)) {
            pageId = this.getClass().getName();
        }
        // Emits a single value after 500 ms and completes; the callback does not run on the main
        // thread.
        rx.Observable.interval(500L, TimeUnit.MILLISECONDS).take(1).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ResponseSubscriber<Long>() {
            @Override
            protected void onSuccess(Long aLong) {
                //存在子Fragment时由子Fragment上报
                try {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    if (fragmentManager != null) {
                        List<Fragment> fragments = fragmentManager.getFragments();
                        if (fragments != null && fragments.size() > 0) {
                            // A trailing Glide SupportRequestManagerFragment is not counted as a
                            // child page, so it is dropped before the emptiness check.
                            if (fragments.get(fragments.size() - 1) instanceof SupportRequestManagerFragment) {
                                fragments.remove(fragments.size() - 1);
                            }
                        }
                        if (ListUtils.isNotEmpty(fragments)) {
                            // A parent with child pages leaves the report to them.
                            return;
                        }
                    }
                } catch (Exception e) {
                    // If the children cannot be read, the failure is logged and reporting goes on
                    // as if there were none.
                    DebugLog.logDebug("getChildFragmentManager异常，需要查看场景修复");
                }


                DebugLog.logDebugTagged("DataOpt", "上报：" + BaseRxFragment.this.getClass().getName() + "的友盟埋点数据");
                UmengLookBean lastUmengLookBean = BaseApplication.getLastUmengBean();
                UmengLookBean currentUmengLookBean = createUmengBean();
                if (currentUmengLookBean.isNotReport()) {
                    return;
                }
                //当前页面没有设置activity id时，使用所在activity
                String activityID = currentUmengLookBean.getCurrent_page_activity_id();
                if (StringUtils.isEmpty(currentUmengLookBean.getCurrent_page_id())) {
                    currentUmengLookBean.setCurrent_page_id(pageId);
                }

                // isVisible() needs the fragment added, not hidden and with an attached view. A
                // page that fails it still updates the last bean and posts event 43, but is not
                // added to the application's list.
                if (isVisible()) {
                    BaseApplication.getInstance().addUmengList(currentUmengLookBean);
                    DebugLog.logDebugTagged("umeng399", "UmengLookBean " + currentUmengLookBean.getCurrent_page_id());
                }
                //设置页面跳转
                lastUmengLookBean.setGoto_page_id(currentUmengLookBean.getCurrent_page_id());
                // With no activity id of its own, the goto activity becomes the hosting activity's
                // class; if the fragment is detached by now, it stays unset.
                if (StringUtils.isEmpty(activityID) && getActivity() != null) {
                    lastUmengLookBean.setGoto_page_activity_id(getActivity().getClass().getName());
                }
                EventPoster.postEvent(43, lastUmengLookBean);
            }
        });
    }

    /**
     * 友盟埋点数据更新
     */
    protected void updateUmengLookEvent() {
        // Writes how long this page was viewed onto a new bean and stores it as the application's
        // last UmengLookBean. This happens only when that last bean already belongs to this page.
        UmengLookBean lastUmengLookBean = BaseApplication.getLastUmengBean();
        UmengLookBean lastBean = createUmengBean();
        if (lastBean.isNotReport()) {
            return;
        }
        if (StringUtils.isEmpty(this.pageId)) {
            this.pageId = this.getClass().getName();
        }
        UmengLookBean currentUmengLookBean = createUmengBean();
        if (StringUtils.isEmpty(currentUmengLookBean.getCurrent_page_id())) {
            currentUmengLookBean.setCurrent_page_id(pageId);
        }
        String currentPageId = currentUmengLookBean.getCurrent_page_id();
        String lastPageId = lastUmengLookBean.getCurrent_page_id();

        // A start of -1 (stay already posted) or 0 (never resumed) has no duration to record.
        if (currentPageId.equals(lastPageId) && viewStartTime > 0) {
            // Example: a start of 10000 and a now of 12500 give 2500 ms, stored as 2.5 seconds.
            float pageTime = Calendar.getInstance().getTimeInMillis() - this.viewStartTime;
            lastBean.setView_duration(pageTime / 1000);
            DebugLog.logDebugTagged("postBjLookEvent", "reportBjLookEvent fragment updateUmengLookEvent setView_duration::: " + lastBean.getView_duration());
            // The ids are copied from the previous last bean, which already matched this page's
            // id.
            lastBean.setCurrent_page_id(lastUmengLookBean.getCurrent_page_id());
            lastBean.setCurrent_page_activity_id(lastUmengLookBean.getCurrent_page_activity_id());
            BaseApplication.setLastUmengBean(lastBean);
        }
    }


    //生命周期回调
    //////////////////////////////////////////////////start LifeCycle/////////////////////////////////////////////////////

    @Override
    public void onAttach(Activity activity) {
        // Only super runs here; ATTACH is emitted from onAttach(Context).
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Setup events are emitted after super and teardown events before it. Bound streams
        // therefore see a step only once the framework has done it, and are cut before it is
        // undone.
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.logDebugTagged("DataOpt", getPageClassName() + "    onCreate");
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.CREATE);
    }


    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.logDebugTagged("DataOpt", getPageClassName() + "    onHiddenChanged");
    }

    @Override
    public void onPause() {
        DebugLog.logDebugTagged("DataOpt", getPageClassName() + "    onPause");
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
        // Runs after PAUSE is emitted and measures from the current viewStartTime.
        updateUmengLookEvent();
    }

    @Override
    public void onResume() {
        super.onResume();

        DebugLog.logDebugTagged("DataOpt", getPageClassName() + "    onResume");

        Fragment parentFragment = getParentFragment();
        RecordLookBean currentPageType = BaseApplication.getInstance().getCurrentPageType();
        // Tracking starts only if a visible hint has already arrived and any parent is visible. A
        // fragment hinted visible before its first resume is reported here, because
        // setUserVisibleHint skipped reporting while viewStartTime was 0.
        if (pageVisible && (parentFragment == null || parentFragment.getUserVisibleHint())) {
            DebugLog.logDebugTagged("DataOpt", "记录当前页面：" + getPageClassName() + "的埋点数据");
            if (isReportable()) {
                // The outgoing current page type is kept as lastPageType before this page's new
                // bean replaces it.
                if (BaseApplication.getInstance().lastPageType != currentPageType) {
                    BaseApplication.getInstance().lastPageType = currentPageType;
                }
                BaseApplication.getInstance().setCurrentPageType(newRecordBean());
                DebugLog.logDebugTagged("ReportRecord", "zhangsan Fragment onResume：BaseApplication.getInstance().currentPageType = assembleReportData()");
            }
            reportPageDelayed();
        }
        // Stamped on every resume, visible or not, and after the reporting above. A stamp other
        // than 0 is what lets setUserVisibleHint report later.
        viewStartTime = Calendar.getInstance().getTimeInMillis();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);

    }

    @Override
    public void onStop() {
        // STOP is emitted before any reporting.
        lifecycleSubject.onNext(FragmentEvent.STOP);
        DebugLog.logDebugTagged("DataOpt", getPageClassName() + "    onStop");

        //存在子Fragment时不上报
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                if (fragments.get(fragments.size() - 1) instanceof SupportRequestManagerFragment) {
                    fragments.remove(fragments.size() - 1);
                }
            }
            if (ListUtils.isNotEmpty(fragments)) {
                // super.onStop must still run on this early return.
                super.onStop();
                return;
            }
        }

        // Only the sibling shown last in its FragmentManager reports, and a nested one reports
        // only while its parent has the visible hint.
        if (menuVisible) {
            if (getParentFragment() != null) {
                if (getParentFragment().getUserVisibleHint()) {
                    DebugLog.logDebugTagged("DataOpt", getPageClassName() + "    onStop 浏览上报");
                    reportPageStay();
                }
            } else {
                DebugLog.logDebugTagged("DataOpt", getPageClassName() + "    onStop 浏览上报");
                reportPageStay();
            }
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        DebugLog.logDebugTagged("DataOpt", getPageClassName() + "    setMenuVisibility=" + isVisibleToUser);
        //可见时，同级的其他BaseRxFragment标记为不可见
        if (isVisibleToUser) {
            // Siblings are flagged directly, without calling their setMenuVisibility. Example: in
            // a pager holding A and B, showing B leaves A.menuVisible false and B.menuVisible
            // true.
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                List<Fragment> fragments = fragmentManager.getFragments();
                if (ListUtils.isNotEmpty(fragments)) {
                    for (Fragment f : fragments) {
                        if (f != this && f instanceof BaseRxFragment) {
                            ((BaseRxFragment) f).menuVisible = false;
                        }
                    }
                }
            }
        }
        menuVisible = isVisibleToUser;
    }

    /**
     * 监听按需加载的fragment是否显示到用户
     *
     * @param isVisibleToUser 此fragment对用户是否可见
     *                        true 可见，false 不可见
     *                        Fragment 对用户可见时，才统计页面数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //将可见状态同步给子Fragment
        if (viewStartTime > 0) {
            try {
                FragmentManager fragmentManager = getChildFragmentManager();
                if (fragmentManager != null) {
                    List<Fragment> fragments = fragmentManager.getFragments();
                    if (ListUtils.isNotEmpty(fragments)) {
                        for (Fragment f : fragments) {
                            if (f instanceof BaseRxFragment && ((BaseRxFragment) f).menuVisible) {
                                f.setUserVisibleHint(isVisibleToUser);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.logDebug("getChildFragmentManager异常，需要查看场景修复");
            }
        }
        if (getUserVisibleHint()) {
            // A value other than 0 means onResume has run. Before that, only pageVisible is set
            // and onResume does the reporting.
            if (viewStartTime != 0) {
                DebugLog.logDebugTagged("DataOpt", "记录当前页面：" + getPageClassName() + "的埋点数据");
                if (isReportable()) {
                    if (BaseApplication.getInstance().lastPageType !=
                            BaseApplication.getInstance().getCurrentPageType()) {
                        BaseApplication.getInstance().lastPageType = BaseApplication.getInstance().getCurrentPageType();
                    }

                    RecordLookBean recordLookBean = newRecordBean();
                    recordLookBean.isRecordLookEvent = isReportable();
                    BaseApplication.getInstance().setCurrentPageType(recordLookBean);
                    DebugLog.logDebugTagged("ReportRecord", "zhangsan Fragment setUserVisibleHint：BaseApplication.getInstance().currentPageType = assembleReportData()");
                }
                reportPageDelayed();
                // Restarts the stay clock, including after the -1 left by a posted stay.
                viewStartTime = Calendar.getInstance().getTimeInMillis();
            }
            if (viewStartTime < 0) {
                viewStartTime = Calendar.getInstance().getTimeInMillis();
            }
            // Set, and onFragmentVisible called, on every true hint, even when the page is already
            // visible.
            pageVisible = true;
            onFragmentVisible();
        } else {
            // The hidden side runs once per visible period, guarded by pageVisible.
            if (pageVisible) {
                pageVisible = false;
                onFragmentInvisible();
            }

        }
    }

    //////////////////////////////////////////////////end LifeCycle/////////////////////////////////////////////////////
}

/*
 * Hosts a single scrollable page that supports pull-to-refresh and loads the next page when the
 * user scrolls to the bottom, on top of the toolbar base activity. onCreate stacks four views in
 * one FrameLayout (refreshable content, progress, empty, error), and setViewState shows one of
 * them at a time. A load runs startLoad → requestData → subclass createRequest, with rx delivering
 * the result to onLoadSuccess or onLoadFailed on the main thread; these update the view state, the
 * footer and the paging fields. The paging fields pageIndex, dataList and hasMore are only
 * advanced for PageData results, and loadingMore keeps scroll events from starting a second
 * request while one is running.
 */
package com.solmetec.library.base.activity;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import app.util.DebugLog;
import app.util.DialogHelper;
import app.util.ListUtils;

import com.solmetec.library.base.bean.PageData;
import com.solmetec.library.views.pulltorefresh.ObservableScrollView;
import com.solmetec.library.views.pulltorefresh.PullToRefreshBase;
import com.solmetec.library.views.pulltorefresh.ScrollViewListener;
import com.solmetec.library.views.pulltorefresh.refresh.MkzPullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容为具备下拉刷新、滚动底部加载更多功能的ScrollView的Activity
 */

public abstract class BaseSwipeRefreshActivity<T> extends BaseToolBarActivity {

    /**
     * These four views are stacked in contentLayout, and setViewState switches between them by
     * visibility.
     */
    protected View progressView;
    protected View emptyView;
    protected View errorView;
    protected View contentView;
    protected LayoutInflater layoutInflater;
    protected FrameLayout contentLayout;
    private View footView;

    /**
     * Collects the items of every PageData page received so far. A pull refresh clears it, so the
     * next result starts a new list instead of being appended.
     */
    protected List<T> dataList;

    /**
     * Last non-null result. isDataEmpty checks only this field to tell a first load from a later
     * one.
     */
    protected T data;
    /**
     * Starts at 1 and is only incremented after a non-empty page is appended. onLoadFailed treats
     * 1 as meaning no page has been shown yet.
     */
    protected int pageIndex = 1;
    protected int pageSize = 12;
    /**
     * Set by startLoad and cleared by onError or onCompleted. While it is true, reaching the
     * bottom of the scroll does not start another load.
     */
    private boolean loadingMore = false;
    /**
     * True only between a pull gesture and its result, so the refresh header is closed exactly
     * once.
     */
    private boolean refreshing;
    protected boolean hasMore = true;
    protected MkzPullToRefreshScrollView refreshScrollView;
    private ObservableScrollView scrollView;
    private AnimationDrawable loadingAnimation;

    /**
     * For example, if loading ends with 3 items the footer is hidden; if it ends with 12 items it
     * shows the no-more state.
     */
    protected int pageThreshold = 5;//分页阈值,dataList的size不足此值时footer使用状态4而非状态2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes through BaseToolBarActivity.setContentView(int), which inflates the layout
        // under the toolbar. That layout must contain ViewIds.content.
        setContentView(LayoutIds.mkz_activity_base_swipe_refresh);
        layoutInflater = LayoutInflater.from(this);
        contentLayout = findViewById(ViewIds.content);
        // createRefreshView also assigns refreshScrollView and scrollView, so it must run before
        // the refresh listener is set here and before restartLoading is used.
        contentView = createRefreshView();
        progressView = createProgressView(contentLayout);
        emptyView = createEmptyView(contentLayout);
        errorView = createErrorView(contentLayout);
        contentLayout.addView(contentView);
        contentLayout.addView(progressView);
        contentLayout.addView(emptyView);
        contentLayout.addView(errorView);
        // A pull gesture resets paging to the first page and empties the collected items before
        // reloading. Without this, the new first page would be appended after the old items.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                refreshing = true;
                pageIndex = 1;
                if(dataList!=null){
                    dataList.clear();
                }
                restartLoading();
            }
        });
        // initView runs after the subclass content layout has been inflated into the scroll view,
        // so subclasses can look up its child views there.
        initView();
        setViewState(2);
        startLoad(true);
    }

    protected abstract void initView();

    //点击错误页后重新加载,子类可重载
    protected void retryLoad() {
        requestData(true);
    }

    protected View createRefreshView() {
        //刷新ScrollView
        refreshScrollView = new MkzPullToRefreshScrollView(this);
        scrollView = refreshScrollView.getRefreshableView();
        final int contentLayoutId = getContentLayoutId();
        // If the id is not positive, the scroll view gets no content child. Inflating with a null
        // parent drops the root's layout_ attributes.
        if (contentLayoutId > 0) {
            final View view = layoutInflater.inflate(contentLayoutId, null);
            scrollView.addView(view);
        }
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                View contentView = scrollView.getChildAt(0);
                //内容底部与ScrollView可见区域底部重合时表示已滚动到底
                if (contentView.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) == 0) {
                    DebugLog.logDebug("");
                    //加载新数据
                    if (hasMore && !loadingMore) {
                        startLoad(false);
                    }
                }
            }
        });
        return refreshScrollView;
    }

    protected View createProgressView(ViewGroup parent) {
        return layoutInflater.inflate(LayoutIds.mkz_layout_list_progress_default, parent, false);
    }

    protected View createEmptyView(ViewGroup parent) {
        return layoutInflater.inflate(LayoutIds.mkz_layout_empty_default, parent, false);
    }

    protected View createErrorView(ViewGroup parent) {
        View view = layoutInflater.inflate(LayoutIds.mkz_layout_error_default2, parent, false);
        // Tapping the error page shows the progress view and calls retryLoad. This bypasses
        // startLoad, so loadingMore is left unchanged.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewState(2);
                retryLoad();
            }
        });
        //返回键
        view.findViewById(ViewIds.error_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSwipeRefreshActivity.this.finish();
            }
        });
        return view;
    }

    /**
     * 配置普通Footer
     */
    public View createFooterView(RecyclerView recyclerView) {
        footView = LayoutInflater.from(this).inflate(LayoutIds.mkz_layout_list_foot_loading, recyclerView,
                false);
        footView.findViewById(ViewIds.loading_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFooterState(1);
                requestData(false);
            }
        });
        TextView textView = footView.findViewById(ViewIds.loading);
        // Keeps the left compound drawable (index 0) when it is an AnimationDrawable, so footer
        // state 1 can animate it.
        Drawable[] drawables = textView.getCompoundDrawables();
        if (drawables.length > 0) {
            Drawable leftDrawable = drawables[0];
            if (leftDrawable instanceof AnimationDrawable) {
                loadingAnimation = (AnimationDrawable) leftDrawable;
            }
        }
        return footView;
    }

    /**
     * 设置Footer显示的状态<br/>
     * 1.加载中 2.已全部加载完毕 3.加载失败，点击重新加载 4.不显示
     *
     * @param state
     */
    private void setFooterState(int state) {
        if (footView == null) {
            return;
        }

        // The animation is stopped on every state change, so it keeps running only in state 1. Any
        // other number changes no visibility.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        switch (state) {
            case 1:
                if (loadingAnimation != null) {
                    loadingAnimation.start();
                }
                footView.findViewById(ViewIds.loading).setVisibility(View.VISIBLE);
                footView.findViewById(ViewIds.no_more).setVisibility(View.GONE);
                footView.findViewById(ViewIds.loading_error).setVisibility(View.GONE);
                break;
            case 2:
                footView.findViewById(ViewIds.loading).setVisibility(View.GONE);
                footView.findViewById(ViewIds.no_more).setVisibility(View.VISIBLE);
                footView.findViewById(ViewIds.loading_error).setVisibility(View.GONE);
                break;
            case 3:
                footView.findViewById(ViewIds.loading).setVisibility(View.GONE);
                footView.findViewById(ViewIds.no_more).setVisibility(View.GONE);
                footView.findViewById(ViewIds.loading_error).setVisibility(View.VISIBLE);
                break;
            case 4:
                footView.findViewById(ViewIds.loading).setVisibility(View.GONE);
                footView.findViewById(ViewIds.no_more).setVisibility(View.GONE);
                footView.findViewById(ViewIds.loading_error).setVisibility(View.GONE);
                break;
        }
    }

    //获取正文内容布局id
    protected abstract int getContentLayoutId();

    /**
     * 重新开始加载
     */
    protected void restartLoading() {
        // Hides the footer and scrolls back to the top before loading the first page again.
        setFooterState(4);
        scrollView.resetScroll(0);
        scrollView.scrollTo(0,0);
        startLoad(true);
    }

    /**
     * 创建获取数据请求
     */
    protected abstract rx.Observable<T> createRequest(final boolean refresh);

    /**
     * 开始加载
     */
    protected void startLoad(final boolean refresh) {
        // loadingMore is set before the request so bottom-scroll events cannot start a duplicate
        // load. The progress view replaces the content only while no result has been received yet.
        loadingMore = true;
        setViewState(isDataEmpty() ? 2 : 1);
        requestData(refresh);
    }

    /**
     * 请求数据
     *
     * @param refresh
     */
    protected void requestData(final boolean refresh) {
        rx.Observable<T> request = createRequest(refresh);
        // A null request means there is nothing to load, so the method returns without
        // subscribing.
        if (request == null) {
            return;
        }
        // The request runs on the io scheduler, and its callbacks arrive on the Android main
        // thread, so the view updates in onLoadSuccess and onLoadFailed happen on the UI thread.
        request.compose(bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<T>() {
                    @Override
                    public void onError(Throwable e) {
                        loadingMore = false;
                        onLoadFailed(e);
                    }

                    @Override
                    public void onNext(T t) {
                        // A null emission keeps the previous data, but it is still passed on, and
                        // onLoadSuccess handles it through showLoadError.
                        if (t != null) {
                            data = t;
                        }
                        onLoadSuccess(t, refresh);
                    }

                    @Override
                    public void onCompleted() {
                        loadingMore = false;
                    }
                });
    }

    //加载数据成功
    protected void onLoadSuccess(T t, boolean refresh) {
        if (refreshing) {
            refreshScrollView.onRefreshComplete();
            refreshing = false;
        }

        if (t != null) {
            setViewState(1);
            if (t instanceof PageData) {
                PageData pageData = (PageData) t;
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                // A page is appended and pageIndex advances only when the page has items.
                List pageList = pageData.getDataList(0);
                if (ListUtils.isNotEmpty(pageList)) {
                    dataList.addAll(pageList);
                    pageIndex++;
                }
                //到底以后hasMore为false
                if (dataList.size() == pageData.getCount() || ListUtils.isEmpty(pageList)
                        || (pageData.getCount() == 0 && ListUtils.isNotEmpty(pageList) && pageList.size() < pageSize)) {
                    setFooterState(dataList.size() >= pageThreshold ? 2 : 4);
                    hasMore = false;
                } else {
                    hasMore = true;
                    setFooterState(1);
                }
            } else {
                // A result that is not a PageData is treated as a single page, so reaching the
                // bottom never loads more.
                hasMore = false;
            }
            // A PageData result with no items at all switches to the empty view after the earlier
            // switch to content. bindData is still called.
            if (t instanceof PageData && (dataList == null || dataList.size() == 0)) {
                setViewState(3);
            }
            bindData(t, refresh);
        } else {
            showLoadError();
        }
    }

    //绑定数据和UI
    protected abstract void bindData(T t, boolean refresh);

    //加载数据失败
    protected void onLoadFailed(Throwable e) {
        if (refreshing) {
            refreshScrollView.onRefreshComplete();
            refreshing = false;
        }
        // The footer stays hidden when no page has been appended yet; otherwise it shows the
        // tap-to-retry state. Both handleLoadError and the subclass's showError are then run.
        setFooterState(pageIndex == 1 ? 4 : 3);
        handleLoadError(e);
        showError(e);
    }

    //显示加载错误
    protected abstract void showError(Throwable e);

    //错误处理
    protected void handleLoadError(Throwable e) {
        if (isDataEmpty()) {//第一次加载数据时,发生错误显示errorView
            setViewState(4);
        } else {
            // Data is already on screen, so the content stays visible and only a toast is shown.
            DialogHelper.showToast(this, StringRes.mkz_load_data_error_toast, false);
        }
    }

    //显示加载错误
    protected void showLoadError() {
        if (isDataEmpty()) {//第一次加载数据时,发生错误显示emptyView
            setViewState(3);
        } else {
            DialogHelper.showToast(this, StringRes.mkz_load_data_error_toast, false);
        }
    }

    /**
     * The states are 1 content, 2 progress, 3 empty and 4 error. States 1–3 reach the line after
     * the switch that hides the error view. State 4 returns early, and any other value changes
     * nothing.
     */
    protected void setViewState(int viewState) {
        switch (viewState) {
            case 1:
                contentView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case 2:
                contentView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case 3:
                contentView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case 4:
                contentView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
        errorView.setVisibility(View.GONE);
    }

    protected boolean isDataEmpty() {
        // This check ignores dataList. Because a pull refresh clears dataList but not data,
        // reloading after a successful load keeps the content visible instead of showing progress.
        return data == null;
    }
}

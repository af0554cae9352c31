/*
 * Hosts a pull-to-refresh scroll view whose content is appended page by page, and switches among
 * content, progress, empty and error views stacked in one frame. onCreateView builds all the
 * views, onViewCreated wires pull-to-refresh, and onActivityCreated or onFragmentVisible starts
 * the first loadData. Each load runs the subclass's createObservable on an IO thread and delivers
 * to handleData or handleError on the main thread. Those two update page, dataList, the footer and
 * the visible state, then hand off to renderData or onLoadError. Reaching the bottom of the scroll
 * view requests the next page, and loadingMore blocks a second scroll-triggered load until the
 * current one ends.
 */
package com.solmetec.library.base.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.res.LayoutIds;
import app.common.library.StringIds;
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

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 带有4种状态的滑动刷新Fragment,继承隐藏了分页的细节
 */
public abstract class BaseSwipePageFragment<T> extends BaseRxFragment implements ScrollViewListener{
    /**
     * The four state views. showState acts only when all four are non-null, which holds once
     * onCreateView has run.
     */
    protected View errorView;
    protected View emptyView;
    protected View progressView;
    protected View contentView;
    protected FrameLayout contentFrame;
    /**
     * Kept from onCreateView so the create*View methods can inflate into contentFrame.
     */
    protected LayoutInflater inflater;
    /**
     * True between a pull-to-refresh gesture and the next result or error, either of which must
     * end the refresh indicator.
     */
    private boolean refreshing;

    /**
     * Next page to request. It starts at 1, advances by one for each non-empty batch in handleData
     * and is reset to 1 by pull-to-refresh.
     */
    protected int page = 1;
    /**
     * Batch size that handleData's end-of-list test compares against.
     */
    protected int pageSize = 12;
    /**
     * Fewest accumulated items for which the footer shows "no more" at the end of the list. Below
     * it the footer is hidden instead.
     */
    protected int noMoreThreshold = 5;
    /**
     * Set by the scroll listener before a next-page load and cleared in onError or onCompleted, so
     * reaching the bottom again mid-load does not start a duplicate request.
     */
    protected boolean loadingMore = false;
    /**
     * updateFooter stops this animation on every call and restarts it only for the loading state.
     */
    protected AnimationDrawable loadingAnimation;
    protected View backView;
    /**
     * Last non-null emission. isDataEmpty tests only this field.
     */
    protected T data;
    /**
     * Items accumulated across pages. handleData creates it lazily, and pull-to-refresh clears it.
     */
    protected List<T> dataList;
    /**
     * Footer whose child rows updateFooter toggles. While it is null, updateFooter does nothing.
     */
    protected View footerView;
    /**
     * Set once an emission has reached handleData, after which onFragmentVisible stops triggering
     * loads.
     */
    public boolean loaded = false;
    protected ObservableScrollView scrollView;
    protected MkzPullToRefreshScrollView refreshLayout;

    /**
     * Read once in createRefreshLayout, so it must be set before onCreateView to disable pulling.
     */
    public boolean refreshable = true;

    /**
     * 切换页面状态: 1 内容, 2 加载中, 3 空数据, 4 错误
     */
    protected void showState(int state) {
        // Before onCreateView these views are null and the call is ignored. States 1 to 3 break
        // out to the shared line that hides the error view. State 4 returns early so the error
        // view stays visible, and any other value changes nothing.
        if (contentView != null && progressView != null && emptyView != null && errorView != null) {
            switch (state) {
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
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The scroll view's single child holds the content, so its bottom edge marks the end of
        // the scrollable area.
        View childView = scrollView.getChildAt(0);
        int viewHeight = scrollView.getHeight();
        // Exact-bottom test: with a child bottom of 2000, a view height of 800 and scrollY 1200,
        // the difference is 0 and a load starts. At scrollY 1199 it is 1 and nothing happens.
        int scrollHeight = scrollView.getScrollY();
        // 滑动到底部时加载下一页
        if (childView.getBottom() - (viewHeight + scrollHeight) == 0) {
            DebugLog.logDebug("");
            // Skipped while an earlier next-page load is still running. The subscriber clears the
            // flag when that load ends.
            if (!loadingMore) {
                loadingMore = true;
                loadData(false);
            }
        }
    }

    /**
     * Runs on the main thread for each emission. A non-null PageData appends its batch to
     * dataList, advances page, picks the footer state and switches to the empty view if nothing
     * has accumulated. Any non-null result then goes to renderData, while null goes to
     * showFailure.
     */
    protected void handleData(T result,boolean refresh) {
        // Ends the pull indicator first, so it also stops when the result is null.
        if (refreshing) {
            refreshLayout.onRefreshComplete();
            refreshing = false;
        }
        if (result != null) {
            showState(1);
            // Taken before page is advanced below, so it tells renderData whether this batch was
            // the first page. For example, page 1 gives true, and page becomes 2 after a non-empty
            // batch.
            boolean isInit = page == 1;
            if (result instanceof PageData) {
                PageData pageData = (PageData) result;
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                List<T> list =  pageData.getDataList(page);
                // When the batch is empty, page is not advanced, so the next request uses the same
                // page number.
                if (ListUtils.isNotEmpty(list)) {
                    dataList.addAll(list);
                    page++;
                }
                int state = 1;
                // The list ends when all counted items are in and there are fewer than pageSize,
                // when the batch is empty, or when no total is given and the batch is short. With
                // pageSize 12: 8 items of a count of 8 gives state 2 ("no more", since 8 >= 5). 3
                // of 3 gives state 4 (footer hidden). 12 of a count of 30 keeps state 1.
                if ((dataList.size() == pageData.getCount() && dataList.size() < pageSize) || ListUtils.isEmpty(list) || (pageData.getCount() == 0 && ListUtils.isNotEmpty(list) && list.size() < pageSize)) {
                    state = dataList.size() >= noMoreThreshold ? 2 : 4;
                }
                updateFooter(state);
            }
            // A PageData with no accumulated items replaces the content just shown with the empty
            // view. renderData still runs.
            if (result instanceof PageData && (dataList == null || dataList.size() == 0)) {
                showState(3);
            }
            renderData(result, refresh,isInit);
        } else {
            showFailure();
        }

    }


    /**
     * refresh tells whether the request was a refresh, and isInit whether the batch was the first
     * page.
     */
    protected abstract void renderData(T data, boolean refresh,boolean isInit);


    /**
     * A failure on page 1 hides the footer (state 4), while on later pages it shows the footer's
     * error row (state 3). notifyError then picks the error page or a toast, and onLoadError lets
     * the subclass react.
     */
    protected void handleError(Throwable e) {
        if (refreshing) {
            refreshLayout.onRefreshComplete();
            refreshing = false;
        }
        int state = 3;
        if (page == 1) {
            state = 4;
        }
        updateFooter(state);
        notifyError(e);
        onLoadError(e);
    }



    /**
     * Builds the request. requestData subscribes to a fresh one on each load.
     */
    protected abstract Observable<T> createObservable(boolean refresh);

    protected abstract void onLoadError(Throwable e);


    /**
     * 状态页面的创建和管理
     */
    protected View createEmptyView(ViewGroup parent) {
        // Inflated without attaching, because onCreateView adds it to contentFrame itself.
        return inflater.inflate(LayoutIds.mkz_layout_empty_default, parent, false);
    }

    /**
     * 更新底部文案,这里只是根据不同状态显示不同设置而已
     * state 状态: 1 加载中, 2 没有更多, 3 加载失败, 4 隐藏
     */
    protected void updateFooter(int state) {
        // Does nothing while footerView is null. The animation is stopped on every call and
        // restarted only in state 1. States 1, 2 and 4 break out to the line that hides the error
        // row. State 3 returns early to keep that row shown, and other values change nothing.
        if (footerView != null) {
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }
            switch (state) {
                case 1:
                    if (loadingAnimation != null) {
                        loadingAnimation.start();
                    }
                    footerView.findViewById(ViewIds.loading).setVisibility(View.VISIBLE);
                    footerView.findViewById(ViewIds.no_more).setVisibility(View.GONE);
                    break;
                case 2:
                    footerView.findViewById(ViewIds.loading).setVisibility(View.GONE);
                    footerView.findViewById(ViewIds.no_more).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerView.findViewById(ViewIds.loading).setVisibility(View.GONE);
                    footerView.findViewById(ViewIds.no_more).setVisibility(View.GONE);
                    footerView.findViewById(ViewIds.loading_error).setVisibility(View.VISIBLE);
                    return;
                case 4:
                    footerView.findViewById(ViewIds.loading).setVisibility(View.GONE);
                    footerView.findViewById(ViewIds.no_more).setVisibility(View.GONE);
                    break;
                default:
                    return;
            }
            footerView.findViewById(ViewIds.loading_error).setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据
     */
    protected void loadData(boolean refresh) {
        // Shows the progress view only while nothing has been loaded, so a later page load keeps
        // the content visible.
        showState(isDataEmpty() ? 2 : 1);
        requestData(refresh);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads at once only when the fragment is visible. Otherwise onFragmentVisible can start
        // the load later.
        if (getUserVisibleHint()){
            loadData(false);
        }
    }

    protected View createErrorView(ViewGroup parent) {
        View errorView = inflater.inflate(LayoutIds.mkz_layout_error_default, parent, false);
        // Tapping the error page shows progress and requests with refresh set. page and dataList
        // are left as they are.
        errorView.setOnClickListener(v-> {
                showState(2);
                refresh();
        });
        return errorView;
    }

    /**
     * 提供的加载失败的提示
     */
    protected void notifyError(Throwable error) {
        if (isDataEmpty()) {//没数据时,显示错误页
            showState(4);
        } else {
            if (getActivity() != null) {
                DialogHelper.showToast(getContext(), StringIds.mkz_load_data_error_toast, false);
            }
        }
    }

    /**
     * 获取数据
     */
    protected void requestData(boolean refresh) {
        // The observable is passed through the base class's visibilityTransformer and runs on an
        // IO thread. Its callbacks run on the main thread, so handleData and handleError can touch
        // views.
        createObservable(refresh)
                .compose(this.visibilityTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onError(Throwable e) {
                        // Cleared so that a later scroll to the bottom can retry.
                        loadingMore = false;
                        handleError(e);
                    }

                    @Override
                    public void onNext(T t) {
                        // A null emission does not erase earlier data, so isDataEmpty still
                        // reflects the last good result.
                        if (t != null) {
                            data = t;
                        }
                        handleData(t, refresh);
                        // Set after handleData, even for a null result.
                        loaded = true;
                    }

                    @Override
                    public void onCompleted() {
                        // Also cleared when the stream ends normally.
                        loadingMore = false;
                    }
                });
    }

    protected View createProgressView(ViewGroup parent) {
        return inflater.inflate(LayoutIds.mkz_layout_list_progress_default, parent, false);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();

        // Requires the views from onCreateView, and is skipped once any emission has arrived.
        if (refreshLayout != null && !loaded) {
            loadData(false);
        }

    }

    /**
     * Requests with refresh set, without resetting page or dataList and without switching state.
     */
    protected void refresh() {
        requestData(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout must provide a FrameLayout with id content.
        View rootView = inflater.inflate(LayoutIds.mkz_fragment_base_detail, container, false);
        // Stored before the create* calls, which all inflate through this field.
        this.inflater = inflater;
        contentFrame = rootView.findViewById(ViewIds.content);
        // Also assigns refreshLayout and scrollView, which onViewCreated and resetLoad use.
        contentView = createRefreshLayout();
        progressView = createProgressView(contentFrame);
        emptyView = createEmptyView(contentFrame);
        errorView = createErrorView(contentFrame);
        backView = createBackView(contentFrame);
        // Added in this order to the FrameLayout, so later views draw above earlier ones.
        // showState toggles the first four, and the back view starts hidden.
        contentFrame.addView(contentView);
        contentFrame.addView(progressView);
        contentFrame.addView(emptyView);
        contentFrame.addView(errorView);
        contentFrame.addView(backView);
        backView.setVisibility(View.GONE);

        return rootView;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh restarts paging. page goes back to 1 and the accumulated list is emptied
        // before resetLoad requests again, so new batches are not appended to the old list.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                refreshing = true;
                page = 1;
                if (dataList != null) {
                    dataList.clear();
                }
                resetLoad();
            }
        });
        // Runs the subclass hook, then shows the progress view until a load switches state.
        onPrepare();
        // 初始显示加载中
        showState(2);
    }

    /**
     * 创建返回按钮
     *
     * @param parent 父布局
     * @return 返回按钮
     */
    protected View createBackView(ViewGroup parent) {
        View view = inflater.inflate(LayoutIds.mkz_layout_back_default, parent, false);
        // Closes the host activity on tap.
        view.setOnClickListener(v -> getActivity().finish());
        return view;
    }

    protected View createRefreshLayout() {
        refreshLayout = new MkzPullToRefreshScrollView(getContext());
        scrollView = refreshLayout.getRefreshableView();
        // Inflated with no parent and added as the scroll view's only child, which is the child
        // onScrollChanged measures.
        View contentView = inflater.inflate(getContentLayoutRes(), null);
        scrollView.addView(contentView);
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Routes scroll events to onScrollChanged for next-page loading.
        scrollView.setScrollViewListener(this);
        if (!refreshable) {
            refreshLayout.setPullToRefreshEnabled(false);
        }
        return refreshLayout;
    }

    protected abstract int getContentLayoutRes();

    /**
     * 额外的初始化处理
     */
    protected void onPrepare() {

    }


    /**
     * 获取数据是否为空
     */
    protected boolean isDataEmpty() {
        // Checks only for a stored emission, so a PageData with an empty list still counts as data
        // here.
        return data == null;
    }

    /**
     * 重置加载
     */
    protected void resetLoad() {
        // 加载更多设置
        updateFooter(4);
        // Hides the footer and returns the scroll view to the top before requesting again with
        // refresh set.
        scrollView.resetScroll(0);
        scrollView.scrollTo(0, 0);
        loadData(true);
    }

    /**
     * 显示错误提示
     */
    protected void showFailure() {
        // Reached when a null result arrives. It shows the empty view if nothing was loaded
        // before; otherwise it shows a toast and keeps the current content, skipping the toast
        // when the fragment has no activity.
        if (isDataEmpty()) {//没数据时,显示空页面
            showState(3);
        } else {
            if (getActivity() != null) {
                //内容显示时,失败后仍然显示,弹个提示
                DialogHelper.showToast(getContext(), StringIds.mkz_load_data_error_toast, false);
            }
        }
    }
}

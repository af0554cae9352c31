/*
 * Base fragment for paged lists: it stacks content, progress, empty, error and a hidden back view
 * in one FrameLayout, requests pages through an Rx Observable and merges them. loadData shows
 * loading or content, subscribeData runs requestData on the io scheduler and delivers to the main
 * thread, and onNext stores the result in data and passes it to handleData, which appends PageData
 * items to dataList, advances page and chooses the load-more footer state before renderData.
 * Errors go to handleError, which shows a full error page while no data has been loaded and a
 * toast afterwards.
 */
package com.solmetec.library.base.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import app.util.DialogHelper;
import app.util.ListUtils;

import com.solmetec.library.base.bean.PageData;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载数据的Fragment基类
 */

public abstract class BaseMorePageFragment<T> extends BaseRxFragment {

    protected FrameLayout contentContainer;//内容展示区域--包含所有状态
    protected View progressView;//初始化时加载进度条
    protected View errorView;//加载失败提示View
    protected View emptyView;//数据为空时的 提示view
    protected View contentView;//主要内容区域
    protected View backView;//专门用于返回的按钮
    protected LayoutInflater inflater;

    /**
     * Starts at 1 and, in this class, is incremented only by handleData after a page brings at
     * least one item; page == 1 is how init and handleError recognise the first load.
     */
    protected int page = 1;//当前 加载的页码
    protected int pageSize = 10;//每次加载多少条数据

    /**
     * Set after each onNext; onFragmentVisible loads only while it is false.
     */
    public boolean loaded = false;       //是否已加载过数据
    /*定义一个加载更多的临界点，防止最后一页显示数据过少的问题*/
    protected int noMoreThreshold = 5;

    protected List<T> dataList;//存放数据集合
    /**
     * Holds the last non-null result. isDataEmpty tests it for null, so after one success later
     * failures show a toast instead of a page.
     */
    protected T data;         //请接口请求的全部数据

    protected boolean loading;

    private AnimationDrawable loadingAnimation;
    private View loadMoreView;

    protected View createBackView(ViewGroup container) {
        View view = inflater.inflate(LayoutIds.mkz_layout_back_default, container, false);
        view.setOnClickListener(v -> getActivity().finish());
        return view;
    }

    abstract protected rx.Observable<T> requestData(boolean refresh);

    /**
     * 根据 数据状态 改变 View的显示状态
     * (1:内容 2:加载中 3:数据为空 4:加载失败)
     */
    protected void showState(int state) {
        // All four state views must exist, so before onCreateView this is a no-op; unknown state
        // numbers are ignored.
        if (contentView == null || progressView == null || emptyView == null || errorView == null) {
            return;
        }

        switch (state) {
            case 2:
                contentView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case 1:
                contentView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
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
                // Only state 4 returns before hiding errorView, so every other handled state ends
                // with the error view gone.
                return;
            default:
                return;
        }
        errorView.setVisibility(View.GONE);
    }

    /**
     * 处理成功数据
     */
    @SuppressWarnings("all")
    protected void handleData(T result, boolean refresh) {
        // A null result is treated as failure: with no earlier data it shows the empty view,
        // otherwise a toast, and renderData is not called.
        if (result == null) {
            showLoadFailure();
            return;
        }
        showState(1);
        // Captured before page is incremented, so init is true for the whole handling of the first
        // page.
        boolean init = page == 1; //是否为首次加载数据

        if (result instanceof PageData) {
            PageData pageData = (PageData) result;
            // Created lazily on the first PageData result; new items are appended to what is
            // already there.
            if (dataList == null) {
                dataList = new ArrayList<>();
            }

            // Footer choice, with pageSize 10 and noMoreThreshold 5 and an empty list before: a
            // first page of 3 items with count 3 matches the total and is short, so the source is
            // exhausted and, as 3 is under 5, the footer is hidden (4). A page of 10 with count 25
            // sets none of the three flags, so the footer shows loading (1). An empty page after
            // 12 items is exhausted with 12 at or above 5, giving no more (2).
            List loadMoreList = pageData.getDataList(0);
            if (ListUtils.isNotEmpty(loadMoreList)) {
                dataList.addAll(loadMoreList);
                // page moves on only when items arrived, so an empty reply leaves it unchanged.
                page++;
            }

            //数据总数一致，且没满一页
            boolean sizeAllMatch = dataList.size() == pageData.getCount()
                    && dataList.size() < pageSize;
            //服务器查询拿到的内容为空
            boolean isEmpty = ListUtils.isEmpty(loadMoreList);
            //服务器查询拿到的内容虽然有，但是不够一页
            boolean isNoFull = pageData.getCount() == 0 && ListUtils.isNotEmpty(loadMoreList) && loadMoreList.size() < pageSize;
            //加载更多逻辑判断
            showLoadMore(sizeAllMatch || isEmpty || isNoFull ?
                    (dataList.size() >= noMoreThreshold ? 2 : 4) : 1);
        }

        // For PageData, an empty list after merging overrides the content state set above.
        // renderData still runs.
        if (result instanceof PageData && (dataList == null || dataList.size() == 0)) {
            showState(3);
        }

        // Runs for every non-null result, PageData or not, after the view states are settled.
        renderData(result, refresh, init);
    }

    /**
     * 请求后续数据渲染(contentView)
     */
    abstract protected void renderData(T t, boolean refresh, boolean init);

    /**
     * 数据发生错误时回调
     */
    protected void handleError(Throwable e) {
        // A failure on the first page hides the footer; a failure on a later page shows the
        // footer's error row.
        showLoadMore(page == 1 ? 4 : 3);
        showErrorToast(e);
        onLoadError(e);
    }

    /**
     * 详见{@link BaseMorePageFragment#emptyView}
     */
    protected View createEmptyView(ViewGroup container) {
        return inflater.inflate(LayoutIds.mkz_layout_empty_default, container, false);
    }

    /**
     * 加载更多的状态 (1:加载中 2:没有更多 3:加载失败 4:全部隐藏)
     */
    protected void showLoadMore(int state) {
        // Nothing happens until loadMoreView is set; the animation is stopped first so that only
        // the loading state restarts it.
        if (loadMoreView == null) {
            return;
        }
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        switch (state) {
            case 1:
                if (loadingAnimation != null) {
                    loadingAnimation.start();
                }
                loadMoreView.findViewById(ViewIds.loading).setVisibility(View.VISIBLE);
                loadMoreView.findViewById(ViewIds.no_more).setVisibility(View.GONE);
                break;
            case 3:
                loadMoreView.findViewById(ViewIds.loading).setVisibility(View.GONE);
                loadMoreView.findViewById(ViewIds.no_more).setVisibility(View.GONE);
                loadMoreView.findViewById(ViewIds.loading_error).setVisibility(View.VISIBLE);
                // Returns early to keep loading_error visible; the other handled states fall
                // through to hide it.
                return;
            case 4:
                loadMoreView.findViewById(ViewIds.loading).setVisibility(View.GONE);
                loadMoreView.findViewById(ViewIds.no_more).setVisibility(View.GONE);
                break;
            case 2:
                loadMoreView.findViewById(ViewIds.loading).setVisibility(View.GONE);
                loadMoreView.findViewById(ViewIds.no_more).setVisibility(View.VISIBLE);
                break;
            default:
                return;
        }
        loadMoreView.findViewById(ViewIds.loading_error).setVisibility(View.GONE);
    }

    protected abstract void onLoadError(Throwable e);

    /**
     * 加载数据
     *
     * @param refresh 是否刷新数据
     */
    protected void loadData(boolean refresh) {
        //如果 data 为空，则对 contentView区域显示加载中
        showState(isDataEmpty() ? 2 : 1);
        //请求数据
        subscribeData(refresh);
    }

    /**
     * Loads right away only if the fragment is user-visible at this point; loadData shows progress
     * when data is null and content otherwise, then subscribes.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            loadData(false);
        }
    }

    /**
     * 详见{@link BaseMorePageFragment#errorView}
     */
    protected View createErrorView(ViewGroup container) {
        View view = inflater.inflate(LayoutIds.mkz_layout_error_default, container, false);
        // Retry shows progress and calls reload, which subscribes with refresh true.
        view.setOnClickListener(v -> {
            showState(2);
            reload();
        });
        return view;
    }

    /**
     * 有数据情况下显示Toast
     */
    protected void showErrorToast(Throwable e) {
        // Without data the whole area becomes the error page; with data the list stays and only a
        // toast appears, skipped once the fragment is detached.
        if (isDataEmpty()) {//没有数据时显示错误页面
            showState(4);
        } else {
            if (getActivity() != null) {
                DialogHelper.showToast(getContext(), StringRes.mkz_load_data_error_toast, false);
            }
        }
    }

    /**
     * 请求数据
     *
     * @param refresh 是否刷新
     */
    protected void subscribeData(final boolean refresh) {
        // Work runs on the io scheduler and results arrive on the main thread, so handleData,
        // renderData and handleError can touch views.
        requestData(refresh)
                .compose(visibilityTransformer())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onNext(T result) {
                        // A non-null result is assigned before handleData so that isDataEmpty
                        // sees it; a null one keeps the data already loaded.
                        if (result != null) {
                            data = result;
                        }
                        handleData(result, refresh);
                        // loaded becomes true even for a null result, so onFragmentVisible will
                        // not start another load after it.
                        loaded = true;
                    }

                    @Override
                    public void onCompleted() {
                        loading = false;
                    }
                });
    }

    protected void reload() {
        // Resubscribes with refresh true; page and dataList are left as they are, and the flag
        // reaches requestData and renderData.
        subscribeData(true);
    }

    /**
     * 详见{@link BaseMorePageFragment#progressView}
     */
    protected View createProgressView(ViewGroup container) {
        return inflater.inflate(LayoutIds.mkz_layout_list_progress_default, container, false);
    }

    /**
     * 详见{@link BaseMorePageFragment#contentView}
     */
    protected View createContentView() {
        return inflater.inflate(getLayoutId(), null);
    }

    abstract protected int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.mkz_fragment_base_detail, container, false);

        this.inflater = inflater;
        contentContainer = v.findViewById(ViewIds.content);

        //数据加载逻辑部分
        contentView = createContentView();
        progressView = createProgressView(contentContainer);
        emptyView = createEmptyView(contentContainer);
        errorView = createErrorView(contentContainer);
        backView = createBackView(contentContainer);

        // Later children draw above earlier ones in the FrameLayout, so backView is topmost; it
        // starts hidden.
        contentContainer.addView(contentView);
        contentContainer.addView(progressView);
        contentContainer.addView(emptyView);
        contentContainer.addView(errorView);
        contentContainer.addView(backView);

        backView.setVisibility(View.GONE);

        return v;
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Loads on becoming visible only after the view exists and before any result has arrived.
        if (contentView != null && !loaded) {
            loadData(false);
        }
    }

    /**
     * 显示加载中状态
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady();
        showState(2);
    }

    protected void onViewReady() {
    }


    protected boolean isDataEmpty() {
        // Only data is checked, not dataList, so a PageData result with an empty list still counts
        // as loaded data.
        return data == null;
    }

    protected void showLoadFailure() {
        // Reached for a null result: the empty view when nothing was loaded before, otherwise a
        // toast while attached.
        if (isDataEmpty()) {
            showState(3);
        } else {
            if (getActivity() != null) {
                DialogHelper.showToast(getContext(), StringRes.mkz_load_data_error_toast, false);
            }
        }
    }

}

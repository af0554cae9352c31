/*
 * Adds pull-to-refresh and a single Rx load to a detail screen whose state views come from
 * BaseDetailFragment. createContentView wraps the subclass content in a scroll view inside the
 * refresh layout. Loads start from onActivityCreated, onFragmentVisible, reload or a pull. Each
 * result is stored in data and passed through handleData to renderData, while failures go through
 * handleError to notifyError and onLoadError.
 */
package com.solmetec.library.base.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;

import app.common.library.StringIds;
import app.util.DialogHelper;

import com.solmetec.library.views.pulltorefresh.ObservableScrollView;
import com.solmetec.library.views.pulltorefresh.PullToRefreshBase;
import com.solmetec.library.views.pulltorefresh.refresh.MkzPullToRefreshScrollView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 带下拉刷新的详情数据Fragment
 */
public abstract class BaseSwipeRefreshDetailFragment<T> extends BaseDetailFragment {
    /**
     * True between a pull gesture and the next result or error, which ends the refresh indicator.
     */
    private boolean refreshing;
    protected MkzPullToRefreshScrollView refreshLayout;
    protected T data;
    public boolean loaded = false;

    public boolean refreshable = true;
    /**
     * renderData runs even for a null result, after showFailure, so subclasses must accept null.
     */
    protected void handleData(T result) {
        if (refreshing) {
            refreshLayout.onRefreshComplete();
            refreshing = false;
        }
        if (result != null) {
            showState(1);
        } else {
            showFailure();
        }
        renderData(result);
    }

    /**
     * Ends the pull indicator before notifyError picks the error page or a toast.
     */
    protected void handleError(Throwable e) {
        if (refreshing) {
            refreshLayout.onRefreshComplete();
            refreshing = false;
        }
        notifyError(e);
        onLoadError(e);
    }


    @Override
    protected View createContentView(ViewGroup parent) {
        refreshLayout = new MkzPullToRefreshScrollView(getContext());
        // Lets the refresh layout take focus ahead of its children.
        refreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        refreshLayout.setFocusable(true);
        refreshLayout.setFocusableInTouchMode(true);
        NestedScrollView scrollView = new NestedScrollView(getContext());
        // fillViewport stretches short content to the viewport height.
        scrollView.setFillViewport(true);
        View content = createContent();
        // refreshLayout is assigned before this early return, so it is non-null afterwards even
        // when the content is returned without the refresh wrapper.
        if (!refreshable) {
            return content;
        }
        scrollView.addView(content);
        refreshLayout.addView(scrollView);
        return refreshLayout;
    }

    /**
     * 准备好数据之后进行view的渲染，结合handleData使用
     *
     * @param result the target data
     */
    protected abstract void renderData(T result);

    protected abstract Observable<T> createObservable(boolean refresh);

    protected abstract void onLoadError(Throwable e);

    /**
     * 加载数据
     */
    protected void loadData(boolean refresh) {
        showState(isDataEmpty() ? 2 : 1);
        requestData(refresh);
    }


    /**
     * 提供的加载失败的提示
     */
    protected void notifyError(Throwable error) {
        if (isDataEmpty()) {//没数据时,显示错误页
            showState(4);
        } else {
            if (getActivity() != null) {
                DialogHelper.showToast(getContext(),StringIds.mkz_load_data_error_toast, false);
            }
        }
    }

    /**
     * 获取数据
     */
    protected void requestData(boolean refresh) {
        createObservable(refresh)
                .compose(this.visibilityTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onNext(T t) {
                        // Stored even when null, so a null result empties data and showFailure
                        // then shows the empty view.
                        data = t;
                        handleData(data);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();

        // Loads whenever the fragment becomes visible with its views built and loaded still false.
        if (refreshLayout != null && !loaded) {
            loadData(false);
        }

    }

    @Override
    protected void reload() {
        // Requests with refresh set, without switching to the progress view.
        requestData(true);
    }

    /**
     * 初始化并返回内容view
     *
     * @return 内容view
     */
    protected abstract View createContent();

    /**
     * 获取数据是否为空
     */
    protected boolean isDataEmpty() {
        return data == null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads at once only when the fragment is visible. Otherwise onFragmentVisible can start
        // it later.
        if (getUserVisibleHint()){
            loadData(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // Marks the pull so that the next result or error ends the indicator.
                refreshing = true;
                refreshData();
            }
        });
    }

    /**
     * 刷新数据
     */
    protected void refreshData() {
        // Pull-to-refresh calls this. Subclasses can override it to change what a refresh does.
        loadData(true);
    }

    /**
     * 显示错误提示
     */
    protected void showFailure() {
        // Shows the empty view when no data is held. Otherwise it shows a toast and keeps the
        // content, skipping the toast when the fragment has no activity.
        if (isDataEmpty()) {//没数据时,显示空页面
            showState(3);
        } else {
            if (getActivity() != null) {
                DialogHelper.showToast(getContext(),StringIds.mkz_load_data_error_toast, false);
            }
        }
    }
}

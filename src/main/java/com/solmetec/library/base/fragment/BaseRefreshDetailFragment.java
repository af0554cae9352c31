/*
 * Loads one detail object through RxJava into a pull-to-refresh scroll view that wraps the
 * subclass's content. The request is built by createRequest, run on the io scheduler and delivered
 * on the main thread. There it is stored in detailData and passed to onDataLoaded, which ends any
 * refresh, picks the page state and calls showData. Errors go through onLoadError to
 * handleLoadError and then showError. Loading starts in onActivityCreated when visible, otherwise
 * on visibility, and again on pull-down.
 */
package com.solmetec.library.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.util.DialogHelper;

import com.solmetec.library.views.pulltorefresh.ObservableScrollView;
import com.solmetec.library.views.pulltorefresh.PullToRefreshBase;
import com.solmetec.library.views.pulltorefresh.refresh.MkzPullToRefreshScrollView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseRefreshDetailFragment<T> extends BaseDetailFragment
        implements PullToRefreshBase.OnRefreshListener2<ObservableScrollView> {

    protected MkzPullToRefreshScrollView refreshView;
    /**
     * Only read here, by onFragmentVisible, where false lets every visibility change start a load.
     */
    public boolean dataLoaded = false;
    protected T detailData;
    protected boolean refreshing;
    /**
     * Must be set before the content view is created. When false, the subclass content is returned
     * without the refresh wrapper.
     */
    public boolean refreshEnabled = true;

    protected abstract Observable<T> createRequest(boolean reload);

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
        refreshing = true;
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
    }

    /**
     * data null leads to showEmptyOrError, because onNext has just stored it in detailData and
     * isDataEmpty then returns true. showData is still called afterwards with the null.
     */
    protected void onDataLoaded(T data) {
        if (refreshing) {
            refreshView.onRefreshComplete();
            refreshing = false;
        }
        if (data != null) {
            showState(1);
        } else {
            showEmptyOrError();
        }
        showData(data);
    }

    /**
     * Ends a running refresh first, then lets handleLoadError pick the page state or toast before
     * the subclass's showError.
     */
    protected void onLoadError(Throwable e) {
        if (refreshing) {
            refreshView.onRefreshComplete();
            refreshing = false;
        }
        handleLoadError(e);
        showError(e);
    }

    @Override
    protected View createContentView(ViewGroup parentView) {
        refreshView = (MkzPullToRefreshScrollView) inflater
                .inflate(LayoutIds.mkz_fragment_pull_to_refresh, parentView, false);
        // Only pulling from the start is allowed, so onPullUpToRefresh stays empty.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        View content = createContentView();
        if (!refreshEnabled) {
            return content;
        }
        refreshView.getRefreshableView().addView(content);
        return refreshView;
    }

    protected abstract void showData(T data);

    protected abstract void showError(Throwable e);

    protected void startLoading(boolean reload) {
        showState(isDataEmpty() ? 2 : 1);
        requestData(reload);
    }

    protected void handleLoadError(Throwable e) {
        // Without data the page state becomes 4. With data already shown, a toast appears only
        // while attached to an activity.
        if (isDataEmpty()) {
            showState(4);
        } else {
            if (getActivity() != null) {
                DialogHelper.showToast(getContext(), StringRes.mkz_load_data_error_toast, false);
            }
        }
    }

    /**
     * No subscription is kept, so an earlier request is not cancelled and both can deliver.
     */
    protected void requestData(boolean reload) {
        createRequest(reload)
                .compose(this.<T>visibilityTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadError(e);
                    }

                    @Override
                    public void onNext(T t) {
                        detailData = t;
                        onDataLoaded(t);
                    }
                });
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Loads on each visibility change while dataLoaded is false.
        if (refreshView != null && !dataLoaded) {
            startLoading(false);
        }
    }

    @Override
    protected void reload() {
        // Requests with reload true without changing the page state.
        this.requestData(true);
    }

    protected abstract View createContentView();

    protected boolean isDataEmpty() {
        return detailData == null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            startLoading(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView.setOnRefreshListener(this);
        // The footer shows the end-empty drawable and no loading indicator.
        refreshView.getFooterLayout().setEndEmptyDrawable(DrawableRes.mkz_bg_home_no_more);
        refreshView.getFooterLayout().setShowEndEmpty(true);
        refreshView.getFooterLayout().setShowLoading(false);
    }

    protected void refreshData() {
        startLoading(true);
    }

    protected void showEmptyOrError() {
        if (isDataEmpty()) {
            showState(3);
        } else {
            if (getActivity() != null) {
                DialogHelper.showToast(getContext(), StringRes.mkz_load_data_error_toast, false);
            }
        }
    }
}

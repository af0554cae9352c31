/*
 * Base activity for a pull-to-refresh page that loads data, possibly in pages, and switches among
 * content, progress, empty and error views. onCreate inflates the shell layout and stacks the
 * refresh view and the state views in one FrameLayout. It wires pull-to-refresh to reset paging,
 * then shows progress and starts the first load. fetchData subscribes to the subclass's
 * requestData on an IO thread, bound to the lifecycle. It routes results to handleData and
 * failures to handleError, which update the view and footer states before calling showData or
 * showError. PageData results accumulate into dataList across pages.
 */
package com.solmetec.library.base.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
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
import com.solmetec.library.views.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSwipeCoordActivity<T> extends BaseToolBarActivity {

    protected PullToRefreshBase pullToRefreshView;

    protected FrameLayout container;

    protected View contentView;

    protected View progressView, emptyView, errorView, backView;

    /**
     * Set after the first delivered result and not cleared in this class.
     */
    public boolean dataLoaded;//数据成功加载完成标志

    /**
     * One-based page index. It is reset to 1 on a pull refresh and advanced only when a page
     * brings items.
     */
    protected int page = 1;

    protected int pageSize = 10;

    /**
     * Cleared when a request completes.
     */
    protected boolean isLoading;

    /**
     * True from a pull gesture until that load's first result or error, so onRefreshComplete is
     * called once per pull.
     */
    private boolean isRefreshing;

    protected List<T> dataList;

    protected T data;

    public LayoutInflater inflater;

    /**
     * setFooterState does nothing while this is null.
     */
    private View footerView;

    private AnimationDrawable loadingAnimation;

    protected void onRefresh() {
        startLoading(true);
    }

    /**
     * The error view replaces the page only when nothing has been loaded; otherwise a toast keeps
     * the existing content visible.
     */
    protected void showErrorState(Throwable e) {
        if (isEmpty()) {
            setViewState(4);
        } else {
            DialogHelper.showToast(BaseSwipeCoordActivity.this, StringRes.mkz_load_data_error_toast, false);
        }
    }

    /**
     * Called for a null result: it shows the empty view when nothing is loaded, and otherwise a
     * toast.
     */
    protected void handleLoadError() {
        if (isEmpty()) {
            setViewState(3);
        } else {
            DialogHelper.showToast(BaseSwipeCoordActivity.this, StringRes.mkz_load_data_error_toast, false);
        }
    }

    protected View createProgressView(ViewGroup parent) {
        return inflater.inflate(LayoutIds.mkz_layout_list_progress_default, parent, false);
    }

    protected View createEmptyView(ViewGroup parent) {
        return inflater.inflate(LayoutIds.mkz_layout_empty_default, parent, false);
    }

    /**
     * The error view's own back button is hidden; tapping anywhere on the view retries.
     */
    protected View createErrorView(ViewGroup parent) {
        View errorView = inflater.inflate(LayoutIds.mkz_layout_error_default2, parent, false);
        errorView.findViewById(ViewIds.btn_error_back).setVisibility(View.GONE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry shows progress and reloads through retryLoad without resetting page
                // or dataList.
                setViewState(2);
                retryLoad();
            }
        });
        return errorView;
    }

    protected View createBackView(ViewGroup parent) {
        View backView = inflater.inflate(LayoutIds.mkz_layout_back_default, parent, false);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return backView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.mkz_activity_base_swipe_refresh);
        inflater = LayoutInflater.from(this);
        container = findViewById(ViewIds.content);

        // createRefreshView must assign pullToRefreshView, because the refresh listener below is
        // set on it.
        contentView = createRefreshView();
        progressView = createProgressView(container);
        emptyView = createEmptyView(container);
        errorView = createErrorView(container);
        backView = createBackView(container);

        // Later children draw on top; the back view goes in last and starts hidden, and
        // setViewState never changes it.
        container.addView(contentView);
        container.addView(progressView);
        container.addView(emptyView);
        container.addView(errorView);
        container.addView(backView);

        backView.setVisibility(View.GONE);

        // Paging is reset and old items are cleared before the reload, so the refreshed list
        // starts again at page 1.
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CoordinatorLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<CoordinatorLayout> refreshView) {
                isRefreshing = true;
                page = 1;
                if (dataList != null) {
                    dataList.clear();
                }
                BaseSwipeCoordActivity.this.onRefresh();
            }
        });

        initViews();
        // Progress shows first; startLoading then picks progress again, because nothing is loaded
        // yet.
        setViewState(2);
        startLoading(true);
    }

    protected void retryLoad() {
        fetchData(true);
    }

    protected View createRefreshView() {
        pullToRefreshView = createPullToRefresh();
        return pullToRefreshView;
    }

    protected abstract PullToRefreshBase createPullToRefresh();

    protected void initViews() {
    }

    protected void startLoading(boolean isRefresh) {
        // While items are loaded, the content stays visible during a reload instead of being
        // replaced by the progress view.
        setViewState(isEmpty() ? 2 : 1);
        fetchData(isRefresh);
    }

    protected void handleError(Throwable e) {
        if (isRefreshing) {
            pullToRefreshView.onRefreshComplete();
            isRefreshing = false;
        }
        // A failure on the first page hides the footer, while a failure on a later page shows the
        // footer's error row.
        setFooterState(page == 1 ? 4 : 3);
        showErrorState(e);
        showError(e);
    }

    protected abstract rx.Observable<T> requestData(boolean isRefresh);

    protected void handleData(T result) {
        if (isRefreshing) {
            pullToRefreshView.onRefreshComplete();
            isRefreshing = false;
        }
        if (result != null) {
            setViewState(1);
            if (result instanceof PageData) {
                PageData pageData = (PageData) result;
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                List pageList = pageData.getDataList(0);
                // Example with count 23 and pageSize 10: after two pages, 20 != 23, so the footer
                // keeps loading. The third page brings 3, 23 equals the count, and with 5 or more
                // items the footer shows no-more. With count 0, a page of 4 items ends the list,
                // and the footer is hidden when the total is under 5.
                if (ListUtils.isNotEmpty(pageList)) {
                    dataList.addAll(pageList);
                    page++;
                }
                // footer: 2 no more, 4 hidden, 1 loading
                setFooterState(dataList.size() == pageData.getCount() || ListUtils.isEmpty(pageList)
                        || pageData.getCount() == 0 && ListUtils.isNotEmpty(pageList) && pageList.size() < pageSize
                        ? dataList.size() >= 5 ? 2 : 4 : 1);
            }
            // A PageData result with no items shows the empty view after all. For results that are
            // not PageData, this also happens unless a subclass has filled dataList.
            if (dataList == null || dataList.size() == 0) {
                setViewState(3);
            }
            showData(result);
            return;
        }
        handleLoadError();
    }

    /**
     * True until a result has arrived and dataList holds at least one item.
     */
    protected boolean isEmpty() {
        return data == null || ListUtils.isEmpty(dataList);
    }

    protected abstract void showData(T t);

    protected abstract void showError(Throwable e);

    protected void fetchData(boolean isRefresh) {
        // The lifecycle binding holds results while the activity is stopped and drops them on
        // destroy.
        final rx.Observable<T> request = requestData(isRefresh).compose(this.<T>bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        request.subscribe(new rx.Subscriber<T>() {
            @Override
            public void onCompleted() {
                isLoading = false;
            }

            @Override
            public void onError(Throwable throwable) {
                handleError(throwable);
            }

            @Override
            public void onNext(T t) {
                // data is stored before handleData, so isEmpty inside it already sees this result.
                data = t;
                handleData(t);
                dataLoaded = true;
            }
        });
    }

    // 1 content, 2 progress, 3 empty, 4 error
    protected void setViewState(int state) {
        if (contentView == null || progressView == null || emptyView == null || errorView == null) {
            return;
        }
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

    // 1 loading, 2 no more, 3 error, 4 hidden
    protected void setFooterState(int state) {
        if (footerView == null) {
            return;
        }
        // The animation is stopped first and restarted only for the loading state, so it never
        // runs behind another footer state.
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

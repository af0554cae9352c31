/*
 * Hosts a pull-to-refresh RecyclerView whose items arrive page by page, and switches among
 * content, progress, empty and error views stacked in one frame. createRecyclerView wraps the
 * subclass adapter in a HeaderViewAdapter with an optional header and a loading footer. A scroll
 * listener requests the next page when scrolling stops on the last position. Each load runs
 * createObservable on an IO thread. handleData or handleError then run on the main thread, update
 * page, dataList, hasMore and the footer, and hand off to renderData or onLoadError. loadingMore
 * and hasMore together gate scroll-triggered loads.
 */
package com.solmetec.library.base.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.common.library.StringIds;
import app.res.ViewIds;
import app.util.DebugLog;
import app.util.DialogHelper;
import app.util.ListUtils;

import com.solmetec.library.base.bean.PageData;
import com.solmetec.library.views.pulltorefresh.PullToRefreshBase;
import com.solmetec.library.views.pulltorefresh.refresh.PullToRefreshRecyclerView;
import com.solmetec.library.views.rvheadview.HeaderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 带有4种状态的滑动刷新Fragment,继承隐藏了分页的细节
 */
public abstract class BaseSwipeRecyclerFragment<T> extends BaseRxFragment {
    protected View errorView;
    protected View emptyView;
    protected View progressView;
    protected View contentView;
    protected FrameLayout contentFrame;
    protected LayoutInflater inflater;
    /**
     * True between a pull-to-refresh gesture and the next result or error, which ends the refresh
     * indicator.
     */
    private boolean refreshing;

    /**
     * Next page number. It advances once per non-empty batch and is reset to 1 by pull-to-refresh.
     */
    protected int page = 1;
    /**
     * In handleData's end-of-list test, a batch shorter than this ends the list when no total is
     * given.
     */
    protected int pageSize = 12;
    /**
     * Set by the scroll listener before a next-page load and cleared in onError or onCompleted, so
     * a second stop at the bottom mid-load starts nothing.
     */
    protected boolean loadingMore = false;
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
    protected View footerView;
    /**
     * Set once an emission has reached handleData, after which onFragmentVisible stops triggering
     * loads.
     */
    public boolean loaded = false;
    protected PullToRefreshRecyclerView refreshLayout;
    /**
     * Kept so the scroll listener can read the last visible position.
     */
    protected LinearLayoutManager layoutManager;
    /**
     * Wraps the subclass adapter. The scroll listener compares lastPosition with its item count.
     */
    protected HeaderViewAdapter adapter;
    protected View headerView;
    protected RecyclerView recyclerView;
    /**
     * Last visible adapter position. It is refreshed on every scroll callback and read when
     * scrolling stops.
     */
    private int lastPosition;
    /**
     * Read once in createRecyclerView, so it must be set before onCreateView to disable pulling.
     */
    public boolean refreshable = true;

    /**
     * Inflates the footer against the RecyclerView without attaching it, because the adapter adds
     * it as a footer. Assigns footerView and, when the loading row's first compound drawable is an
     * AnimationDrawable, loadingAnimation, which updateFooter then starts and stops.
     */
    public View createFootView(RecyclerView recyclerView) {
        footerView = LayoutInflater.from(getContext()).inflate(LayoutIds.mkz_layout_list_foot_loading, recyclerView, false);
        footerView.findViewById(ViewIds.loading_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries from the footer's error row by showing loading and requesting again
                // without refresh. A failed load does not advance page, so the same page number is
                // used.
                updateFooter(1);
                requestData(false);
            }
        });
        TextView textView = footerView.findViewById(ViewIds.loading);
        // getCompoundDrawables returns the left, top, right and bottom slots in that order, so
        // index 0 is the left drawable. An empty slot is null and fails the instanceof test.
        Drawable[] drawables = textView.getCompoundDrawables();
        if (drawables.length > 0) {
            Drawable d = drawables[0];
            if (d instanceof AnimationDrawable) {
                loadingAnimation = (AnimationDrawable) d;
            }
        }
        return footerView;
    }

    /**
     * handleData clears this when the list end is reached, which stops the scroll listener from
     * loading more. It is set again when a batch leaves items to fetch.
     */
    protected boolean hasMore = true;

    /**
     * 切换页面状态: 1 内容, 2 加载中, 3 空数据, 4 错误
     */
    protected void showState(int state) {
        // Ignored until onCreateView has created all four views. States 1 to 3 break out to the
        // line that hides the error view. State 4 returns early so the error view stays visible,
        // and other values change nothing.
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

    /**
     * Empty hook for subclasses, called from the scroll listener after lastPosition is updated.
     */
    protected void onScrolled(RecyclerView rv, int dx, int dy) {

    }

    /**
     * Runs on the main thread for each emission. A non-null PageData appends its batch, advances
     * page, sets hasMore and the footer, and switches to the empty view when nothing has
     * accumulated. Any non-null result then reaches renderData, while null goes to showFailure.
     */
    protected void handleData(T result, boolean refresh) {
        // Ends the pull indicator first, so it also stops when the result is null.
        if (refreshing) {
            refreshLayout.onRefreshComplete();
            refreshing = false;
        }
        if (result != null) {
            showState(1);
            if (result instanceof PageData) {
                PageData pageData = (PageData) result;
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                List<T> list = pageData.getDataList(0);
                if (ListUtils.isNotEmpty(list)) {
                    dataList.addAll(list);
                    page++;
                }
                int state = 1;
                // The list ends when every counted item is present, when the batch is empty, or
                // when no total is given and the batch is shorter than pageSize. 30 of a count of
                // 30 gives footer state 2 with hasMore false. 3 of 3 gives state 4 (footer
                // hidden). 24 of 30 keeps state 1 with hasMore true.
                if (dataList.size() == pageData.getCount() || ListUtils.isEmpty(list) || (pageData.getCount() == 0 && ListUtils.isNotEmpty(list) && list.size() < pageSize)) {
                    // 5 is the fewest items for which "no more" is shown. Shorter lists hide the
                    // footer instead.
                    state = dataList.size() >= 5 ? 2 : 4;
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                updateFooter(state);
            }
            // An empty accumulated list replaces the content just shown with the empty view.
            // renderData still runs.
            if (result instanceof PageData && (dataList == null || dataList.size() == 0)) {
                showState(3);
            }
            renderData(result, refresh);
        } else {
            showFailure();
        }

    }


    /**
     * A failure on page 1 hides the footer (state 4), while later pages show its error row (state
     * 3) for a tap-to-retry. notifyError then picks the error page or a toast, and onLoadError
     * lets the subclass react.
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
     * refresh tells whether the request was a refresh.
     */
    protected abstract void renderData(T data, boolean refresh);


    /**
     * May return null, in which case requestData does nothing.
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
     *
     * @param state 状态: 1 加载中, 2 没有更多, 3 加载失败, 4 隐藏
     */
    protected void updateFooter(int state) {
        // Does nothing while footerView is null. States 1 and 4 fall through to hiding the no-more
        // and error rows, so state 4 leaves the footer blank. States 2 and 3 set all three rows
        // and return, and other values change nothing. The animation is stopped first and
        // restarted only in state 1.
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
                    break;
                case 2:
                    footerView.findViewById(ViewIds.loading).setVisibility(View.GONE);
                    footerView.findViewById(ViewIds.no_more).setVisibility(View.VISIBLE);
                    footerView.findViewById(ViewIds.loading_error).setVisibility(View.GONE);
                    return;
                case 4:
                    footerView.findViewById(ViewIds.loading).setVisibility(View.GONE);
                    break;
                case 3:
                    footerView.findViewById(ViewIds.loading).setVisibility(View.GONE);
                    footerView.findViewById(ViewIds.no_more).setVisibility(View.GONE);
                    footerView.findViewById(ViewIds.loading_error).setVisibility(View.VISIBLE);
                    return;
                default:
                    return;
            }
            footerView.findViewById(ViewIds.no_more).setVisibility(View.GONE);
            footerView.findViewById(ViewIds.loading_error).setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据
     */
    protected void loadData(boolean refresh) {
        // Shows the progress view only while nothing has been loaded, so a later page load keeps
        // the list visible.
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
        View errorView = inflater.inflate(LayoutIds.mkz_layout_error_default_yh, parent, false);
        // Tapping the error page shows progress and requests with refresh set, leaving page and
        // dataList as they are.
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

        {
            // A null observable means no request, and the method returns with no state change.
            Observable<T> observable = createObservable(refresh);
            if (observable == null) {
                return;
            }
            // Passed through the base class's visibilityTransformer. The work runs on an IO thread
            // and the callbacks on the main thread, so the handlers can touch views.
            observable
                    .compose(this.visibilityTransformer())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<T>() {
                        @Override
                        public void onError(Throwable e) {
                            // Cleared so that a later stop at the bottom can retry.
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
        View rootView = inflater.inflate(LayoutIds.mkz_fragment_base_detail, container, false);
        // Stored before the create* calls, which inflate through this field.
        this.inflater = inflater;
        contentFrame = rootView.findViewById(ViewIds.content);
        // Also assigns refreshLayout, recyclerView, layoutManager, adapter and footerView, which
        // the listeners set up later rely on.
        contentView = createRecyclerView();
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
        // Pull-to-refresh restarts paging at page 1 with an empty list before loadFirstPage
        // requests again, so new batches are not appended to old ones.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshing = true;
                page = 1;
                if (dataList != null) {
                    dataList.clear();
                }
                loadFirstPage();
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
        view.setOnClickListener(v -> {
            getActivity().finish();
        });

        return view;
    }

    /**
     * Called once while building the RecyclerView, and the result is wrapped in a
     * HeaderViewAdapter.
     */
    protected abstract RecyclerView.Adapter createAdapter();

    protected View createRecyclerView() {
        refreshLayout = new PullToRefreshRecyclerView(getContext());
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setVerticalScrollBarEnabled(false);
        layoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HeaderViewAdapter(createAdapter());
        // A positive layout id adds a header. 0 or less means no header.
        int headerLayoutRes = getHeaderLayoutRes();
        if (headerLayoutRes>0){
            headerView = inflater.inflate(headerLayoutRes, null);
            adapter.addHeaderView(headerView);
        }
        // The footer is added on every build, so updateFooter has a view to work on.
        adapter.addFooterView(createFootView(recyclerView));
        recyclerView.setAdapter(adapter);
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Tracks the last visible position while scrolling and checks it when scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //RecyclerView的滑动状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        //停止滑动
                        && lastPosition == adapter.getItemCount() - 1) {
                    // Scrolling has stopped on the last adapter position; for example, with 21
                    // positions, lastPosition must be 20. A load starts only while more pages
                    // remain and none is running.
                    if (hasMore && !loadingMore ) {
                        DebugLog.logDebug("");
                        loadingMore = true;
                        loadData(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on each scroll so the idle check sees the final position.
                lastPosition = layoutManager.findLastVisibleItemPosition();
                BaseSwipeRecyclerFragment.this.onScrolled(recyclerView, dx, dy);
            }
        });

        // The refresh layout still wraps the list. Only the pull gesture is switched off.
        if (!refreshable) {
            refreshLayout.setPullToRefreshEnabled(false);
        }
        return refreshLayout;
    }

    /**
     * Return 0 or less for no header.
     */
    protected abstract int getHeaderLayoutRes();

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
     * loading first page
     */
    protected void loadFirstPage() {
        // Pull-to-refresh calls this after resetting page and dataList. Subclasses can override it
        // to change how the first page is loaded.
        loadData(true);
    }

    /**
     * 显示错误提示
     */
    protected void showFailure() {
        // Reached when a null result arrives. It shows the empty view if nothing was loaded
        // before; otherwise it shows a toast and keeps the list, skipping the toast when the
        // fragment has no activity.
        if (isDataEmpty()) {//没数据时,显示空页面
            showState(3);
        } else {
            if (getActivity() != null) {
                DialogHelper.showToast(getContext(), StringIds.mkz_load_data_error_toast, false);
            }
        }
    }
}

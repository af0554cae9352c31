/*
 * Loads a paged list into a pull-to-refresh ListView with RxJava, where a subclass supplies the
 * per-page request, the conversion of each response into page data, and the adapter. requestData
 * cancels any running subscription and runs createRequest on the io scheduler. Results arrive on
 * the main thread, where onResponse passes the converted page to onDataLoaded. That method
 * replaces or appends rows, advances page, and sets the footer. Further pages are requested by the
 * scroll listener when the last row comes into view. A fresh load starts from pull-down, first
 * visibility, or the error view. onCreate must run before any request so page and pageSize are
 * set, and onViewCreated before any response, since onDataLoaded uses listView and footerView.
 */
package com.solmetec.library.base.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.shared.core.ColorRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import app.util.DialogHelper;
import app.util.ListUtils;

import com.solmetec.library.base.adapter.BaseListAdapter;
import com.solmetec.library.base.bean.PageData;
import com.solmetec.library.views.pulltorefresh.PullToRefreshBase;
import com.solmetec.library.views.pulltorefresh.PullToRefreshListView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

/**
 * 列表刷新
 *
 * @param <T> item数据
 * @param <U> 请求结果数据
 * @param <D> 列表数据
 */
public abstract class BasePageListFragment<T, D extends PageData<T>, U> extends BaseDetailFragment
        implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Root of the content view, inflated in createContentView. Its refreshable ListView becomes
     * listView in onViewCreated.
     */
    protected PullToRefreshListView refreshView;
    protected ListView listView;
    /**
     * Created on the first non-empty page and null until then. The scroll listener's adapter check
     * depends on this, so no paging happens before any rows exist.
     */
    protected BaseListAdapter<T> adapter;

    /**
     * The first non-empty page's list object is adopted as is. Later pages are added into it with
     * addAll, and a page-1 response replaces it with the new page's list.
     */
    protected List<T> dataList;
    /**
     * requestData unsubscribes this before starting another request, so only the newest request
     * delivers a result.
     */
    protected Subscription subscription;
    /**
     * Page number of the next request, starting at 1. onDataLoaded increments it after each page
     * not judged last, and requestData sets it back to 1 on a reset.
     */
    protected int page;
    protected int pageSize;
    /**
     * Set from isLastPage after each response. hasMore returns its negation, which gates scroll
     * paging and picks the footer state.
     */
    protected boolean lastPage;
    protected View footerView;
    /** 控制第一次显示数据时，禁止预加载，等可视时 */
    protected boolean dataLoaded;
    /**
     * True while a pull-down refresh runs. onDataLoaded and onLoadError end the refresh animation
     * and clear it, and onError passes it to onLoadError as resetList.
     */
    protected boolean refreshing;

    /**
     * Left compound drawable of the footer's loading text, kept only when it is an
     * AnimationDrawable. Every use checks it for null.
     */
    private AnimationDrawable loadingAnimation;

    protected abstract D toPageData(U data);

    /**
     * page is 1-based; refresh is true for pull-down and error-view reloads.
     */
    protected abstract Observable<U> createRequest(boolean refresh, int page, int pageSize);

    /**
     * Picks the rows for the requested page out of the converted data.
     */
    protected List<T> getPageList(D data, int page) {
        return data.getDataList(page);

    }

    protected void onListScrollStateChanged(AbsListView view, int scrollState) {

    }

    protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * position already has header views subtracted and lies inside dataList.
     */
    protected void onListItemClick(AdapterView<?> parent, View view, int position) {

    }

    /**
     * resetList is true when the request was for page 1. An empty page leaves dataList untouched
     * but still goes through the last-page check. With the default isLastPage that ends paging:
     * page 3 returning no rows sets lastPage and leaves page at 3.
     */
    protected void onDataLoaded(D data, boolean resetList) {
        if (refreshing) {
            refreshView.onRefreshComplete();
            refreshing = false;
        }
        // page still holds the number this request was made for, because it is only advanced
        // below.
        List<T> resultList = getPageList(data, page);
        int listSize = 0;
        if (!ListUtils.isEmpty(resultList)) {
            dataLoaded = true;// 标记数据加载完成
            listSize = resultList.size();
            // On the first non-empty page the adapter is created and attached here, which is also
            // when the scroll listener starts seeing an adapter.
            if (adapter == null) {
                adapter = createAdapter();
                dataList = resultList;
                adapter.setData(dataList);
                listView.setAdapter(adapter);
            } else {
                if (resetList) {
                    dataList = resultList;
                } else {
                    dataList.addAll(resultList);
                }
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
            }
        }
        // 最后一页判断
        if (isLastPage(listSize, dataList, data)) {
            lastPage = true;
        } else {
            lastPage = false;
            page++;
        }
        if (hasMore()) {
            // The footer is re-added only when none is attached, so repeated responses do not add
            // it twice.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
            setFooterState(1);
        } else {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
            // With no more pages, the no-more footer shows only when at least 5 rows are listed.
            // For example, 3 rows give state 4, which hides the footer entirely.
            setFooterState(dataList != null && dataList.size() >= 5 ? 2 : 4);
        }

        // Rows already listed count as success even when this page was empty. showLoadError only
        // changes the page state when the list is empty.
        if (!ListUtils.isEmpty(dataList)) {
            showState(1);
        } else {
            showLoadError();
        }
    }

    protected void onResponse(U data, boolean resetList) {
        onDataLoaded(toPageData(data), resetList);
    }

    protected void trackEvent(String event) {
    }

    /**
     * resetList receives the refreshing flag from onError. A failed pull-down therefore ends the
     * refresh and toasts while keeping the rows. Otherwise a failed page 1 hides the footer and
     * passes page state 4, and a failed later page shows the footer error view, whose click
     * retries.
     */
    protected void onLoadError(Throwable error, boolean resetList, boolean firstLoad) {
        if (resetList) {
            refreshing = false;
            refreshView.onRefreshComplete();
            DialogHelper.showToast(getContext(), StringRes.mkz_load_data_error_toast, false);
        } else {
            int footerState;
            if (firstLoad) {// 第一页加载数据错误
                footerState = 4;
                showState(4);
            } else {
                footerState = 3;
            }
            setFooterState(footerState);
        }
    }

    /** 本次没有返回数据即视为最后一页 */
    protected boolean isLastPage(int size, List<T> list, D data) {
        // size stays 0 both for an empty page and a null one, since onDataLoaded only counts rows
        // that arrived.
        return size == 0;
    }

    @Override
    protected View createContentView(ViewGroup parentView) {
        // Inflated without attaching to the parent, as the base class adds the returned view
        // itself.
        refreshView = (PullToRefreshListView) inflater.inflate(
                LayoutIds.mkz_fragment_pull_to_refresh_list, parentView, false);
        return refreshView;
    }

    /**
     * True for a null or empty dataList. This decides startLoading's page state and whether
     * showLoadError changes it.
     */
    protected boolean isDataEmpty() {
        return ListUtils.isEmpty(dataList);
    }

    /** 1=加载中，2=没有更多，3=加载失败，4=全部隐藏 */
    protected void setFooterState(int state) {
        // The animation is stopped first, so only state 1 leaves it running.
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
                // Returns early so the error view stays visible, skipping the hide step after the
                // switch.
                return;
            case 4:
                footerView.findViewById(ViewIds.loading).setVisibility(View.GONE);
                footerView.findViewById(ViewIds.no_more).setVisibility(View.GONE);
                break;
            default:
                // Unknown states change nothing beyond stopping the animation.
                return;
        }
        // Reached from states 1, 2 and 4, so any earlier error view is hidden.
        footerView.findViewById(ViewIds.loading_error).setVisibility(View.GONE);
    }

    /**
     * Empty, because only pulling from the start is enabled in onViewCreated; further pages come
     * from the scroll listener.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Set before the request, so whichever of onDataLoaded or onLoadError runs ends the
        // refresh animation.
        refreshing = true;
        startLoading(true);
    }

    /**
     * Without resetList the current page is requested. After an error that is the page that
     * failed, so the footer retry asks for the same page again.
     */
    protected void requestData(final boolean resetList) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Kept so that a failed reload goes on paging after the rows still shown.
        final int pageBefore = page;
        if (resetList) {
            page = 1;
        }
        // In the subscriber, firstPage decides whether rows replace or extend dataList and how an
        // error is shown.
        final boolean firstPage = page == 1;
        isFooterShown();
        trackEvent("loadData");
        // Passes through the base class's visibility transformer, runs on the io scheduler and
        // delivers on the main thread, so the callbacks below can touch views.
        subscription = createRequest(resetList, page, pageSize)
                .compose(this.<U>visibilityTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<U>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared so the scroll listener can request again, except after a failed
                        // later page: its footer retry asks again, where the relayout's onScroll
                        // would at once.
                        loadingMore = !firstPage;
                        page = pageBefore;
                        onLoadError(e, refreshing, firstPage);
                    }

                    @Override
                    public void onNext(U data) {
                        // Cleared before the rows are added. If the last row is still visible
                        // after relayout, the next onScroll can request the following page.
                        loadingMore = false;
                        onResponse(data, firstPage);
                    }

                });
    }

    protected abstract BaseListAdapter<T> createAdapter();

    protected abstract int getPageSize();

    /**
     * Inflated without a parent. The error view's click sets the loading state and calls
     * requestData(false), which repeats the current page.
     */
    protected View createFooterView() {
        View footer = inflater.inflate(LayoutIds.mkz_layout_list_foot_loading, null);
        footer.findViewById(ViewIds.loading_error).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setFooterState(1);
                requestData(false);
            }
        });
        TextView loadingText = footer.findViewById(ViewIds.loading);
        Drawable[] drawables = loadingText.getCompoundDrawables();
        // getCompoundDrawables lists left, top, right, bottom, so index 0 is the left drawable. A
        // non-animated drawable leaves loadingAnimation null.
        if (drawables.length > 0) {
            Drawable loadingDrawable = drawables[0];
            if (loadingDrawable instanceof AnimationDrawable) {
                loadingAnimation = (AnimationDrawable) loadingDrawable;
            }
        }

        return footer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads at once only when already visible to the user; otherwise onFragmentVisible starts
        // the first load.
        if (getUserVisibleHint()) {
            startLoading(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any request can be built; pageSize is read from the subclass once.
        page = 1;
        pageSize = getPageSize();
        trackEvent("onCreate");
        // Cleared so the first onFragmentVisible after creation starts a load.
        dataLoaded = false;
    }

    protected void startLoading(boolean reload) {
        // Passes 2 while no rows are listed and 1 otherwise, then requests; reload forces page 1.
        showState(isDataEmpty() ? 2 :
                1);
        requestData(reload);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView.setOnRefreshListener(this);
        // Only pull-down is enabled, so onPullUpToRefresh is never needed for paging.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView = refreshView.getRefreshableView();
        listView.setDivider(getResources().getDrawable(ColorRes.mkz_transparent));
        footerView = createFooterView();
        // Added before any adapter exists and set to the loading state, so the first page loads
        // under a loading footer.
        listView.addFooterView(footerView);
        setFooterState(1);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(v, firstVisibleItem, visibleItemCount,
                            totalItemCount);
                }
                // Fires when the last visible position reaches the end, footer included: first 10
                // plus 6 visible equals 16 items. The adapter check blocks paging before the first
                // page is attached, and loadingMore blocks repeats while a request is running.
                if (v.getAdapter() != null && (firstVisibleItem + visibleItemCount == totalItemCount)
                        && hasMore() && !loadingMore) {
                    loadingMore = true;
                    startLoading(false);
                }
                onListScroll(v, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(v, scrollState);
                }
                onListScrollStateChanged(v, scrollState);
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the adapter position to a dataList index and drops everything else.
                // With no headers and 10 rows, the footer's position 10 is ignored.
                position = position - listView.getHeaderViewsCount();
                if (position < 0 || dataList == null || position >= dataList.size()) {
                    return;
                }
                onListItemClick(parent, view, position);
            }
        });
    }

    protected boolean hasMore() {
        return !lastPage;
    }

    /**
     * Set by onScroll before a scroll request and cleared on success. After a failure it is
     * cleared only when page 1 failed.
     */
    protected boolean loadingMore;

    public boolean isFooterShown() {
        // Reports whether the pull-to-refresh footer layout is currently on screen.
        return refreshView.getFooterLayout().isShown();
    }

    private AbsListView.OnScrollListener scrollListener;

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // dataLoaded is set before starting, so later visibility changes do not start another
        // first load. onDataLoaded also sets it once rows arrive.
        if (refreshView != null && !dataLoaded) {
            dataLoaded = true;
            startLoading(false);
        }
    }

    protected void showLoadError() {
        // Listed rows are kept on screen, and only an empty list switches to state 3.
        if (isDataEmpty()) {
            this.showState(3);
        }
    }

    @Override
    protected View createErrorView(ViewGroup parentView) {
        View view = inflater.inflate(LayoutIds.mkz_layout_error_default_lr, parentView, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes state 2 before reloading from page 1.
                showState(2);
                reload();
            }
        });
        return view;
    }

    @Override
    protected void reload() {
        // Unlike startLoading, it leaves the page state as it is and goes straight to a page-1
        // request.
        this.requestData(true);
    }
}

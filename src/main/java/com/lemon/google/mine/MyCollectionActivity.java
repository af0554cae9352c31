/*
 * Shows the signed-in user's collected stages in a three-column paged grid on top of
 * BaseSwipeRefreshActivity. The base class asks createRequest for each page, and bindData either
 * replaces the rows with the result or appends it. Pull-to-refresh is turned off, and an empty
 * view is fitted to the header wrapper for when there are no rows. Each row binds only a stage id,
 * so CollectionAdapter fetches that stage's title, cover and latest episode number every time the
 * row is bound. Tapping a row opens the player for that stage through UriRouter.
 */
package com.lemon.google.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ResponseSubscriber;
import app.util.GlideRequests;
import app.util.ListUtils;
import app.util.ScreenUtil;
import app.util.StatusBarUtils;
import app.util.StringUtils;
import app.util.UriRouter;

import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.CollectBean;
import com.lemon.google.bean.CollectResult;
import com.lemon.google.bean.LastVideoBean;
import com.lemon.google.bean.VideoDetailBean;
import com.solmetec.library.base.activity.BaseSwipeRefreshActivity;
import com.solmetec.library.base.adapter.BaseRecyclerAdapter;
import com.solmetec.library.views.GridSpacingItemDecoration;
import com.solmetec.library.views.rvheadview.HeaderViewAdapter;

import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseSwipeRefreshActivity<CollectResult> {

    private CollectionAdapter adapter;

    @Override
    protected View createEmptyView(ViewGroup viewGroup) {
        // Reuses the base empty view and only swaps in this screen's text, image and top padding.
        View view = super.createEmptyView(viewGroup);
        ((TextView) view.findViewById(R.id.empty_text)).setText("暂无收藏记录");
        view.findViewById(R.id.empty_img).setPadding(0, ScreenUtil.dpToPx(40.0F), 0, 0);
        ((ImageView) view.findViewById(R.id.empty_img)).setImageResource(R.mipmap.pic_error_historynull);
        return view;
    }

    @Override
    protected void bindData(CollectResult collectResult, boolean isFirst) {
        // A null or empty page changes nothing, so a first page with no items leaves whatever rows
        // the adapter already holds.
        if (collectResult != null && ListUtils.isNotEmpty(collectResult.getCollectBeans())) {
            List<CollectBean> collectBeans = collectResult.getCollectBeans();
            // The first page replaces the list; later pages are appended.
            if (isFirst) {
                adapter.setData(collectBeans);
            } else {
                // Only the new range is announced, so existing rows are not rebound. For example,
                // with 12 rows loaded and a 12-item next page, rows 12 to 23 are reported as
                // inserted.
                int startIndex = adapter.getData().size();
                adapter.getData().addAll(collectBeans);
                adapter.notifyItemRangeInserted(startIndex, collectBeans.size());
            }

        }
    }

    @Override
    protected void showError(Throwable e) {
        Log.e("@@", "MyCollectionActivity:onLoadFailed");
    }

    @Override
    protected rx.Observable<CollectResult> createRequest(boolean isFirst) {
        // Uses the base class's pageIndex and pageSize. The map wraps the bare list in a
        // CollectResult because the base class is typed on CollectResult.
        return ApiClient.getApi().getCollections(pageIndex, pageSize).map(new Func1<List<CollectBean>, CollectResult>() {
            @Override
            public CollectResult call(List<CollectBean> collectBeans) {
                CollectResult collectResult = new CollectResult();
                collectResult.setCollectBeans(collectBeans);
                return collectResult;
            }
        });
    }

    @Override
    protected void setViewState(int state) {
        // State 3 reaches the base class as state 1 and also makes the toolbar container visible;
        // every other state passes through unchanged.
        if (state == 3) {
            super.setViewState(1);
            getToolbarContainer().setVisibility(View.VISIBLE);
        } else {
            super.setViewState(state);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initView() {
        // The list is paged through the base class's own loading, not by pulling down to refresh.
        refreshScrollView.setPullToRefreshEnabled(false);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new CollectionAdapter(new ArrayList<>(), this);
        // The empty view belongs to the wrapper, not to CollectionAdapter, so the wrapper decides
        // when to show it.
        HeaderViewAdapter adapterWrapper = new HeaderViewAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration
                (3, ScreenUtil.dpToPx(14.0F), false));
        adapterWrapper.setEmptyView(createEmptyView(recyclerView));
        recyclerView.setAdapter(adapterWrapper);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CollectBean>() {
            @Override
            public void onItemClick(CollectBean collectBean, int position) {
                Log.e("@@", "position" + position);
                // The row position is only logged. The link always carries page 1, index 0 and
                // choice false, and only the stage id comes from the row.
                UriRouter.openUrl(String.format("lemon://app/tik/tok?stage_id=%s&page=%s&index=%s&choice=%s",
                        collectBean.getStage_id(), 1, 0, false));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        StatusBarUtils.applyStatusBarMode(MyCollectionActivity.this, StatusBarUtils.setStatusBarDarkMode(MyCollectionActivity.this));
        setNavigationIcon(R.mipmap.ic_navbar_return);
        setTitle("我的收藏");
        setDividerVisible(false);
        setRootPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
    }

    /**
     * Rows carry just a stage id; the visible text and image come from two requests started on
     * each bind.
     */
    public class CollectionAdapter extends BaseRecyclerAdapter<CollectBean> {

        public CollectionAdapter(List<CollectBean> dataList, Context context) {
            super(dataList, context);
        }

        private void loadVideoInfo(ImageView imageView, TextView textView, int stageId) {
            // The tag holds the stage the row shows now; a reply for an earlier bind is dropped.
            textView.setTag(stageId);
            // Work runs on the io scheduler and the reply is handled on the main thread, so
            // onSuccess may touch the views.
            ApiClient.getApi().getStageDetail(stageId).
                    observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
                    subscribeOn(rx.schedulers.Schedulers.io()).
                    subscribe(new ResponseSubscriber<VideoDetailBean>() {
                        @Override
                        protected void onSuccess(VideoDetailBean videoDetailBean) {
                            // The tag holds a boxed Integer, so equals compares it by value with
                            // the autoboxed stageId.
                            if (videoDetailBean != null && textView.getTag().equals(stageId)) {
                                textView.setText(videoDetailBean.getTitle());
                                // When there is no cover, the default picture is set directly so a
                                // recycled row does not keep another stage's image.
                                if (StringUtils.isNotEmpty(videoDetailBean.getCover())) {
                                    GlideRequests.loadPlaceholder(imageView, videoDetailBean.getCover(), R.mipmap.pic_homelist_default);
                                } else {
                                    imageView.setImageResource(R.mipmap.pic_homelist_default);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            Log.e("@@", "message:" + e.getMessage());
                        }
                    });
        }

        private void loadLastNumber(TextView textView, int stageId) {
            // This tag is set on the number view, separate from the tag on the name view, so the
            // two replies are checked independently.
            textView.setTag(stageId);
            ApiClient.getApi().getLastChapter(stageId).
                    observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
                    subscribeOn(rx.schedulers.Schedulers.io()).
                    subscribe(new ResponseSubscriber<LastVideoBean>() {
                        @Override
                        protected void onSuccess(LastVideoBean lastVideoBean) {
                            if (lastVideoBean != null && textView.getTag().equals(stageId)) {
                                textView.setText("更新到" + lastVideoBean.getNumber() + "集");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            Log.e("@@", "message:" + e.getMessage());
                        }
                    });
        }

        @Override
        protected void convert(BaseRecyclerAdapter.ViewHolder holder, CollectBean item, int i) {
            ImageView imageView = ((ImageView) holder.getView(R.id.iv_history_img));
            TextView nameTV = ((TextView) holder.getView(R.id.tv_history_name));
            TextView numberTV = ((TextView) holder.getView(R.id.tv_history_number));
            // Every bind, including a rebind after scrolling, starts both requests again; nothing
            // is cached here.
            loadVideoInfo(imageView, nameTV, item.getStage_id());
            loadLastNumber(numberTV, item.getStage_id());
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_history;
        }
    }
}

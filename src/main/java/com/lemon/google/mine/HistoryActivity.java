/*
 * Shows the user's viewing history as a paged 3-column grid with a footer. The base refresh
 * activity builds each page request through createRequest and hands the mapped HistoryResult to
 * bindData, which fills historyAdapter. A history entry holds only a stage id, so each cell
 * fetches its own title, cover and latest episode number when it is bound. The toolbar's right
 * icon opens a confirm dialog, and deleteHistory clears the server history, empties the grid and
 * starts a reload. Tapping a cell opens the stage through UriRouter.
 */
package com.lemon.google.mine;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ResponseSubscriber;
import app.util.DialogHelper;
import app.util.GlideRequests;
import app.util.ListUtils;
import app.util.ScreenUtil;
import app.util.StatusBarUtils;
import app.util.StringUtils;
import app.util.UriRouter;

import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.HistoryBean;
import com.lemon.google.bean.HistoryResult;
import com.lemon.google.bean.LastVideoBean;
import com.lemon.google.bean.VideoDetailBean;
import com.solmetec.library.base.activity.BaseSwipeRefreshActivity;
import com.solmetec.library.base.adapter.BaseRecyclerAdapter;
import com.solmetec.library.base.bean.BaseConvertResult;
import com.solmetec.library.views.GridSpacingItemDecoration;
import com.solmetec.library.views.rvheadview.HeaderViewAdapter;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录
 *
 */

public class HistoryActivity extends BaseSwipeRefreshActivity<HistoryResult> {

    /**
     * Created in initView and wrapped in a HeaderViewAdapter that adds the footer. bindData, the
     * delete callback and the click listener all use this one instance, so it must exist before
     * setListeners runs.
     */
    private HistoryAdapter historyAdapter;

    /**
     * Asks the server to clear every history record. On success the grid is emptied at once, and
     * refreshScrollView.setRefreshing() starts a reload so the screen shows what the server still
     * returns. A failed result shows its message as a toast and leaves the list as it was.
     */
    private void deleteHistory() {
        ApiClient.getApi().clearHistory()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<BaseConvertResult>() {
                    @Override
                    protected void onSuccess(BaseConvertResult result) {
                        if (result.isSuccess()) {
                            historyAdapter.clear();
                            refreshScrollView.setRefreshing();
                        } else {
                            DialogHelper.showToast(HistoryActivity.this, result.getMessage(), false);
                        }
                    }

                    // Network or parse errors go to ResponseSubscriber's own handling and are
                    // logged; the grid is left untouched.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("@@","message:"+e.getMessage());
                    }
                });
    }

    /**
     * Wires the delete icon and row taps. It is called from onCreate after super.onCreate because
     * it needs rightImage and historyAdapter to be set.
     */
    private void setListeners() {
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });


        historyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<HistoryBean>() {
            @Override
            public void onItemClick(HistoryBean data, int position) {
                Log.e("@@", "position" + position);
                String url = String.format("lemon://app/tik/tok?stage_id=%s&page=%s&index=%s&choice=%s",
                        data.getStage_id(), 1, 0, false);
                UriRouter.openUrl(url);
            }
        });
    }

    /**
     * Builds a title-less confirm dialog from dialog_del_history. Because it is not cancelable,
     * back presses and outside taps do nothing, and only the cancel and confirm buttons close it.
     */
    public void showDeleteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_del_history, null);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request starts before the dialog closes and keeps running after it;
                // its result arrives in deleteHistory's subscriber.
                deleteHistory();
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            // Replaces the default dialog window background with mkz_bg_transparent, so only the
            // inflated layout is drawn.
            window.setBackgroundDrawableResource(R.drawable.mkz_bg_transparent);
        }
        dialog.setCancelable(false);

        // Showing a dialog on a finishing activity can fail with a bad window token, so the show
        // is skipped in that case.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected View createEmptyView(ViewGroup parent) {
        // Reuses the base empty view and only changes its text, its image and a 40 dp top padding
        // on the image.
        View emptyView = super.createEmptyView(parent);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText("暂无观看记录");
        (emptyView.findViewById(R.id.empty_img)).setPadding(0, ScreenUtil.dpToPx(40.0F), 0, 0);
        ((ImageView) emptyView.findViewById(R.id.empty_img)).setImageResource(R.mipmap.pic_error_historynull);
        return emptyView;
    }

    /**
     * A null model or an empty page leaves the list unchanged. The first load replaces the data
     * and later pages append. With 12 rows shown and 12 new ones, notifyItemRangeInserted receives (12, 12): the old
     * size as start and the appended count.
     */
    @Override
    protected void bindData(HistoryResult model, boolean isFirstLoad) {
        if (model != null) {
            if (ListUtils.isNotEmpty(model.getHistoryBeans())) {
                List<HistoryBean> mNewBeans = model.getHistoryBeans();
                if (isFirstLoad) {
                    historyAdapter.setData(mNewBeans);
                } else {
                    int sectionStartPos = historyAdapter.getData().size();
                    historyAdapter.getData().addAll(mNewBeans);
                    historyAdapter.notifyItemRangeInserted(sectionStartPos, mNewBeans.size());
                }
            }
        }
    }

    @Override
    protected void showError(Throwable error) {
        Log.e("@@", "HistoryActivity:onLoadFailed");
    }

    /**
     * Fetches one page using the base class's pageIndex and pageSize, then wraps the list in a
     * HistoryResult, the model type that bindData receives.
     */
    @Override
    protected Observable<HistoryResult> createRequest(boolean isFirstLoad) {
        return ApiClient.getApi()
                .getHistory(pageIndex, pageSize)
                .map(new Func1<List<HistoryBean>, HistoryResult>() {
                    @Override
                    public HistoryResult call(List<HistoryBean> data) {
                        HistoryResult historyResult = new HistoryResult();
                        historyResult.setHistoryBeans(data);
                        return historyResult;
                    }
                });
    }

    @Override
    protected void setViewState(final int state) {
        if (state == 3) {
            super.setViewState(1);
            getToolbarContainer().setVisibility(View.VISIBLE);
        } else {
            super.setViewState(state);
        }
        super.setViewState(state);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        StatusBarUtils.applyStatusBarMode(this, StatusBarUtils.setStatusBarDarkMode(this));
        setNavigationIcon(R.mipmap.ic_navbar_return);
        setTitle("最近观看");
        setDividerVisible(false);
        // The right toolbar image is the delete icon that setListeners wires to showDeleteDialog.
        setRightImageRes(R.mipmap.ic_navbar_del);
        setRootPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        setListeners();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initView() {
        // Pull-to-refresh is off. The list is reloaded only through refreshScrollView.setRefreshing() after a
        // delete.
        refreshScrollView.setPullToRefreshEnabled(false);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        historyAdapter = new HistoryAdapter(new ArrayList<HistoryBean>(), this);
        // The real adapter is wrapped so the footer from createFooterView follows the rows. The
        // 3-column GridLayoutManager and the 14 dp GridSpacingItemDecoration lay the cells out as
        // a grid.
        HeaderViewAdapter headerViewAdapter = new HeaderViewAdapter(historyAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dpToPx(14.0F), false));
        headerViewAdapter.addFooterView(createFooterView(recyclerView));
        recyclerView.setAdapter(headerViewAdapter);
    }

    /**
     * Binds one grid cell per HistoryBean. Each bind starts two requests: one for title and cover,
     * and one for the latest episode number.
     */
    public class HistoryAdapter extends BaseRecyclerAdapter<HistoryBean> {

        public HistoryAdapter(List<HistoryBean> data, Context context) {
            super(data, context);
        }


        @Override
        protected void convert(ViewHolder vh, HistoryBean data, int Position) {
            ImageView ivHistory = (ImageView) vh.getView(R.id.iv_history_img);
            TextView tvHistoryName = (TextView) vh.getView(R.id.tv_history_name);
            TextView tvHistoryNumber = (TextView) vh.getView(R.id.tv_history_number);

            loadCoverAndTitle(ivHistory, tvHistoryName, data.getStage_id());

            loadLastChapter(tvHistoryNumber, data.getStage_id());
        }

        /**
         * Sets title and cover only when the reply's stage still matches the tag; a missing cover
         * falls back to pic_homelist_default.
         */
        private void loadCoverAndTitle(final ImageView ivHistory, final TextView tvHistoryName, int stageId) {
            // The tag holds the stage the row shows now; a reply for an earlier bind is dropped.
            tvHistoryName.setTag(stageId);
            ApiClient.getApi()
                    .getStageDetail(stageId)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResponseSubscriber<VideoDetailBean>() {
                        @Override
                        protected void onSuccess(VideoDetailBean result) {
                            // The tag is a boxed Integer. If a recycled cell was bound to stage 7
                            // and then to 9, the reply for 7 finds tag 9; Integer 9 equals 7 is
                            // false, so nothing is written.
                            if (result != null && tvHistoryName.getTag().equals(stageId)) {
                                tvHistoryName.setText(result.getTitle());
                                if (StringUtils.isNotEmpty(result.getCover())) {
                                    GlideRequests.loadPlaceholder(ivHistory, result.getCover(),
                                            R.mipmap.pic_homelist_default);
                                } else {
                                    ivHistory.setImageResource(R.mipmap.pic_homelist_default);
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

        /**
         * Uses the same tag check as loadCoverAndTitle, kept on the number view, so a late reply
         * cannot put another stage's episode count on this cell. On error the old text stays.
         */
        private void loadLastChapter(final TextView tvHistoryNumber, int stageId) {
            tvHistoryNumber.setTag(stageId);
            ApiClient.getApi().getLastChapter(stageId)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResponseSubscriber<LastVideoBean>() {
                        @Override
                        protected void onSuccess(LastVideoBean result) {
                            if (result != null && tvHistoryNumber.getTag().equals(stageId)) {
                                // Shows the latest episode in the 更新到N集 pattern, so a reply of 24
                                // gives 更新到24集.
                                tvHistoryNumber.setText("更新到" + result.getNumber() + "集");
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
        protected int getLayoutId() {
            return R.layout.item_history;
        }
    }

}

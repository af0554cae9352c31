/*
 * Binds a RecyclerView of recommended videos, in which each row shows a stage's title,
 * description, episode progress and collect state, all fetched per row from ApiClient when the row
 * is bound. Each request runs on the Rx IO scheduler and its callback updates the row's views on
 * the Android main thread. The collected set is shared by every row: status, collect and cancel
 * responses write it, and a collect click reads it to pick the request to send. Collect features
 * need SessionState to report a login; otherwise no status request is sent and a click only shows
 * a toast.
 */
package com.lemon.google.recom;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.net.ResponseSubscriber;
import app.util.DialogHelper;
import app.util.SessionState;
import app.util.UriRouter;

import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.CollectStateBean;
import com.lemon.google.bean.LastVideoBean;
import com.lemon.google.bean.RecomVideoBean;
import com.lemon.google.bean.VideoDetailBean;
import com.lemon.google.video.widget.TikTokView;
import com.solmetec.library.base.bean.BaseConvertResult;

import java.util.List;

public class RecomVideoAdapter extends RecyclerView.Adapter<RecomVideoAdapter.RecomViewHolder> {
    /**
     * Holds the list passed to the constructor; a null list gives zero items, but binding and
     * detaching call it without a null check.
     */
    private List<RecomVideoBean> videos;
    /**
     * The collected stages. The latest successful collect, cancel or state response for a stage
     * sets its entry, and a row's collect click reads its stage's entry to choose
     * between collecting and cancelling.
     */
    private java.util.Set<Integer> collected = new java.util.HashSet<>();

    public RecomVideoAdapter(List<RecomVideoBean> videos) {
        this.videos = videos;

    }

    @Override
    public RecomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false with the parent lets the layout params come from the RecyclerView while
        // leaving attaching to it.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recom_video, parent, false);
        return new RecomViewHolder(inflate);
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding is never reached for it.
        return videos == null ? 0 : videos.size();
    }

    /**
     * Returns the adapter position unchanged, so a position of 4 maps to row 4.
     */
    private int toPosition(int viewHolderPosition) {
        return viewHolderPosition;
    }

    @Override
    public void onBindViewHolder(RecomViewHolder holder, int position) {
        int newPos = toPosition(position);

        // Logs every bind, which shows how often rows are rebuilt.
        Log.d("@@", "onBindViewHolder: " + newPos);

        // Reads the bean with the raw position; it equals newPos because toPosition changes
        // nothing.
        RecomVideoBean recomVideoBean = videos.get(position);
        final int stageId = recomVideoBean.getStage_id();
        final int number = recomVideoBean.getNumber();

        // Stored so that onViewDetachedFromWindow can look up this row's bean again after binding.
        holder.position = position;
        // The detail and episode requests start on every bind and fill the views only when their
        // responses arrive.
        bindVideoDetail(holder.descriptionText, holder.titleText, stageId);
        bindEpisodeInfo(holder.episodeText, stageId, number, recomVideoBean);
        // When logged out no status request is made, so the icon and label keep whatever the
        // layout or an earlier response set.
        if (SessionState.isLoggedIn()) {
            refreshCollectState(stageId, holder.collectIcon, holder.collectText);
        }
        // The listener checks the login and the collected set at click time, not at bind time, so
        // a status response that lands after binding still decides the action.
        holder.collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionState.isLoggedIn()) {
                    // A stage absent from the set is treated as not collected, including before
                    // its status response returns.
                    if (collected.contains(stageId)) {
                        cancelCollect(stageId, holder.collectIcon, holder.collectText);
                    } else {
                        collectVideo(stageId, holder.collectIcon, holder.collectText);
                    }
                } else {
                    DialogHelper.showToast(holder.collectIcon.getContext(), "请先登录", false);
                }
            }
        });
        holder.choiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For stage 12 the format fills stage_id 12, page 1, index 0 and choice true; %s
                // turns the ints and the boolean into text.
                UriRouter.openUrl(String.format("lemon://app/tik/tok?stage_id=%s&page=%s&index=%s&choice=%s", stageId, 1, 0, true));

            }
        });
    }

    /**
     * Marks the stage as collected on the server; only a successful result changes the icon, the
     * label and the set.
     */
    private void collectVideo(int stageId, final ImageView collectIcon, final TextView collectText) {
        ApiClient.getApi().addCollection(stageId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ResponseSubscriber<BaseConvertResult>() {
                    @Override
                    protected void onSuccess(BaseConvertResult result) {
                        // A response that arrives but reports failure leaves the state as is and
                        // shows the server message instead.
                        if (result.isSuccess()) {
                            collectIcon.setImageResource(R.mipmap.ic_recommend_fabulous_on);
                            collectText.setText("已收藏");
                            collected.add(stageId);
                        } else {
                            DialogHelper.showToast(collectIcon.getContext(), result.getMessage(), false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request the parent handler runs first and the message is
                        // then logged; the views and the set stay unchanged.
                        super.onError(e);
                        Log.e("@@", "message:" + e.getMessage());

                    }
                });
    }

    /**
     * Mirror of collectVideo: on success it restores the uncollected icon and label and drops the
     * stage from the set.
     */
    private void cancelCollect(int stageId, final ImageView collectIcon, final TextView collectText) {
        ApiClient.getApi().cancelCollection(stageId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ResponseSubscriber<BaseConvertResult>() {
                    @Override
                    protected void onSuccess(BaseConvertResult result) {
                        if (result.isSuccess()) {
                            collectIcon.setImageResource(R.mipmap.ic_recommend_fabulous);
                            collectText.setText("收藏");
                            collected.remove(stageId);
                        } else {
                            DialogHelper.showToast(collectIcon.getContext(), result.getMessage(), false);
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
     * Reads the server's collect status for the stage and makes the icon, label and set agree with
     * it.
     */
    private void refreshCollectState(int stageId, final ImageView collectIcon, final TextView collectText) {
        ApiClient.getApi().getCollectionStatus(stageId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ResponseSubscriber<CollectStateBean>() {
                    @Override
                    protected void onSuccess(CollectStateBean collectStateBean) {
                        if (collectStateBean != null) {
                            // Status 0 means not collected; any other value, such as 1, is shown
                            // as collected.
                            if (collectStateBean.getStatus() == 0) {
                                collectIcon.setImageResource(R.mipmap.ic_recommend_fabulous);
                                collectText.setText("收藏");
                                collected.remove(stageId);

                            } else {
                                collectIcon.setImageResource(R.mipmap.ic_recommend_fabulous_on);
                                collectText.setText("已收藏");
                                collected.add(stageId);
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
     * Asks for the stage's latest chapter and combines it with the row's own episode number.
     */
    private void bindEpisodeInfo(final TextView episodeText, int stageId, final int number, final RecomVideoBean recomVideoBean) {
        ApiClient.getApi().getLastChapter(stageId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ResponseSubscriber<LastVideoBean>() {
                    @Override
                    protected void onSuccess(LastVideoBean lastVideoBean) {
                        if (lastVideoBean != null) {
                            // With a row number of 3 and a latest chapter of 10, the text holds a
                            // leading space, then 3, a separator, then 10; a null response leaves
                            // the text untouched.
                            episodeText.setText(" " + "第" + number + "集 | " + "更新至" + lastVideoBean.getNumber() + "集");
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
     * Fills the title and description from the stage detail; a null response leaves both views as
     * they were.
     */
    private void bindVideoDetail(final TextView descriptionText, final TextView titleText, int stageId) {
        ApiClient.getApi().getStageDetail(stageId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ResponseSubscriber<VideoDetailBean>() {
                    @Override
                    protected void onSuccess(VideoDetailBean videoDetailBean) {
                        if (videoDetailBean != null) {
                            descriptionText.setText(videoDetailBean.getDescription());
                            titleText.setText(videoDetailBean.getTitle());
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
    public void onViewDetachedFromWindow(RecomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The size check keeps the get from throwing when the list has shrunk below the position
        // stored at bind time.
        if (videos.size() > holder.position) {
            RecomVideoBean recomVideoBean = videos.get(holder.position);
        }
    }

    // Every position gets its own view type.
    @Override
    public int getItemViewType(int position) {
        // Because RecyclerView pools holders by view type, a holder made for position 5 is only
        // reused for position 5, so late callbacks from an earlier bind write into the same row.
        return position;
    }

    /**
     * Looks up each child view once at creation so binding can use the fields without searching
     * the layout.
     */
    public class RecomViewHolder extends RecyclerView.ViewHolder {
        public TikTokView tikTokView;
        public TextView titleText;
        public TextView descriptionText;
        public TextView episodeText;
        public TextView collectText;
        public TextView choiceText;
        public ImageView collectIcon;
        public FrameLayout container;
        /**
         * Set on every bind; read only by onViewDetachedFromWindow.
         */
        public int position;

        RecomViewHolder(View itemView) {
            super(itemView);
            tikTokView = itemView.findViewById(R.id.tiktok_View);
            collectIcon = itemView.findViewById(R.id.im_coll);
            collectText = itemView.findViewById(R.id.tv_coll);
            choiceText = itemView.findViewById(R.id.tv_choice);
            // The seek bar is looked up but kept only in a local, so the adapter has no reference
            // to it.
            SeekBar seekBar = itemView.findViewById(R.id.sb_recom);
            descriptionText = itemView.findViewById(R.id.tv_descrip);
            episodeText = itemView.findViewById(R.id.tv_content);
            container = itemView.findViewById(R.id.container);
            titleText = itemView.findViewById(R.id.tv_title);
            // The tag lets code that holds only the item view get back to this holder.
            itemView.setTag(this);
        }


    }
}

/*
 * Shows a stage's chapters as a four-column grid of cards and, when a card is tapped, decides
 * whether to play it, unlock it with the user's balance, or send the user to log in or top up.
 * onCreate parses a ChoiceNumBean from the fragment arguments. createObservable then requests that
 * stage and page's chapter list, and renderData puts it into the grid, which lives in the header
 * layout and is set up in onPrepare. A playable chapter leaves this screen as an EventBus message
 * with code 108 carrying the VideoCardBean, after which the host activity is finished.
 */
package com.lemon.google.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ResponseSubscriber;
import app.util.DialogHelper;
import app.util.GlideRequests;
import app.util.ListUtils;
import app.util.ScreenUtil;
import app.util.SessionState;
import app.util.SpStore;
import app.util.StringUtils;
import app.util.UriRouter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.ChoiceNumBean;
import com.lemon.google.bean.PlayVerificationBean;
import com.lemon.google.bean.UnlockBean;
import com.lemon.google.bean.VideoCardBean;
import com.lemon.google.bean.VideoCardResult;
import com.lemon.google.login.LoginActivity;
import com.lemon.google.login.LoginManager;
import com.solmetec.library.base.adapter.BaseRecyclerAdapter;
import com.solmetec.library.base.bean.BaseConvertResult;
import com.solmetec.library.base.bean.EventBusMsgBean;
import com.solmetec.library.base.fragment.BaseSwipeRecyclerFragment;
import com.solmetec.library.views.GridSpacingItemDecoration;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoInfoFragment extends BaseSwipeRecyclerFragment<VideoCardResult> {

    /**
     * Both createAdapter and onPrepare assign this field; renderData fills whichever instance it
     * holds at that moment.
     */
    private VideoCardAdapter cardAdapter;
    /**
     * Parsed in onCreate and left null when the argument is missing or empty; createObservable and
     * the adapter's convert dereference it, so the fragment must be created with that argument.
     */
    private ChoiceNumBean choiceNum;

    /**
     * Asks the server to create a purchase order for this stage id and chapter id. On success it
     * fetches the playable URL through loadVideoUrl and asks LoginManager to fetch user info
     * again. A refused order shows the server message as a toast, and network errors are only
     * logged. Nothing here finishes the activity; loadVideoUrl does that once the URL arrives.
     */
    private void unlockVideo(final VideoCardBean bean) {

        int chapterId = bean.getId();
        int stageId = bean.getStage_id();

        Observable<BaseConvertResult> observable = ApiClient.getApi().createBuyOrder(stageId, chapterId);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<BaseConvertResult>() {
                    @Override
                    protected void onSuccess(BaseConvertResult data) {

                        if (data.isSuccess()) {
                            loadVideoUrl(bean);
                            LoginManager.getInstance().fetchUserInfo();
                        } else {
                            DialogHelper.showToast(getContext(), data.getMessage(), false);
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
     * Routes a tapped card. Free chapters (price 0 or less) and paid chapters whose lock field is
     * not 0 are posted straight away as code 108 events. For a locked paid chapter, a balance of
     * at least the price either unlocks immediately or opens the unlock page, depending on the
     * stored "lock" preference. A smaller balance opens the payment page instead. Example: price
     * 30 and balance 20 open the payment URL with price=30.
     */
    private void onCardClick(final VideoCardBean bean, final int index) {

        int price = bean.getPrice();
        String url = "";
        // The position is stored on the bean so it travels with it, both in the unlock URL and in
        // the posted event.
        bean.setIndex(index);

        if (price > 0) {

            // A logged-out user is sent to login, and the return skips finish, so this screen
            // stays open behind it.
            if (SessionState.isLoggedIn() == false) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                return;
            } else {
                int lock = bean.getLock();
                // Read with a default of true, so a device that never stored this preference takes
                // the immediate-unlock path.
                boolean isLock = SpStore.getSpValue("lock", true);
                // updateLockState sets lock to 0 before its status request and keeps it until the
                // server answers, so a card still waiting for that answer is treated as locked.
                if (lock == 0) {

                    // Compares the balance cached in LoginManager with the price; this relies on a
                    // user bean being present once the session is logged in.
                    if (LoginManager.getInstance().getUserBean().getBean() >= price) {
                        if (isLock) {
                            // Returns early so the activity stays open until loadVideoUrl posts
                            // the event and finishes it.
                            unlockVideo(bean);
                            return;
                        } else {
                            url = String.format("lemon://app/unlock/drama?stage_id=%s&chapter_id=%s&price=%s&index=%s&page=%s", bean.getStage_id(), bean.getId()
                                    , bean.getPrice(), index, bean.getPage());
                        }
                    } else {
                        url = String.format("lemon://app/video/payment?price=%s", price);
                    }

                    // Both URL branches meet here and then fall through to the finish at the end
                    // of the method.
                    UriRouter.openUrl(url);
                } else {
                    EventBusMsgBean eventBusMsgBean = new EventBusMsgBean(108, null, bean);
                    EventBus.getDefault().post(eventBusMsgBean);
                }
            }

        } else {

            EventBusMsgBean eventBusMsgBean = new EventBusMsgBean(108, null, bean);
            EventBus.getDefault().post(eventBusMsgBean);
        }

        // Reached on every path that did not return early, that is, after a posted event or an
        // opened URL.
        getActivity().finish();
    }

    /**
     * Fetches the chapter's playback info, copies its video URL onto the bean, posts the bean as a
     * code 108 event and finishes the activity. The base class's visibility transformer wraps the
     * request. A null response leaves the screen open, and errors are only logged.
     */
    private void loadVideoUrl(final VideoCardBean bean) {

        int id = bean.getId();
        int stageId = bean.getStage_id();

        Observable<PlayVerificationBean> observable = ApiClient.getApi().getChapterContent(id, stageId);
        observable.compose(this.<PlayVerificationBean>visibilityTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<PlayVerificationBean>() {
                    @Override
                    protected void onSuccess(PlayVerificationBean data) {
                        Log.d("@@", "onSuccess");
                        if (data != null) {
                            String url = data.getVideo();
                            bean.setVideo(url);

                            EventBusMsgBean eventBusMsgBean = new EventBusMsgBean(108, null, bean);
                            EventBus.getDefault().post(eventBusMsgBean);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.d("@@", "onError:" + e.getMessage());
                    }
                });
    }

    /**
     * Requests up to 30 chapters for the stage and page held in choiceNum, ignoring isFirstPage,
     * and wraps the raw list in a VideoCardResult that the base class hands to renderData.
     */
    @Override
    protected Observable<VideoCardResult> createObservable(boolean isFirstPage) {
        return ApiClient.getApi().getChapterList(choiceNum.getStage_id(), choiceNum.getPage(), 30)
                .map(new Func1<List<VideoCardBean>, VideoCardResult>() {
                    @Override
                    public VideoCardResult call(List<VideoCardBean> videoCardBeans) {
                        VideoCardResult result = new VideoCardResult();
                        result.setVideoCardBeans(videoCardBeans);
                        return result;
                    }
                });
    }

    @Override
    protected void renderData(VideoCardResult data, boolean isFirstPage) {
        Log.e("@@", "onLoadSuccess");
        // Replaces rather than appends: a non-empty list clears the adapter first, so the grid
        // shows only the latest load, while a null or empty result leaves the current cards in
        // place.
        if (data != null && ListUtils.isNotEmpty(data.getVideoCardBeans())) {
            cardAdapter.clear();
            cardAdapter.addAll(data.getVideoCardBeans());
        }
    }

    @Override
    protected void onLoadError(Throwable e) {
        Log.e("@@", "VideoInfoFragment:" + e.getMessage());

    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        cardAdapter = new VideoCardAdapter(new ArrayList<VideoCardBean>(), getContext());
        return cardAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String json = getArguments().getString("args_choice_num", "");
            if (StringUtils.isNotEmpty(json)) {
                choiceNum = new Gson().fromJson(json, new TypeToken<ChoiceNumBean>() {
                }.getType());
            }
        }
    }

    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.fragment_video_card;
    }

    /**
     * Turns the base list into a fixed page. Pull-to-refresh is disabled, nested scrolling is
     * switched off on both lists so the outer list scrolls the grid as one block, and the chapter
     * cards are drawn by a four-column grid inside the header with 9dp spacing.
     */
    @Override
    protected void onPrepare() {
        super.onPrepare();
        pageSize = 99;
        refreshLayout.setPullToRefreshEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);

        RecyclerView rvVideo = headerView.findViewById(R.id.rv_card);
        rvVideo.setNestedScrollingEnabled(false);
        rvVideo.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvVideo.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtil.dpToPx(9.0f), false));

        // This instance is the one attached to the header grid and the one that receives card
        // clicks.
        cardAdapter = new VideoCardAdapter(new ArrayList<VideoCardBean>(), getContext());
        rvVideo.setAdapter(cardAdapter);

        cardAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoCardBean>() {
            @Override
            public void onItemClick(VideoCardBean bean, int position) {
                Log.e("@@", "mVideoCardAdapter:" + position);
                onCardClick(bean, position);
            }
        });
    }

    /**
     * Binds each chapter card: the cover image, a numbered label, and a lock overlay whose
     * visibility depends on price, login state and, for paid chapters, a server status fetched on
     * every bind.
     */
    public class VideoCardAdapter extends BaseRecyclerAdapter<VideoCardBean> {


        public VideoCardAdapter(List<VideoCardBean> list, Context context) {
            super(list, context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_video_card;
        }

        /**
         * Marks the chapter as locked (0) at once, then asks the server for its unlock status.
         * Status 0 shows the overlay and status 1 hides it. Because a request starts on every
         * bind, a recycled row can get an answer meant for a chapter it no longer shows.
         */
        private void updateLockState(final RelativeLayout lockLayout, final VideoCardBean bean) {

            int stageId = bean.getStage_id();
            int chapterId = bean.getId();
            bean.setLock(0);

            ApiClient.getApi().getUnlockStatus(stageId, chapterId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResponseSubscriber<UnlockBean>() {
                        @Override
                        protected void onSuccess(UnlockBean data) {

                            if (data != null) {
                                // The overlay changes only while the row still shows this chapter.
                                boolean shown = lockLayout.getTag() == bean;
                                if (shown && data.getStatus() == 0) {
                                    lockLayout.setVisibility(View.VISIBLE);
                                } else if (shown && data.getStatus() == 1) {
                                    lockLayout.setVisibility(View.GONE);
                                }

                                // The status is stored even when the row has moved on, so
                                // onCardClick sees the server value. Any status other than 0 or 1
                                // changes only this field.
                                bean.setLock(data.getStatus());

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
         * Tags the overlay with the bean before any status request starts, so the callback in
         * updateLockState can detect a rebind. Free chapters hide the overlay. Paid chapters show
         * it when logged out; when logged in, the overlay keeps its previous visibility until the
         * server answers. Also copies the current page from choiceNum onto the bean for the unlock
         * URL.
         */
        @Override
        protected void convert(ViewHolder holder, final VideoCardBean videoCardBean, int position) {

            ImageView imageView = (ImageView) holder.getView(R.id.im_video);
            RelativeLayout lockLayout = (RelativeLayout) holder.getView(R.id.rl_lock);
            TextView tvNumber = (TextView) holder.getView(R.id.tv_number);

            int price = videoCardBean.getPrice();
            lockLayout.setTag(videoCardBean);
            if (price > 0) {

                if (SessionState.isLoggedIn()) {
                    updateLockState(lockLayout, videoCardBean);
                } else {
                    lockLayout.setVisibility(View.VISIBLE);
                }
            } else {
                lockLayout.setVisibility(View.GONE);
            }

            videoCardBean.setPage(choiceNum.getPage());
            tvNumber.setText("第" + videoCardBean.getNumber() + "集");

            // An empty cover skips the image loader and sets the default picture directly.
            if (StringUtils.isNotEmpty(videoCardBean.getCover())) {
                GlideRequests.loadPlaceholder(imageView, videoCardBean.getCover(), R.mipmap.pic_homelist_default);
            } else {
                imageView.setImageResource(R.mipmap.pic_homelist_default);
            }
        }
    }

}

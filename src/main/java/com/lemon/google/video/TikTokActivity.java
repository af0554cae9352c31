/*
 * Plays a stage's chapters full-screen, one per vertical page, and handles paid chapters,
 * unlocking, collecting and watch history. Settling on a page goes through playPosition, which
 * detaches the shared player and then plays at once, asks for login, or checks the unlock state
 * before startPlay places the player in that page's holder. loadData appends or prepends 30-item
 * pages to videoList and moves the view to index. EventBus messages, handled on the main thread,
 * jump to another chapter or page, re-fetch the play URL, or record history. Network answers
 * return on the main thread, and the play paths compare against currentPosition so a late answer
 * plays nothing.
 */
package com.lemon.google.video;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.util.DialogHelper;
import app.util.ListUtils;
import app.util.SessionState;
import app.util.SpStore;
import app.util.UriRouter;

import app.net.ResponseSubscriber;

import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.PlayVerificationBean;
import com.lemon.google.bean.UnlockBean;
import com.lemon.google.bean.UserBean;
import com.lemon.google.bean.VideoCardBean;
import com.lemon.google.login.LoginActivity;
import com.lemon.google.login.LoginManager;
import com.lemon.google.shswiperefresh.core.SHSwipeRefreshLayout;
import com.lemon.google.video.util.PlayerUtils;
import com.solmetec.library.base.bean.BaseConvertResult;
import com.solmetec.library.base.bean.EventBusMsgBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Vertical pager over one stage's chapters, fetched from the API 30 per page. A single VideoView
 * is shared and moved into whichever page holder plays. videoList can hold several fetched pages
 * at once: page names the last of them and firstPage the first.
 */
public class TikTokActivity extends BaseActivity<VideoView> {
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private List<VideoCardBean> videoList = new ArrayList<>();
    /**
     * List position the player was last assigned to by playPosition. startPlay and fetchAndPlay
     * compare against it to drop answers for a page the user has left, and onPageRelease releases
     * the player only when the leaving page matches it.
     */
    private int currentPosition;
    private TikTokController controller;
    private int stageId;

    /**
     * Target list position. It is read from the intent or an event, set by each settled page, and
     * moved by loadData after a load; addWatchHistory records the chapter at it.
     */
    private int index;

    /**
     * Last page number fetched. Load-more increments it before fetching, and loadData takes the
     * step back if that fetch fails or returns nothing.
     */
    private int page;
    /** The first page in videoList; a refresh fetches the page before it. */
    private int firstPage;
    /**
     * Set from the intent's choice flag; when true, initView opens a router URL for this chapter
     * once the pager is built.
     */
    private boolean showChoice = false;

    /**
     * True while a load-more is in flight. A non-empty answer then moves index forward by one and
     * clears the flag, and an empty or failed answer undoes the page increment. A jump to another
     * page clears it, so the reload counts as a plain load.
     */
    private boolean loadingNext = false;

    private SHSwipeRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiktok;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration lasts for the activity's lifetime and onDestroy removes it; EventBus holds
        // registered subscribers, so without the unregister the activity would stay referenced.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so the handlers touch views and the list directly. A null message
     * and any code not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventBusMsgBean busMsgBean) {
        if (busMsgBean != null) {
            switch (busMsgBean.getCode()) {
                case 101:

                    // Code 101 carries a chapter with its page and its index within that page. On
                    // the same page, that chapter is replayed if it is current, or scrolled to
                    // otherwise. On another page, the list is emptied and that page is fetched,
                    // and loadData then scrolls to index.
                    VideoCardBean nowChapter = (VideoCardBean) busMsgBean.getMsgBean();
                    int nowPage = nowChapter.getPage();
                    int position = nowChapter.getIndex();
                    if (page == nowPage) {
                        if (position == currentPosition) {
                            playPosition(currentPosition);
                        } else {
                            index = position;
                            recyclerView.scrollToPosition(index);
                        }
                    } else {
                        index = nowChapter.getIndex();
                        page = nowPage;
                        // Emptying the list first means loadData's success branch sees an empty
                        // list and resets firstPage to the new page.
                        videoList.clear();
                        adapter.notifyDataSetChanged();
                        loadingNext = false;
                        loadData(false);
                    }
                    break;
                case 103:
                    // Code 103 re-fetches the current chapter's play URL and replays it.
                    refreshVideoUrl();
                    break;
                case 108:
                    // Code 108 carries a chapter with a play URL, and it can switch stageId, which
                    // every later fetch uses.
                    VideoCardBean newBean = (VideoCardBean) busMsgBean.getMsgBean();
                    stageId = newBean.getStage_id();
                    index = newBean.getIndex();
                    int newPage = newBean.getPage();
                    if (newPage == page) {
                        // The picker's index counts within its page; the list may hold several
                        // pages, so the chapter is found by its id.
                        for (int i = 0; i < videoList.size(); i++) {
                            if (videoList.get(i).getId() == newBean.getId()) index = i;
                        }
                        // The URL is stored on the bean, so startPlay uses it without calling
                        // fetchAndPlay.
                        videoList.get(index).setVideo(newBean.getVideo());
                        recyclerView.scrollToPosition(index);
                    } else {
                        page = newPage;
                        videoList.clear();
                        adapter.notifyDataSetChanged();
                        loadingNext = false;
                        loadData(false);
                    }
                    break;
                case 107:
                    // Code 107 records the chapter at index in the watch history.
                    addWatchHistory();
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Intent values must be read before loadData, which uses stageId and page, and before the
        // first scroll, which uses index.
        readIntentExtras();
        initWindow();
        // One VideoView serves every page: playPosition pulls it out of its old holder and
        // startPlay adds it to the new one.
        player = new VideoView(this);
        player.setRenderViewFactory(TikTokRenderViewFactory.create());
        player.setLooping(false);
        controller = new TikTokController(this);
        player.setVideoController(controller);
        initRecyclerView();
        initCloseButton();
        initRefresh();
        // The first load is a plain append. On success it sets firstPage and scrolls to index, and
        // onInitComplete then plays the first page laid out.
        loadData(false);
        recyclerView.scrollToPosition(index);

        if (showChoice) {
            // The router gets the 1-based chapter number across all pages at 30 per page. For
            // example, page 2 with index 4 gives (2 - 1) * 30 + 4 + 1 = 35.
            UriRouter.openUrl(String.format("lemon://app/chocie/collect?stage_id=%s&index=%s", stageId, (page - 1) * 30 + index + 1));
        }
    }

    /**
     * Cancel closes the screen at once. Confirm collects the current chapter's stage when the user
     * is logged in and the stage is not yet collected, and collectStage closes the screen only
     * after the server answers. If the stage is already collected or the user is logged out, the
     * dialog closes and the screen stays.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogContentView = LayoutInflater.from(this).inflate(R.layout.dialog_collect_tip, null);
        TextView saveView = dialogContentView.findViewById(R.id.tv_sure);
        TextView cancelView = dialogContentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (SessionState.isLoggedIn()) {
                    // Guards against currentPosition pointing past the end of a cleared or shorter
                    // list.
                    if (videoList.size() > currentPosition) {
                        VideoCardBean videoCardBean = videoList.get(currentPosition);
                        if (videoCardBean.getCollState() == 0) {
                            collectStage(videoCardBean.getStage_id());
                        }
                    }
                } else {
                    DialogHelper.showToast(TikTokActivity.this, "请先登录", false);
                }
            }
        });

        dialog.setContentView(dialogContentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.mkz_bg_transparent);
        }
        // Not cancelable, so back or a tap outside cannot dismiss it without a choice.
        dialog.setCancelable(false);
        if(!isFinishing()){
            dialog.show();
        }
    }


    private void initCloseButton() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    /**
     * Shows the loading state on the page at child 0, which with the snapping pager is the page
     * now in view. Only the overlay changes here; playPosition releases the player right after.
     */
    private void pauseCurrent() {
        View viewPagerItem = recyclerView.getLayoutManager().getChildAt(0);
        if (viewPagerItem == null) return;
        VideoAdapter.VideoViewHolder itemHolder = (VideoAdapter.VideoViewHolder) viewPagerItem.getTag();
        itemHolder.controller.showLoading();
    }

    /**
     * Child 0 is taken as the holder for position; if no child is laid out, nothing happens and
     * currentPosition stays. The player is released and detached before any branch runs, so a paid
     * chapter waiting on login or unlock shows no video until startPlay places the player again.
     */
    private void playPosition(int position) {
        final View viewPagerItem = recyclerView.getLayoutManager().getChildAt(0);
        if (viewPagerItem == null) return;
        currentPosition = position;
        final VideoAdapter.VideoViewHolder holder = (VideoAdapter.VideoViewHolder) viewPagerItem.getTag();
        player.release();
        PlayerUtils.removeFromParent(player);
        VideoCardBean videoCardBean = videoList.get(position);
        // Free chapters play at once, and paid ones need a logged-in user. A logged-out user is
        // sent to the login screen, with no retry from here.
        if (videoCardBean.getPrice() > 0) {
            if (!SessionState.isLoggedIn()) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                checkUnlock(videoCardBean, position, holder);
            }
        } else {
            startPlay(videoCardBean, position, holder);
        }
    }

    /**
     * Status 0 from the server counts as locked, and any other status plays at once. A null answer
     * does nothing, and errors are only logged.
     */
    private void checkUnlock(final VideoCardBean videoCardBean, final int position, final VideoAdapter.VideoViewHolder holder) {
        int stage_id = videoCardBean.getStage_id();
        int chapter_id = videoCardBean.getId();
        ApiClient.getApi()
                .getUnlockStatus(stage_id, chapter_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<UnlockBean>() {
                    @Override
                    protected void onSuccess(UnlockBean unlockBean) {
                        if (unlockBean != null) {
                            if (unlockBean.getStatus() == 0) {
                                //未解锁
                                String url;
                                // Stored preference read with a default of true, so auto-unlock is
                                // on until it is set otherwise.
                                Boolean isAutoUnlock = SpStore.getSpValue("lock", true);
                                UserBean userBean = LoginManager.getInstance().getUserBean();
                                // Example: a price of 60 against a balance of 50 opens the payment
                                // route. Against a balance of 80 the chapter is bought at once or
                                // the unlock route opens, depending on the preference.
                                if (videoCardBean.getPrice() > userBean.getBean()) {
                                    //余额不足
                                    url = String.format("lemon://app/video/payment?price=%s", videoCardBean.getPrice());
                                } else {
                                    if (isAutoUnlock) {
                                        unlockByPurchase(videoCardBean, position, holder);
                                        return;
                                    } else {
                                        url = String.format("lemon://app/unlock/drama?stage_id=%s&chapter_id=%s&price=%s&index=%s&page=%s", videoCardBean.getStage_id(), videoCardBean.getId(), videoCardBean.getPrice(), position, page);
                                    }
                                }
                                UriRouter.openUrl(url);
                            } else {
                                startPlay(videoCardBean, position, holder);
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

    private void startPlay(final VideoCardBean videoCardBean, final int position, final VideoAdapter.VideoViewHolder holder) {
        // A late answer for a chapter the user has left, or after the player was placed, plays
        // nothing.
        if (position != currentPosition || player.getParent() != null) return;
        String playUrl = videoCardBean.getVideo();
        Log.e("@@", "startPlay: position: " + position + "  url: " + playUrl);
        // A null or empty URL is fetched first, and fetchAndPlay repeats the same attach steps
        // once the URL arrives.
        if (TextUtils.isEmpty(playUrl)) {
            fetchAndPlay(videoCardBean, position, holder);
        } else {
            player.setUrl(playUrl);
            controller.addControlComponent(holder.controller, true);
            // Index 0 draws the video beneath the holder's other children, so they stay on top of
            // it.
            holder.container.addView(player, 0);
            player.start();
        }
    }

    /**
     * The fetched URL is stored on the bean, so a later replay skips this request. An answer with
     * no URL plays nothing, nor does one that startPlay would turn away.
     */
    private void fetchAndPlay(final VideoCardBean videoCardBean, final int position, final VideoAdapter.VideoViewHolder holder) {
        ApiClient.getApi()
                .getChapterContent(videoCardBean.getId(), videoCardBean.getStage_id())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<PlayVerificationBean>() {
                    @Override
                    protected void onSuccess(PlayVerificationBean playVerificationBean) {
                        Log.d("@@", "onSuccess");
                        if (playVerificationBean != null) {
                            String playUrl = playVerificationBean.getVideo();
                            videoCardBean.setVideo(playUrl);
                            if (playUrl == null || position != currentPosition || player.getParent() != null) return;
                            Log.e("@@", "startPlay: position: " + position + "  url: " + playUrl);
                            player.setUrl(playUrl);
                            controller.addControlComponent(holder.controller, true);
                            holder.container.addView(player, 0);
                            player.start();
                            currentPosition = position;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors are only logged, so the page stays without video.
                        Log.d("@@", "onError:" + e.getMessage());
                    }
                });
    }

    /**
     * Buys the chapter using the stageId field rather than the bean's stage. On success the bean
     * is marked and playback goes through startPlay, including its check for a page the user has
     * left, and user info is fetched again. A refused order shows the server's message.
     */
    private void unlockByPurchase(final VideoCardBean videoCardBean, final int position, final VideoAdapter.VideoViewHolder holder) {
        int chapter_id = videoCardBean.getId();
        ApiClient.getApi().createBuyOrder(stageId, chapter_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<BaseConvertResult>() {
                    @Override
                    protected void onSuccess(BaseConvertResult baseConvertResult) {
                        if (baseConvertResult.isSuccess()) {
                            videoCardBean.setLock(1);
                            startPlay(videoCardBean, position, holder);
                            LoginManager.getInstance().fetchUserInfo();
                        } else {
                            DialogHelper.showToast(TikTokActivity.this, baseConvertResult.getMessage(), false);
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
     * Closes the screen only once the server answers with success; an error is logged and the
     * screen stays open.
     */
    private void collectStage(int stageId) {
        ApiClient.getApi().addCollection(stageId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<BaseConvertResult>() {
                    @Override
                    protected void onSuccess(BaseConvertResult baseConvertResult) {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("@@", "message:" + e.getMessage());
                    }
                });
    }

    /**
     * Records the chapter at index, not at currentPosition. If index lies past the end of the
     * list, nothing is sent.
     */
    private void addWatchHistory() {
        if (index < videoList.size()) {
            VideoCardBean currentVideoCardBean = videoList.get(index);
            int stage_id = currentVideoCardBean.getStage_id();
            int chapter_id = currentVideoCardBean.getId();
            ApiClient.getApi()
                    .createHistory(stage_id, chapter_id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResponseSubscriber<BaseConvertResult>() {
                        @Override
                        protected void onSuccess(BaseConvertResult baseConvertResult) {
                            Log.e("@@", "message:" + "增加历史_onSuccess");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            Log.e("@@", "message:" + e.getMessage());
                        }
                    });
        }
    }


    /**
     * Wires the pager's callbacks to playback. The first page laid out plays index, a newly
     * settled page pauses the old one and plays the new, and a page leaving view releases the
     * player if it is the one assigned.
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv);
        adapter = new VideoAdapter(videoList);
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                playPosition(index);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                if (currentPosition == position) {
                    player.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                index = position;
                // Settling back on the page already assigned changes nothing, so the player is not
                // restarted.
                if (currentPosition == position) return;
                pauseCurrent();
                playPosition(position);
            }
        });
    }

    /**
     * Pull-down loads the page before firstPage, and pull-up loads the page after page. loadData
     * undoes either step when the fetch fails or returns nothing.
     */
    private void initRefresh() {
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        LayoutInflater inflater = LayoutInflater.from(this);
        View footerView = inflater.inflate(R.layout.layout_footer_loading, null);
        View headerView = inflater.inflate(R.layout.layout_header_loading, null);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFooterView(footerView);
        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only a firstPage above 1 has a page before it. firstPage is also 0 until the
                // first load succeeds, and that case lands in the toast branch too.
                if (firstPage > 1) {
                    firstPage--;
                    loadData(true);
                } else {
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefresh();
                            DialogHelper.showToast(TikTokActivity.this, "已经是第一集了", false);
                        }
                    }, 800);
                }
            }

            // page moves first so that loadData fetches the next page. loadingNext tells loadData
            // to step index forward on success, or to undo the page step on an empty or failed
            // answer.
            @Override
            public void onLoadMore() {
                //上拉
                page++;
                loadingNext = true;
                loadData(false);
            }
        });
    }

    /**
     * Re-fetches the URL of the chapter at currentPosition and replays it through playPosition, so
     * the price and unlock checks run again. A null URL or an out-of-range position leaves
     * playback as it is.
     */
    private void refreshVideoUrl() {
        if (currentPosition < videoList.size()) {
            final VideoCardBean videoCardBean = videoList.get(currentPosition);
            if (videoCardBean != null) {
                ApiClient.getApi()
                        .getChapterContent(videoCardBean.getId(), videoCardBean.getStage_id())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ResponseSubscriber<PlayVerificationBean>() {
                            @Override
                            protected void onSuccess(PlayVerificationBean playVerificationBean) {
                                Log.d("@@", "onSuccess");
                                if (playVerificationBean != null) {
                                    String playUrl = playVerificationBean.getVideo();
                                    if (playUrl != null) {
                                        videoCardBean.setVideo(playUrl);
                                        playPosition(currentPosition);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                Log.d("@@", "onError:" + e.getMessage());
                            }
                        });
            }
        }
    }

    /**
     * Fetches 30 items of page for stageId, or of firstPage with isPrev. With isPrev, the batch is
     * prepended and the view moves to its last item, the chapter just before the old first one: a
     * batch of 30 lands on position 29. Otherwise the batch is appended. A null or empty result and
     * an error both end both spinners, so neither keeps spinning, and take back the step of a
     * refresh or load-more.
     */
    public void loadData(final boolean isPrev) {
        ApiClient.getApi().getChapterList(stageId, isPrev ? firstPage : page, 30)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<List<VideoCardBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isPrev) firstPage++; else if (loadingNext) page--;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        DialogHelper.showToast(TikTokActivity.this, e.getMessage(), false);
                        Log.e("@@", "message:" + e.getMessage());
                    }

                    @Override
                    protected void onSuccess(List<VideoCardBean> videoCardBeans) {
                        if (ListUtils.isNotEmpty(videoCardBeans)) {
                            if (isPrev) {
                                videoList.addAll(0, videoCardBeans);
                                refreshLayout.finishRefresh();
                                adapter.notifyDataSetChanged();
                                // Assigning index keeps it on the chapter shown, so
                                // addWatchHistory and later events act on that chapter.
                                recyclerView.scrollToPosition(index = videoCardBeans.size() - 1);
                            } else {
                                // Only the first batch after an empty list sets firstPage. Later
                                // appends keep it, so a refresh still fetches the page before the
                                // earliest one held.
                                if (videoList.isEmpty()) firstPage = page;
                                videoList.addAll(videoCardBeans);
                                refreshLayout.finishLoadMore();
                                adapter.notifyDataSetChanged();
                                if (loadingNext) {
                                    // Example: 30 items are held and index is 29, the last of
                                    // them. The new batch lands at 30 to 59, and the view moves to
                                    // 30, its first chapter.
                                    recyclerView.scrollToPosition(++index);
                                    loadingNext = false;
                                } else {
                                    // A plain load, such as a page jump or the first load, scrolls
                                    // to the index set by the event or the intent.
                                    recyclerView.scrollToPosition(index);
                                }
                            }
                        } else {
                            if (isPrev) firstPage++; else if (loadingNext) page--;
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            DialogHelper.showToast(TikTokActivity.this, "没有更多作品了", false);
                        }
                    }
                });
    }

    /**
     * Query values are read through UriRouter with these defaults: stage -1, page 1, index 0
     * within that page, and choice off. With no intent, the fields keep Java's zero defaults.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            stageId = UriRouter.getQueryParam(intent, "stage_id", -1);
            page = UriRouter.getQueryParam(intent, "page", 1);
            index = UriRouter.getQueryParam(intent, "index", 0);
            showChoice = UriRouter.getQueryParam(intent, "choice", false);
        }
    }
}

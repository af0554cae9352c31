/*
 * Shows a vertically paged feed of videos in which one shared VideoView is moved into whichever
 * page is selected. Pages come from a logged-in or guest timeline request and are added to
 * videoList, which backs the adapter. ViewPagerLayoutManager callbacks drive playAtPosition, which
 * plays a stored URL or, when a page has none, fetches one with getChapterContent and attaches the
 * player only if that page is still selected. pageIndex tracks the selected page and
 * currentPosition the page that last got the player, and prepending refreshed items shifts both.
 * EventBus messages re-fetch the current URL or reset and reload the feed, and lifecycle and hide
 * events pause, resume or release the player.
 */
package com.lemon.google.recom;

import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.net.ResponseSubscriber;
import app.util.DialogHelper;
import app.util.ListUtils;
import app.util.SessionState;

import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.PlayVerificationBean;
import com.lemon.google.bean.RecomVideoBean;
import com.lemon.google.shswiperefresh.core.SHSwipeRefreshLayout;
import com.lemon.google.video.OnViewPagerListener;
import com.lemon.google.video.TikTokController;
import com.lemon.google.video.TikTokRenderViewFactory;
import com.lemon.google.video.ViewPagerLayoutManager;
import com.lemon.google.video.util.PlayerUtils;
import com.solmetec.library.base.bean.EventBusMsgBean;
import com.solmetec.library.base.fragment.BaseRxFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

public class RecommendFragment extends BaseRxFragment {
    /**
     * The single player for all pages; it is detached from one item container and added to another
     * rather than created per item.
     */
    private VideoView videoView;
    private TikTokController videoController;
    private RecyclerView recyclerView;
    private RecomVideoAdapter adapter;
    /**
     * Backing list handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must stay the same instance.
     */
    private List<RecomVideoBean> videoList = new ArrayList<>();
    /**
     * Index of the page the player was last started on; it is compared with page positions to skip
     * restarts and to decide which page release frees the player.
     */
    private int currentPosition;
    /**
     * Set by onHiddenChanged so that onResume does not resume playback in a hidden fragment.
     */
    private boolean hidden = false;
    /**
     * Next server page to request, starting at 1; it advances after every successful response,
     * even an empty one, and stays put on error so a retry asks for the same page.
     */
    private int pageNumber = 1;
    /**
     * Set just before a footer-triggered load so the success handler steps pageIndex forward;
     * cleared once that step is taken.
     */
    private boolean loadingMore = false;
    /**
     * Index of the selected page, set by onPageSelected and also assigned directly when a load
     * scrolls the list.
     */
    private int pageIndex;
    private SHSwipeRefreshLayout refreshLayout;

    /**
     * Re-fetches the play URL for one item and stores it on the bean; positions past the end of
     * the list are ignored. Unlike playVideo it does not attach the player itself but hands off to
     * playAtPosition, which then finds the URL set.
     */
    private void requestPlayUrl(final int position) {
        if (position < videoList.size()) {
            final RecomVideoBean videoBean = videoList.get(position);
            if (videoBean != null) {
                ApiClient.getApi().getChapterContent(videoBean.getId(), videoBean.getStage_id())
                        .compose(this.<PlayVerificationBean>visibilityTransformer())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ResponseSubscriber<PlayVerificationBean>() {

                            @Override
                            protected void onSuccess(PlayVerificationBean playVerificationBean) {
                                Log.d("@@", "onSuccess");
                                if (playVerificationBean != null) {
                                    String url = playVerificationBean.getVideo();
                                    // A null URL keeps any earlier one on the bean, so
                                    // playAtPosition may replay it or, if there was none, fetch
                                    // again through playVideo.
                                    if (url != null) {
                                        videoBean.setVideo(url);

                                    }
                                    // An answer for a page the user has left plays nothing.
                                    if (position != pageIndex) return;
                                    playAtPosition(position);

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
     * Fetches the URL for a page that had none and attaches the player to the given holder. It
     * completes playAtPosition, which has already released and detached the player, so the
     * getParent check tells whether another start attached it first.
     */
    private void playVideo(final RecomVideoBean bean, final int position,
                           final RecomVideoAdapter.RecomViewHolder viewHolder) {
        ApiClient.getApi().getChapterContent(bean.getId(), bean.getStage_id())
                .compose(this.<PlayVerificationBean>visibilityTransformer())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<PlayVerificationBean>() {
                    @Override
                    protected void onSuccess(PlayVerificationBean playVerificationBean) {
                        Log.d("@@", "onSuccess");
                        if (playVerificationBean != null) {
                            String url = playVerificationBean.getVideo();
                            Log.e("@@", "startPlay: " + "position: " + position + "  url: " + url);
                            // Nothing plays without a URL, nor for a page the user has left, nor once
                            // another start has placed the player.
                            if (url == null || position != pageIndex || videoView.getParent() != null) return;
                            // The URL is kept on the bean so returning to this page later plays at
                            // once without another request.
                            bean.setVideo(url);
                            videoView.setUrl(url);
                            videoController.addControlComponent(viewHolder.tikTokView, true);
                            // Index 0 makes the video the first child of the container, drawn
                            // before the item's other children.
                            viewHolder.container.addView(videoView, 0);
                            videoView.start();
                            currentPosition = position;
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
     * Moves the shared player to the given page, taking its holder from the view tag of the layout
     * manager's first attached child; it does nothing if no child is attached yet.
     */
    private void playAtPosition(int position) {
        //找到要播放的位置
        View itemView = recyclerView.getLayoutManager().getChildAt(0);
        if (null == itemView)
            return;

        final RecomVideoAdapter.RecomViewHolder viewHolder = (RecomVideoAdapter.RecomViewHolder) itemView.getTag();

        // Releasing and detaching first means the player is never in two containers; a page
        // without a URL is left with no player until playVideo attaches one.
        videoView.release();
        //重置
        PlayerUtils.removeFromParent(videoView);

        RecomVideoBean videoBean = videoList.get(position);

        String url = videoBean.getVideo();
        // An empty or null URL starts an async fetch and returns with the player detached, which
        // is what the getParent check in onPageSelected later sees.
        if (TextUtils.isEmpty(url)) {
            Log.e("@@", "startPlay: " + "position: " + position + "  url:为空 ");
            playVideo(videoBean, position, viewHolder);
            return;
        }
        Log.e("@@", "startPlay: " + "position: " + position + "  url: " + url);
        videoView.setUrl(url);
        videoController.addControlComponent(viewHolder.tikTokView, true);
        viewHolder.container.addView(videoView, 0);
        videoView.start();
        // currentPosition changes only once the player is started on this page, so during a
        // pending fetch it still names the previous page.
        currentPosition = position;
    }

    /**
     * Sets up the vertical one-page-at-a-time list and wires its paging callbacks to the player.
     */
    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.rv);

        adapter = new RecomVideoAdapter(videoList);

        final ViewPagerLayoutManager manager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(adapter);

        manager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // On the manager's first completed layout, playback starts at pageIndex, which is
                // 0 before any load has moved it.
                playAtPosition(pageIndex);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                pageIndex = position;
                // Selecting the page that is already playing must not restart it. One that gave the
                // player up for a URL fetch, which may still be pending or have failed, plays again.
                if (currentPosition == position && videoView.getParent() != null) {
                    return;
                }
                // The loading indicator goes up on the first attached child before the player
                // moves, covering the gap while a URL may still be fetched.
                stopCurrentItem();
                playAtPosition(position);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page holding the player releases it; a release of any other page leaves
                // the playing video alone.
                if (currentPosition == position) {
                    videoView.release();
                }
            }

        });


    }

    /**
     * Installs the pull-down header and pull-up footer; pulling down prepends items and pulling up
     * appends them.
     */
    private void initRefreshLayout(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        View loadingFooter = inflater.inflate(R.layout.layout_footer_loading, null);

        View loadingHeader = inflater.inflate(R.layout.layout_header_loading, null);

        refreshLayout.setHeaderView(loadingHeader);

        refreshLayout.setFooterView(loadingFooter);



        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos(true);
            }

            @Override
            public void onLoadMore() {
                // The flag has to be set before loadVideos runs so that its success handler
                // advances pageIndex by one.
                loadingMore = true;
                loadVideos(false);
            }
        });
    }


    /**
     * The player and controller are built before the lists, since the layout callbacks use them;
     * the first feed load follows.
     */
    private void initViews(View view) {
        videoView = new VideoView(getContext());
        //设置渲染
        videoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        // Looping is off, so a video stops at its end instead of restarting.
        videoView.setLooping(false);
        //集成抖音的播放控制器
        videoController = new TikTokController(getContext());
        videoView.setVideoController(videoController);

        initRefreshLayout(view);
        initRecyclerView(view);
        loadVideos(false);
        recyclerView.scrollToPosition(0);

    }

    /**
     * Shows the loading state on the item of the layout manager's first attached child; returns
     * quietly when no child is attached.
     */
    private void stopCurrentItem() {
        View itemView = recyclerView.getLayoutManager().getChildAt(0);
        if (null == itemView)
            return;

        final RecomVideoAdapter.RecomViewHolder viewHolder = (RecomVideoAdapter.RecomViewHolder) itemView.getTag();
        viewHolder.tikTokView.showLoading();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All setup runs here because initViews looks up its views by id inside the inflated
        // layout.
        initViews(view);

    }

    /**
     * Requests one page of 10 items from the logged-in or guest timeline, chosen by SessionState
     * at call time; both branches handle the answer the same way. With refresh the items are
     * prepended, otherwise appended, and both use the shared pageNumber.
     */
    public void loadVideos( final boolean refresh) {
        rx.Observable observable = null;
        ResponseSubscriber<List<RecomVideoBean>> subscriber = null;
        if (SessionState.isLoggedIn()) {
            observable = ApiClient.getApi().getTimeline(pageNumber, 10)
                    .compose(this.<List<RecomVideoBean>>visibilityTransformer())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            subscriber = new ResponseSubscriber<List<RecomVideoBean>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    Log.d("@@", "onError:" + e.getMessage());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    DialogHelper.showToast(RecommendFragment.this.getContext(), e.getMessage(), false);
                }

                @Override
                protected void onSuccess(List<RecomVideoBean> data) {
                    Log.d("@@", "onSuccess" + data.size());
                    if (ListUtils.isNotEmpty(data)) {

                        if (refresh) {
                            // Example: with the player on index 3 and 10 items returned, the old
                            // items move to index 10 and up, currentPosition becomes 13 so it
                            // still names the same bean, and the list scrolls to index 9, the last
                            // new item just above the old first one.
                            videoList.addAll(0, data);
                            currentPosition += data.size();
                            refreshLayout.finishRefresh();
                            adapter.notifyDataSetChanged();
                            // The assignment inside the call makes pageIndex match the scrolled-to
                            // page, so later selection and load-more steps count from there.
                            recyclerView.scrollToPosition(pageIndex = data.size() - 1);
                        } else {
                            videoList.addAll(data);
                            refreshLayout.finishLoadMore();
                            adapter.notifyDataSetChanged();

                            // After a footer load pageIndex steps one past the page the user was
                            // on; for the first load or a reset reload it stays where it was.
                            if (loadingMore) {
                                recyclerView.scrollToPosition(++pageIndex);
                                loadingMore = false;
                            } else {
                                recyclerView.scrollToPosition(pageIndex);
                            }

                        }
                    } else {
                        // An empty page ends both spinners and shows a no-more-items toast;
                        // pageNumber still advances below.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        DialogHelper.showToast(getContext(), "没有更多作品了", false);
                    }
                    // Counted for refreshes as well as load-more, so a refresh requests the next
                    // page number rather than page 1.
                    pageNumber++;
                }
            };
        } else {
            // Guest branch: same paging and handling as above, only the endpoint differs.
            observable = ApiClient.getApi().getGuestTimeline( pageNumber, 10)
                    .compose(this.<List<RecomVideoBean>>visibilityTransformer())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            subscriber = new ResponseSubscriber<List<RecomVideoBean>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    Log.d("@@", "onError:" + e.getMessage());
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    DialogHelper.showToast(RecommendFragment.this.getContext(), e.getMessage(), false);
                }

                @Override
                protected void onSuccess(List<RecomVideoBean> data) {
                    Log.e("@@", "onSuccess" + data.size());
                    if (ListUtils.isNotEmpty(data)) {

                        if (refresh) {
                            videoList.addAll(0, data);
                            currentPosition += data.size();
                            refreshLayout.finishRefresh();
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(pageIndex = data.size() - 1);
                        } else {
                            videoList.addAll(data);
                            refreshLayout.finishLoadMore();
                            adapter.notifyDataSetChanged();

                            if (loadingMore) {
                                recyclerView.scrollToPosition(++pageIndex);
                                loadingMore = false;
                            } else {
                                recyclerView.scrollToPosition(pageIndex);
                            }

                        }
                    } else {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        DialogHelper.showToast(getContext(), "没有更多作品了", false);
                    }
                    pageNumber++;
                }
            };
        }


         // A single subscription is made with whichever observable and subscriber the login check
         // chose.
         observable.subscribe(subscriber);
    }



    /**
     * Registration is paired with the unregister in onDestroy, so events reach this fragment for
     * its whole lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //注册 传递事件
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        //注销 传递事件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // The null check covers a fragment destroyed before onViewCreated created the player.
        if (videoView != null) {
            videoView.release();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Stored so that onResume can tell a hidden fragment apart.
        this.hidden = hidden;
        if (hidden) {
            if (videoView != null) {
                videoView.pause();
            }
        } else {
            if (videoView != null) {
                videoView.resume();
            }
        }
    }

    /**
     * Delivered on the main thread because the handlers touch views, the adapter and the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventBusMsgBean msgBean) {
        if (msgBean != null) {
            switch (msgBean.getCode()) {
                case 102:
                    // Code 102 re-fetches the URL of the page that last held the player and plays
                    // it again if that page is still selected.
                    requestPlayUrl(currentPosition);
                    break;
                case 105:
                case 106:
                    // Codes 105 and 106 drop all items and restart paging from server page 1 at
                    // index 0; the reload is an append, so it refills the emptied list.
                    videoList.clear();
                    adapter.notifyDataSetChanged();
                    pageNumber = 1;
                    pageIndex = 0;
                    loadVideos( false);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            // Pausing here and resuming in onResume keeps the video in step with the host's
            // lifecycle.
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden through onHiddenChanged stays paused when the host resumes.
        if (videoView != null && !hidden) {
            videoView.resume();
        }
    }
}

/*
 * Builds a home screen as a paged, refreshable list. Its header holds a banner and a three-column
 * advert grid, and below them sits a three-column grid of recommended videos. The base class asks
 * createObservable for each page. On the first page it also starts the banner and advert requests,
 * whose callbacks fill their views directly. The returned recommendation stream reaches
 * renderData, which appends to recomAdapter or replaces its items on refresh. Those callbacks rely
 * on fields that onViewCreated sets. Banner, advert and recommendation clicks all become in-app
 * URLs opened through UriRouter.
 */
package com.lemon.google.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ResponseSubscriber;
import app.util.GlideRequests;
import app.util.ListUtils;
import app.util.ScreenUtil;
import app.util.SessionState;
import app.util.StringUtils;
import app.util.UriRouter;

import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.LastVideoBean;
import com.lemon.google.bean.RecomVideoBean;
import com.lemon.google.bean.RecomVideoResult;
import com.lemon.google.bean.VideoAdvert;
import com.lemon.google.bean.VideoDetailBean;
import com.lemon.google.home.view.AutoHomeBanner;
import com.lemon.google.util.VideoUtil;
import com.solmetec.library.base.DeviceInfo;
import com.solmetec.library.base.adapter.BaseRecyclerAdapter;
import com.solmetec.library.base.bean.AutoBannerBean;
import com.solmetec.library.base.bean.EventBusMsgBean;
import com.solmetec.library.base.fragment.BaseSwipeRecyclerFragment;
import com.solmetec.library.views.GridSpacingItemDecoration;

import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type parameter is the per-page result the base class loads: each timeline page is wrapped in
 * one RecomVideoResult.
 */
public class HomeFragment extends BaseSwipeRecyclerFragment<RecomVideoResult> {

    private AutoHomeBanner homeBanner;
    private AdvertAdapter advertAdapter;
    private RecomVideoAdapter recomAdapter;

    /**
     * Header container whose top padding the banner reply switches between 12dp and 0.
     */
    private View bannerLayout;
    /**
     * Screen width read once in onViewCreated and used for the list's top margin.
     */
    private int screenWidth;

    @Override
    protected rx.Observable<RecomVideoResult> createObservable(boolean refresh) {

        // Banner and advert requests are started as side effects with the first page only (the
        // first load and each refresh), so a later page of recommendations leaves them as they
        // are. They update their views in their own callbacks. Only the recommendation stream is
        // returned.
        if (page == 1) {
            // Valid slides go to homeBanner. The top padding of bannerLayout is 12dp when any
            // exist and 0 when none do, so an empty banner leaves no gap.
            ApiClient.getApi().getSlides(page, pageSize)
                    .compose(this.<List<VideoAdvert>>visibilityTransformer())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<List<VideoAdvert>>() {
                        @Override
                        protected void onSuccess(List<VideoAdvert> result) {
                            List validAdverts = VideoUtil.filterValid(result);
                            Log.d("@@", "onSuccess");
                            // On an empty result setData is not called, so the banner keeps any
                            // slides it already had; only the padding changes.
                            if (ListUtils.isNotEmpty(validAdverts)) {
                                bannerLayout.setPadding(bannerLayout.getPaddingLeft(), ScreenUtil.dpToPx(12.0F), bannerLayout.getPaddingRight(), bannerLayout.getPaddingBottom());
                                homeBanner.setData(validAdverts);
                            } else {
                                bannerLayout.setPadding(bannerLayout.getPaddingLeft(), 0, bannerLayout.getPaddingRight(), bannerLayout.getPaddingBottom());
                            }
                        }
                    });
            // The advert request fills the header grid. An empty valid list leaves the grid's
            // current items untouched, because clear is reached only when there is something to
            // show.
            ApiClient.getApi().getFriends(page, pageSize)
                    .compose(this.<List<VideoAdvert>>visibilityTransformer())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<List<VideoAdvert>>() {
                        @Override
                        protected void onSuccess(List<VideoAdvert> result) {
                            List<VideoAdvert> validAdverts = VideoUtil.filterValid(result);
                            Log.d("@@", "onSuccess");
                            if (ListUtils.isNotEmpty(validAdverts)) {
                                // show at most six adverts
                                List<VideoAdvert> cuts = validAdverts;
                                advertAdapter.clear();
                                // With nine valid adverts, subList(0, 6) keeps indices 0 to 5.
                                // subList is a view backed by validAdverts, not a copy.
                                if (validAdverts.size() > 6) {
                                    cuts = validAdverts.subList(0, 6);
                                }
                                advertAdapter.setData(cuts);
                            }

                        }
                    });
        }
        rx.Observable<RecomVideoResult> observable;
        // Login state picks the endpoint: signed-in users get their own timeline and guests the
        // guest timeline. Both use the same page, pageSize and wrapping.
        if (SessionState.isLoggedIn()) {
            // subscribeOn puts the request on the io scheduler wherever it sits in the chain. map
            // comes after observeOn, so the wrapping runs on the main thread.
            observable = ApiClient.getApi().getTimeline(page, pageSize)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io()).map(new Func1<List<RecomVideoBean>, RecomVideoResult>() {
                        @Override
                        public RecomVideoResult call(List<RecomVideoBean> recomVideoBeans) {
                            // The page list is wrapped unchanged, giving the base class one
                            // RecomVideoResult per page.
                            RecomVideoResult recomVideoResult = new RecomVideoResult();
                            recomVideoResult.setRecomVideoBeans(recomVideoBeans);
                            return recomVideoResult;
                        }
                    });
        } else {
            observable = ApiClient.getApi().getGuestTimeline(page, pageSize)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io()).map(new Func1<List<RecomVideoBean>, RecomVideoResult>() {
                        @Override
                        public RecomVideoResult call(List<RecomVideoBean> recomVideoBeans) {
                            RecomVideoResult recomVideoResult = new RecomVideoResult();
                            recomVideoResult.setRecomVideoBeans(recomVideoBeans);
                            return recomVideoResult;
                        }
                    });
        }

        return observable;
    }

    @Override
    protected void renderData(RecomVideoResult data, boolean refresh) {
        // A null result or an empty page leaves the list as it is even when refresh is true, so a
        // refresh that returns nothing keeps the old items. Otherwise a refresh clears first and
        // then appends, while later pages only append.
        if (data != null && ListUtils.isNotEmpty(data.getRecomVideoBeans())) {
            if (refresh) {
                recomAdapter.clear();
            }
            recomAdapter.addAll(data.getRecomVideoBeans());
        }

    }

    @Override
    protected void onLoadError(Throwable e) {
        // Load failures are only logged; the list keeps what it already shows.
        Log.e("@@", "onLoadFailed");
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The base class gets an empty AdvertAdapter with its footer enabled. The advertAdapter
        // field refers to it until onViewCreated assigns a new one.
        List<VideoAdvert> list = new ArrayList<>();
        advertAdapter = new AdvertAdapter(list, getContext());
        advertAdapter.setEnableFooter(true);
        return advertAdapter;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration pairs with the unregister in onDestroy, so the bus holds this fragment only
        // between the two calls.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventBusMsgBean msgBean) {
        if (msgBean != null) {
            switch (msgBean.getCode()) {

            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rvRecom = headerView.findViewById(R.id.rv_recom);
        RecyclerView rvMore = headerView.findViewById(R.id.rv_more);

        // Both grids sit inside headerView, which belongs to the outer list. Nested scrolling is
        // off so they don't scroll on their own.
        rvRecom.setNestedScrollingEnabled(false);
        rvMore.setNestedScrollingEnabled(false);

        // rvRecom shows adverts and rvMore shows recommendations, each in three columns, with 5dp
        // and 14dp spacing respectively.
        rvRecom.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvRecom.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dpToPx(5.0F), false));
        rvMore.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvMore.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dpToPx(14.0F), false));
        // From here on, the advertAdapter field refers to the adapter shown in rvRecom. The advert
        // reply and the click listener below use that adapter.
        advertAdapter = new AdvertAdapter(new ArrayList<VideoAdvert>(), getContext());
        recomAdapter = new RecomVideoAdapter(new ArrayList<RecomVideoBean>(), getContext());
        rvRecom.setAdapter(advertAdapter);
        rvMore.setAdapter(recomAdapter);

        screenWidth = DeviceInfo.screenWidth;
        bannerLayout = headerView.findViewById(R.id.banner_layout);
        // Starts with the 12dp top padding that the banner reply keeps whenever slides exist.
        bannerLayout.setPadding(bannerLayout.getPaddingLeft(), ScreenUtil.dpToPx(12.0F), bannerLayout.getPaddingRight(), bannerLayout.getPaddingBottom());

        // The cast requires refreshLayout's parent to be a FrameLayout. The top margin is the
        // screen width plus 5dp: on a 1080-pixel-wide screen at density 3, that is 1080 + 15 =
        // 1095 px.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
        params.topMargin = ScreenUtil.dpToPx(5.0F) + screenWidth;

        homeBanner = headerView.findViewById(R.id.home_banner);
        // The banner takes 180 parts of 344 (207 + 33 + 104) of the screen width minus 32dp. The
        // f suffix keeps the division in float. For example, (1080 - 96) / 344 * 180 ≈ 514.9,
        // which truncates to 514 px.
        homeBanner.getLayoutParams().height = (int) ((DeviceInfo.screenWidth - ScreenUtil.dpToPx(32.0F)) / (207f + 33f + 104f) * 180);
        // A banner link containing "stage" is rewritten to the tik/tok route for that stage at
        // page 1, index 0, choice false. For stage 42 the query reads
        // stage_id=42&page=1&index=0&choice=false. Any other link opens as given. getLink must not
        // be null, since contains is called on it.
        homeBanner.setBannerClickListener(new AutoHomeBanner.BannerClickListener() {
            @Override
            public void onBannerClick(int i, AutoBannerBean bean) {
                String url = bean.getLink();
                if (url.contains("stage")) {
                    int stageId = VideoUtil.parseStageId(url);
                    url = String.format("lemon://app/tik/tok?stage_id=%s&page=%s&index=%s&choice=%s", stageId, 1, 0, false);
                }
                UriRouter.openUrl(url);
            }
        });

        // For adverts the stage test reads getValue, and a non-stage advert opens getLink instead
        // of its value. getValue must not be null here.
        advertAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoAdvert>() {
            @Override
            public void onItemClick(VideoAdvert bean, int index) {
                String url = bean.getValue();
                if (url.contains("stage")) {
                    int stageId = VideoUtil.parseStageId(url);
                    url = String.format("lemon://app/tik/tok?stage_id=%s&page=%s&index=%s&choice=%s", stageId, 1, 0, false);
                } else {
                    url = bean.getLink();
                }
                UriRouter.openUrl(url);
            }
        });
        // A recommendation click always opens the player for that item's stage at page 1, index 0;
        // the clicked position is only logged.
        recomAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RecomVideoBean>() {
            @Override
            public void onItemClick(RecomVideoBean bean, int index) {
                Log.e("@@", "position" + index);
                String url = String.format("lemon://app/tik/tok?stage_id=%s&page=%s&index=%s&choice=%s", bean.getStage_id(), 1, 0, false);
                UriRouter.openUrl(url);
            }
        });
    }

    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.fragment_home;
    }

    /**
     * Each cell shows a cover, then a title and a latest chapter fetched by stage id, so every
     * bind starts two network requests.
     */
    public class RecomVideoAdapter extends BaseRecyclerAdapter<RecomVideoBean> {


        private int itemWidth = (DeviceInfo.screenWidth - ScreenUtil.dpToPx(66.0F)) / 2;

        public RecomVideoAdapter(List<RecomVideoBean> data, Context context) {
            super(data, context);
        }

        @Override
        protected void convert(ViewHolder holder, RecomVideoBean item, int position) {
            TextView lastNumberText = (TextView) holder.getView(R.id.tv_last);
            TextView nameText = (TextView) holder.getView(R.id.tv_name);
            ImageView coverImage = (ImageView) holder.getView(R.id.iv_remon_img);


            // An empty cover URL sets the default picture directly instead of going through Glide.
            if (StringUtils.isNotEmpty(item.getCover())) {
                GlideRequests.loadPlaceholder(coverImage, item.getCover(), R.mipmap.pic_homelist_default);
            } else {
                coverImage.setImageResource(R.mipmap.pic_homelist_default);
            }
            loadTitle(nameText, item.getStage_id());
            loadLastNumber(lastNumberText, item.getStage_id());

        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_home_remon;
        }

        /**
         * Fetches the stage's last chapter and writes its number into the label. Errors are logged
         * after the base ResponseSubscriber's own handling.
         */
        private void loadLastNumber(final TextView textView, int stageId) {
            // The tag holds the stage the view shows now; a reply for an earlier bind is dropped.
            textView.setTag(stageId);
            ApiClient.getApi().getLastChapter(stageId)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ResponseSubscriber<LastVideoBean>() {
                        @Override
                        protected void onSuccess(LastVideoBean result) {
                            // setTag boxed stageId into an Integer, and equals compares the
                            // numbers. Stage 42's reply is therefore shown only while the view is
                            // still tagged 42.
                            if (result != null && textView.getTag().equals(stageId)) {
                                textView.setText("更新到" + result.getNumber() + "集");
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
         * Uses the same tag guard as loadLastNumber, but on the name view, so the title and
         * chapter replies each check their own view.
         */
        private void loadTitle(final TextView textView, int stageId) {
            textView.setTag(stageId);
            ApiClient.getApi().getStageDetail(stageId)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ResponseSubscriber<VideoDetailBean>() {
                        @Override
                        protected void onSuccess(VideoDetailBean result) {
                            if (result != null && textView.getTag().equals(stageId)) {
                                textView.setText(result.getTitle());
                            }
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
     * Shares the item layout with RecomVideoAdapter. The title comes from the advert itself, and
     * only adverts whose value names a stage fetch a latest-chapter number.
     */
    public class AdvertAdapter extends BaseRecyclerAdapter<VideoAdvert> {

        private int itemWidth = (DeviceInfo.screenWidth - ScreenUtil.dpToPx(66.0F)) / 2;

        public AdvertAdapter(List<VideoAdvert> data, Context context) {
            super(data, context);
        }

        @Override
        protected void convert(ViewHolder holder, VideoAdvert bean, int position) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_remon_img);
            final TextView lastNumberText = (TextView) holder.getView(R.id.tv_last);
            final TextView nameText = (TextView) holder.getView(R.id.tv_name);

            if (StringUtils.isNotEmpty(bean.getCover())) {
                GlideRequests.loadPlaceholder(imageView, bean.getCover(), R.mipmap.pic_homelist_default);
            } else {
                imageView.setImageResource(R.mipmap.pic_homelist_default);
            }
            nameText.setText(bean.getTitle());
            // getValue must not be null, since contains is called on it. For a non-stage advert
            // the chapter label is not set here.
            String url = bean.getValue();
            if (url.contains("stage")) {
                loadLastNumber(lastNumberText, VideoUtil.parseStageId(url));
            }

        }

        private void loadLastNumber(final TextView textView, int stageId) {
            // The tag holds the stage the view shows now; a reply for an earlier bind is dropped.
            textView.setTag(stageId);
            ApiClient.getApi().getLastChapter(stageId)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ResponseSubscriber<LastVideoBean>() {
                        @Override
                        protected void onSuccess(LastVideoBean result) {
                            if (result != null && textView.getTag().equals(stageId)) {
                                textView.setText("更新到" + result.getNumber() + "集");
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
            return R.layout.item_home_remon;
        }
    }

}

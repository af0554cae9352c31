/*
 * Shows a banner that is either a single item or a looping, auto-scrolling pager with an
 * indicator, chosen by setData from the list size. Adverts whose type is "2" get a separate advert
 * layout, which dispatchAdvert fills by routing on the advertiser code. Other items load an image
 * into an ImageView through GlideRequests and report taps through clickListener. Touches pause and
 * resume auto-scroll and let the parent intercept only vertical drags. Indicator changes are
 * forwarded to pageChangeListener, so setPageChangeListener has to be called before the indicator
 * reports its first change.
 */
package com.lemon.google.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.GlideRequests;
import app.util.ImageLoader;
import app.util.ScreenUtil;

import com.lemon.google.R;
import com.solmetec.library.base.DeviceInfo;
import com.solmetec.library.base.bean.Advert;
import com.solmetec.library.base.bean.AutoBannerBean;
import com.solmetec.library.base.bean.CooperationAdvert;
import com.solmetec.library.base.bean.ReadAdvert;
import com.solmetec.library.views.autopage.AutoScrollViewPager;
import com.solmetec.library.views.autopage.LoopPagerAdapter;
import com.solmetec.library.views.autopage.RecommendLoopIndicator;

import java.util.List;

public class HomeAutoBanner extends RelativeLayout {

    private AutoScrollViewPager viewPager;
    private RecommendLoopIndicator indicator;
    private BannerClickListener clickListener;
    private ImageView oneImage;
    private FrameLayout oneImageParent;

    /**
     * Touch-down point in pixels, truncated to int, compared with each later move to tell a
     * vertical drag from a horizontal one.
     */
    private int downX, downY;

    private PageChangeListener pageChangeListener;

    public HomeAutoBanner(Context context) {
        this(context, null);
    }

    public HomeAutoBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAutoBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_recommend_auto_banner, this, true);
        viewPager = findViewById(R.id.loop_view_pager);
        viewPager.setFocusable(true);
        indicator = findViewById(R.id.circle_indicator);
        oneImage = findViewById(R.id.one_image);
        oneImageParent = findViewById(R.id.one_image_parent);
        indicator.setOnIndicatorChangeListener(new RecommendLoopIndicator.OnIndicatorChangeListener() {
            @Override
            public void onIndicatorChange(int position) {
                // The listener is called without a null check; this is why setPageChangeListener
                // must come first.
                pageChangeListener.onPageSelected(position);
            }
        });
    }

    private <T extends AutoBannerBean> void setupPager(Context context, List<T> data) {
        viewPager.setAdapter(new BannerAdapter<>(context, data));
        indicator.setViewPager(viewPager);
    }

    private void dispatchAdvert(ReadAdvert bean, ViewGroup parent) {
        String advertiser = bean.getAdvertiser();
        // Only the codes "2", "3" and "4" lead to a binding method; any other advertiser value
        // leaves the layout as it was inflated.
        switch (advertiser) {
            case "2":
                bindCardAdvert(bean, parent);
                break;
            case "3":
                bindBannerAdvert(bean, parent);
                break;
            case "4":
                showAdvert(bean, parent);
                break;
        }
    }

    public void showAdvert(final ReadAdvert bean, ViewGroup parent) {
    }

    private void bindCardAdvert(final ReadAdvert bean, ViewGroup adView){}

    private void bindBannerAdvert(final ReadAdvert bean, ViewGroup adView) {}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                viewPager.stopAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                int absX = Math.abs(moveX - downX);
                int absY = Math.abs(moveY - downY);
                // With a press at (40,40) and a move to (45,90), absY is 50 and absX is 5, so the
                // parent may intercept and scroll vertically. Otherwise, including ties, the
                // immediate parent is held off again and the event takes the single dispatch at
                // the end.
                if (absY > absX) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel both restart auto-scroll, so rotation resumes even when a parent
                // takes over the gesture.
                viewPager.startAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setBannerClickListener(BannerClickListener listener) {
        clickListener = listener;
    }

    public <T extends AutoBannerBean> void setData(List<T> data) {
        // Exactly one item shows the static area; any other size, including an empty list, goes to
        // the pager.
        if (data.size() == 1) {
            viewPager.setVisibility(GONE);
            indicator.setVisibility(GONE);
            oneImageParent.setVisibility(View.VISIBLE);
            // An advert layout added by an earlier call goes; one_image stays as the first child.
            oneImageParent.removeViews(1, oneImageParent.getChildCount() - 1);
            final AutoBannerBean bean = data.get(0);
            // CooperationAdvert is assignable to ReadAdvert, so in the single-item case only a
            // CooperationAdvert can reach the advert layout; other ReadAdvert items take the plain
            // image path.
            if (bean instanceof CooperationAdvert) {
                ReadAdvert advert = ((CooperationAdvert) bean);
                if ("2".equals(advert.getType())) {
                    View view = LayoutInflater.from(getContext())
                            .inflate(R.layout.mkz_layout_advert_item_banner3, oneImageParent, false);
                    RelativeLayout baseLayout = view.findViewById(R.id.advert_item_root_view);
                    dispatchAdvert(advert, baseLayout);
                    // The image is hidden and the advert view is added after it, so it becomes the
                    // child that the next call's removeViews(1, ...) removes.
                    oneImage.setVisibility(GONE);
                    oneImageParent.addView(view);
                } else {
                    // The image is made visible again, because an earlier call with a type "2"
                    // advert may have hidden it.
                    oneImage.setVisibility(VISIBLE);
                    GlideRequests.loadWithListener(oneImage,
                            ImageLoader.buildImageUrl(bean.getImageUrl(), "!banner-800-x"),
                            R.drawable.mkz_bg_imgload_3_2,
                            R.drawable.mkz_bg_imgload_3_2,
                            null,
                            5
                    );
                    oneImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onBannerClick(0, bean);
                            }
                        }
                    });
                }
            } else {
                oneImage.setVisibility(VISIBLE);
                GlideRequests.loadWithListener(oneImage,
                        ImageLoader.buildImageUrl(bean.getImageUrl(), "!banner-800-x"),
                        R.mipmap.pic_banner_placeimg,
                        R.mipmap.pic_banner_placeimg,
                        null,
                        5
                );
                // The tap reports position 0 with the bean from this call; the listener is looked
                // up only when the tap happens.
                oneImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onBannerClick(0, bean);
                        }
                    }
                });
            }
        } else {
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            oneImageParent.setVisibility(GONE);
            setupPager(getContext(), data);
            // The interval is set before startAutoScroll, so the first automatic turn already
            // waits 3 * 1000.
            viewPager.setInterval(3 * 1000);
            viewPager.startAutoScroll();
        }
    }

    public interface BannerClickListener {
        void onBannerClick(int position, AutoBannerBean bean);
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public interface PageChangeListener {
        void onPageSelected(int position);
    }

    /**
     * Inner, non-static, so pages can call dispatchAdvert and read the banner's clickListener.
     * Unlike the single-item path, any ReadAdvert of type "2" gets the advert layout here, not
     * only a CooperationAdvert.
     */
    private class BannerAdapter<T extends AutoBannerBean> extends LoopPagerAdapter<T> {

        public BannerAdapter(Context context, List<T> list) {
            super(context, list);
        }

        @Override
        public Object createItem(ViewGroup container, final int position) {
            // Map the looping page position back onto the real data index
            final int realPosition = (position % getRealCount()+getRealCount()) % getRealCount();
            // The modulo keeps the index in range: with 4 items, position 9 maps to 1 and position
            // -2 maps to (-2%4+4)%4 = 2.
            final AutoBannerBean bean = dataList.get(realPosition);
            // A ReadAdvert of type "2" uses the advert layout that dispatchAdvert fills. Other
            // types and other items use the image layout below.
            if (bean != null) {
                ReadAdvert advert = bean instanceof ReadAdvert ? (ReadAdvert) bean : null;
                if (advert != null && "2".equals(advert.getType())) {
                    View view = LayoutInflater.from(context)
                            .inflate(R.layout.mkz_layout_advert_item_banner3, container, false);
                    RelativeLayout baseLayout = view.findViewById(R.id.advert_item_root_view);
                    dispatchAdvert(advert, baseLayout);
                    // Advert pages are attached and returned here without a tap listener on this
                    // layout; any tap handling is left to what dispatchAdvert binds.
                    container.addView(view);
                    return view;
                }
                View view = LayoutInflater.from(context).inflate(R.layout.layout_advert_item_banner_home, container, false);
                ImageView image = view.findViewById(R.id.image);
                ImageView imageShake = view.findViewById(R.id.image_shake);

                int width = DeviceInfo.screenWidth;
                // The image fills the screen width at a 3:2 ratio: a width of 1080 gives a height
                // of 720, and integer division rounds down, so 1081 also gives 720.
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(width, width * 2 / 3);
                // The 30 dp top margin is converted to pixels with ScreenUtil.dpToPx before it
                // goes into the layout params.
                lp2.setMargins(0, ScreenUtil.dpToPx(30.0F), 0, 0);
                image.setLayoutParams(lp2);

                boolean isAdvert = bean instanceof Advert;
                GlideRequests.loadWithListener(image,
                        ImageLoader.buildImageUrl(bean.getImageUrl(), "!banner-800-x"),
                        R.drawable.mkz_bg_imgload_3_2,
                        R.drawable.mkz_bg_imgload_3_2,
                        null,
                        5
                );

                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // realPosition, not the loop position, is reported, so the listener's
                            // index matches the list passed to setData.
                            clickListener.onBannerClick(realPosition, bean);
                        }
                    }
                });

                container.addView(view);
                return view;
            }
            // A null entry produces no page view, and nothing is added to the container.
            return null;
        }

    }


}

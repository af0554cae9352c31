/*
 * Shows a banner that is either one static image or a looping, auto-scrolling pager with an
 * indicator, chosen by setData from the list size. The pager path builds a LoopBannerAdapter,
 * which inflates one image page per position and maps the ever-growing loop position back onto a
 * real list index. dispatchTouchEvent pauses auto-scroll when a finger goes down and resumes it on
 * release or cancel, and lets the parent intercept only vertical drags. Both modes report taps
 * through the shared clickListener, which is read at tap time, so it may be set before or after
 * setData.
 */
package com.lemon.google.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.ImageLoader;

import com.lemon.google.R;
import com.solmetec.library.base.bean.AutoBannerBean;
import com.solmetec.library.views.autopage.AutoScrollViewPager;
import com.solmetec.library.views.autopage.LoopPagerAdapter;
import com.solmetec.library.views.autopage.NovelHomeLoopIndicator;

import java.util.List;

public class AutoHomeBanner extends RelativeLayout{

    private AutoScrollViewPager viewPager;
    private NovelHomeLoopIndicator indicator;
    private ImageView oneImage;
    private FrameLayout oneImageParent;
    private BannerClickListener clickListener;

    /**
     * Touch-down point in pixels, truncated to int, kept between events so each ACTION_MOVE can
     * compare its distance from the start on both axes.
     */
    private int downX, downY;

    public AutoHomeBanner(Context context) {
        this(context, null);
    }

    public AutoHomeBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHomeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(21)
    public AutoHomeBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_home_auto_banner, this, true);
        viewPager = findViewById(R.id.loop_view_pager);
        viewPager.setFocusable(true);
        viewPager.setOffscreenPageLimit(2);
        indicator = findViewById(R.id.circle_indicator);
        oneImage = findViewById(R.id.one_image);
        oneImageParent = findViewById(R.id.one_image_parent);
    }

    private <T extends AutoBannerBean> void setupPager(Context context, List<T> data) {
        viewPager.setAdapter(new LoopBannerAdapter<T>(context, data));
        // The indicator is bound only after the new adapter is set, so it attaches to a pager that
        // already holds this data.
        indicator.setViewPager(viewPager);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the gesture for the immediate parent up front keeps it from taking the
                // first moves before the drag direction is known; auto-scroll stops so the page
                // cannot change under the finger.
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
                // With a press at (100,50) and a move to (110,80), absX is 10 and absY is 30, so
                // the drag counts as vertical and the parent may intercept again to scroll. Equal
                // distances count as horizontal.
                if (absY > absX) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    try {
                    /*Keep an outer scrolling ancestor from taking horizontal drags*/
                        getParent().getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    } catch (Exception ignored) {
                    }
                    // Horizontal moves are dispatched here and the method returns at once, so the
                    // shared dispatch at the end does not deliver the same event a second time.
                    super.dispatchTouchEvent(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled like up, so auto-scroll resumes even when a parent takes the
            // gesture away mid-drag.
            case MotionEvent.ACTION_UP:
                viewPager.startAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setBannerClickListener(BannerClickListener listener) {
        clickListener = listener;
    }

    public <T extends AutoBannerBean> void setData(List<T> data) {
        // Only a list of exactly one item takes the static-image path; every other size, including
        // an empty list, goes to the pager.
        if (data.size() == 1) {
            viewPager.setVisibility(GONE);
            indicator.setVisibility(GONE);
            oneImageParent.setVisibility(View.VISIBLE);
            final AutoBannerBean bean = data.get(0);
            ImageLoader.displayImage(
                    getContext(),
                    ImageLoader.buildImageUrl(bean.getImageUrl(), "!banner-800"),
                    R.mipmap.pic_homelist_placeimg,
                    oneImage
            );
            // The tap reports position 0 and the bean captured at this call, so replacing the data
            // replaces the reported bean as well.
            oneImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBannerClick(0, bean);
                    }
                }
            });

        } else {
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            oneImageParent.setVisibility(GONE);
            setupPager(getContext(), data);
            // The interval is set before startAutoScroll, so the first automatic page turn already
            // uses 4 * 1000.
            viewPager.setInterval(4 * 1000);
            viewPager.startAutoScroll();
        }
    }

    public interface BannerClickListener {
        void onBannerClick(int position, AutoBannerBean bean);
    }

    /**
     * An inner, non-static class, so every page's tap handler reaches the banner's current
     * clickListener.
     */
    private class LoopBannerAdapter<T extends AutoBannerBean> extends LoopPagerAdapter<T> {

        public LoopBannerAdapter(Context context, List<T> list) {
            super(context, list);
        }

        @Override
        public Object createItem(ViewGroup container, int position) {
            // Map the looping page position back onto the real data index
            final int realPosition = (position % getRealCount()+getRealCount()) % getRealCount();
            // dataList.get only ever receives 0..count-1: with 3 items, position 7 gives (7%3+3)%3
            // = 1 and position -1 gives (-1+3)%3 = 2, the added count keeping negative remainders
            // in range.
            final AutoBannerBean bean = dataList.get(realPosition);
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.mkz_layout_item_novel_banner1, container, false);
            ImageView image = view.findViewById(R.id.image);
            String imageUrl = bean.getImageUrl();
            ImageLoader.displayImage(
                    context,
                    imageUrl,
                    R.drawable.mkz_bg_loading_img_16_9,
                    image
            );
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBannerClick(realPosition, bean);
                    }
                }
            });
            // The page is attached to the container here, and the same view is returned as its
            // key.
            container.addView(view);
            return view;
        }
    }

}

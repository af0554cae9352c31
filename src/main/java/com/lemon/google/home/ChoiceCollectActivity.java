/*
 * Shows the episode ranges of one stage as a four-column grid, with a VideoInfoFragment for the
 * selected range below it. onCreate reads stage_id and index from the intent and sets up the
 * views. loadData then sends two requests: the stage detail fills the title, and the chapter count
 * is split into range entries, after which the range holding episode index is highlighted and its
 * fragment shown. Tapping a range shows that range's fragment in the same container. Fragments are
 * hidden and shown rather than replaced, and are found again by a tag built from the range
 * position.
 */
package com.lemon.google.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.net.ResponseSubscriber;
import app.util.ScreenUtil;
import app.util.StatusBarUtils;
import app.util.UriRouter;

import com.google.gson.Gson;

import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.ChoiceNumBean;
import com.lemon.google.bean.NumCountBean;
import com.lemon.google.bean.VideoDetailBean;
import com.solmetec.library.base.activity.BaseRxActivity;
import com.solmetec.library.base.adapter.BaseRecyclerAdapter;
import com.solmetec.library.base.bean.EventBusMsgBean;
import com.solmetec.library.views.GridSpacingItemDecoration;

import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选集
 */
public class ChoiceCollectActivity extends BaseRxActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private ChoiceAdapter numberAdapter;
    private View contentFrame;
    private Fragment currentFragment;
    /**
     * Both come from the intent's query parameters and are -1 when absent. index is a 1-based
     * episode number, used only to choose the range shown first.
     */
    private int stageId,index;
    private TextView numberView,nameView;
    /**
     * Maps range position to the fragment created for it, so a position whose fragment is not yet
     * in the FragmentManager gets the same instance on each request.
     */
    private HashMap<Integer, Fragment> fragmentCache = new HashMap();

    /**
     * Builds one range entry. page is the 1-based range number and the start and end episode
     * numbers are inclusive, so page 2 covers 31 to 60.
     */
    private ChoiceNumBean createChoiceNumBean(int startNumber, int endNumber, int page) {
        ChoiceNumBean choiceNumBean = new ChoiceNumBean();
        choiceNumBean.setStartNumber(startNumber);
        choiceNumBean.setPage(page);
        choiceNumBean.setStage_id(stageId);
        choiceNumBean.setEndNumber(endNumber);
        return choiceNumBean;
    }

    /**
     * Looks the fragment up by its switcher tag first. Only a fragment the FragmentManager does
     * not know yet receives num as args_choice_num, so one that is already known keeps the
     * arguments it was first given.
     */
    private void showPage(int index, String num) {
        String tag = getSwitcherTag(index);
        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null) {
            f = getFragment(index);
            Bundle args = new Bundle();
            args.putString("args_choice_num", num);
            f.setArguments(args);
        }
        switchFragment(f, tag);
    }

    /**
     * currentFragment is replaced only after ft.commitAllowingStateLoss(), so the previous fragment is still known while
     * the change is built. Menu visibility and the user-visible hint move only when f differs from
     * currentFragment.
     */
    private void switchFragment(Fragment f, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // A fragment that is already added is only shown, which keeps its view and state.
        // Otherwise it is added into contentFrame under tag, so findFragmentByTag finds it on the
        // next switch.
        if (f.isAdded()) {
            ft.show(f);
        } else {
            ft.add(contentFrame.getId(), f, tag);
        }
        if (f != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (f != null) {
                f.setMenuVisibility(true);
                f.setUserVisibleHint(true);
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved; the change is then lost if the activity is restored from that state.
        ft.commitAllowingStateLoss();
        currentFragment = f;
    }

    /**
     * The tag depends only on the container id and the position, so the same range always maps to
     * the same tag, e.g. position 2 for the 61 to 90 range.
     */
    private String getSwitcherTag(int index) {
        return "android:switcher:" + contentFrame.getId() + ":" + index;
    }

    private Fragment getFragment(int index) {
        Fragment fragment;
        if (this.fragmentCache.containsKey(index)) {
            fragment = this.fragmentCache.get(index);
        } else {
            fragment = new VideoInfoFragment();
            this.fragmentCache.put(index, fragment);
        }
        return fragment;
    }

    /**
     * The two requests run independently and may finish in either order. The click listener set at
     * the end works on whatever list the adapter holds when a row is tapped.
     */
    private void loadData() {
        // Runs on the io scheduler and delivers onSuccess on the main thread, where changing the
        // title view is allowed.
        ApiClient.getApi().getStageDetail(stageId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<VideoDetailBean>() {
                    @Override
                    protected void onSuccess(VideoDetailBean data) {
                        if (data != null) {
                            nameView.setText(data.getTitle());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("@@", "message:" + e.getMessage());
                    }
                });
        ApiClient.getApi().getChapterCount(stageId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<NumCountBean>() {
                    @Override
                    protected void onSuccess(NumCountBean data) {
                        if (data != null) {
                            // Shows the total next to the name, e.g. a count of 75 gives " (75)".
                            numberView.setText(" (" + data.getCount() + ")");
                            Log.e("@@", "onSuccess");
                            List<ChoiceNumBean> datalist = new ArrayList();
                            // Example: a count of 75 gives de 2 and the ranges 1 to 30 and 31 to
                            // 60. m is then 60, below 75, so 61 to 75 is added as page 3. A count
                            // of 60 gives two ranges and no remainder. A count of 10 gives de 0
                            // and the single range 1 to 10.
                            int de = data.getCount() / 30;
                            if (de > 0) {
                                for (int i = 0; i < de; i++) {
                                    int page = i + 1;
                                    datalist.add(createChoiceNumBean(i * 30 + 1, page * 30, page));
                                }
                                int m = de * 30;
                                if (m < data.getCount()) {
                                    datalist.add(createChoiceNumBean(m + 1, data.getCount(), de + 1));
                                }
                            } else {
                                datalist.add(createChoiceNumBean(1, data.getCount(), 1));
                            }
                            numberAdapter.setData(datalist);
                            // index 45 gives pos (45 - 1) / 30 = 1, the 31—60 range. index 1 and
                            // the default -1 both select the first range, and an index past the
                            // count the last one.
                            int pos = 0;
                            if (index > 1) {
                                pos = Math.min((index - 1) / 30, datalist.size() - 1);
                            }
                            numberAdapter.setSelectIndex(pos);
                            // The JSON Gson produces from the selected range becomes
                            // args_choice_num for a new fragment.
                            String num = new Gson().toJson(datalist.get(pos));
                            showPage(pos, num);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("@@", e.getMessage());
                    }
                });
        // Turns the tapped range into JSON and shows its fragment. It then moves the highlight and
        // redraws every row, so the old selection loses its outlined background.
        numberAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ChoiceNumBean>() {
            @Override
            public void onItemClick(ChoiceNumBean data, int position) {
                String num = new Gson().toJson(data);
                showPage(position, num);
                numberAdapter.setSelectIndex(position);
                numberAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Grid adapter for the range entries. convert draws the row at selectPosition with the
     * outlined background and labels each row start—end, e.g. 31—60.
     */
    public class ChoiceAdapter extends BaseRecyclerAdapter<ChoiceNumBean> {
        /**
         * Starts at -1, so no row is highlighted until setSelectIndex is called.
         */
        int selectPosition = -1;

        public ChoiceAdapter(List<ChoiceNumBean> data, Context context) {
            super(data, context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_video_number;
        }

        /**
         * Stores the position only; rows already drawn change only after the caller refreshes the
         * adapter.
         */
        public void setSelectIndex(int current) {
            selectPosition = current;
        }

        @Override
        protected void convert(BaseRecyclerAdapter.ViewHolder holder, ChoiceNumBean data, int position) {
            View view = holder.itemView;
            if (selectPosition == position) {
                view.setBackgroundResource(R.drawable.bg_stroke_e800ff_4);
            } else {
                view.setBackgroundResource(R.drawable.bg_f6f6f8_4);
            }
            ((TextView) holder.getView(R.id.tv_video_number)).setText(data.getStartNumber() + "—" + data.getEndNumber());
        }

    }

    /**
     * Must run after setContentView, since it looks up views, and before loadData, which uses
     * numberAdapter, nameView and numberView.
     */
    private void initViews() {

        recyclerView = findViewById(R.id.rv_choice);
        findViewById(R.id.iv_close).setOnClickListener(this);
        contentFrame = findViewById(R.id.fl_content);
        numberView = findViewById(R.id.tv_number);
        nameView = findViewById(R.id.tv_name);
        recyclerView.setNestedScrollingEnabled(false);
        numberAdapter = new ChoiceAdapter(new ArrayList(), this);
        // Four columns, matching the span count given to the spacing decoration, with 9dp gaps
        // converted to pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtil.dpToPx(9.0F), false));
        recyclerView.setAdapter(numberAdapter);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_close){
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventBusMsgBean msgBean) {
        if (msgBean != null) {
            msgBean.getCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus first. onDestroy unregisters, so the bus stops holding this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        stageId = UriRouter.getQueryParam(getIntent(), "stage_id", -1).intValue();
        // A missing index stays -1, which loadData maps to the first range.
        index = UriRouter.getQueryParam(getIntent(), "index", -1).intValue();

        applyFullScreen();
        initWindow();
        StatusBarUtils.applyStatusBarMode(this,StatusBarUtils.setStatusBarDarkMode(this));

        // super.onCreate comes after the window and status bar settings, and setContentView must
        // precede initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_collect);

        initViews();
        loadData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

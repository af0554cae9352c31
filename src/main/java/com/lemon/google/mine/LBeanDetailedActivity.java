/*
 * Lists the user's L-bean transactions page by page, 20 rows per page, under a header that shows
 * the cached balance and a recharge button. A separate getTypes request fills typeList, which
 * findTypeTitle uses to turn each row's type code into a title. Rows are rebound once the types
 * arrive. The list is loaded only by the base activity, since pull-to-refresh is off. A code 104
 * EventBus event rereads the balance and reloads the list. bindData also switches between the list
 * and the empty text after each load.
 */
package com.lemon.google.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.ResponseSubscriber;
import app.util.ListUtils;
import app.util.SessionState;
import app.util.ScreenUtil;
import app.util.StatusBarUtils;
import app.util.TimeFormatter;

import com.lemon.google.R;
import com.lemon.google.api.ApiClient;
import com.lemon.google.bean.LDetailBean;
import com.lemon.google.bean.LDetailBeanResult;
import com.lemon.google.bean.TypeBean;
import com.lemon.google.bean.UserBean;
import com.lemon.google.login.LoginManager;
import com.solmetec.library.base.activity.BaseSwipeRefreshActivity;
import com.solmetec.library.base.adapter.BaseRecyclerAdapter;
import com.solmetec.library.base.bean.EventBusMsgBean;
import com.solmetec.library.views.rvheadview.HeaderViewAdapter;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * L豆明细
 *
 */

public class LBeanDetailedActivity extends BaseSwipeRefreshActivity<LDetailBeanResult> {

    private TextView emptyText;
    private LBeanAdapter detailAdapter;
    /**
     * Filled by loadTypes and null until the first non-empty reply. findTypeTitle reads it on
     * every row bind.
     */
    private List<TypeBean> typeList;
    /**
     * Found in initView. loadBalance checks it for null because the EventBus registration in
     * onCreate comes before super.onCreate.
     */
    private TextView balanceView;

    /**
     * Renders one transaction row. It shows the type title from findTypeTitle, the amount with a
     * sign and colour chosen from the type string, and the creation time.
     */
    public class LBeanAdapter extends BaseRecyclerAdapter<LDetailBean> {
        public LBeanAdapter(List<LDetailBean> data, Context context) {
            super(data, context);
        }

        @Override
        protected void convert(ViewHolder vh, LDetailBean data, int Position) {
            TextView tvNumber = (TextView) vh.getView(R.id.tv_number);
            TextView tvTime = (TextView) vh.getView(R.id.tv_time);
            TextView typeTv = (TextView) vh.getView(R.id.tv_name);
            // This text is always overwritten below by the signed amount.
            tvNumber.setText(data.getType());
            String typeStr= LBeanDetailedActivity.this.findTypeTitle(data.getType());
            typeTv.setText(typeStr);
            // create_time is in seconds. Multiplying by 1000L gives milliseconds as a long, so
            // 1,600,000,000 becomes 1,600,000,000,000 without int overflow.
            tvTime.setText(TimeFormatter.formatTime(data.getCreate_time() * 1000L));
            // A type containing '+' shows +amount in color_E800FF, and any other type shows
            // -amount in color_666666. With amount 50 and a '+' type, the text is +50.
            if (data.getType().contains("+")) {
                tvNumber.setText("+"+data.getAmount());
                tvNumber.setTextColor(LBeanDetailedActivity.this.getResources().getColor(R.color.color_E800FF));
            } else {
                tvNumber.setText("-"+data.getAmount());
                tvNumber.setTextColor(LBeanDetailedActivity.this.getResources().getColor(R.color.color_666666));
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_l_detail;
        }
    }

    /**
     * Scans the list in order and returns the title of the first TypeBean whose type equals
     * originStr. It returns null when the list is null, empty or has no match, and the row's title
     * text is then empty.
     */
    private String findTypeTitle(String originStr){
        if(LBeanDetailedActivity.this.typeList!=null&&LBeanDetailedActivity.this.typeList.size()>0){
            for(int i=0;i<LBeanDetailedActivity.this.typeList.size();i++){
                TypeBean typeBean=LBeanDetailedActivity.this.typeList.get(i);
                String title=typeBean.getTitle();
                String type=typeBean.getType();
                if(type.equals(originStr)){
                    return title;
                }
            }
        }
        return null;

    }

    /**
     * Started before super.onCreate. Rows bound before it completes get a null title until the
     * types arrive and the rows are bound again.
     */
    private void loadTypes(){
        ApiClient.getApi()
                .getTypes()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<List<TypeBean>>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        Log.e("@@", "message:" + error.getMessage());
                    }


                    @Override
                    protected void onSuccess(List<TypeBean> typeBeans) {
                        if (ListUtils.isNotEmpty(typeBeans)) {
                            LBeanDetailedActivity.this.typeList = typeBeans;
                            // Rebinding every row lets rows drawn before the types arrived pick up
                            // their titles. An empty reply keeps any earlier list.
                            detailAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void bindData(LDetailBeanResult model, boolean isFirstLoad) {
        if (model != null) {
            if (ListUtils.isNotEmpty(model.getLDetailBeans())) {
                List<LDetailBean> mNewBeans = model.getLDetailBeans();
                if (isFirstLoad) {
                    detailAdapter.setData(mNewBeans);
                } else {
                    int sectionStartPos = detailAdapter.getData().size();
                    detailAdapter.getData().addAll(mNewBeans);
                    detailAdapter.notifyItemRangeInserted(sectionStartPos, mNewBeans.size());
                }
            }
        }
        // Runs after every bind, including when the model is null or empty. An empty adapter
        // switches the base to state 1 and shows tv_empty; any rows hide it.
        if (detailAdapter.getData().size() == 0) {
            setViewState(1);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showError(Throwable error) {
        Log.e("@@", "message:" + error.getMessage());
    }

    @Override
    protected Observable<LDetailBeanResult> createRequest(boolean isFirstRequest) {
        // observeOn comes before map, so wrapping the list in LDetailBeanResult runs on the main
        // thread, while the request itself runs on the io scheduler.
        return ApiClient.getApi().getLogs(pageIndex, pageSize)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<LDetailBean>, LDetailBeanResult>() {
                    @Override
                    public LDetailBeanResult call(List<LDetailBean> data) {
                        LDetailBeanResult lDetailBeanResult = new LDetailBeanResult();
                        lDetailBeanResult.setLDetailBeans(data);
                        return lDetailBeanResult;
                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration and the type request come before super.onCreate. pageSize is set to 20
        // first, so it is in place before any page request the base class starts.
        EventBus.getDefault().register(this);
        pageSize = 20;
        loadTypes();
        super.onCreate(savedInstanceState);
        initWindow();
        StatusBarUtils.applyStatusBarMode(this, StatusBarUtils.setStatusBarDarkMode(this));
        setNavigationIcon(R.mipmap.ic_navbar_return);
        setTitle("L豆明细");
        setTitleColor(R.color.mkz_divider1);
        setDividerVisible(false);
        setRootPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);

    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it writes to views. Code 104 re-reads the cached balance and
     * calls refreshScrollView.setRefreshing().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventBusMsgBean eventBusMsgBean) {

        if (eventBusMsgBean != null) {
            int code = eventBusMsgBean.getCode();
            if (code == 104) {
                loadBalance();
                refreshScrollView.setRefreshing();
            }
        }
    }

    /**
     * Places the base refresh view inside root_shop_view of the header layout and returns the header as
     * the content view.
     */
    @Override
    protected View createRefreshView() {
        View rootView = layoutInflater.inflate(R.layout.layout__lbean_detail_head, contentLayout, false);
        View shopView = super.createRefreshView();
        ViewGroup itemView = rootView.findViewById(R.id.root_shop_view);
        itemView.addView(shopView);
        return rootView;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_l_bean_detail;
    }

    @Override
    protected void initView() {
        TextView tvRecharge = findViewById(R.id.tv_recharge);
        // Pull-to-refresh is disabled; reloads come from refreshScrollView.setRefreshing() in
        // onMainEvent.
        refreshScrollView.setPullToRefreshEnabled(false);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        detailAdapter = new LBeanAdapter(new ArrayList<LDetailBean>(), this);
        HeaderViewAdapter headerViewAdapter = new HeaderViewAdapter(detailAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        headerViewAdapter.addFooterView(createFooterView(recyclerView));
        recyclerView.setAdapter(headerViewAdapter);
        emptyText = findViewById(R.id.tv_empty);

        balanceView = findViewById(R.id.tv_money);
        // The balance comes from the locally cached user rather than a request, so it is only as
        // current as LoginManager's copy.
        loadBalance();
        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no onResume reload here, so returning from recharge changes the balance
                // only if a code 104 event arrives.
                startActivity(new Intent(LBeanDetailedActivity.this, RechargeActivity.class));
            }
        });
    }

    /**
     * Writes the cached balance only when the session is logged in, a user is cached and the view
     * exists; otherwise the text is left unchanged.
     */
    private void loadBalance() {
        UserBean userBean = LoginManager.getInstance().getUserBean();
        if (SessionState.isLoggedIn() && userBean != null) {
            if(balanceView!=null){
                balanceView.setText("我的L豆：" + userBean.getBean());
            }
        }
    }
}

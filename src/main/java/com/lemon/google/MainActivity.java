/*
 * Hosts three bottom tabs, each with its own fragment, and also opens a Facebook deferred app link
 * as a view intent. initViews places the first tab with a replace. Each later click goes through
 * openTab, which reuses the fragment tagged for that tab or creates one, and then through
 * showFragment, which hides the current fragment and shows or adds the new one; selectTab moves
 * the selected state. currentFragment and selectedTab carry this state between clicks, and
 * fragmentTag ties each tab id to its fragment.
 */
package com.lemon.google;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import app.util.DebugLog;
import app.util.StatusBarUtils;

import com.facebook.applinks.AppLinkData;
import com.lemon.google.home.HomeFragment;
import com.lemon.google.mine.MineFragment;
import com.lemon.google.recom.RecommendFragment;
import com.solmetec.library.base.BaseApplication;
import com.solmetec.library.base.activity.BaseRxActivity;
import com.solmetec.library.base.bean.EventBusMsgBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseRxActivity implements View.OnClickListener {
    /**
     * 底部选项卡父控件
     */
    private LinearLayout tabLayout;
    /**
     * 内容控件
     */
    private View contentView;
    /**
     * Tab选项卡控件
     */
    private View homeTab, recomTab, mineTab;
    /**
     * 当前选项卡
     */
    private View selectedTab;
    /**
     * 当前Fragment
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // It is registered before super.onCreate and unregistered in onDestroy, so the bus holds
        // no reference to the activity after it is destroyed.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initWindow();
        StatusBarUtils.applyStatusBarMode(this,
                StatusBarUtils.setStatusBarDarkMode(this));
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, half a second later, through a Handler on the main thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleDeferredAppLink();
            }
        }, 500);

    }

    private void handleDeferredAppLink() {
        AppLinkData.fetchDeferredAppLinkData(this,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinks) {
                        Log.e("tzr", "onDeferredAppLinkDataFetched:");
                        if (appLinks != null) {
                            Log.e("tzr", "onDeferredAppLinkDataFetched:!=null");
                            Log.e("tzr", "url:" + appLinks.getTargetUri().toString());
                            // The link is started from the application context rather than the
                            // activity, which Android allows only with FLAG_ACTIVITY_NEW_TASK; a
                            // failure, such as no activity matching the URI, is caught and only
                            // logged.
                            Intent intent = new Intent(Intent.ACTION_VIEW, appLinks.getTargetUri());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            try {
                                BaseApplication.getInstance().startActivity(intent);
                                Log.e("tzr", "startActivity");
                            } catch (Exception e) {
                                DebugLog.logDebug(e.getMessage());
                            }
                        }
                    }
                }
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventBusMsgBean event) {
        if (null != event) {
            event.getCode();
        }
    }

    private void initViews() {
        // These lookups must come before createFragment, which paints tabLayout's background.
        tabLayout = findViewById(R.id.ll_tab);
        contentView = findViewById(R.id.content);
        homeTab = findViewById(R.id.tab_ll_home);
        recomTab = findViewById(R.id.tab_ll_recom);
        mineTab = findViewById(R.id.tab_mine);
        recomTab.setOnClickListener(this);
        homeTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        selectedTab = homeTab;
        selectedTab.setSelected(true);

        currentFragment = this.createFragment(selectedTab.getId());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // This tag is the one openTab looks up later, so a click on the home tab reuses this
        // fragment instead of creating a second one.
        fragmentTransaction.replace(R.id.content, currentFragment,
                fragmentTag(selectedTab.getId()));
        fragmentTransaction.commit();
    }

    /**
     * 切换选项卡
     */
    private void openTab(View tab, Bundle arguments) {
        String tag = fragmentTag(tab.getId());
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // Arguments reach only a newly created fragment; a fragment found by its tag keeps
        // whatever arguments it already had.
        if (fragment == null) {
            fragment = this.createFragment(tab.getId());
            fragment.setArguments(arguments);
        }
        this.showFragment(fragment, tag);
    }

    private void showFragment(Fragment fragment, String tag) {
        // 新建一个事务
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        // Hide and show share one transaction, so clicking the tab already shown hides and then
        // shows the same fragment, leaving it visible and skipping the hint changes below.
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            // contentView was found by R.id.content, so added fragments go into the same container
            // as the initial replace.
            fragmentTransaction.add(contentView.getId(), fragment, tag);
        }

        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
        }
        // This allows the commit even after the activity has saved its state, at the cost of the
        // change not being restored.
        fragmentTransaction.commitAllowingStateLoss();

        this.currentFragment = fragment;
    }

    private String fragmentTag(int tabId) {
        // For example, a content view id of 100 and a tab id of 7 give "android:switcher:100:7".
        return "android:switcher:" + contentView.getId() + ":" + tabId;
    }

    /**
     * 根据Tab接卡选中关系
     */
    private void selectTab(View tab) {
        // Only a different tab is deselected, so clicking the current tab keeps it selected.
        if (selectedTab != null && selectedTab.getId() != tab.getId()) {
            selectedTab.setSelected(false);
        }
        tab.setSelected(true);
        selectedTab = tab;
    }

    /**
     * 创建Fragment
     */
    private Fragment createFragment(int tabId) {
        // Besides building the fragment, this recolours the tab bar, dark for the recommend tab
        // and white for the others; an unknown id gives null.
        switch (tabId) {
            case R.id.tab_ll_home:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                return new HomeFragment();
            case R.id.tab_ll_recom:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.color_222222));
                return new RecommendFragment();
            case R.id.tab_mine:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                return new MineFragment();
            default:
                // do nothing
                return null;
        }
    }


    @Override
    public void onClick(View v) {
        // The tab bar colour is also set here on every click, because createFragment runs only
        // when no fragment with that tab's tag exists yet.
        openTab(v, null);
        selectTab(v);
        switch (v.getId()) {
            case R.id.tab_ll_home:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.tab_ll_recom:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.color_222222));
                break;
            case R.id.tab_mine:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            default:
                // do nothing
                break;
        }
    }
}

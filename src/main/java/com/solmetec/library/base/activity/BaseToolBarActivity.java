/*
 * Gives activities a vertical root layout made of a toolbar container, a 1px divider and the
 * subclass content, and applies the theme and toolbar colours. onCreate follows a fixed order: set
 * the theme, call super, install the root as the content view, register the toolbar as the action
 * bar with the default back icon, paint the theme colour, then setupToolbarLayout adds the divider
 * and adjusts for a transparent status bar. setContentView(int) inflates subclass layouts as the
 * third root child and replaces any earlier one. onResume reapplies the title colour and
 * navigation icon every time the activity resumes.
 */
package com.solmetec.library.base.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shared.lib.ColorRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.shared.lib.StyleRes;
import app.res.ViewIds;
import app.util.ScreenUtil;
import app.util.SessionState;

/**
 * 带有ToolBar的Activity父类
 */
public abstract class BaseToolBarActivity extends BaseRxActivity {

    protected Toolbar toolbar;
    public ImageView rightImage;
    protected boolean transparentStatusBar = false;
    private View toolbarContainer;
    private View dividerView;
    private int navIconRes;
    /**
     * Child order is fixed: 0 toolbar container, 1 divider, 2 subclass content. setContentView
     * relies on this order.
     */
    protected LinearLayout rootLayout;

    /**
     * 创建根View
     */
    private View createRootView() {
        rootLayout = new LinearLayout(this);
        FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLp);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        //Toolbar
        toolbarContainer = View.inflate(this, LayoutIds.mkz_layout_base_toolbar, null);
        toolbar = toolbarContainer.findViewById(ViewIds.toolbar);
        rightImage = toolbarContainer.findViewById(ViewIds.im_right);
        toolbar.setTitle(" ");
        int toolbarLayoutId = getToolbarLayoutId();
        // A subclass that returns 0 gets the default toolbar content, which holds the
        // ViewIds.title view used by setTitle and setTitleColor.
        if (toolbarLayoutId == 0 || toolbar == null) {
            toolbarLayoutId = LayoutIds.mkz_layout_toolbar_content_default;
        }
        View.inflate(this, toolbarLayoutId, toolbar);
        rootLayout.addView(toolbarContainer);
        // The divider is created here but only added in setupToolbarLayout, so it sits after the
        // toolbar and before the content.
        dividerView = new View(this);
        dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        dividerView.setBackgroundResource(ColorRes.mkz_divider1);
        return rootLayout;
    }

    /**
     * 设置Toolbar布局
     */
    private void setupToolbarLayout() {
        rootLayout.addView(dividerView);
        // With translucentStatusBar also set, the toolbar is padded down by the status bar height
        // and made that much taller. Example: a 72px status bar plus 44dp at 3x density (132px)
        // gives a height of 204px.
        if (transparentStatusBar) {
            if (translucentStatusBar) {
                int paddingTop = ScreenUtil.getStatusBarHeight(this);
                toolbarContainer.setPadding(0, paddingTop, 0, 0);

                ViewGroup.LayoutParams layoutParams = toolbarContainer.getLayoutParams();
                layoutParams.height = paddingTop + ScreenUtil.dpToPx(44.0F);
            } else {
                ViewGroup.LayoutParams layoutParams = toolbarContainer.getLayoutParams();
                layoutParams.height = ScreenUtil.dpToPx(44.0F);
            }
            // This runs after onCreate paints the theme colour, so the transparent background
            // wins.
            getToolbar().setBackgroundColor(getResources().getColor(ColorRes.mkz_transparent));
        }
    }

    public void setRootPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        rootLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 默认图标为红色返回键，设置为0进行复位
     *
     * @param navIconRes 图片资源
     */
    public void setNavigationIcon(int navIconRes) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            // Passing 0 restores the default red back arrow. The chosen resource is kept so
            // onResume can apply it again.
            this.navIconRes = (navIconRes == 0 ? DrawableRes.mkz_ic_nav_back_red1 : navIconRes);
            toolbar.setNavigationIcon(this.navIconRes);
        }
    }

    /*
     * 直接调用，将该imageView显示出来及设置图片资源
     */
    public void setRightImageRes(int resId) {
        if (toolbar != null && rightImage != null) {
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(resId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in place before any views are
        // created.
        int themeResId = getThemeResId();
        if (themeResId > 0) {
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);
        setContentView(createRootView());
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            resetNavigationIcon();
        }
        // getToolbar() is used without a null check, so the toolbar layout must contain
        // ViewIds.toolbar.
        getToolbar().setBackgroundColor(getResources().getColor(ColorRes.mkz_theme_color));
        setupToolbarLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int colorRes;
        // When the status bar is transparent and SessionState.hasBalance() is true, the title
        // turns white and a different back icon is used. Otherwise the title uses the divider
        // colour and the stored icon is restored.
        if (transparentStatusBar && SessionState.hasBalance()) {
            colorRes = ColorRes.mkz_white;
            toolbar.setNavigationIcon(DrawableRes.mkz_ic_bjvipnav_return);
        } else {
            colorRes = ColorRes.mkz_divider1;
            //设置返回图标

            if (navIconRes > 0) {
                toolbar.setNavigationIcon(navIconRes);
            }
        }
        setTitleColor(colorRes);
    }

    //获取自定定义toolbar布局id
    protected int getToolbarLayoutId() {
        return 0;
    }

    //获取主题资源id
    public int getThemeResId() {
        return StyleRes.MkzToolBarStyle;
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Custom toolbar layouts are left alone, because only the default content is known to
        // contain the title TextView.
        if (toolbar != null && getToolbarLayoutId() == 0) {
            ((TextView) toolbar.findViewById(ViewIds.title)).setText(title);
        }
    }

    @Override
    public void setTitleColor(int colorResId) {
        if (toolbar != null && getToolbarLayoutId() == 0) {
            ((TextView) toolbar.findViewById(ViewIds.title)).setTextColor(getResources().getColor(colorResId));
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 返回mkz_layout_base_toolbar布局的根View
     */
    public View getToolbarContainer() {
        return toolbarContainer;
    }

    public void resetNavigationIcon() {//恢复默认返回图标
        setNavigationIcon(0);
    }

    @Override
    public void setContentView(int layoutResID) {
        //如果之前添加过,就先删除掉
        if (rootLayout != null && rootLayout.getChildCount() > 2) {
            rootLayout.removeViewAt(2);
        }
        View.inflate(this, layoutResID, rootLayout);
    }
}

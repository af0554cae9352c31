/*
 * Base fragment for a detail screen that stacks a content view, a progress view, an empty view, an
 * error view and a hidden back view in one FrameLayout and switches between them with showState.
 * Subclasses supply the content view and reload; the other views have default layouts that can be
 * overridden. onCreateView builds and adds all of them, then onViewCreated starts in the loading
 * state, and tapping the error view returns to loading and calls reload.
 */
package com.solmetec.library.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * 带内容、加载中、空数据、错误状态切换的Fragment基类
 */

public abstract class BaseDetailFragment extends BaseRxFragment {

    protected FrameLayout contentContainer;//内容展示区域--包含所有状态
    protected View progressView;//初始化时加载进度条
    protected View errorView;//加载失败提示View
    protected View emptyView;//数据为空时的 提示view
    protected View contentView;//主要内容区域
    protected View backView;//专门用于返回的按钮
    protected LayoutInflater inflater;

    protected View createBackView(ViewGroup container) {
        View view = inflater.inflate(LayoutIds.mkz_layout_back_default, container, false);
        view.setOnClickListener(v -> getActivity().finish());
        return view;
    }

    /**
     * 根据 数据状态 改变 View的显示状态
     * (1:内容 2:加载中 3:数据为空 4:加载失败)
     */
    protected void showState(int state) {
        // Does nothing until onCreateView has set all four state views; backView is never touched
        // here, and unknown state numbers are ignored.
        if (contentView == null || progressView == null || emptyView == null || errorView == null) {
            return;
        }
        switch (state) {
            case 2:
                contentView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case 1:
                contentView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case 3:
                contentView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case 4:
                contentView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                // Returns early so the error view stays visible; every other handled state falls
                // through to hide it below.
                return;
            default:
                return;
        }
        errorView.setVisibility(View.GONE);
    }

    /**
     * 详见{@link BaseDetailFragment#contentView}
     */
    protected abstract View createContentView(ViewGroup container);

    /**
     * 详见{@link BaseDetailFragment#emptyView}
     */
    protected View createEmptyView(ViewGroup container) {
        return inflater.inflate(LayoutIds.mkz_layout_empty_default, container, false);
    }

    /**
     * 详见{@link BaseDetailFragment#errorView}
     */
    protected View createErrorView(ViewGroup container) {
        View view = inflater.inflate(LayoutIds.mkz_layout_error_default2, container, false);
        // This error layout's own back button is hidden; the whole view acts as the retry target
        // instead.
        view.findViewById(ViewIds.btn_error_back).setVisibility(View.GONE);
        view.setOnClickListener(v -> {
            // Loading is shown before reload so the error view is already hidden while the retry
            // runs.
            showState(2);
            reload();
        });
        return view;
    }

    /**
     * 详见{@link BaseDetailFragment#progressView}
     */
    protected View createProgressView(ViewGroup container) {

        return inflater.inflate(LayoutIds.mkz_layout_list_progress_default, container, false);
    }

    protected abstract void reload();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.mkz_fragment_base_detail, container, false);

        // Stored before any create* call because the default factories inflate through this field.
        this.inflater = inflater;
        contentContainer = v.findViewById(ViewIds.content);

        //数据加载逻辑部分
        contentView = createContentView(contentContainer);
        progressView = createProgressView(contentContainer);
        emptyView = createEmptyView(contentContainer);
        errorView = createErrorView(contentContainer);
        backView = createBackView(contentContainer);

        // Later children draw above earlier ones in a FrameLayout, so backView sits on top; it
        // starts hidden.
        contentContainer.addView(contentView);
        contentContainer.addView(progressView);
        contentContainer.addView(emptyView);
        contentContainer.addView(errorView);
        contentContainer.addView(backView);

        backView.setVisibility(View.GONE);

        return v;
    }

    /**
     * 显示加载中状态
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view starts in the loading state and stays there until some code calls
        // showState with another state.
        showState(2);
    }

}

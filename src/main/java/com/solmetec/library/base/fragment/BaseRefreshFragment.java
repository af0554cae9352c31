/*
 * Hosts a pull-to-refresh RecyclerView from a fixed layout and forwards each pull-down to the
 * subclass's onRefresh.
 */
package com.solmetec.library.base.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.solmetec.library.views.pulltorefresh.PullToRefreshBase;
import com.solmetec.library.views.pulltorefresh.refresh.PullToRefreshRecyclerView;

public abstract class BaseRefreshFragment extends BaseRxFragment {
    protected PullToRefreshRecyclerView refreshView;

    protected abstract void onRefresh();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain a view with id refresh_view, which onViewCreated looks up.
        return inflater.inflate(LayoutIds.mkz_layout_base_refresh, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.refreshView = view.findViewById(ViewIds.refresh_view);
        // Only pull-down reaches the subclass; pull-up is ignored.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
    }
}

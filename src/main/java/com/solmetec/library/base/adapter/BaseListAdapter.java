/*
 * Base for ListView adapters: it holds the list and answers count, item and id, and leaves the
 * rows to subclasses.
 */
package com.solmetec.library.base.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of T; subclasses build the row views in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before any setData call.
     */
    protected List<T> dataList = new ArrayList<>();

    /** Shows the given list (kept, not copied); the caller notifies the change. */
    public void setData(List<T> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items shift.
        return position;
    }
}

/*
 * Generic single-layout RecyclerView adapter with an optional trailing footer. setData, addAll and
 * clear all change the list that was passed to the constructor. Every count and view type is
 * derived from that list's size at the time of the call, and hasFooter adds one extra position
 * after the last item. onBindViewHolder attaches a click listener to each row before handing the
 * row to convert.
 */
package com.solmetec.library.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.List;

/**
 * A RecyclerView adapter over a list of T, one row layout for all items. Subclasses give the row
 * layout in getLayoutId() and fill a row in convert(). A click on a row goes to the
 * OnItemClickListener with the item and its position in this adapter.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {

    /**
     * Negative, so it never clashes with the 0 used for ordinary rows.
     */
    private static final int TYPE_FOOTER = -1;

    protected final Context context;
    protected final LayoutInflater inflater;
    /**
     * Kept as given, so setData and clear also change the caller's list, which therefore has to
     * support clear and addAll.
     */
    protected final List<T> dataList;
    private boolean enableFooter;
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(List<T> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** The layout of one row. */
    protected abstract int getLayoutId();

    /** Fills the row of item at position. */
    protected abstract void convert(ViewHolder holder, T item, int position);

    /** The adapter's own list: changes to it show after a notify call. */
    public List<T> getData() {
        return dataList;
    }

    /** Replaces the items with a copy of data. */
    public void setData(List<T> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Appends items at the end. */
    public void addAll(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = dataList.size();
        dataList.addAll(items);
        // Example: with 10 items, adding 5 notifies positions 10 to 14 only, so rows 0 to 9 are
        // not rebound.
        notifyItemRangeInserted(start, items.size());
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /** On: a "no more" footer row follows the items while there are any. */
    public void setEnableFooter(boolean enableFooter) {
        this.enableFooter = enableFooter;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private boolean hasFooter() {
        // With no items no footer appears, so an empty list shows nothing at all.
        return enableFooter && !dataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: 3 items with the footer on give 4; 0 items give 0 whatever the flag.
        return dataList.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= dataList.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footer = inflater.inflate(LayoutIds.mkz_layout_list_foot_loading, parent, false);
            // The shared footer layout also holds loading and error views; only the no-more view
            // is shown.
            footer.findViewById(ViewIds.loading).setVisibility(View.GONE);
            footer.findViewById(ViewIds.loading_error).setVisibility(View.GONE);
            footer.findViewById(ViewIds.no_more).setVisibility(View.VISIBLE);
            return new ViewHolder(footer);
        }
        return new ViewHolder(inflater.inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (position >= dataList.size()) {
            // The footer has no item and nothing to bind.
            return;
        }
        final T item = dataList.get(position);
        // Each bind replaces the row's listener with a new one that captures the item and position
        // of that binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // gets the click.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, position);
                }
            }
        });
        convert(holder, item, position);
    }

    /** A row, with its child views looked up once. */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                // The first lookup searches the view tree and later ones come from the cache; a
                // null result is looked up again on the next call.
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }
}

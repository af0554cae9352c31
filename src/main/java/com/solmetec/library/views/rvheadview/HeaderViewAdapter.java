/*
 * Puts a fixed list of header views, the wrapped adapter's items or a single empty view, and then
 * footer views into one list of positions. Headers and footers get their own reserved view types,
 * which map straight back to their list index when holders are created. Everything else goes to
 * the wrapped adapter after the header count is subtracted. An observer on the wrapped adapter
 * turns its change events into events on the shifted positions. A grid lookup makes every row
 * except a wrapped item span the full width.
 */
package com.solmetec.library.views.rvheadview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views above its items and footer views below them, and an
 * empty view in place of the items while the wrapped adapter has none. Positions handed to the
 * wrapped adapter are its own, without the headers.
 */
public class HeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i gets type MIN_VALUE + i and footer i gets MIN_VALUE / 2 + i. Each fixed view
     * therefore has a type of its own and is never rebound as another. The wrapped adapter's view
     * types must stay clear of these ranges and of the empty type.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;
    private static final int TYPE_EMPTY = Integer.MIN_VALUE / 4;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter adapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private View emptyView;

    @SuppressWarnings("rawtypes")
    public HeaderViewAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Registered once for the life of this wrapper. Every change to the wrapped adapter is
        // passed on with the header count added.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // While the empty view is shown, the wrapped positions do not match any row, so
                // the whole list is refreshed.
                if (isShowingEmpty()) {
                    notifyDataSetChanged();
                } else {
                    // With 2 headers, a change to wrapped item 3 is reported as row 5.
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                if (isShowingEmpty()) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // The empty view leaves or comes back, so the whole list changes.
                if (emptyView != null) {
                    // Whenever an empty view is set, every insert refreshes the whole list. This
                    // also covers the empty row that is replaced by the first items.
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (emptyView != null) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is refreshed in full instead of being mapped.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // A new header shifts every row after it, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    /** Shown after the headers while the wrapped adapter has no items. */
    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    private boolean isShowingEmpty() {
        // The empty view shows only when one is set and the wrapped adapter has no items.
        return emptyView != null && adapter.getItemCount() == 0;
    }

    private int getInnerCount() {
        // The empty view fills exactly one row in place of the items.
        return isShowingEmpty() ? 1 : adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // With 2 headers, no items, an empty view and 1 footer, the count is 2 + 1 + 1 = 4.
        return headerViews.size() + getInnerCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            return TYPE_HEADER + position;
        }
        // Converts the position to one counted from the first wrapped item, so the wrapped adapter
        // sees its own numbering.
        int inner = position - headers;
        if (inner < getInnerCount()) {
            return isShowingEmpty() ? TYPE_EMPTY : adapter.getItemViewType(inner);
        }
        // With 2 headers and 5 items, position 8 gives inner position 6, which is footer 6 - 5 =
        // 1, so the type is TYPE_FOOTER + 1.
        return TYPE_FOOTER + inner - getInnerCount();
    }

    @Override
    public long getItemId(int position) {
        int inner = position - headerViews.size();
        // Only wrapped items have stable ids. Headers, footers and the empty row report NO_ID.
        if (inner >= 0 && inner < getInnerCount() && !isShowingEmpty()) {
            return adapter.getItemId(inner);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType: the type minus the range start is the index of the header or
        // footer view.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
            return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER));
        }
        if (viewType == TYPE_EMPTY) {
            return new FixedViewHolder(emptyView);
        }
        // All other types belong to the wrapped adapter, which creates its own holders.
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views are shown as they are, with nothing to bind.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        // The wrapped adapter receives its own position, without the header offset.
        adapter.onBindViewHolder(holder, position - headerViews.size());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        // Payloads pass through unchanged, so partial rebinds keep working for wrapped items.
        adapter.onBindViewHolder(holder, position - headerViews.size(), payloads);
    }

    /** In a grid, headers, footers and the empty view take a whole row. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The wrapped adapter is told of attachment, as if it were attached directly.
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            // The grid's current lookup is kept for wrapped items. This works only when the layout
            // manager is set before the adapter is attached.
            final GridLayoutManager.SpanSizeLookup innerLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int inner = position - headerViews.size();
                    // Headers, footers and the empty row take every span. Wrapped items keep the
                    // spans their own lookup gives them.
                    if (inner < 0 || inner >= getInnerCount() || isShowingEmpty()) {
                        return gridManager.getSpanCount();
                    }
                    // The wrapped lookup is asked with the wrapped position, not the row.
                    return innerLookup.getSpanSize(inner);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Window and recycle events for fixed holders never reach the wrapped adapter, because it
        // did not create those holders.
        if (!(holder instanceof FixedViewHolder)) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            adapter.onViewRecycled(holder);
        }
    }

    /** Holds a header, footer or empty view. */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        /**
         * The same view object is used on every bind, so each header, footer or empty view can
         * appear only once in the list.
         */
        FixedViewHolder(View itemView) {
            super(itemView);
            // Views made without a parent would otherwise only be as wide as their content.
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}

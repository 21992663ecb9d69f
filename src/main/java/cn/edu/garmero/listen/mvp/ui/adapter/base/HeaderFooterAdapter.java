/*
 * Wraps a BaseRecyclerAdapter and shows extra fixed views before and after its rows. Positions 0
 * to h-1 are headers, the next n are the inner adapter's items, and the rest are footers. Each
 * header and footer gets its own view type, which createHolder uses to return a holder around that
 * exact view, while other types go to the inner adapter. The constructor registers this wrapper
 * with the inner adapter so its click handler can subtract the header count.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.base;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.garmero.listen.mvp.ui.adapter.holder.ListItemHolder;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.SimpleHolder;

import java.util.List;

public class HeaderFooterAdapter<T> extends RecyclerView.Adapter {
    // view types of header and footer views start at these offsets
    private static final int HEADER_TYPE_BASE = 100000;
    private static final int FOOTER_TYPE_BASE = 200000;

    /**
     * Keyed by view type. Keys grow with each add and the array keeps keys sorted, so keyAt(i) is
     * the i-th added view.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    private BaseRecyclerAdapter<T> innerAdapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ListItemHolder<T>) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayloads((ListItemHolder<T>) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HeaderFooterAdapter(BaseRecyclerAdapter<T> adapter) {
        innerAdapter = adapter;
        adapter.setWrappedAdapter(this);
    }

    public ListItemHolder<T> createHolder(ViewGroup parent, int viewType) {
        // Header and footer types are looked up first, and a type found in neither map goes to the
        // inner adapter.
        if (headerViews.get(viewType) != null) {
            return new SimpleHolder<>(headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return new SimpleHolder<>(footerViews.get(viewType));
        }
        return innerAdapter.createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return  headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // The footer index is the position minus the headers and inner rows. For example, with
            // 2 headers and 5 items, position 8 is footer index 1, which has type 200001.
            return footerViews.keyAt(position - getHeaderCount() - getInnerItemCount());
        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    private int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    /**
     * Header and footer rows hold fixed views, so they are not bound, and data rows are bound at
     * the position shifted back by the header count.
     */
    public void bindItem(ListItemHolder<T> holder, int position) {
        if (isHeaderPosition(position)) {
            return;
        } else if (isFooterPosition(position)) {
            return;
        }
        innerAdapter.bindItem(holder, position - getHeaderCount());
    }

    public void bindItemWithPayloads(ListItemHolder<T> holder, int position, List<Object> payloads) {
        if (isHeaderPosition(position)) {
            return;
        } else if (isFooterPosition(position)) {
            return;
        }
        innerAdapter.bindItemWithPayloads(holder, position - getHeaderCount(), payloads);
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }
    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getInnerItemCount();
    }

    public void addHeaderView(View view) {
        headerViews.put(headerViews.size() + HEADER_TYPE_BASE, view);
    }

    public void addFooterView(View view) {
        footerViews.put(footerViews.size() + FOOTER_TYPE_BASE, view);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }
}

/*
 * Holds a list of items and does the work shared by the list adapters: creating a row holder from
 * a subclass's layout and holder factory, binding rows by position with the shared callback, and
 * turning row clicks into data clicks. Subclasses only supply getLayoutId and createViewHolder.
 * When the adapter sits inside a wrapper that inserts ads or headers, the wrapper registers itself
 * through setWrappedAdapter, and clicks are then translated from the wrapper's positions back to
 * positions in items. The list is held by reference, so a caller that changes it must notify the
 * adapter itself.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youdao.sdk.nativeads.YouDaoRecyclerAdapter;

import cn.edu.garmero.listen.mvp.ui.adapter.DynamicFlowAdAdapter;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.ListItemHolder;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected OnItemClickListener<T> itemClickListener = null;
    protected List<T> items;
    protected LyricViewMarker callback;
    /**
     * Only the most recently created holder, overwritten on each createHolder call.
     */
    private ListItemHolder<T> currentHolder;
    private Context context;
    private RecyclerView.Adapter wrappedAdapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder came from createHolder and is therefore a ListItemHolder.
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

    public BaseRecyclerAdapter(List<T> items, LyricViewMarker callback) {
        this.items = items;
        this.callback = callback;

    }

    /**
     * This is public so a wrapper such as HeaderFooterAdapter can delegate creation of data rows
     * here. viewType is not used, so every row gets the same layout and holder class.
     */
    public ListItemHolder<T> createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        currentHolder = createViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
        currentHolder.setOnItemClickListener(new ListItemHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                // Clicks are dropped when no listener is set. The reported position is in the
                // adapter the list actually shows, so with a wrapper it must be converted before
                // indexing items.
                if (itemClickListener != null) {
                    if (wrappedAdapter != null) {
                        // map the position in the ad-wrapping adapter back to the data position
                        if (wrappedAdapter instanceof YouDaoRecyclerAdapter) {
                            if (((YouDaoRecyclerAdapter) wrappedAdapter).isAd(position)) {
                                return;
                            }
                            position = ((YouDaoRecyclerAdapter) wrappedAdapter).getOriginalPosition(position);
                        } else if (wrappedAdapter instanceof DynamicFlowAdAdapter) {
                            if (((DynamicFlowAdAdapter) wrappedAdapter).isAdPosition(position)) {
                                return;
                            }
                            position = ((DynamicFlowAdAdapter) wrappedAdapter).toWrappedPosition(position);
                        } else if (wrappedAdapter instanceof HeaderFooterAdapter) {
                            // Headers come before data rows, so with 2 headers, for example, a
                            // click at position 5 maps to items index 3.
                            position -= ((HeaderFooterAdapter) wrappedAdapter).getHeaderCount();
                        } else {
                            // Any other wrapper type has no known mapping, so the click is
                            // ignored.
                            return;
                        }
                        itemClickListener.onItemClick(item, items.get(position), position);
                    } else {
                        itemClickListener.onItemClick(item, items.get(position), position);
                    }

                }
            }
        });
        return currentHolder;
    }

    protected abstract int getLayoutId();

    protected abstract ListItemHolder<T> createViewHolder(View itemView);

    public void bindItem(ListItemHolder<T> holder, int position) {
        holder.bindData(items.get(position), callback);
    }

    public void bindItemWithPayloads(ListItemHolder<T> holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; otherwise the holder applies only the partial
        // update.
        if (payloads.isEmpty()) bindItem(holder, position);
        else holder.bindPayloads(items.get(position), callback, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setWrappedAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View item, T data, int position);
    }
}

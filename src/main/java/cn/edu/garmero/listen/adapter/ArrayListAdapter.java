/*
 * Keeps rows in a private ArrayList behind the BaseAdapter count, item and id calls, and leaves
 * getView to subclasses; each mutator changes the list and then calls notifyDataSetChanged so an
 * attached list view redraws.
 */
package cn.edu.garmero.listen.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ArrayListAdapter<T> extends BaseAdapter {

    private ArrayList<T> mList = new ArrayList<T>();

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position gives null rather than an exception, so callers must handle a
        // null item.
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    public void addAll(Collection<T> collection) {
        mList.addAll(collection);
        notifyDataSetChanged();
    }

    public void add(T t) {
        mList.add(t);
        notifyDataSetChanged();
    }

    public void add(int index, T t) {
        // ArrayList throws IndexOutOfBoundsException for an index outside the list, and the notify
        // call is then skipped; replace behaves the same through set.
        mList.add(index, t);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void replace(int index, T t) {    //数据替换

        mList.set(index, t);
        notifyDataSetChanged();
    }

    /**
     * Fills one row's view; subclasses whose getView inflates the row call it.
     */
    protected void populateView(View view, T item, int position) {
    }
}

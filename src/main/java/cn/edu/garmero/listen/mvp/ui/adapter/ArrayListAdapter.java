/*
 * Abstract BaseAdapter backed by an ArrayList: each mutating method changes the list and then
 * calls notifyDataSetChanged, so attached list views redraw; subclasses still supply getView.
 */
package cn.edu.garmero.listen.mvp.ui.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ArrayListAdapter<T> extends BaseAdapter {
	private ArrayList<T> mItems = new ArrayList<T>();

	public int getCount() {
		return mItems.size();
	}

	/**
	 * An index outside 0..size-1 returns null rather than throwing.
	 */
	public T getItem(int index) {
		if ((index >= 0) && (index < mItems.size())) {
			return mItems.get(index);
		}

		return null;
	}

	public long getItemId(int position) {
		// The id is just the position, so it changes when items are inserted before it.
		return position;
	}

	public void addAll(Collection<T> collection) {
		mItems.addAll(collection);
		notifyDataSetChanged();
	}

	public void add(T item) {
		mItems.add(item);
		notifyDataSetChanged();
	}

	public void insert(int position, T item) {
		mItems.add(position, item);
		notifyDataSetChanged();
	}

	public void clear() {
		mItems.clear();
		notifyDataSetChanged();
	}

	public void set(int position, T item) {
		mItems.set(position, item);
		notifyDataSetChanged();
	}

    public void setItems(ArrayList<T> items) {
        // The passed list is kept by reference, so later outside edits show without a
        // notification.
        mItems = items;
        notifyDataSetChanged();
    }
}

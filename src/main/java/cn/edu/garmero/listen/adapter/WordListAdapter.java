/*
 * Shows each OneWord's lemma as one row of a list. Rows are recycled through a holder stored as
 * the view's tag, which caches the TextView lookup. The list passed in is stored as given and read
 * on every call, so changes to it show after notifyDataSetChanged.
 */
package cn.edu.garmero.listen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.data.OneWord;

import java.util.ArrayList;

public class WordListAdapter extends ArrayListAdapter<OneWord>{
	private ArrayList<OneWord> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Overwritten on every getView call; it only carries the current row's holder within that
	 * call.
	 */
	private Holoder mHoloder;
	public WordListAdapter(Context context, ArrayList<OneWord> list) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public OneWord getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and given a holder; a recycled view reuses the holder from
		// its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_word_list, null);
			mHoloder = new Holoder();
			mHoloder.mTextView = (TextView) convertView.findViewById(R.id.item_word_list);
			convertView.setTag(mHoloder);
		} else {
			mHoloder = (Holoder) convertView.getTag();
		}
		// The position indexes mList directly, so it must be below getCount.
		mHoloder.mTextView.setText(mList.get(position).getLemma());
		return convertView;
	}
	
	class Holoder {
		TextView mTextView;
	}

}

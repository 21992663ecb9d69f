/*
 * Shows three fixed rows, one per word category, each with its word count; tapping a row opens
 * WordListActivity for that category's degree. The counts are read once in the constructor from
 * DataManager for degrees 1 to 3, so they stay the same until a new adapter is built. titles,
 * degree and counts are parallel arrays indexed by row position.
 */
package cn.edu.garmero.listen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.WordListActivity;
import cn.edu.garmero.listen.data.DataManager;

public class StudyLogWordAdapter extends BaseAdapter{
	Context mContext;
	private DataManager mDataManager;
	private String[] titles = new String[]{"生词", "熟词", "太简单"};
	/**
	 * degree[i] is the degree opened for row i; for example, row 0 opens degree 1.
	 */
	int[] degree = new int[]{1, 2, 3};
	private int[] counts = new int[3];
	
	public StudyLogWordAdapter(Context context) {
		this.mContext = context;
		mDataManager = DataManager.getInstance();
		counts[0] = mDataManager.getWordListSize(1, mContext);
		counts[1] = mDataManager.getWordListSize(2, mContext);
		counts[2] = mDataManager.getWordListSize(3, mContext);
	}
	
	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view is inflated on every call and convertView is never reused.
		View view = inflater.inflate(R.layout.fragment_study_log_word_list_item, null);
		TextView title = (TextView) view.findViewById(R.id.word_item_title);
		title.setText(titles[position]);
		
		TextView count = (TextView) view.findViewById(R.id.word_item_count);
		// Appending "" turns the count into a String, so setText does not treat the int as a
		// resource id.
		count.setText(counts[position] + "");
		
		ImageView isLock = (ImageView) view.findViewById(R.id.word_item_lock);
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WordListActivity.start(mContext, degree[position]);
			}
		});
		return view;
	}

}

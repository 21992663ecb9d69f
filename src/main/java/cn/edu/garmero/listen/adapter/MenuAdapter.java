/*
 * Feeds the slide menu's six entries, pairing each title with the icon at the same index in a
 * parallel array. Each getView call inflates a new row, and the settings entry shows a "new" badge
 * when preferences report a new setting.
 */
package cn.edu.garmero.listen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.BaseSlideActivity;
import cn.edu.garmero.listen.app.AppPreferences;

public class MenuAdapter extends BaseAdapter {

	private BaseSlideActivity mBaseActivity;
	/**
	 * The title and icons arrays must stay the same length and order: getCount uses title.length,
	 * so a title without a matching icon would throw ArrayIndexOutOfBoundsException in getView.
	 */
	private String[] title = new String[] { "当前任务", "听力材料", "历史文章", "听力词汇本", "设置",
			"给个好评" };
	private int[] icons = new int[] { R.drawable.menu_current_task,
			R.drawable.menu_article, R.drawable.menu_history,
			R.drawable.menu_listen_word, R.drawable.menu_setting, R.drawable.menu_comment};

	public MenuAdapter(BaseSlideActivity activity) {
		mBaseActivity = activity;
	}

	@Override
	public int getCount() {
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		return title[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(mBaseActivity).inflate(
				R.layout.adapter_menu, null);
		ImageView iconView = (ImageView) view.findViewById(R.id.icon);
		TextView titleView = (TextView) view.findViewById(R.id.title);

		ImageView setting_new_icon = (ImageView) view
				.findViewById(R.id.setting_new_icon);

		iconView.setImageResource(icons[position]);
		titleView.setText(title[position]);
		titleView.setTextColor(mBaseActivity.getResources().getColor(
				R.color.setting_font_1));
		// Position 4 is the settings entry (设置). The badge's visibility is set only here, so the
		// other rows keep the layout's default.
		if (position == 4) {
			if (AppPreferences.hasNewSetting(mBaseActivity)) {
				setting_new_icon.setVisibility(View.VISIBLE);
			} else
				setting_new_icon.setVisibility(View.GONE);
		}
		return view;
	}

}

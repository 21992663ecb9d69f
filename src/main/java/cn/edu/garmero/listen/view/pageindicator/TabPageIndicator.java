/*
 * Keeps a row of TextView tabs in step with a ViewPager. setViewPager registers this as a page
 * change listener and builds the tabs, and notifyDataChanged rebuilds them from the adapter. Tab
 * clicks and onPageSelected both go through select, which recolours every tab.
 */
package cn.edu.garmero.listen.view.pageindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行页签：每页一个标题（adapter 的 getPageTitle），当前页高亮，点页签翻到那一页。
 */
public class TabPageIndicator extends LinearLayout implements PageIndicator {
	private static final int SELECTED_COLOR = Color.parseColor("#33bd61");
	private static final int NORMAL_COLOR = Color.parseColor("#666666");
	private ViewPager viewPager;
	private int selected = 0;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		view.addOnPageChangeListener(this);
		notifyDataChanged();
	}

	@Override
	public void setCurrentItem(int item) {
		// Without a pager, only the highlight changes.
		if (viewPager != null) {
			viewPager.setCurrentItem(item);
		}
		select(item);
	}

	@Override
	public void notifyDataChanged() {
		removeAllViews();
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			// A null title falls back to the 1-based page number, so page 0 reads "1".
			tab.setText(title == null ? String.valueOf(i + 1) : title);
			tab.setGravity(Gravity.CENTER);
			// Sets 10dp of padding on every side, in pixels; at density 2 that is 20.
			int padding = (int) (10 * getResources().getDisplayMetrics().density);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(page);
				}
			});
			// Zero width with weight 1 splits the row evenly, so with four tabs each takes a
			// quarter.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Rebuilt tabs start with the pager's current page highlighted, or index 0 when there is
		// no pager.
		select(viewPager == null ? 0 : viewPager.getCurrentItem());
	}

	public void notifyDataSetChanged() {
		notifyDataChanged();
	}

	private void select(int item) {
		selected = item;
		// The cast relies on every child being one of the TextView tabs added in
		// notifyDataChanged.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

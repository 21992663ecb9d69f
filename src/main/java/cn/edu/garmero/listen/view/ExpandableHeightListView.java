/*
 * A ListView that, once setExpanded(true) is called, measures itself tall enough for every row
 * instead of scrolling inside a bounded height.
 */
package cn.edu.garmero.listen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 可放在ScrollView里的ListView：展开时高度等于全部条目的高度
 */
public class ExpandableHeightListView extends ListView {
	private boolean expanded = false;

	public ExpandableHeightListView(Context context) {
		super(context);
	}

	public ExpandableHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// 用最大高度测量，得到全部条目的高度
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params != null) {
				// Writing the measured height into the layout params keeps the full height in
				// later layout passes.
				params.height = getMeasuredHeight();
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}

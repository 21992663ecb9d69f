/*
 * A list header built from the xlistview_header layout. Its visible height is set directly while
 * the user pulls, and its hint text and progress bar follow a three-value state.
 */
package cn.edu.garmero.listen.view.XListView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.edu.garmero.listen.R;

/**
 * XListView 的下拉刷新头部。状态 0 下拉刷新，1 松开刷新，2 正在刷新。
 */
public class XListViewHeader extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private LinearLayout container;
	private TextView hintText;
	private ProgressBar progressBar;
	private int state = STATE_NORMAL;

	public XListViewHeader(Context context) {
		super(context);
		// 初始高度为0，下拉时逐渐显示
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, lp);
		// Bottom gravity keeps the container against the bottom edge of the header.
		setGravity(Gravity.BOTTOM);
		// The hint and progress views are looked up after addView, because they live inside the
		// container.
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_text);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
	}

	public void setState(int state) {
		// Setting the current state again returns early, so the text and progress bar are touched
		// only on a change.
		if (state == this.state) {
			return;
		}
		progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		switch (state) {
		case STATE_READY:
			hintText.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_REFRESHING:
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		}
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped, so -12 becomes 0 and hides the container.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the height last set in the params, starting at 0, not the measured height.
		return container.getLayoutParams().height;
	}
}

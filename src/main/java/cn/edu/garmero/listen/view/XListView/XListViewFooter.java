/*
 * A list footer built from the xlistview_footer layout that switches between a hint text and a
 * progress bar by state. The pull distance is held as the content view's bottom margin. hide and
 * show collapse and restore the content height without touching that margin.
 */
package cn.edu.garmero.listen.view.XListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.garmero.listen.R;

/**
 * XListView 的加载更多尾部。状态 0 查看更多，1 松开载入，2 正在加载。
 * 上拉的距离记在内容的底部外边距里。
 */
public class XListViewFooter extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	private View contentView;
	private View progressBar;
	private TextView hintView;

	public XListViewFooter(Context context) {
		super(context);
		// Inflating with no parent drops the layout root's own params, so explicit match-width,
		// wrap-height params are given when adding it.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentView = layout.findViewById(R.id.xlistview_footer_content);
		progressBar = layout.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) layout.findViewById(R.id.xlistview_footer_hint_text);
	}

	public void setState(int state) {
		// Both views are hidden first so that each state shows exactly one of them; any state
		// other than 1 or 2 falls through to the normal hint.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored, and the previous margin stays.
		if (height < 0) {
			return;
		}
		// The cast needs contentView's layout params to be LinearLayout.LayoutParams, which holds
		// when its parent in the inflated layout is a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/** 隐藏：内容高度设为0 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
}

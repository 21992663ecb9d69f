/*
 * Builds a title-less dialog around a given view and resizes its window on every show.
 */
package cn.edu.garmero.listen.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.View;
import android.view.Window;

/**
 * 旧版页面的自定义内容对话框：内容为传入的View，样式为传入的style。
 * fullScreen为true时对话框铺满屏幕，否则按内容大小显示。
 */
public class ConfirmDialog extends Dialog {
	private final boolean fullScreen;

	public ConfirmDialog(Context context, View contentView, int style, boolean fullScreen) {
		super(context, style);
		this.fullScreen = fullScreen;
		// The title feature must be requested before the content view is set, because Android
		// rejects feature requests once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
	}

	@Override
	public void show() {
		// Sizing comes after super.show() and is applied to the window once it is showing.
		super.show();
		Window window = getWindow();
		if (window != null) {
			if (fullScreen) {
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}
}

/*
 * Margin-aware layout params given only a width and height, each either in pixels or a
 * MATCH_PARENT/WRAP_CONTENT constant.
 */
package cn.edu.garmero.listen.view;

import android.view.ViewGroup;

/**
 * FlowLayout 中单个子View的布局参数（宽高，可带外边距）
 */
public class WrapLayoutParams extends ViewGroup.MarginLayoutParams {
	public WrapLayoutParams(int width, int height) {
		super(width, height);
	}
}

/*
 * An ImageView whose constructors all set CENTER_CROP, which scales the image to fill the view and
 * crops the overflow while keeping its aspect ratio.
 */
package cn.edu.garmero.listen.view.ImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 旧版自定义图片控件的基类：图片按比例裁剪铺满
 */
public class BaseImageView extends ImageView {

	public BaseImageView(Context context) {
		super(context);
		init();
	}

	public BaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setScaleType(ScaleType.CENTER_CROP);
	}
}

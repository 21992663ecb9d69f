/*
 * A LinearLayout with only the two constructors used from code and from XML inflation, adding no
 * behaviour.
 */
package cn.edu.garmero.listen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 旧版学习界面布局里的LinearLayout
 */
public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

package cn.edu.garmero.listen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可以拦截子View触摸事件的LinearLayout：锁定时子View收不到触摸
 */
public class MyLinearLayout extends LinearLayout {
	private boolean locked = false;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return locked || super.onInterceptTouchEvent(ev);
	}
}

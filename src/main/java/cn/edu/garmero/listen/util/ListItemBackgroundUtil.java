/*
 * Gives rows of a grouped list a white rounded-rectangle background based on their position. Only
 * the first and last rows round their outer corners, a lone row rounds all four, and rows that end
 * the group hide their divider.
 */
package cn.edu.garmero.listen.util;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 分组列表的行背景：首行上圆角，末行下圆角，单独一行四角圆角，中间行直角；
 * 末行和单独一行隐藏分隔线。
 */
public class ListItemBackgroundUtil {
	private static final int COLOR = 0xFFFFFFFF;
	private static final float RADIUS = 12f;

	private static GradientDrawable background(float topRadius, float bottomRadius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(COLOR);
		// The eight values are x/y radius pairs for top-left, top-right, bottom-right and
		// bottom-left, so the first four shape the top edge and the last four the bottom edge.
		drawable.setCornerRadii(new float[] { topRadius, topRadius, topRadius, topRadius,
				bottomRadius, bottomRadius, bottomRadius, bottomRadius });
		return drawable;
	}

	/**
	 * 按行的位置设置背景
	 */
	public static void setBackground(int count, int position, View item, TextView divider) {
		// count == 1 is checked first, so a lone row at position 0 gets four round corners and a
		// hidden divider rather than the first-row style. With count 3, row 0 is rounded at the
		// top, row 1 is square and row 2 is rounded at the bottom with its divider hidden.
		if (count == 1) {
			// setBackgroundDrawable is the older name of View.setBackground and takes the same
			// drawable.
			item.setBackgroundDrawable(background(RADIUS, RADIUS));
			hide(divider);
		} else if (position == 0) {
			item.setBackgroundDrawable(background(RADIUS, 0));
		} else if (position == count - 1) {
			item.setBackgroundDrawable(background(0, RADIUS));
			hide(divider);
		} else {
			item.setBackgroundDrawable(background(0, 0));
		}
	}

	public static void setFirstItemBackground(RelativeLayout item) {
		item.setBackgroundDrawable(background(RADIUS, 0));
	}

	public static void setLastItemBackground(RelativeLayout item, TextView divider) {
		item.setBackgroundDrawable(background(0, RADIUS));
		hide(divider);
	}

	public static void setSingleItemBackground(RelativeLayout item, TextView divider) {
		item.setBackgroundDrawable(background(RADIUS, RADIUS));
		hide(divider);
	}

	private static void hide(TextView divider) {
		if (divider != null) {
			divider.setVisibility(View.GONE);
		}
	}
}

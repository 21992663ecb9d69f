/*
 * Fills the five child-view fields of a CalendarShareView by resource id, and later clears them.
 * It holds the target from construction until unbind, which can run only once.
 */
package cn.edu.garmero.listen.mvp.ui.view.calendar;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class CalendarShareView_ViewBinding implements Unbinder {
	private CalendarShareView target;

	public CalendarShareView_ViewBinding(CalendarShareView target) {
		// With no separate source, the views are looked up inside the target itself, as happens
		// when the share view binds to its own inflated layout.
		this(target, target);
	}

	public CalendarShareView_ViewBinding(CalendarShareView target, View source) {
		this.target = target;

		// Each lookup throws if its id is absent from the source or the view found is not of the
		// expected class, so the layout and these ids must match.
		target.avatarImg = Utils.findRequiredViewAsType(source, R.id.calendar_share_avatar, "field 'avatarImg'", ImageView.class);
		target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.calendar_share_nickname, "field 'nicknameTv'", LisTV.class);
		target.allPunchCountTv = Utils.findRequiredViewAsType(source, R.id.calendar_share_all_punch_count, "field 'allPunchCountTv'", LisTV.class);
		target.continuousTv = Utils.findRequiredViewAsType(source, R.id.calendar_share_continuous_punch_count, "field 'continuousTv'", LisTV.class);
		target.container = Utils.findRequiredViewAsType(source, R.id.calendar_share_container, "field 'container'", ImageView.class);
	}

	@Override
	public void unbind() {
		CalendarShareView target = this.target;
		// A second unbind finds the target already nulled and fails instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The reference is cleared before the fields, and after that the card's view fields are
		// null.
		this.target = null;

		target.avatarImg = null;
		target.nicknameTv = null;
		target.allPunchCountTv = null;
		target.continuousTv = null;
		target.container = null;
	}
}

/*
 * Connects PunchCalendarFragment's month container, year table and twelve month layouts to views
 * in its layout, and nulls them on unbind. Every lookup is required, so binding fails if the
 * layout lacks any of the fourteen ids or holds one with a different view type.
 */
package cn.edu.garmero.listen.mvp.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class PunchCalendarFragment_ViewBinding implements Unbinder {
  private PunchCalendarFragment target;

  @UiThread
  public PunchCalendarFragment_ViewBinding(PunchCalendarFragment target, View source) {
    this.target = target;

    target.monthContainer = Utils.findRequiredViewAsType(source, R.id.calendar_page_month_container, "field 'monthContainer'", FrameLayout.class);
    target.yearContainer = Utils.findRequiredViewAsType(source, R.id.calendar_page_year_container, "field 'yearContainer'", TableLayout.class);
    // The array keeps the order of the ids: monthLayout[0] is calendar_page_month_1 and
    // monthLayout[11] is calendar_page_month_12. Reordering these lines changes which cell each
    // index addresses.
    target.monthLayout = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.calendar_page_month_1, "field 'monthLayout'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.calendar_page_month_2, "field 'monthLayout'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.calendar_page_month_3, "field 'monthLayout'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.calendar_page_month_4, "field 'monthLayout'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.calendar_page_month_5, "field 'monthLayout'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.calendar_page_month_6, "field 'monthLayout'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.calendar_page_month_7, "field 'monthLayout'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.calendar_page_month_8, "field 'monthLayout'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.calendar_page_month_9, "field 'monthLayout'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.calendar_page_month_10, "field 'monthLayout'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.calendar_page_month_11, "field 'monthLayout'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.calendar_page_month_12, "field 'monthLayout'", LinearLayout.class));
  }

  @Override
  public void unbind() {
    PunchCalendarFragment target = this.target;
    // Calling unbind twice throws. After unbind the three fields are null, and the fragment must
    // not touch them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthContainer = null;
    target.yearContainer = null;
    target.monthLayout = null;
  }
}

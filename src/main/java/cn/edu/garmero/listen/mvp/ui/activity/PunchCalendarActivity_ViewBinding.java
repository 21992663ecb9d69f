package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

/**
 * Binds the punch calendar's counts, titles, pagers and layouts, and the title, arrow and share
 * clicks. The month title is both a field and a click target.
 */
public class PunchCalendarActivity_ViewBinding implements Unbinder {
  private PunchCalendarActivity target;

  private View monthTvView;

  private View preMonthBtnView;

  private View nextMonthBtnView;

  private View preYearBtnView;

  private View nextYearBtnView;

  private View shareBtnView;

  @UiThread
  public PunchCalendarActivity_ViewBinding(PunchCalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PunchCalendarActivity_ViewBinding(final PunchCalendarActivity target, View source) {
    this.target = target;

    View view;
    target.allPunchCountTv = Utils.findRequiredViewAsType(source, R.id.punch_calendar_all_count_tv, "field 'allPunchCountTv'", LisTV.class);
    target.continousTv = Utils.findRequiredViewAsType(source, R.id.punch_calendar_continuous_tv, "field 'continousTv'", LisTV.class);
    view = Utils.findRequiredView(source, R.id.punch_calendar_month_tv, "field 'monthTv' and method 'onMonthTvClicked'");
    target.monthTv = Utils.castView(view, R.id.punch_calendar_month_tv, "field 'monthTv'", LisTV.class);
    monthTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMonthTvClicked();
      }
    });
    target.yearTv = Utils.findRequiredViewAsType(source, R.id.punch_calendar_year_tv, "field 'yearTv'", LisTV.class);
    target.monthViewPager = Utils.findRequiredViewAsType(source, R.id.punch_calendar_month_viewpager, "field 'monthViewPager'", ViewPager.class);
    target.yearViewPager = Utils.findRequiredViewAsType(source, R.id.punch_calendar_year_viewpager, "field 'yearViewPager'", ViewPager.class);
    target.monthIndexLayout = Utils.findRequiredView(source, R.id.punch_calendar_month_index_layout, "field 'monthIndexLayout'");
    target.yearIndexLayout = Utils.findRequiredView(source, R.id.punch_calendar_year_index_layout, "field 'yearIndexLayout'");
    target.weekLayout = Utils.findRequiredView(source, R.id.punch_calendar_week_layout, "field 'weekLayout'");
    target.shareContentLayout = Utils.findRequiredView(source, R.id.punch_calendar_share_content_layout, "field 'shareContentLayout'");
    view = Utils.findRequiredView(source, R.id.punch_calendar_pre_month_btn, "method 'onPreMonthClicked'");
    preMonthBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreMonthClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.punch_calendar_next_month_btn, "method 'onNextMonthClicked'");
    nextMonthBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextMonthClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.punch_calendar_pre_year_btn, "method 'onPreYearClicked'");
    preYearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreYearClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.punch_calendar_next_year_btn, "method 'onNextYearClicked'");
    nextYearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextYearClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.punch_calendar_share_btn, "method 'onShareClicked'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PunchCalendarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allPunchCountTv = null;
    target.continousTv = null;
    target.monthTv = null;
    target.yearTv = null;
    target.monthViewPager = null;
    target.yearViewPager = null;
    target.monthIndexLayout = null;
    target.yearIndexLayout = null;
    target.weekLayout = null;
    target.shareContentLayout = null;

    monthTvView.setOnClickListener(null);
    monthTvView = null;
    preMonthBtnView.setOnClickListener(null);
    preMonthBtnView = null;
    nextMonthBtnView.setOnClickListener(null);
    nextMonthBtnView = null;
    preYearBtnView.setOnClickListener(null);
    preYearBtnView = null;
    nextYearBtnView.setOnClickListener(null);
    nextYearBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
  }
}

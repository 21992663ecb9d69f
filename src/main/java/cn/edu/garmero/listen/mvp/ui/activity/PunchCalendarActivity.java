package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.PunchCalendarModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.DaggerPunchCalendarActivityComponent;
import cn.edu.garmero.listen.mvp.presenter2.PunchCalendarPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

/**
 * 打卡日历：月视图和年视图两个 ViewPager，总打卡天数与最大连续打卡天数，分享日历图片。
 * extra showYesterdayMonth 为 true 时先显示昨天所在的月份（由 presenter 读取）。
 */
public class PunchCalendarActivity extends BaseActivity<PunchCalendarPresenter> {

    @BindView(R.id.punch_calendar_all_count_tv)
    public LisTV allPunchCountTv;
    @BindView(R.id.punch_calendar_continuous_tv)
    public LisTV continousTv;
    @BindView(R.id.punch_calendar_month_tv)
    public LisTV monthTv;
    @BindView(R.id.punch_calendar_year_tv)
    public LisTV yearTv;
    @BindView(R.id.punch_calendar_month_viewpager)
    public ViewPager monthViewPager;
    @BindView(R.id.punch_calendar_year_viewpager)
    public ViewPager yearViewPager;
    @BindView(R.id.punch_calendar_month_index_layout)
    public View monthIndexLayout;
    @BindView(R.id.punch_calendar_year_index_layout)
    public View yearIndexLayout;
    @BindView(R.id.punch_calendar_week_layout)
    public View weekLayout;
    @BindView(R.id.punch_calendar_share_content_layout)
    public View shareContentLayout;

    @Override
    protected void initInjector(AppComponent appComponent) {
        DaggerPunchCalendarActivityComponent.builder()
                .setAppComponent(appComponent)
                .setModule(new PunchCalendarModule(this))
                .build().inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_calendar);
    }

    /** 点月份标题切到年视图 */
    @OnClick(R.id.punch_calendar_month_tv)
    public void onMonthTvClicked() {
        presenter.switchToYearView();
    }

    @OnClick(R.id.punch_calendar_pre_month_btn)
    public void onPreMonthClicked() {
        presenter.goPreviousMonth();
    }

    @OnClick(R.id.punch_calendar_next_month_btn)
    public void onNextMonthClicked() {
        presenter.goNextMonth();
    }

    @OnClick(R.id.punch_calendar_pre_year_btn)
    public void onPreYearClicked() {
        presenter.goPreviousYear();
    }

    @OnClick(R.id.punch_calendar_next_year_btn)
    public void onNextYearClicked() {
        presenter.goNextYear();
    }

    @OnClick(R.id.punch_calendar_share_btn)
    public void onShareClicked() {
        presenter.shareCalendar();
    }

    /** 年视图时返回键先回到月视图 */
    @Override
    public void onBackPressed() {
        if (presenter != null && presenter.getViewMode() == 1) {
            presenter.switchToMonthView();
            return;
        }
        super.onBackPressed();
    }
}

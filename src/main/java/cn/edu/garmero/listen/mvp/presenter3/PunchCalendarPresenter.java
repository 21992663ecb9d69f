/*
 * Fills a calendar fragment with either one month or twelve consecutive months, marking the days
 * returned by the punch log repository. onViewCreated reads the month index and view type from the
 * fragment arguments, shows the matching container and starts the queries. Each query runs through
 * ioMainTransformer and adds a CalendarView on arrival. In the twelve-month layout, tapping a
 * month cell passes that month's index to the listener given through setMonthClickListener.
 */
package cn.edu.garmero.listen.mvp.presenter3;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.CalendarDate;
import cn.edu.garmero.listen.callback.PlayControl;
import cn.edu.garmero.listen.mvp.word.model.EmptyModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.PunchCalendarFragment;
import cn.edu.garmero.listen.mvp.ui.view.calendar.CalendarView;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import java.util.List;

public class PunchCalendarPresenter extends BasePresenter<EmptyModel, PunchCalendarFragment> {

    /**
     * A running month count that CalendarDate splits into a year and a month. In the twelve-month
     * layout it is the first of the twelve.
     */
    private int monthIndex;
    /** 视图显示类型: 0 月视图, 其他 年视图 */
    private int showType;
    private PlayControl listener;
    private AppHolder appHolder;

    public PunchCalendarPresenter(EmptyModel model, PunchCalendarFragment view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // Both values default to 0 when the argument is missing, which gives the single-month
        // layout.
        monthIndex = view.getArguments().getInt("monthIndex", 0);
        showType = view.getArguments().getInt("showType", 0);

        updateLayout();

    }
    private void updateLayout() {
        if (showType == 0) {
            view.monthContainer.setVisibility(View.VISIBLE);
            view.yearContainer.setVisibility(View.GONE);
            loadMonthView();
        }
        else {
            view.monthContainer.setVisibility(View.GONE);
            view.yearContainer.setVisibility(View.VISIBLE);
            loadYearView();
        }
    }

    private void loadMonthView() {
        CalendarDate calendarDate = new CalendarDate(monthIndex);
        appHolder.punchLogRepository.queryPunchDaysInMonth(calendarDate.year, calendarDate.month)
                .compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<List<Integer>>() {
                    @Override
                    public void onNext(List<Integer> dates) {
                        // The listener is handed over as it stands when the data arrives, so a
                        // listener set later does not reach this CalendarView.
                        CalendarView calendarView = new CalendarView(view, appHolder, monthIndex, listener, showType, dates);
                        calendarView.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        view.monthContainer.addView(calendarView);
                    }
                });
    }

    private void loadYearView() {
        // Twelve independent queries can finish in any order. Each result goes into its own
        // monthLayout slot picked by monthOffset, so the order does not matter.
        for (int i = 0; i < 12; i++) {
            // A final copy, because the anonymous classes below cannot capture the changing loop
            // variable.
            final int monthOffset = i;
            CalendarDate calendarDate = new CalendarDate(monthIndex + i);
            appHolder.punchLogRepository.queryPunchDaysInMonth(calendarDate.year, calendarDate.month)
                    .compose(RxTransformers.bindLifecycle(view))
                    .compose(RxTransformers.ioMainTransformer())
                    .subscribe(new ErrorToastObserver<List<Integer>>() {
                        @Override
                        public void onNext(List<Integer> dates) {
                            CalendarView calendarView = new CalendarView(view, appHolder, monthIndex + monthOffset, listener, showType, dates);
                            calendarView.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                            view.monthLayout[monthOffset].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The field is read at tap time, so a listener set after
                                    // loading still works here. Without one, the tap does nothing.
                                    if (listener != null) {
                                        listener.seekTo(monthIndex + monthOffset);
                                    }
                                }
                            });
                            view.monthLayout[monthOffset].addView(calendarView);
                        }
                    });
        }
    }

    public void setMonthClickListener(PlayControl listener) {
        this.listener = listener;
    }
}

/*
 * One page of the punch calendar. newInstance records the month index and show type,
 * setupComponent injects the presenter, and initData hands the PlayControl callback to the
 * presenter as its month-click listener. setListener must therefore be called before initData
 * runs, because initData is the only place the callback is passed on.
 */
package cn.edu.garmero.listen.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.callback.PlayControl;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.component.DaggerPunchCalendarComponent;
import cn.edu.garmero.listen.di.fragment.PunchCalendarModule;
import cn.edu.garmero.listen.mvp.presenter3.PunchCalendarPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;

public class PunchCalendarFragment extends BaseFragment<PunchCalendarPresenter> {

    public static PunchCalendarFragment newInstance(int position, int showType) {
        Bundle args = new Bundle();
        // monthIndex and showType are kept in the fragment arguments, so they survive when the
        // fragment is re-created.
        args.putInt("monthIndex", position);
        args.putInt("showType", showType);
        PunchCalendarFragment fragment = new PunchCalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public FrameLayout monthContainer;

    public TableLayout yearContainer;

    /**
     * Twelve month cells filled by PunchCalendarFragment_ViewBinding; index 0 holds month 1 and
     * index 11 holds month 12.
     */
    public LinearLayout[] monthLayout;

    private PlayControl calendarData;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        DaggerPunchCalendarComponent.builder()
                .appComponent(appComponent)
                .punchCalendarModule(new PunchCalendarModule(this))
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_calendar_pager, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //设置回调
        presenter.setMonthClickListener(calendarData);
    }

    public void setListener(PlayControl calendarData) {
        this.calendarData = calendarData;
    }

}

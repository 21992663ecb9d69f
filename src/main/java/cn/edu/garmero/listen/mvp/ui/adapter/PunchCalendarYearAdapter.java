/*
 * Pages one PunchCalendarFragment per year from CalendarUtils.getStartYear up to getEndYear, with
 * mode 1 and the shared PlayControl listener; the page count is the year difference itself.
 */
package cn.edu.garmero.listen.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.edu.garmero.listen.callback.PlayControl;
import cn.edu.garmero.listen.mvp.ui.fragment.PunchCalendarFragment;
import cn.edu.garmero.listen.utils.CalendarUtils;

public class PunchCalendarYearAdapter extends FragmentStatePagerAdapter {

    private PlayControl listener;

    public PunchCalendarYearAdapter(FragmentManager fm, PlayControl listener) {
        super(fm);
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // Multiplying by 12 gives the month index of the year's first month, the same numbering
        // the month adapter uses: page 2 becomes index 24.
        PunchCalendarFragment fragment = PunchCalendarFragment.newInstance(position * 12
                , 1);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public int getCount() {
        return CalendarUtils.getEndYear() - CalendarUtils.getStartYear();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

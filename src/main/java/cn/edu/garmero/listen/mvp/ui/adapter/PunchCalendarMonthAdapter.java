/*
 * Pages one PunchCalendarFragment per month across the span from CalendarUtils.getStartYear to
 * getEndYear; each fragment gets its page position as a month index, mode 0, and the shared
 * PlayControl listener.
 */
package cn.edu.garmero.listen.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.edu.garmero.listen.callback.PlayControl;
import cn.edu.garmero.listen.mvp.ui.fragment.PunchCalendarFragment;
import cn.edu.garmero.listen.utils.CalendarUtils;

public class PunchCalendarMonthAdapter extends FragmentStatePagerAdapter {

    private PlayControl listener;

    public PunchCalendarMonthAdapter(FragmentManager fm, PlayControl listener) {
        super(fm);
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        PunchCalendarFragment fragment = PunchCalendarFragment.newInstance(position
                , 0);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public int getCount() {
        int yearDistance = CalendarUtils.getEndYear() - CalendarUtils.getStartYear();
        // Twelve pages per year of difference, so a five-year span gives 60 pages; the end year
        // adds no pages of its own.
        return yearDistance * 12;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every fragment.
        return POSITION_NONE;
    }
}

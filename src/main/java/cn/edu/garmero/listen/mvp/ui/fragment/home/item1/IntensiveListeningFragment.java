/*
 * Home tab that hosts two child pages in a ViewPager and shows their tabs in the main activity's
 * title bar instead of inside the fragment. setupComponent injects the presenter. bindCenterTitle
 * and setFragments must both have run before showTabInTitle does anything. A page requested with
 * setCurrentPage before the adapter exists is held in pendingPage and applied when setFragments
 * runs. Each time the fragment becomes visible again, the tab layout is moved back into the title
 * area.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.home.item1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensivelistening.IntensiveListeningComponentImpl;
import cn.edu.garmero.listen.intensive.di.IntensiveListeningModule;
import cn.edu.garmero.listen.mvp.intensive.listening.IntensiveListeningPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.FragmentTabAdapter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTabLayout;

/**
 * 首页“精听”tab：“任务”“记录”两页，tab 显示在标题栏上（同 ExtensiveListeningFragment）。
 */
public class IntensiveListeningFragment extends BaseFragment<IntensiveListeningPresenter> {

    ViewPager viewPager;
    /**
     * Title-bar views taken from MainActivity; the center layout is cleared before the tabs are
     * added, because other content may have been placed there.
     */
    private LisTV centerTitleView;
    private RelativeLayout centerTitleLayout;
    private LisTabLayout tabLayout;
    /**
     * 页面还没建好时要显示的页，建好后再切过去
     */
    private int pendingPage = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intensive_listening, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {
        IntensiveListeningComponentImpl.builder()
                .setAppComponent(appComponent)
                .setModule(new IntensiveListeningModule(this))
                .build()
                .inject(this);
    }

    /**
     * 取标题栏中间的位置
     */
    public void bindCenterTitle() {
        // Casts activity to MainActivity, so this method only works when the fragment is hosted
        // there.
        centerTitleLayout = ((MainActivity) activity).getCenterTitleRelativeLayout();
        centerTitleView = ((MainActivity) activity).getCenterTitleLisTV();
    }

    /**
     * 设置各页和 tab；本页显示着时把 tab 放到标题栏上
     */
    public void setFragments(Fragment[] fragments, String[] titles) {
        viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), fragments, titles));
        // The limit equals the page count, for example 2 for two pages, so switching tabs never
        // destroys a child page's view.
        viewPager.setOffscreenPageLimit(fragments.length);
        // Inflated without a parent because it is placed into the title bar, not into this
        // fragment's layout.
        tabLayout = (LisTabLayout) activity.getLayoutInflater().inflate(R.layout.view_tab_layout, null);
        tabLayout.setupWithViewPager(viewPager);
        // Applies a page requested before the adapter existed, then resets the field to -1.
        if (pendingPage >= 0) {
            viewPager.setCurrentItem(pendingPage);
            pendingPage = -1;
        }
        if (!isHidden()) {
            showTabInTitle();
        }
    }

    /**
     * 切到第 page 页（学习提醒打开首页时切到“任务”）
     */
    public void setCurrentPage(int page) {
        // Both checks are needed: viewPager is null before binding, and it has no adapter until
        // setFragments runs.
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.setCurrentItem(page);
        } else {
            pendingPage = page;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showTabInTitle();
        }
    }

    private void showTabInTitle() {
        if (centerTitleLayout == null || tabLayout == null) {
            return;
        }
        // A view can have only one parent, so the tab layout is detached from any earlier
        // container before addView.
        if (tabLayout.getParent() != null) {
            ((ViewGroup) tabLayout.getParent()).removeView(tabLayout);
        }
        centerTitleLayout.removeAllViews();
        centerTitleLayout.addView(tabLayout);
        centerTitleLayout.setVisibility(View.VISIBLE);
        // The plain title text is hidden while the tabs take its place.
        centerTitleView.setVisibility(View.GONE);
    }
}

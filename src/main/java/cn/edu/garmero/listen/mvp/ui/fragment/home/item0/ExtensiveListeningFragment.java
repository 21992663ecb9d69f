/*
 * Hosts tabbed pages in a ViewPager and shows the tab strip inside the host activity's title bar
 * instead of in the fragment's own layout. Callers must run loadCenterTitle before setupTabs,
 * because showing the tabs writes into the activity's title views. setupTabs builds the tab strip,
 * attaches the pages and moves the strip into the title bar. onHiddenChanged puts it back each
 * time the fragment is shown again. Child pages reach perform() through the Action interface to
 * jump to the second page.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.home.item0;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.component.extensive.ExtensiveListeningFragmentComponentImpl;
import cn.edu.garmero.listen.extensive.di.item.ExtensiveListeningModule;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.ExtensiveListeningPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.FragmentTabAdapter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTabLayout;
import cn.edu.garmero.listen.study.callback.Action;

/**
 * 带Tab的主页面，Tab显示在标题栏上
 */
public class ExtensiveListeningFragment
        extends BaseFragment<ExtensiveListeningPresenter>
        implements Action{

    /**
     * Assigned by ExtensiveListeningFragment_ViewBinding, and therefore package-visible.
     */
    ViewPager viewPager;
    /**
     * Set only by loadCenterTitle, so they remain null until it runs.
     */
    private LisTV centerTitleView;
    private LisTabLayout tabLayout;
    private RelativeLayout centerTitleLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Signals that this fragment contributes to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extensive_listening, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    static {
        // Enables vector drawables from resources on older platforms, and runs once when the class
        // is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }




    @Override
    protected void setupComponent(AppComponent appComponent) {
        ExtensiveListeningFragmentComponentImpl.builder()
                .setAppComponent(appComponent)
                .setModule(new ExtensiveListeningModule(this))
                .build()
                .inject(this);
    }






    /**
     * 获取顶部Title
     */
    public void loadCenterTitle(){
        // Casts the host to MainActivity, so this fragment must be attached to that activity. It
        // borrows the activity's title views rather than owning them.
        centerTitleLayout = ((MainActivity)activity).getCenterTitleRelativeLayout();
        centerTitleView = ((MainActivity)activity).getCenterTitleLisTV();
    }


    /**
     * 设置tab并显示
     */
    public void setupTabs(Fragment[] fragments, String[] titles){
        createTabLayout();
        // Pages are managed by the child fragment manager, which ties their lifecycle to this
        // fragment.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive; with 3 pages, all 3 stay created
        // while swiping.
        viewPager.setOffscreenPageLimit(fragments.length);
        showTabInTitle();
    }


    /**
     * 创建tab
     */
    private void createTabLayout() {
        // Inflated with no parent so it can be placed into the activity's title container later.
        tabLayout = (LisTabLayout) activity.getLayoutInflater().inflate(R.layout.view_tab_layout, null);
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the tab strip is re-inserted so the shared title bar reflects this
        // fragment.
        if(!hidden){
            showTabInTitle();
        }
    }



    /**
     * 将TabLayout显示在titlebar上
     */
    private void showTabInTitle(){
        // Clearing first also detaches tabLayout if it is already there, so addView below does not
        // fail on a view that already has a parent.
        centerTitleLayout.removeAllViews();
        centerTitleLayout.addView(tabLayout);
        centerTitleLayout.setVisibility(View.VISIBLE);
        centerTitleView.setVisibility(View.GONE);
    }



    @Override
    public void perform() {
        // Switches to the second page (index 1). ExtensiveListeningItem2Fragment calls this
        // through its parent on the add-subscription click.
        viewPager.setCurrentItem(1);
    }

    /**
     * 刷新推荐页面
     */
    public void loadData(){
        presenter.refreshRecommend();
    }
}

/*
 * Hosts the extensive-study screen: a view pager of fragments whose tabs take the place of the
 * toolbar title, plus a media control bar whose views are handed out through the LyricControlView
 * getters. initInjector builds the component with a module holding this activity and injects the
 * presenter. onLisCreate then inflates the layout that every bound field comes from. initPager
 * receives the fragments and tab titles, and it must run after that layout is set because it uses
 * viewPager and the toolbar views. The lyric controller and the lyric fragment are created lazily
 * and then cached, so repeated getter calls return the same object.
 */
package cn.edu.garmero.listen.mvp.ui.activity.study;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.injection.component.ExtensiveStudyComponent2;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ExtensiveStudyModule;
import cn.edu.garmero.listen.mvp.presenter2.ExtensiveStudyPresenter;
import cn.edu.garmero.listen.mvp.player.base.ListenPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseMediaMenuActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.FragmentTabAdapter;
import cn.edu.garmero.listen.mvp.ui.base.LyricControlView;
import cn.edu.garmero.listen.mvp.ui.fragment.LyricFragment;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTabLayout;
import cn.edu.garmero.listen.utils.playback.LyricPanelController;

public class ExtensiveStudyActivity extends BaseMediaMenuActivity<ExtensiveStudyPresenter> implements LyricControlView{

    @BindView(R.id.extensive_study_fragment_viewpager)
    ViewPager viewPager;
    @BindView(R.id.view_seekbar_seekbar)
    SeekBar seekBar;
    @BindView(R.id.media_controler_pre_btn)
    LisIconTV preBtn;
    @BindView(R.id.media_controler_next_btn)
    LisIconTV nextBtn;
    @BindView(R.id.media_controler_play_btn)
    LisIconTV playBtn;
    @BindView(R.id.media_controler_repeating_btn)
    LisIconTV repeatingBtn;
    @BindView(R.id.media_controler_progress_tv)
    LisTV progressTv;
    @BindView(R.id.media_controler_max_tv)
    LisTV maxTv;
    @BindView(R.id.media_controler_spell_btn)
    LisIconTV spellBtn;

    /**
     * Stays null until the first call to getLyricControlManager, which creates it once and reuses
     * it afterwards.
     */
    private LyricPanelController lyricControlManager;

    @Override
    protected void initInjector(AppComponent appComponent) {
        // The module is given this activity so the graph can hand it to what it builds.
        // inject(this) fills the presenter field, which setupTabLayout and spellBtnClicked
        // dereference later.
        ExtensiveStudyComponent2.builder()
                .setAppComponent(appComponent)
                .setModule(new ExtensiveStudyModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);

        // Sets the layout that the bound fields refer to. Any method that touches viewPager or the
        // media buttons relies on this having run first.
        setContentView(R.layout.activity_extensive_study);

    }

    public void initPager(Fragment[] fragments, String[] tabTitle){
        // Tabs are attached to the pager before the adapter is set. setupWithViewPager then fills
        // the tabs from the adapter's titles once the adapter arrives.
        setupTabLayout();
        FragmentTabAdapter extensivePagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, tabTitle);
        viewPager.setAdapter(extensivePagerAdapter);
        // Keeping as many off-screen pages as there are fragments keeps every page alive while
        // swiping, so none is destroyed and rebuilt. With 3 fragments the limit is 3.
        viewPager.setOffscreenPageLimit(fragments.length);
    }

    // Replaces the toolbar title with a tab layout bound to the pager
    private void setupTabLayout(){
        // Clears whatever the toolbar slot held before, so a second call leaves one tab layout,
        // not two.
        toolbarContentLayout.removeAllViews();
        toolbarContentLayout.setVisibility(View.VISIBLE);
        toolbarTitleView.setVisibility(View.GONE);
        LisTabLayout tabLayout = (LisTabLayout) getLayoutInflater().inflate(R.layout.view_tab_layout, null);
        // The tab colours come from the presenter as resource ids, so the presenter must already
        // be injected when this runs.
        tabLayout.setTabTextColors(getResources().getColor(presenter.getTabNormalColorRes()),getResources().getColor(presenter.getTabSelectedColorRes()));
        tabLayout.setupWithViewPager(viewPager);
        toolbarContentLayout.addView(tabLayout,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick(R.id.media_controler_spell_btn)
    void spellBtnClicked(){
        presenter.openSpell();
    }

    @Override
    public LyricPanelController getLyricControlManager() {
        // Lazy creation: the first call builds the controller around this activity as both context
        // and view, and later calls return that same instance.
        if(lyricControlManager == null){
            lyricControlManager = new LyricPanelController(this, this);
        }
        return lyricControlManager;
    }

    @Override
    public ListenPresenter getPresenter() {
        return presenter;
    }

    LyricFragment lyricFragment;
    @Override
    public LyricFragment getLyricFragment() {
        // Created on first request and cached, so every caller gets the same fragment instance.
        if(lyricFragment == null){
            lyricFragment = new LyricFragment();
        }
        return lyricFragment;
    }

    @Override
    public LisIconTV getPlayBtn() {
        return playBtn;
    }

    @Override
    public LisIconTV getNextBtn() {
        return nextBtn;
    }

    @Override
    public LisIconTV getPreBtn() {
        return preBtn;
    }

    @Override
    public LisIconTV getRepeatingBtn() {
        return repeatingBtn;
    }

    @Override
    public SeekBar getSeekbar() {
        return seekBar;
    }

    @Override
    public LisTV getProgressTv() {
        return progressTv;
    }

    @Override
    public LisTV getMaxTv() {
        return maxTv;
    }

    /**
     * This screen exposes no title view through the interface, so callers receive null.
     */
    @Override
    public LisTV getTitleTv() {
        return null;
    }

    @Override
    public LisIconTV getSpellBtn() {
        return spellBtn;
    }

    @Override
    public Activity getLisActivity() {
        return this;
    }
}

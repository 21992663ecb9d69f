/*
 * Shows a tabbed pager of fragments for intensive-listening subscriptions and implements
 * AlbumListView, so pages can report album changes back through the activity. initPager takes the
 * fragments and their tab titles. The AlbumListView callbacks either hand an album change to the
 * presenter or switch the pager to page 1.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.di.activity.IntensiveSubscribeModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.DaggerIntensiveSubscribeComponent;
import cn.edu.garmero.listen.mvp.presenter2.IntensiveSubscribePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.FragmentTabAdapter;
import cn.edu.garmero.listen.mvp.ui.view.LisTabLayout;
import cn.edu.garmero.listen.study.callback.AlbumListView;

/**
 * 精听订阅：两页，“我的订阅”（IntensiveSubscribeItem0Fragment）和“专辑分类”（IntensiveSubscribeItem1Fragment）。
 * 两页通过 AlbumListView 互相通知订阅变化。
 */
public class IntensiveSubscribeActivity extends BaseActivity<IntensiveSubscribePresenter> implements AlbumListView {

    /**
     * Public and set by IntensiveSubscribeActivity_ViewBinding from the layout.
     */
    public LisTabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_intensive_subscribe);
        setToolbarTitle(getString(R.string.albums_subscribe_title));
    }

    @Override
    protected void initInjector(AppComponent appComponent) {
        DaggerIntensiveSubscribeComponent.builder().setComponent(appComponent).setModule(new IntensiveSubscribeModule(this)).build().inject(this);
    }

    /**
     * Pairs fragments and titles by index through FragmentTabAdapter.
     */
    public void initPager(Fragment[] fragments, String[] titles) {
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles));
        // Keeping every page alive off screen means no page is torn down while swiping, so each
        // fragment keeps its state; with two fragments the limit is 2.
        viewPager.setOffscreenPageLimit(fragments.length);
        // Runs after setAdapter so the tab layout is linked to the adapter that is already in
        // place.
        tabLayout.setupWithViewPager(viewPager);
    }

    /** 分类页订阅或取消订阅了一个专辑：更新“我的订阅” */
    @Override
    public void item0Refresh(LisAlbum album, boolean subscribed) {
        // Passes the album together with its new subscribed state to the presenter.
        presenter.addAlbum(album, subscribed);
    }

    /** “我的订阅”里的专辑有变化：分类页刷新它 */
    @Override
    public void item1Refresh(LisAlbum album) {
        presenter.playAlbum(album);
    }

    /** 去“专辑分类”页添加 */
    @Override
    public void intoItem1() {
        // Index 1 is the second entry of the fragments array passed to initPager.
        viewPager.setCurrentItem(1);
    }
}

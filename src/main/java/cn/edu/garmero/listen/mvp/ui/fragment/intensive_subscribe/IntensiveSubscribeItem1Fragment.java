/*
 * Shows a tag selector above an album list inside a collapsing app bar. A separate error view
 * replaces the whole coordinator layout when loading fails. setupComponent injects the presenter
 * through a module built around this fragment, onCreateView inflates and binds the views, and
 * onActivityCreated takes the host as an AlbumListView. The presenter supplies the tags, the tag
 * click listener and the list adapter, and switches between showContent and showError. Tapping the
 * error view asks the presenter to reload, and opening an album or returning from an activity is
 * also forwarded to it.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.bean.extensive.ClassifyListItem;
import cn.edu.garmero.listen.callback.PairListener;
import cn.edu.garmero.listen.study.callback.AlbumListView;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive_subscribe.DaggerIntensiveSubscribeItem1Component;
import cn.edu.garmero.listen.di.intensive.subscribe.IntensiveSubscribeItem1Module;
import cn.edu.garmero.listen.mvp.intensivesubscribe.presenter.IntensiveSubscribeItem1Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.IntensiveAlbumTagsView;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.RecyclerViewHelper;

import java.util.List;

public class IntensiveSubscribeItem1Fragment extends BaseFragment<IntensiveSubscribeItem1Presenter> {
    /**
     * Host activity seen as AlbumListView, assigned in onActivityCreated and null before that.
     */
    public AlbumListView navigator;
    @BindView(R.id.intensive_subscribe_item1_tags_layout)
    IntensiveAlbumTagsView tagsLayout;
    @BindView(R.id.intensive_subscribe_item1_recycle_view)
    public RecyclerView recyclerView;
    @BindView(R.id.intensive_subscribe_item1_empty_view)
    public View emptyView;
    /**
     * emptyTv and emptyImg are filled in by showError to build the network-failure state.
     */
    @BindView(R.id.empty_tv)
    public LisTV emptyTv;
    @BindView(R.id.empty_img)
    public ImageView emptyImg;
    @BindView(R.id.intensive_subscribe_item1_coordinator)
    public CoordinatorLayout coordinatorLayout;
    @BindView(R.id.intensive_subscribe_item1_appbar_layout)
    public AppBarLayout appBarLayout;
    /**
     * Shortcut bar: tapping it expands the app bar and then hides the bar itself.
     */
    @BindView(R.id.intensive_subscribe_item1_shortcuts_layout)
    public LinearLayout shortcutsLayout;
    @BindView(R.id.intensive_subscribe_item1_shortcuts_title_tv)
    public LisIconTV shortcutsTitleTv;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        DaggerIntensiveSubscribeItem1Component.builder()
                .setAppComponent(appComponent)
                .setModule(new IntensiveSubscribeItem1Module(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intensive_subscribe_item1, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host does not implement AlbumListView.
        navigator = (AlbumListView) context;
    }

    public void setTags(List<ClassifyListItem> tags){
        // The tags view receives this fragment along with the tag list.
        tagsLayout.setTags(tags, this);
    }

    public void setTagListener(PairListener listener){
        tagsLayout.setTagClickListener(listener);
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        RecyclerViewHelper.setupRecyclerView(recyclerView, adapter, context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands the chosen album to presenter.replaceAlbum.
     */
    public void openAlbum(LisAlbum lisAlbum){
        presenter.replaceAlbum(lisAlbum);
    }

    /**
     * Hides the whole coordinator, including tags and list, and turns the empty view into a reload
     * prompt with the bad-network image. The empty view is clickable and routes to reload.
     */
    public void showError() {
        coordinatorLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyImg.setImageResource(R.mipmap.empty_bad_network);
        // The prompt asks the user to tap the screen to reload.
        emptyTv.setText("点击屏幕，重新加载");
    }

    /**
     * Leaves emptyTv and emptyImg as they are, because the next showError sets them again anyway.
     */
    public void showContent() {
        coordinatorLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @OnClick(R.id.intensive_subscribe_item1_empty_view)
    public void reload(){
        presenter.reload();
    }

    @OnClick(R.id.intensive_subscribe_item1_shortcuts_layout)
    public void clickShortcutsLayout(){
        // Expands the app bar with animation and then hides the shortcut bar; nothing in this
        // class shows the bar again.
        appBarLayout.setExpanded(true, true);
        shortcutsLayout.setVisibility(View.GONE);
    }
}

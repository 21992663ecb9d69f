/*
 * Shows one tab's album list, switching between a RecyclerView and an empty placeholder, and hands
 * data work to an injected IntensiveSubscribeItem0Presenter. setupComponent builds the Dagger
 * graph around this fragment, onCreateView inflates the layout and binds its views through
 * ButterKnife, and onActivityCreated takes the host as an AlbumListView navigator. The presenter
 * drives the screen back through setAdapter, showList and showEmptyView. Taps on either add
 * control go to the navigator, while album updates and activity results go to the presenter.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cn.edu.garmero.listen.study.callback.AlbumListView;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive_subscribe.DaggerIntensiveSubscribeItem0Component;
import cn.edu.garmero.listen.di.intensive.subscribe.IntensiveSubscribeItem0Module;
import cn.edu.garmero.listen.mvp.intensivesubscribe.presenter.IntensiveSubscribeItem0Presenter;
import cn.edu.garmero.listen.mvp.ui.adapter.AlbumAdapter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.RecyclerViewHelper;

import com.joanzapata.iconify.IconDrawable;

public class IntensiveSubscribeItem0Fragment extends BaseFragment<IntensiveSubscribeItem0Presenter> {
    /**
     * Host activity seen through its AlbumListView interface. It stays null until
     * onActivityCreated runs, so clickAddBtn depends on that step having run first.
     */
    public AlbumListView navigator;
    @BindView(R.id.intensive_subscribe_item0_empty_view)
    LinearLayout emptyView;
    @BindView(R.id.intensive_subscribe_item0_add)
    LisTV addBtn;
    @BindView(R.id.intensive_subscribe_item0_floating_btn)
    ImageView floatingBtn;
    @BindView(R.id.intensive_subscribe_item0_recycle_view)
    RecyclerView recyclerView;


    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Builds the component from the app-wide component and a module that holds this fragment,
        // then injects the presenter field.
        DaggerIntensiveSubscribeItem0Component.builder()
                .setAppComponent(appComponent)
                .setModule(new IntensiveSubscribeItem0Module(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intensive_subscribe_item0, container, false);
        // Binding has to happen here, before onActivityCreated touches floatingBtn.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host context does not implement AlbumListView.
        navigator = (AlbumListView) context;
        // The floating button's icon comes from the icon font, tinted with the white color
        // resource.
        floatingBtn.setImageDrawable(new IconDrawable(context, FontLisIcons.lis_subscribe_album)
                .colorRes(R.color.white));
    }

    /**
     * The text add button and the floating button do the same thing: the navigator moves to item
     * 1.
     */
    @OnClick({R.id.intensive_subscribe_item0_add, R.id.intensive_subscribe_item0_floating_btn})
    public void clickAddBtn(){
        navigator.intoItem1();
    }

    public void showEmptyView(){
        RecyclerViewHelper.showEmptyView(recyclerView, emptyView);
    }

    /**
     * Inverse of showEmptyView, but it sets both visibilities directly instead of going through
     * RecyclerViewHelper.
     */
    public void showList(){
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void setAdapter(AlbumAdapter adapter){
        RecyclerViewHelper.setupRecyclerView(recyclerView, adapter, context);
    }

    /**
     * Passes the album and its subscribe flag straight to presenter.updateAlbum.
     */
    public void showAlbum(LisAlbum lisAlbum, boolean isSubscribe){
        presenter.updateAlbum(lisAlbum, isSubscribe);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes on to the presenter after the framework's own handling.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}

package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.AlbumListModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.AlbumListActivityComponentImpl;
import cn.edu.garmero.listen.mvp.presenter2.AlbumListPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;

/**
 * 专辑列表：推荐的“更多”（albumListType 0）或某个标签下的专辑（albumListType 1），标题取 extra "title"。
 */
public class AlbumListActivity extends BaseActivity<AlbumListPresenter> {

    public RecyclerView recyclerView;
    View emptyView;

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        String title = getIntent().getStringExtra("title");
        setToolbarTitle(title != null ? title : getString(R.string.albums_album_list_title));
    }

    @Override
    protected void initInjector(AppComponent appComponent) {
        AlbumListActivityComponentImpl.builder().appComponent(appComponent).albumListModule(new AlbumListModule(this)).build().inject(this);
    }

    /** 第一页就没有专辑时显示 */
    public void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}

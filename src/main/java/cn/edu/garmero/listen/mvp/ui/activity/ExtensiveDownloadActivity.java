/*
 * Shows a list of albums for downloaded extensive-listening content, or an empty view in place of
 * the list. Outside code such as the presenter supplies the adapter through setAdapter or calls
 * showEmptyView. Activity results are forwarded to the presenter, so it can react when a screen
 * opened from here returns.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.ExtensiveDownloadModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.ExtensiveDownloadComponent2;
import cn.edu.garmero.listen.mvp.presenter2.ExtensiveDownloadPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.utils.RecyclerViewHelper;

/**
 * 泛听下载：列出有已下载文章的专辑，点开进入该专辑的已下载文章（ArticleListActivity 类型 5）。
 */
public class ExtensiveDownloadActivity extends BaseActivity<ExtensiveDownloadPresenter> {

    /**
     * Filled by ExtensiveDownloadActivity_ViewBinding from the layout, not by this class.
     */
    RecyclerView recyclerView;
    View emptyView;

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_extensive_download);
        setToolbarTitle(getString(R.string.albums_download_title));
    }

    @Override
    protected void initInjector(AppComponent appComponent) {
        ExtensiveDownloadComponent2.builder().setAppComponent(appComponent).setModule(new ExtensiveDownloadModule(this)).build().inject(this);
    }

    /**
     * Layout manager and adapter setup is left to RecyclerViewHelper.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerViewHelper.setupRecyclerView(recyclerView, adapter, this);
    }

    /**
     * No method here shows the list again, so once switched to the empty view the screen stays
     * that way.
     */
    public void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Base handling runs first, then every result, whatever its request code, goes to the
        // presenter.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}

package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.AlbumSearchModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.AlbumSearchActivityComponentImpl;
import cn.edu.garmero.listen.mvp.presenter2.AlbumSearchPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

/**
 * 专辑搜索：搜索框、搜索历史（可全部清除）、搜索结果。
 * flipper 的三页：0 搜索历史，1 搜索结果，2 没有结果。
 */
public class AlbumSearchActivity extends BaseActivity<AlbumSearchPresenter> {

    public static final int PAGE_HISTORY = 0;
    public static final int PAGE_RESULT = 1;
    public static final int PAGE_EMPTY = 2;

    public TitleViewHolder titleViewHolder;
    public ViewFlipper flipper;
    public LisTV historyHintTv;
    public LisTV clearAllBtn;
    public RecyclerView historyRecycleView;
    public RecyclerView searchedRecycleView;

    /** 搜索框 */
    public static class TitleViewHolder {
        public SearchView searchView;

        TitleViewHolder(SearchView searchView) {
            this.searchView = searchView;
        }
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_album_search);
        setToolbarTitle(getString(R.string.albums_search_title));
        titleViewHolder.searchView.setQueryHint(getString(R.string.albums_search_hint));
        titleViewHolder.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // 清空搜索框时回到搜索历史
                if (TextUtils.isEmpty(newText)) {
                    flipper.setDisplayedChild(PAGE_HISTORY);
                }
                return false;
            }
        });
    }

    @Override
    protected void initInjector(AppComponent appComponent) {
        AlbumSearchActivityComponentImpl.builder().appComponent(appComponent).albumSearchModule(new AlbumSearchModule(this)).build().inject(this);
    }

    private void onSearch(String query) {
        String keyword = query == null ? "" : query.trim();
        if (keyword.length() == 0) {
            return;
        }
        titleViewHolder.searchView.clearFocus();
        flipper.setDisplayedChild(PAGE_RESULT);
        presenter.search(keyword);
    }

    void onClearAllClicked() {
        presenter.clearHistory();
    }

    @Override
    public void onBackPressed() {
        // 在搜索结果页时先回到搜索历史
        if (flipper != null && flipper.getDisplayedChild() != PAGE_HISTORY) {
            titleViewHolder.searchView.setQuery("", false);
            flipper.setDisplayedChild(PAGE_HISTORY);
            return;
        }
        super.onBackPressed();
    }
}

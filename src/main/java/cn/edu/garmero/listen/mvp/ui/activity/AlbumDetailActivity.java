package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.di.activity.AlbumDetailModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.AlbumDetailActivityComponentImpl;
import cn.edu.garmero.listen.mvp.presenter2.AlbumDetailPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

/**
 * 专辑详情：专辑头部（封面、名称、订阅），按时间排序的文章列表（排序按钮、只看未学），批量下载，
 * 专辑不存在与网络不好两种状态。extra 为 "albumBean"（LisAlbum 的 JSON）或 "albumId" + "isIntensive"；
 * 返回给调用方的结果码由 presenter 设置（10 默认，11 订阅，12 取消订阅）。
 */
public class AlbumDetailActivity extends BaseActivity<AlbumDetailPresenter> {

    public TitleViewHolder titleViewHolder;
    public RecyclerView recyclerView;
    public LisIconTV sortBtn;
    CheckBox unstudiedCheckBox;
    LisTV downloadBtn;
    View contentLayout;
    View notExistView;
    View badNetworkView;

    /** 专辑头部 */
    public static class TitleViewHolder {
        public ImageView albumImg;
        public LisTV nameTv;
        public LisTV infoTv;
        public LisTV subscribeBtn;
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        setToolbarTitle(getString(R.string.albums_album_detail_title));
        presenter.loadAlbum();
    }

    @Override
    protected void initInjector(AppComponent appComponent) {
        AlbumDetailActivityComponentImpl.builder().appComponent(appComponent).albumDetailModule(new AlbumDetailModule(this)).build().inject(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** 专辑头部：名称、文章数与播放数、订阅状态 */
    public void setAlbumData(Album album, boolean subscribed) {
        setToolbarTitle(album.getName());
        titleViewHolder.nameTv.setText(album.getName());
        int articleCount = album.getArticleCount() != null ? album.getArticleCount() : 0;
        int viewCount = album.getViewCount() != null ? album.getViewCount() : 0;
        titleViewHolder.infoTv.setText(getString(R.string.albums_album_info, articleCount, viewCount));
        setSubscribeState(subscribed);
        contentLayout.setVisibility(View.VISIBLE);
        notExistView.setVisibility(View.GONE);
        badNetworkView.setVisibility(View.GONE);
    }

    public void setSubscribeState(boolean subscribed) {
        titleViewHolder.subscribeBtn.setSelected(subscribed);
        titleViewHolder.subscribeBtn.setText(subscribed ? R.string.albums_subscribed : R.string.albums_subscribe);
    }

    /** allDownloaded 为 true 时本专辑文章都已下载 */
    public void setDownloadArticleBtnState(boolean allDownloaded) {
        downloadBtn.setEnabled(!allDownloaded);
        downloadBtn.setText(allDownloaded ? R.string.albums_all_downloaded : R.string.albums_batch_download);
    }

    public void setDownloadingState() {
        downloadBtn.setEnabled(false);
        downloadBtn.setText(R.string.albums_downloading);
    }

    public void showAlbumNotExist() {
        contentLayout.setVisibility(View.GONE);
        badNetworkView.setVisibility(View.GONE);
        notExistView.setVisibility(View.VISIBLE);
    }

    public void showBadNetwork() {
        contentLayout.setVisibility(View.GONE);
        notExistView.setVisibility(View.GONE);
        badNetworkView.setVisibility(View.VISIBLE);
    }

    void onSortBtnClicked() {
        presenter.toggleSortOrder();
    }

    void onUnstudiedClicked() {
        if (unstudiedCheckBox.isChecked()) {
            presenter.showFilteredArticles();
        } else {
            presenter.showAllArticles();
        }
    }

    void onSubscribeClicked() {
        presenter.toggleSubscribe();
    }

    void onDownloadClicked() {
        presenter.checkNetworkAndRefresh();
    }

    void onBadNetworkClicked() {
        presenter.retryLoadAlbum();
    }
}

package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class AlbumDetailActivity_ViewBinding implements Unbinder {
  private AlbumDetailActivity target;

  private View sortBtnView;

  private View unstudiedView;

  private View subscribeView;

  private View downloadView;

  private View badNetworkView;

  @UiThread
  public AlbumDetailActivity_ViewBinding(AlbumDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumDetailActivity_ViewBinding(final AlbumDetailActivity target, View source) {
    this.target = target;

    View view;
    AlbumDetailActivity.TitleViewHolder titleViewHolder = new AlbumDetailActivity.TitleViewHolder();
    titleViewHolder.albumImg = Utils.findRequiredViewAsType(source, R.id.album_detail_album_img, "field 'albumImg'", ImageView.class);
    titleViewHolder.nameTv = Utils.findRequiredViewAsType(source, R.id.album_detail_name_tv, "field 'nameTv'", LisTV.class);
    titleViewHolder.infoTv = Utils.findRequiredViewAsType(source, R.id.album_detail_info_tv, "field 'infoTv'", LisTV.class);
    view = Utils.findRequiredView(source, R.id.album_detail_subscribe_btn, "field 'subscribeBtn' and method 'onSubscribeClicked'");
    titleViewHolder.subscribeBtn = Utils.castView(view, R.id.album_detail_subscribe_btn, "field 'subscribeBtn'", LisTV.class);
    subscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribeClicked();
      }
    });
    target.titleViewHolder = titleViewHolder;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.album_detail_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.album_detail_sort_btn, "field 'sortBtn' and method 'onSortBtnClicked'");
    target.sortBtn = Utils.castView(view, R.id.album_detail_sort_btn, "field 'sortBtn'", LisIconTV.class);
    sortBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.album_detail_unstudied_checkbox, "field 'unstudiedCheckBox' and method 'onUnstudiedClicked'");
    target.unstudiedCheckBox = Utils.castView(view, R.id.album_detail_unstudied_checkbox, "field 'unstudiedCheckBox'", CheckBox.class);
    unstudiedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnstudiedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.album_detail_download_btn, "field 'downloadBtn' and method 'onDownloadClicked'");
    target.downloadBtn = Utils.castView(view, R.id.album_detail_download_btn, "field 'downloadBtn'", LisTV.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClicked();
      }
    });
    target.contentLayout = Utils.findRequiredView(source, R.id.album_detail_content_layout, "field 'contentLayout'");
    target.notExistView = Utils.findRequiredView(source, R.id.album_detail_not_exist_view, "field 'notExistView'");
    view = Utils.findRequiredView(source, R.id.album_detail_bad_network_view, "field 'badNetworkView' and method 'onBadNetworkClicked'");
    target.badNetworkView = view;
    badNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBadNetworkClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleViewHolder = null;
    target.recyclerView = null;
    target.sortBtn = null;
    target.unstudiedCheckBox = null;
    target.downloadBtn = null;
    target.contentLayout = null;
    target.notExistView = null;
    target.badNetworkView = null;

    sortBtnView.setOnClickListener(null);
    sortBtnView = null;
    unstudiedView.setOnClickListener(null);
    unstudiedView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    badNetworkView.setOnClickListener(null);
    badNetworkView = null;
  }
}

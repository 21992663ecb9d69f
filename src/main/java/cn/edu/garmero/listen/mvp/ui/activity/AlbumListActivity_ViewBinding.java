package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class AlbumListActivity_ViewBinding implements Unbinder {
  private AlbumListActivity target;

  @UiThread
  public AlbumListActivity_ViewBinding(AlbumListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumListActivity_ViewBinding(AlbumListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.album_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.album_list_empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
  }
}

package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class AlbumSearchActivity_ViewBinding implements Unbinder {
  private AlbumSearchActivity target;

  private View clearAllBtnView;

  @UiThread
  public AlbumSearchActivity_ViewBinding(AlbumSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumSearchActivity_ViewBinding(final AlbumSearchActivity target, View source) {
    this.target = target;

    View view;
    target.titleViewHolder = new AlbumSearchActivity.TitleViewHolder(Utils.findRequiredViewAsType(source, R.id.album_search_search_view, "field 'searchView'", SearchView.class));
    target.flipper = Utils.findRequiredViewAsType(source, R.id.album_search_flipper, "field 'flipper'", ViewFlipper.class);
    target.historyHintTv = Utils.findRequiredViewAsType(source, R.id.album_search_history_hint_tv, "field 'historyHintTv'", LisTV.class);
    view = Utils.findRequiredView(source, R.id.album_search_clear_all_btn, "field 'clearAllBtn' and method 'onClearAllClicked'");
    target.clearAllBtn = Utils.castView(view, R.id.album_search_clear_all_btn, "field 'clearAllBtn'", LisTV.class);
    clearAllBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearAllClicked();
      }
    });
    target.historyRecycleView = Utils.findRequiredViewAsType(source, R.id.album_search_history_recycler_view, "field 'historyRecycleView'", RecyclerView.class);
    target.searchedRecycleView = Utils.findRequiredViewAsType(source, R.id.album_search_result_recycler_view, "field 'searchedRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleViewHolder = null;
    target.flipper = null;
    target.historyHintTv = null;
    target.clearAllBtn = null;
    target.historyRecycleView = null;
    target.searchedRecycleView = null;

    clearAllBtnView.setOnClickListener(null);
    clearAllBtnView = null;
  }
}

/*
 * Finds the RecyclerView and the two text views of RecommendListView by id in a source view,
 * assigns them to its fields, and nulls them again on unbind. The one-argument constructor uses
 * the target as the source.
 */
package cn.edu.garmero.listen.mvp.ui.view.extensive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class RecommendListView_ViewBinding implements Unbinder {
  private RecommendListView target;

  @UiThread
  public RecommendListView_ViewBinding(RecommendListView target) {
    this(target, target);
  }

  @UiThread
  public RecommendListView_ViewBinding(RecommendListView target, View source) {
    this.target = target;

    // A required, type-checked lookup, so a layout that lacks the id or holds another view type
    // there fails here.
    target.container = Utils.findRequiredViewAsType(source, R.id.recommend_items_list_container, "field 'container'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.recommend_items_list_title, "field 'titleTv'", LisTV.class);
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.recommend_items_list_more, "field 'moreTv'", LisIconTV.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendListView target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.titleTv = null;
    target.moreTv = null;
  }
}

/*
 * Looks up the three views of RecommendGridView by id in a source view, stores them in its fields,
 * and clears those fields again on unbind. The single-argument constructor uses the target itself
 * as the source.
 */
package cn.edu.garmero.listen.mvp.ui.view.extensive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.mvp.ui.view.WrapContentGridView;

public class RecommendGridView_ViewBinding implements Unbinder {
  private RecommendGridView target;

  @UiThread
  public RecommendGridView_ViewBinding(RecommendGridView target) {
    this(target, target);
  }

  @UiThread
  public RecommendGridView_ViewBinding(RecommendGridView target, View source) {
    this.target = target;

    // Each lookup is required and type-checked, so a layout that lacks the id fails here rather
    // than leaving a null field.
    target.container = Utils.findRequiredViewAsType(source, R.id.recommend_items_grid_container, "field 'container'", WrapContentGridView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.recommend_items_grid_title, "field 'titleTv'", LisTV.class);
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.recommend_items_grid_more, "field 'moreTv'", LisIconTV.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendGridView target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.titleTv = null;
    target.moreTv = null;
  }
}

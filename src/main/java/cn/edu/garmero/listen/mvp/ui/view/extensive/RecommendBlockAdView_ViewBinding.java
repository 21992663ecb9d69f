/*
 * Generated ButterKnife binding for RecommendBlockAdView: the constructor looks up the three views
 * in the item view and stores them in the target's fields, and unbind clears those fields once.
 */
package cn.edu.garmero.listen.mvp.ui.view.extensive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisAutoAlphaImageView;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class RecommendBlockAdView_ViewBinding implements Unbinder {
  private RecommendBlockAdView target;

  @UiThread
  public RecommendBlockAdView_ViewBinding(RecommendBlockAdView target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when the id is absent or the view has
    // another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.recommend_items_block_ad_img, "field 'imageView'", LisAutoAlphaImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.recommend_items_block_main_title, "field 'titleTv'", LisTV.class);
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.recommend_items_block_sub_title, "field 'subTitleTv'", LisTV.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendBlockAdView target = this.target;
    // A second unbind call fails here, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleTv = null;
    target.subTitleTv = null;
  }
}

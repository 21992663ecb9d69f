/*
 * Binds ExtensiveRecommendTop4's container field to the view_recommend_top4 LinearLayout and
 * clears the field on unbind.
 */
package cn.edu.garmero.listen.mvp.ui.view.extensive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class ExtensiveRecommendTop4_ViewBinding implements Unbinder {
  private ExtensiveRecommendTop4 target;

  @UiThread
  public ExtensiveRecommendTop4_ViewBinding(ExtensiveRecommendTop4 target) {
    this(target, target);
  }

  @UiThread
  public ExtensiveRecommendTop4_ViewBinding(ExtensiveRecommendTop4 target, View source) {
    this.target = target;

    // Throws if that id is missing under source or the view is not a LinearLayout.
    target.container = Utils.findRequiredViewAsType(source, R.id.view_recommend_top4, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtensiveRecommendTop4 target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}

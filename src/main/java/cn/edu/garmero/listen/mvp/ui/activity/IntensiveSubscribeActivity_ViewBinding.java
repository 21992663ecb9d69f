/*
 * Assigns IntensiveSubscribeActivity's tab layout and view pager from the layout and clears them
 * on unbind. It sets no listeners, so it holds only the target. A missing id or a view of another
 * class makes the constructor throw.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisTabLayout;

public class IntensiveSubscribeActivity_ViewBinding implements Unbinder {
  private IntensiveSubscribeActivity target;

  @UiThread
  public IntensiveSubscribeActivity_ViewBinding(IntensiveSubscribeActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntensiveSubscribeActivity_ViewBinding(IntensiveSubscribeActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.intensive_subscribe_tab_layout, "field 'tabLayout'", LisTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.intensive_subscribe_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntensiveSubscribeActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}

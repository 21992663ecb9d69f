/*
 * Binds BannerView's pager and page indicator fields to the views banner_viewpager and
 * banner_pagecontrol, and clears both fields again on unbind.
 */
package cn.edu.garmero.listen.mvp.ui.view.extensive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.PageControl;
import cn.edu.garmero.listen.mvp.ui.view.autoscrollviewpager.AutoScrollViewPager;

public class BannerView_ViewBinding implements Unbinder {
  private BannerView target;

  @UiThread
  public BannerView_ViewBinding(BannerView target) {
    this(target, target);
  }

  @UiThread
  public BannerView_ViewBinding(BannerView target, View source) {
    this.target = target;

    target.autoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'autoScrollViewPager'", AutoScrollViewPager.class);
    target.pageControl = Utils.findRequiredViewAsType(source, R.id.banner_pagecontrol, "field 'pageControl'", PageControl.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerView target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoScrollViewPager = null;
    target.pageControl = null;
  }
}

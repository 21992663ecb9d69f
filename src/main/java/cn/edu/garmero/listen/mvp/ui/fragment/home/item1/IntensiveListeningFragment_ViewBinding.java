/*
 * Binds the ViewPager field of IntensiveListeningFragment by id and clears it on unbind. The
 * ViewPager must be present in the layout or binding throws, and the field is null again after
 * unbind, so code running later must not assume it is set. A second unbind throws
 * IllegalStateException.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.home.item1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class IntensiveListeningFragment_ViewBinding implements Unbinder {
  private IntensiveListeningFragment target;

  @UiThread
  public IntensiveListeningFragment_ViewBinding(IntensiveListeningFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.intensive_listening_fragment_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntensiveListeningFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}

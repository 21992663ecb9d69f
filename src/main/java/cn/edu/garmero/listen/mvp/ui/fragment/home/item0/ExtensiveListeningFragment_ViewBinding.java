/*
 * Butter Knife binding that assigns the fragment's ViewPager by id and clears it again on unbind.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.home.item0;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class ExtensiveListeningFragment_ViewBinding implements Unbinder {
  private ExtensiveListeningFragment target;

  public ExtensiveListeningFragment_ViewBinding(ExtensiveListeningFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.extensive_listening_fragment_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ExtensiveListeningFragment target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}

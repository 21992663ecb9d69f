/*
 * Butter Knife binding for the recommendation page. It assigns the container and scroll view by
 * id, and unbind nulls both.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.home.item0;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class ExtensiveListeningItem0Fragment_ViewBinding implements Unbinder {
  private ExtensiveListeningItem0Fragment target;

  public ExtensiveListeningItem0Fragment_ViewBinding(ExtensiveListeningItem0Fragment target,
      View source) {
    this.target = target;

    // Both lookups throw if their id is absent from the inflated layout.
    target.container = Utils.findRequiredViewAsType(source, R.id.extensive_listening_item0_container, "field 'container'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.extensive_listening_item0_scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    ExtensiveListeningItem0Fragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.scrollView = null;
  }
}

/*
 * Butter Knife binding for the category page. It assigns the container and search hint, and wires
 * a debounced click on the search layout to onSearchIconClicked. unbind clears all of these once.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.home.item0;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;

public class ExtensiveListeningItem1Fragment_ViewBinding implements Unbinder {
  private ExtensiveListeningItem1Fragment target;

  /**
   * The search layout is not a fragment field, so this is the only reference unbind can use to
   * remove its listener.
   */
  private View searchLayoutView;

  public ExtensiveListeningItem1Fragment_ViewBinding(
      final ExtensiveListeningItem1Fragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.extensive_listening_item1_classify_container, "field 'container'", LinearLayout.class);
    target.searchHint = Utils.findRequiredViewAsType(source, R.id.extensive_listening_item1_classify_search_hint, "field 'searchHint'", LisIconTV.class);
    // Required lookup; a layout without this id throws here.
    View view = Utils.findRequiredView(source, R.id.extensive_listening_item1_classify_search_layout, "method 'onSearchIconClicked'");
    searchLayoutView = view;
    // Debouncing collapses rapid repeat taps into one search request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ExtensiveListeningItem1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.searchHint = null;

    // Detaching the listener drops its reference to the fragment.
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}

/*
 * Butter Knife binding for ExtensiveWordListFragment. The constructor looks up the four views by
 * id and assigns them to the fragment's fields. It also attaches a debounced click handler to the
 * listen button. unbind releases all of these and may run only once.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.extensive;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class ExtensiveWordListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also serves as the already-cleared marker.
   */
  private ExtensiveWordListFragment target;

  /**
   * Kept so unbind can detach the click listener even after the fragment's field is cleared.
   */
  private View listenBtnView;

  public ExtensiveWordListFragment_ViewBinding(final ExtensiveWordListFragment target,
                                               View source) {
    this.target = target;

    // Each findRequired lookup throws if the id is missing from the inflated layout, so the layout
    // must contain all four views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.extensive_word_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.extensive_word_list_empty_view, "field 'emptyView'", LinearLayout.class);
    // One lookup serves both the listenBtn field and the click binding, hence the combined
    // description used in error messages.
    View view = Utils.findRequiredView(source, R.id.extensive_word_list_listen, "field 'listenBtn' and method 'onListenBtnClick'");
    target.listenBtn = Utils.castView(view, R.id.extensive_word_list_listen, "field 'listenBtn'", FloatingActionButton.class);
    listenBtnView = view;
    // The debouncing listener collapses rapid repeated taps into one call to onListenBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListenBtnClick();
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.extensive_word_list_loading, "field 'loadingLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExtensiveWordListFragment target = this.target;
    // A second unbind fails fast here, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.listenBtn = null;
    target.loadingLayout = null;

    // The listener is removed before the reference is dropped, so the view no longer holds the
    // fragment through the anonymous listener.
    listenBtnView.setOnClickListener(null);
    listenBtnView = null;
  }
}

/*
 * Binds the views of ExtensiveListeningItem2Fragment from its inflated layout: the empty view, the
 * recycler view and four top items. Each top item is wired to its own click method on the
 * fragment. The same four items are also collected into the topItems array. unbind clears the
 * fragment's fields and listeners, and it may run only once.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.home.item0;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class ExtensiveListeningItem2Fragment_ViewBinding implements Unbinder {
  private ExtensiveListeningItem2Fragment target;

  /**
   * Kept only so that unbind can remove the click listener from the same view.
   */
  private View topItem1Source;

  private View topItem2Source;

  private View topItem3Source;

  private View topItem4Source;

  @UiThread
  public ExtensiveListeningItem2Fragment_ViewBinding(final ExtensiveListeningItem2Fragment target,
      View source) {
    this.target = target;

    // findRequiredView throws if an id is absent from the layout, so a missing view fails at bind
    // time rather than on first use.
    View view;
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.extensive_listening_item2_empty_view, "field 'emptyView'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.extensive_listening_item2_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.extensive_listening_item2_top_item1, "method 'onHistoryClick'");
    topItem1Source = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap calls onHistoryClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.extensive_listening_item2_top_item2, "method 'onCollectClick'");
    topItem2Source = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.extensive_listening_item2_top_item3, "method 'onDownloadClick'");
    topItem3Source = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.extensive_listening_item2_top_item4, "method 'onWordBookClick'");
    topItem4Source = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWordBookClick();
      }
    });
    // The four views are looked up again by id for the array, so topItems[0] is the view that
    // calls onHistoryClick and topItems[3] is the one that calls onWordBookClick. Each must be a
    // RelativeLayout, or the typed lookup throws.
    target.topItems = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.extensive_listening_item2_top_item1, "field 'topItems'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.extensive_listening_item2_top_item2, "field 'topItems'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.extensive_listening_item2_top_item3, "field 'topItems'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.extensive_listening_item2_top_item4, "field 'topItems'", RelativeLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtensiveListeningItem2Fragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.recyclerView = null;
    target.topItems = null;

    // Listeners are removed so that the views no longer hold references into the fragment after
    // unbinding.
    topItem1Source.setOnClickListener(null);
    topItem1Source = null;
    topItem2Source.setOnClickListener(null);
    topItem2Source = null;
    topItem3Source.setOnClickListener(null);
    topItem3Source = null;
    topItem4Source.setOnClickListener(null);
    topItem4Source = null;
  }
}

/*
 * ButterKnife binding for IntensiveSubscribeItem1Fragment. The constructor resolves nine required
 * views from source into the fragment's fields and throws if any id is missing or has the wrong
 * type. Two of them also get debounced click listeners: the empty view calls reload and the
 * shortcuts layout calls clickShortcutsLayout. The binding keeps those two views so unbind can
 * detach their listeners. unbind clears all nine fields and throws IllegalStateException if it is
 * called a second time.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.IntensiveAlbumTagsView;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class IntensiveSubscribeItem1Fragment_ViewBinding implements Unbinder {
  private IntensiveSubscribeItem1Fragment target;

  /**
   * References to the two clickable views, kept only so that unbind can remove their listeners.
   */
  private View emptyViewClick;
  private View shortcutsClick;

  @UiThread
  public IntensiveSubscribeItem1Fragment_ViewBinding(final IntensiveSubscribeItem1Fragment target,
      View source) {
    this.target = target;

    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.intensive_subscribe_item1_tags_layout, "field 'tagsLayout'", IntensiveAlbumTagsView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.intensive_subscribe_item1_recycle_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    // emptyView is declared as a plain View in the fragment, so no cast is needed, unlike
    // shortcutsLayout below.
    view = Utils.findRequiredView(source, R.id.intensive_subscribe_item1_empty_view, "field 'emptyView' and method 'reload'");
    target.emptyView = view;
    emptyViewClick = view;
    // Debounced, so rapid taps on the error view do not trigger reload several times in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", LisTV.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.intensive_subscribe_item1_coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.intensive_subscribe_item1_appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.intensive_subscribe_item1_shortcuts_layout, "field 'shortcutsLayout' and method 'clickShortcutsLayout'");
    // castView checks that the view already found is a LinearLayout and reports the field name if
    // it is not.
    target.shortcutsLayout = Utils.castView(view, R.id.intensive_subscribe_item1_shortcuts_layout, "field 'shortcutsLayout'", LinearLayout.class);
    shortcutsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShortcutsLayout();
      }
    });
    target.shortcutsTitleTv = Utils.findRequiredViewAsType(source, R.id.intensive_subscribe_item1_shortcuts_title_tv, "field 'shortcutsTitleTv'", LisIconTV.class);
  }

  @Override
  public void unbind() {
    IntensiveSubscribeItem1Fragment target = this.target;
    // A null target means this binding has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagsLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.emptyTv = null;
    target.emptyImg = null;
    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.shortcutsLayout = null;
    target.shortcutsTitleTv = null;

    // Listeners are removed after the fields are nulled; the views are still reachable through the
    // binding's own references.
    emptyViewClick.setOnClickListener(null);
    emptyViewClick = null;
    shortcutsClick.setOnClickListener(null);
    shortcutsClick = null;
  }
}

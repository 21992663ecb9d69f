/*
 * ButterKnife binding for IntensiveSubscribeItem0Fragment. The constructor finds each bound view
 * in source and writes it into the fragment's fields, and it fails if an id is missing or has the
 * wrong type. The add text view and the floating image button both get debounced click listeners
 * that call clickAddBtn. The binding keeps its own references to those two views so it can detach
 * the listeners later. unbind nulls the fragment's fields, removes the listeners, and throws
 * IllegalStateException if it is called a second time.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive_subscribe;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class IntensiveSubscribeItem0Fragment_ViewBinding implements Unbinder {
  private IntensiveSubscribeItem0Fragment target;

  /**
   * Kept only so that unbind can clear the click listeners installed below.
   */
  private View addBtnView;
  private View floatingBtnView;

  @UiThread
  public IntensiveSubscribeItem0Fragment_ViewBinding(final IntensiveSubscribeItem0Fragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.intensive_subscribe_item0_recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.intensive_subscribe_item0_empty_view, "field 'emptyView'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.intensive_subscribe_item0_add, "field 'addBtn' and method 'clickAddBtn'");
    target.addBtn = Utils.castView(view, R.id.intensive_subscribe_item0_add, "field 'addBtn'", LisTV.class);
    addBtnView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap does not
    // call clickAddBtn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.intensive_subscribe_item0_floating_btn, "field 'floatingBtn' and method 'clickAddBtn'");
    target.floatingBtn = Utils.castView(view, R.id.intensive_subscribe_item0_floating_btn, "field 'floatingBtn'", ImageView.class);
    floatingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddBtn();
      }
    });
  }

  @Override
  public void unbind() {
    IntensiveSubscribeItem0Fragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.addBtn = null;
    target.floatingBtn = null;

    addBtnView.setOnClickListener(null);
    addBtnView = null;
    floatingBtnView.setOnClickListener(null);
    floatingBtnView = null;
  }
}

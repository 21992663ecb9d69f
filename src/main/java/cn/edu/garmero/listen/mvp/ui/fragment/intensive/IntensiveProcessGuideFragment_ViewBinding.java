/*
 * Wires IntensiveProcessGuideFragment to its layout. The constructor looks up the finish button
 * and four item layouts by id, assigns them into the fragment and routes finish clicks to
 * onFinishBtnClick, and unbind reverses this. Each required lookup throws if the view is absent or
 * has the wrong type.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class IntensiveProcessGuideFragment_ViewBinding implements Unbinder {
  private IntensiveProcessGuideFragment target;

  /**
   * Kept here so unbind can still remove the listener after it has nulled the fragment's finishBtn
   * field.
   */
  private View finishBtnView;

  public IntensiveProcessGuideFragment_ViewBinding(final IntensiveProcessGuideFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.intensive_process_guide_finish_btn, "field 'finishBtn' and method 'onFinishBtnClick'");
    target.finishBtn = Utils.castView(view, R.id.intensive_process_guide_finish_btn, "field 'finishBtn'", LisTV.class);
    finishBtnView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before an earlier one has
    // been handled, so rapid taps do not reach the presenter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishBtnClick();
      }
    });
    // The order item1 through item4 decides which layout the fragment gives step number 1 through
    // 4.
    target.itemsLayout = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.intensive_process_guide_item1, "field 'itemsLayout'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.intensive_process_guide_item2, "field 'itemsLayout'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.intensive_process_guide_item3, "field 'itemsLayout'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.intensive_process_guide_item4, "field 'itemsLayout'", RelativeLayout.class));
  }

  @Override
  public void unbind() {
    IntensiveProcessGuideFragment target = this.target;
    // A second unbind call fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishBtn = null;
    target.itemsLayout = null;

    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
  }
}

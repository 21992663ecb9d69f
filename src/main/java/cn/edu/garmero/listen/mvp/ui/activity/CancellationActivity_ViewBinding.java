/*
 * Connects CancellationActivity's cancellation button to onCancellationClicked, and removes that
 * link on unbind. The one-argument constructor searches the activity's whole window, while the
 * two-argument one takes any root view. The layout must already be set when either runs, or the
 * required-view lookup throws.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class CancellationActivity_ViewBinding implements Unbinder {
  private CancellationActivity target;

  /**
   * Keeps the button so unbind can remove the listener it was given.
   */
  private View view2131230951;

  @UiThread
  public CancellationActivity_ViewBinding(CancellationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancellationActivity_ViewBinding(final CancellationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not under source; the text names the handler in that error.
    view = Utils.findRequiredView(source, R.id.cancellation_btn, "method 'onCancellationClicked'");
    view2131230951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancellationClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancellationActivity target = this.target;
    // A second unbind is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener drops the anonymous listener's hold on the activity.
    view2131230951.setOnClickListener(null);
    view2131230951 = null;
  }
}

/*
 * Binds GuideActivity's view pager and start button from the layout and sends start-button clicks,
 * debounced, to onStartClick. unbind clears both fields and the listener, and throws if called a
 * second time.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * The start button view, held so its listener can be removed after the field is cleared.
   */
  private View startBtnSource;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.guide_view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.guide_start_btn, "field 'startBtn' and method 'onStartClick'");
    // Throws if the view is not a Button; the listener is then never attached.
    target.startBtn = Utils.castView(view, R.id.guide_start_btn, "field 'startBtn'", Button.class);
    startBtnSource = view;
    // Debounced, so a double tap calls onStartClick, and therefore finish, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.startBtn = null;

    // Removing the listener drops its reference to the activity.
    startBtnSource.setOnClickListener(null);
    startBtnSource = null;
  }
}

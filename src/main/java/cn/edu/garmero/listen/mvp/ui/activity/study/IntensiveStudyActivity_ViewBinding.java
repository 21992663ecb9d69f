/*
 * Binds the intensive study activity's fragment container and empty-state views, and routes taps
 * on the empty layout to onEmptyViewClick. The empty layout is found once and fills both the
 * emptyView field and the click binding. It is also kept in emptyLayoutView so unbind can detach
 * its listener. unbind clears the target first, so a second call throws; it then nulls the four
 * fields and removes the listener.
 */
package cn.edu.garmero.listen.mvp.ui.activity.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisAutoAlphaImageView;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class IntensiveStudyActivity_ViewBinding implements Unbinder {
  private IntensiveStudyActivity target;

  private View emptyLayoutView;

  @UiThread
  public IntensiveStudyActivity_ViewBinding(IntensiveStudyActivity target) {
    // Searches from the decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntensiveStudyActivity_ViewBinding(final IntensiveStudyActivity target, View source) {
    this.target = target;

    View view;
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.intensive_fragment_container, "field 'fragmentContainer'", LinearLayout.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", LisAutoAlphaImageView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", LisTV.class);
    view = Utils.findRequiredView(source, R.id.intensive_fragment_empty_layout, "field 'emptyView' and method 'onEmptyViewClick'");
    target.emptyView = view;
    emptyLayoutView = view;
    // Debounced so a rapid double tap triggers a single retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmptyViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntensiveStudyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
    target.emptyImg = null;
    target.emptyTv = null;
    target.emptyView = null;

    // Removing the listener releases its reference to the activity through target.
    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;
  }
}

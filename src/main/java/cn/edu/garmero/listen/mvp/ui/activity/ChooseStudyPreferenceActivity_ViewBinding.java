/*
 * Binds ChooseStudyPreferenceActivity's recycler view and confirm button from the layout and
 * attaches a debounced click listener that calls onSureClick. The button is looked up once and
 * used both as the sureBtn field and as the click source. unbind clears the fields and removes the
 * listener.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class ChooseStudyPreferenceActivity_ViewBinding implements Unbinder {
  private ChooseStudyPreferenceActivity target;

  /**
   * Same view object as target.sureBtn, kept separately so unbind can still remove the listener
   * after that field is nulled.
   */
  private View sureBtnSource;

  @UiThread
  public ChooseStudyPreferenceActivity_ViewBinding(ChooseStudyPreferenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseStudyPreferenceActivity_ViewBinding(final ChooseStudyPreferenceActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.choose_study_preference_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // One untyped lookup serves both the field and the handler; the label names both uses so an
    // error points at either.
    view = Utils.findRequiredView(source, R.id.choose_study_preference_sure_btn, "field 'sureBtn' and method 'onSureClick'");
    // Throws if the view is not a Button, before any listener is set.
    target.sureBtn = Utils.castView(view, R.id.choose_study_preference_sure_btn, "field 'sureBtn'", Button.class);
    sureBtnSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseStudyPreferenceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.sureBtn = null;

    sureBtnSource.setOnClickListener(null);
    // Drops the last reference held here; a later unbind fails at the target check, not here.
    sureBtnSource = null;
  }
}

/*
 * Binds the list study activity's views, wires two click targets (the finish button and the
 * countdown layout), and releases everything in unbind. Ten fields are filled by id with type
 * checks. The two click targets are looked up only for their listeners and are not stored on the
 * activity; they are kept here so unbind can detach them. A missing view or a wrong type fails at
 * construction, and the message names the field or method. unbind clears the target reference
 * first, so a second call throws.
 */
package cn.edu.garmero.listen.mvp.ui.activity.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class IntensiveListStudyActivity_ViewBinding implements Unbinder {
  private IntensiveListStudyActivity target;

  private View finishBtnView;

  private View countDownLayoutView;

  @UiThread
  public IntensiveListStudyActivity_ViewBinding(IntensiveListStudyActivity target) {
    // Searches from the decor view, so binding must happen after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntensiveListStudyActivity_ViewBinding(final IntensiveListStudyActivity target,
      View source) {
    this.target = target;

    View view;
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.intensive_list_study_viewflipper, "field 'viewFlipper'", ViewFlipper.class);
    target.countDownTv = Utils.findRequiredViewAsType(source, R.id.intensive_list_study_count_down_tv, "field 'countDownTv'", LisTV.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.view_seekbar_seekbar, "field 'seekBar'", SeekBar.class);
    target.preBtn = Utils.findRequiredViewAsType(source, R.id.media_controler_pre_btn, "field 'preBtn'", LisIconTV.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.media_controler_next_btn, "field 'nextBtn'", LisIconTV.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.media_controler_play_btn, "field 'playBtn'", LisIconTV.class);
    target.repeatingBtn = Utils.findRequiredViewAsType(source, R.id.media_controler_repeating_btn, "field 'repeatingBtn'", LisIconTV.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.media_controler_progress_tv, "field 'progressTv'", LisTV.class);
    target.maxTv = Utils.findRequiredViewAsType(source, R.id.media_controler_max_tv, "field 'maxTv'", LisTV.class);
    // The spell button is still a required lookup, so the layout must contain it even though
    // getSpellBtn hides it.
    target.spellBtn = Utils.findRequiredViewAsType(source, R.id.media_controler_spell_btn, "field 'spellBtn'", LisIconTV.class);
    // The local view variable is reused for the second target. Each listener calls through target,
    // not view, so reassigning view does not change which method a click reaches.
    view = Utils.findRequiredView(source, R.id.intensive_list_study_finish_btn, "method 'onFinishBtnClicked'");
    finishBtnView = view;
    // Debounced so rapid repeat taps call onFinishBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.intensive_list_study_count_down_layout, "method 'onCountDownLayoutClicked'");
    countDownLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountDownLayoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntensiveListStudyActivity target = this.target;
    // The target is nulled before the fields are cleared, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFlipper = null;
    target.countDownTv = null;
    target.seekBar = null;
    target.preBtn = null;
    target.nextBtn = null;
    target.playBtn = null;
    target.repeatingBtn = null;
    target.progressTv = null;
    target.maxTv = null;
    target.spellBtn = null;

    // Both listeners reach the activity through target, so they are removed to release it.
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
    countDownLayoutView.setOnClickListener(null);
    countDownLayoutView = null;
  }
}

/*
 * Binds the extensive-study activity's views from its inflated layout, wires the spell button's
 * clicks, and undoes both in unbind. The constructor looks up each view by id and assigns it to
 * the activity's package-visible fields. A missing or wrongly typed view fails at once, with the
 * quoted field description in the message. Only the spell button gets a click listener, routed to
 * spellBtnClicked. Its view is kept in spellBtnView so unbind can detach the listener. unbind
 * clears the target first, so a second call throws.
 */
package cn.edu.garmero.listen.mvp.ui.activity.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class ExtensiveStudyActivity_ViewBinding implements Unbinder {
  private ExtensiveStudyActivity target;

  private View spellBtnView;

  @UiThread
  public ExtensiveStudyActivity_ViewBinding(ExtensiveStudyActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run before
    // binding or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtensiveStudyActivity_ViewBinding(final ExtensiveStudyActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.extensive_study_fragment_viewpager, "field 'viewPager'", ViewPager.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.view_seekbar_seekbar, "field 'seekBar'", SeekBar.class);
    target.preBtn = Utils.findRequiredViewAsType(source, R.id.media_controler_pre_btn, "field 'preBtn'", LisIconTV.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.media_controler_next_btn, "field 'nextBtn'", LisIconTV.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.media_controler_play_btn, "field 'playBtn'", LisIconTV.class);
    target.repeatingBtn = Utils.findRequiredViewAsType(source, R.id.media_controler_repeating_btn, "field 'repeatingBtn'", LisIconTV.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.media_controler_progress_tv, "field 'progressTv'", LisTV.class);
    target.maxTv = Utils.findRequiredViewAsType(source, R.id.media_controler_max_tv, "field 'maxTv'", LisTV.class);
    // Fetched as a plain View first because it serves both the field and the click handler. The
    // cast to LisIconTV follows as a separate step.
    view = Utils.findRequiredView(source, R.id.media_controler_spell_btn, "field 'spellBtn' and method 'spellBtnClicked'");
    target.spellBtn = Utils.castView(view, R.id.media_controler_spell_btn, "field 'spellBtn'", LisIconTV.class);
    spellBtnView = view;
    // The debouncing listener drops further clicks that arrive before the current one is handled,
    // so a quick double tap calls spellBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.spellBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtensiveStudyActivity target = this.target;
    // Guards against a second unbind: the target is nulled on the first call, so a repeat throws
    // instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.seekBar = null;
    target.preBtn = null;
    target.nextBtn = null;
    target.playBtn = null;
    target.repeatingBtn = null;
    target.progressTv = null;
    target.maxTv = null;
    target.spellBtn = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    spellBtnView.setOnClickListener(null);
    spellBtnView = null;
  }
}

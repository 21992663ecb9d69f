/*
 * Binds the seek bar, media buttons and time labels of IntensiveStep4Fragment into its fields by
 * id, and clears them on unbind; no click listeners are set here.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class IntensiveStep4Fragment_ViewBinding implements Unbinder {
  private IntensiveStep4Fragment target;

  public IntensiveStep4Fragment_ViewBinding(IntensiveStep4Fragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the requested
    // type, so the layout must contain all seven views.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.view_seekbar_seekbar, "field 'seekBar'", SeekBar.class);
    target.preBtn = Utils.findRequiredViewAsType(source, R.id.media_controler_pre_btn, "field 'preBtn'", LisIconTV.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.media_controler_next_btn, "field 'nextBtn'", LisIconTV.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.media_controler_play_btn, "field 'playBtn'", LisIconTV.class);
    target.repeatingBtn = Utils.findRequiredViewAsType(source, R.id.media_controler_repeating_btn, "field 'repeatingBtn'", LisIconTV.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.media_controler_progress_tv, "field 'progressTv'", LisTV.class);
    target.maxTv = Utils.findRequiredViewAsType(source, R.id.media_controler_max_tv, "field 'maxTv'", LisTV.class);
  }

  @Override
  public void unbind() {
    IntensiveStep4Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only field references are cleared; the views themselves are left unchanged.
    target.seekBar = null;
    target.preBtn = null;
    target.nextBtn = null;
    target.playBtn = null;
    target.repeatingBtn = null;
    target.progressTv = null;
    target.maxTv = null;
  }
}

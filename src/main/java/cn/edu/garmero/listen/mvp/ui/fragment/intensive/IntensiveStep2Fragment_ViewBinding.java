/*
 * Binds IntensiveStep2Fragment to its layout. The constructor finds five required views by id,
 * casts each to its field type and assigns it into the fragment. Only the wave ball gets a click
 * listener, which calls onWaveBallClick. unbind nulls the five fields, removes that listener and
 * refuses to run twice.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.mvp.ui.view.WaveBall;

public class IntensiveStep2Fragment_ViewBinding implements Unbinder {
  private IntensiveStep2Fragment target;

  /**
   * Held apart from target.waveBall so the listener can still be removed after the fragment field
   * is nulled.
   */
  private View waveBallView;

  public IntensiveStep2Fragment_ViewBinding(final IntensiveStep2Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.intensive_step2_wave_ball, "field 'waveBall' and method 'onWaveBallClick'");
    // The view is found once and then cast, so the field and the click listener refer to the same
    // wave ball.
    target.waveBall = Utils.castView(view, R.id.intensive_step2_wave_ball, "field 'waveBall'", WaveBall.class);
    waveBallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWaveBallClick();
      }
    });
    // These four views are fields only and get no click handling.
    target.currentTime = Utils.findRequiredViewAsType(source, R.id.intensive_step2_current_time, "field 'currentTime'", LisTV.class);
    target.allTime = Utils.findRequiredViewAsType(source, R.id.intensive_step2_all_time, "field 'allTime'", LisTV.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.intensive_step2_seek_bar, "field 'seekBar'", SeekBar.class);
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.intensive_step2_play_icon, "field 'playIcon'", LisIconTV.class);
  }

  @Override
  public void unbind() {
    IntensiveStep2Fragment target = this.target;
    // A second unbind call fails here instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waveBall = null;
    target.currentTime = null;
    target.allTime = null;
    target.seekBar = null;
    target.playIcon = null;

    waveBallView.setOnClickListener(null);
    waveBallView = null;
  }
}

/*
 * Connects LyricFragment's list, flipper and loading text to their views by id. Binding fails if
 * any of the three ids is missing or has the wrong type, and unbind clears those fields again.
 */
package cn.edu.garmero.listen.mvp.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;

public class LyricFragment_ViewBinding implements Unbinder {
  private LyricFragment target;

  @UiThread
  public LyricFragment_ViewBinding(LyricFragment target, View source) {
    this.target = target;

    target.lyricRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_lyric_recyclerView, "field 'lyricRecyclerView'", RecyclerView.class);
    target.flipper = Utils.findRequiredViewAsType(source, R.id.fragment_lyric_flipper, "field 'flipper'", ViewFlipper.class);
    target.loadingTv = Utils.findRequiredViewAsType(source, R.id.fragment_lyric_loading, "field 'loadingTv'", LisIconTV.class);
  }

  @Override
  public void unbind() {
    LyricFragment target = this.target;
    // Unbinding twice throws. After unbind all three fields are null, so the fragment must not use
    // these views any more.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyricRecyclerView = null;
    target.flipper = null;
    target.loadingTv = null;
  }
}

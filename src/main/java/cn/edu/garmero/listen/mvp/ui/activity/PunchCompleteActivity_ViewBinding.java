package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

/**
 * Binds the punch count, the beat text and the embedded share view of the punch complete screen.
 */
public class PunchCompleteActivity_ViewBinding implements Unbinder {
  private PunchCompleteActivity target;

  @UiThread
  public PunchCompleteActivity_ViewBinding(PunchCompleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PunchCompleteActivity_ViewBinding(PunchCompleteActivity target, View source) {
    this.target = target;

    target.allPunchCountTv = Utils.findRequiredViewAsType(source, R.id.punch_complete_all_count_tv, "field 'allPunchCountTv'", LisTV.class);
    target.beatTv = Utils.findRequiredViewAsType(source, R.id.punch_complete_beat_tv, "field 'beatTv'", LisTV.class);
    target.shareView = Utils.findRequiredView(source, R.id.punch_complete_share_view, "field 'shareView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PunchCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allPunchCountTv = null;
    target.beatTv = null;
    target.shareView = null;
  }
}

package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

/**
 * Binds the two value texts of the word listening settings and the clicks of their rows.
 */
public class ListenWordSettingActivity_ViewBinding implements Unbinder {
  private ListenWordSettingActivity target;

  private View intervalLayoutView;

  private View repeatLayoutView;

  @UiThread
  public ListenWordSettingActivity_ViewBinding(ListenWordSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListenWordSettingActivity_ViewBinding(final ListenWordSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.intervalTv = Utils.findRequiredViewAsType(source, R.id.listen_word_setting_interval_tv, "field 'intervalTv'", LisTV.class);
    target.repeatTv = Utils.findRequiredViewAsType(source, R.id.listen_word_setting_repeat_tv, "field 'repeatTv'", LisTV.class);
    view = Utils.findRequiredView(source, R.id.listen_word_setting_interval_layout, "method 'onIntervalLayoutClicked'");
    intervalLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIntervalLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.listen_word_setting_repeat_layout, "method 'onRepeatLayoutClicked'");
    repeatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepeatLayoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenWordSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.intervalTv = null;
    target.repeatTv = null;

    intervalLayoutView.setOnClickListener(null);
    intervalLayoutView = null;
    repeatLayoutView.setOnClickListener(null);
    repeatLayoutView = null;
  }
}

/*
 * Attaches a click listener to the WeChat login button that calls LoginWXFragment.onClick, and
 * detaches it again on unbind.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class LoginWXFragment_ViewBinding implements Unbinder {
  private LoginWXFragment target;

  /**
   * This field is kept so unbind can remove the listener, since the fragment itself holds no
   * reference to this view.
   */
  private View loginWechatView;

  public LoginWXFragment_ViewBinding(final LoginWXFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.login_button_wechat, "method 'onClick'");
    loginWechatView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables, which limits
    // duplicate login calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second unbind throws here before touching the already-nulled
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    loginWechatView.setOnClickListener(null);
    loginWechatView = null;
  }
}

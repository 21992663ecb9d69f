/*
 * Binds the six views of the login layout to LoginFragment's fields by id and clears them again on
 * unbind. All lookups happen at construction, and unbind may run only once per binding.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.ClearAllEditText;
import cn.edu.garmero.listen.mvp.ui.view.ClearAllEmailEditText;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing or
    // the view is not of the given class. A mismatched layout therefore fails at bind time, not at
    // first use.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.login_input_email, "field 'emailEditText'", ClearAllEmailEditText.class);
    target.pwdEditText = Utils.findRequiredViewAsType(source, R.id.login_input_pwd, "field 'pwdEditText'", ClearAllEditText.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", LisTV.class);
    target.forgetPwdBtn = Utils.findRequiredViewAsType(source, R.id.login_forget_pwd, "field 'forgetPwdBtn'", LisTV.class);
    target.toRegisterBtn = Utils.findRequiredViewAsType(source, R.id.login_to_register, "field 'toRegisterBtn'", LisTV.class);
    target.loginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'loginTitle'", LisTV.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.pwdEditText = null;
    target.loginBtn = null;
    target.forgetPwdBtn = null;
    target.toRegisterBtn = null;
    target.loginTitle = null;
  }
}

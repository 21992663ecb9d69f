/*
 * Binds the five register views by id into RegisterFragment's fields and nulls them again on
 * unbind, which may be called only once per binding.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.ClearAllEmailEditText;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.register_input_email, "field 'emailEditText'", ClearAllEmailEditText.class);
    // Each lookup throws, naming the quoted field, if the id is missing or the view has a
    // different class. Here pwdEditText is checked against plain EditText rather than a custom
    // input view.
    target.pwdEditText = Utils.findRequiredViewAsType(source, R.id.register_input_pwd, "field 'pwdEditText'", EditText.class);
    target.showPwdBtn = Utils.findRequiredViewAsType(source, R.id.register_show_pwd_btn, "field 'showPwdBtn'", LisIconTV.class);
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'registerBtn'", LisTV.class);
    target.toLoginBtn = Utils.findRequiredViewAsType(source, R.id.register_to_login, "field 'toLoginBtn'", LisTV.class);
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above instead of
    // silently nulling the fields again.
    this.target = null;

    target.emailEditText = null;
    target.pwdEditText = null;
    target.showPwdBtn = null;
    target.registerBtn = null;
    target.toLoginBtn = null;
  }
}

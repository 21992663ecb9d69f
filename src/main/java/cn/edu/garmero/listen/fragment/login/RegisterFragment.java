/*
 * Registration form: it checks the email, the password rules and the repeated password, then
 * submits them through the base class to "user/register", or switches back to the login form.
 * Unlike the login form, the password must pass isValidPassword, not just be non-empty.
 */
package cn.edu.garmero.listen.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.utils.InputValidator;

/**
 * 注册表单：邮箱+两次密码；注册成功即登录
 */
public class RegisterFragment extends BaseLoginFragment implements View.OnClickListener {
	EditText emailEdit;
	EditText pwdEdit;
	EditText confirmEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_old_register, container, false);
		emailEdit = (EditText) view.findViewById(R.id.register_email);
		pwdEdit = (EditText) view.findViewById(R.id.register_pwd);
		confirmEdit = (EditText) view.findViewById(R.id.register_pwd_confirm);
		view.findViewById(R.id.register_submit).setOnClickListener(this);
		view.findViewById(R.id.register_to_login).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_submit:
				String email = emailEdit.getText().toString().trim();
				String pwd = pwdEdit.getText().toString();
				// Checks stop at the first failure, in the order email, password, confirmation,
				// and show one toast; nothing is sent unless all three pass.
				if (!InputValidator.isValidEmail(email)) {
					showToast(getString(R.string.oldscreens_email_invalid));
				} else if (!InputValidator.isValidPassword(pwd)) {
					showToast(getString(R.string.oldscreens_pwd_invalid));
				} else if (!InputValidator.isSame(pwd, confirmEdit.getText().toString())) {
					showToast(getString(R.string.oldscreens_pwd_not_same));
				} else {
					submit("user/register", email, pwd);
				}
				break;
			case R.id.register_to_login:
				switchLoginType(LoginType.LOGIN);
				break;
			default:
				break;
		}
	}
}

/*
 * Login form: it reads the email and password from its views, checks them, and passes them to the
 * base class's submit with the "user/login" path. Its other two buttons switch to the register
 * form or open the forgot-password screen. The views are looked up in onCreateView, so onClick
 * depends on that having run first.
 */
package cn.edu.garmero.listen.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.UserForgetPwdActivity;
import cn.edu.garmero.listen.utils.InputValidator;

/**
 * 登录表单：邮箱+密码；可切到注册，或进入忘记密码
 */
public class LoginFragment extends BaseLoginFragment implements View.OnClickListener {
	EditText emailEdit;
	EditText pwdEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_old_login, container, false);
		emailEdit = (EditText) view.findViewById(R.id.login_email);
		pwdEdit = (EditText) view.findViewById(R.id.login_pwd);
		// All three clickable views share this fragment as their listener, and onClick tells them
		// apart by view id.
		view.findViewById(R.id.login_submit).setOnClickListener(this);
		view.findViewById(R.id.login_to_register).setOnClickListener(this);
		view.findViewById(R.id.login_forget_pwd).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_submit:
				// The email is trimmed but the password is used exactly as typed, so leading or
				// trailing spaces are part of it. The email is checked first, so a bad email with
				// an empty password shows only the email message.
				String email = emailEdit.getText().toString().trim();
				String pwd = pwdEdit.getText().toString();
				if (!InputValidator.isValidEmail(email)) {
					showToast(getString(R.string.oldscreens_email_invalid));
				} else if (InputValidator.isEmpty(pwd)) {
					showToast(getString(R.string.oldscreens_pwd_empty));
				} else {
					submit("user/login", email, pwd);
				}
				break;
			case R.id.login_to_register:
				switchLoginType(LoginType.REGISTER);
				break;
			case R.id.login_forget_pwd:
				startActivity(new Intent(getActivity(), UserForgetPwdActivity.class));
				break;
			default:
				break;
		}
	}
}

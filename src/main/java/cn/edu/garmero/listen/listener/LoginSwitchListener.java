/*
 * Callback that receives the LoginType the login screen switched to.
 */
package cn.edu.garmero.listen.listener;

import cn.edu.garmero.listen.fragment.login.LoginType;

/**
 * 登录页在登录和注册表单之间切换时回调
 */
public interface LoginSwitchListener {
	void onLoginTypeChanged(LoginType type);
}

package cn.edu.garmero.listen.fragment.login;

/**
 * 登录页打开时显示的表单：登录或注册。value 随 Intent 传递。
 */
public enum LoginType {
	LOGIN(0),
	REGISTER(1);

	/**
	 * This number is what goes into the Intent: LOGIN is 0 and REGISTER is 1.
	 */
	public final int value;

	LoginType(int value) {
		this.value = value;
	}
}

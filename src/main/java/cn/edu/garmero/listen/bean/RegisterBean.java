package cn.edu.garmero.listen.bean;

/**
 * 注册返回: the same fields as a login, since a new account is logged in at once.
 */
public class RegisterBean extends LoginBean {
}

/*
 * Response bean that adds a single valid flag to BaseBean.
 */
package cn.edu.garmero.listen.bean;

public class ForgetPwdBean extends BaseBean {
    boolean valid;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}

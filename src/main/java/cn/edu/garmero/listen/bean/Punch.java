/*
 * Response bean that adds the current_day string to BaseBean.
 */
package cn.edu.garmero.listen.bean;

public class Punch extends BaseBean {
    String current_day;

    public String getCurrent_day() {
        return current_day;
    }

    public void setCurrent_day(String current_day) {
        this.current_day = current_day;
    }
}

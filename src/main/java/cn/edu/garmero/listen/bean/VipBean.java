/*
 * VIP status response on top of BaseBean: a valid flag, a t string, a trying flag, a current long
 * and a can-try flag, with plain accessors.
 */
package cn.edu.garmero.listen.bean;

public class VipBean extends BaseBean {
    boolean valid;
    /**
     * Kept as a raw string; nothing in this class reads or parses it.
     */
    String t;
    boolean isTrying;
    /**
     * A long with no unit stated in this class.
     */
    long current;
    boolean canTry;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public boolean isTrying() {
        return isTrying;
    }

    public void setTrying(boolean trying) {
        isTrying = trying;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    // 是否能够再试用，true为可以
    public boolean isCanTry() {
        return canTry;
    }

    public void setCanTry(boolean canTry) {
        this.canTry = canTry;
    }
}

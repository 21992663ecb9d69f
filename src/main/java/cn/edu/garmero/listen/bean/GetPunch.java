/*
 * Response bean that adds a sign count and a sign data string to BaseBean.
 */
package cn.edu.garmero.listen.bean;

public class GetPunch extends BaseBean {
    int signCount;
    /**
     * Kept as a raw string; this class does not parse it.
     */
    String signData;

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }
}

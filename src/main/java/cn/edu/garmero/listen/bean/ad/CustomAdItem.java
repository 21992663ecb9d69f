/*
 * Describes one ad item inside a CustomAd: advertiser and main identifiers, an image link, a
 * target link, title and subtitle text, and a numeric value. Each getter and setter simply reads
 * or writes its field.
 */
package cn.edu.garmero.listen.bean.ad;

/**
 * 每一条自定义广告
 */
public class CustomAdItem {

    long advertiserId;
    long mainId;
    String picLink;
    double prValue;
    String skipLink;
    String title;
    String subtitle;
    /**
     * Unlike the other id fields this one is a boxed Long, so it can be null and getCompanId may
     * return null; unboxing that into a long would throw.
     */
    Long companId;

    public long getMainId() {
        return mainId;
    }

    public void setMainId(long mainId) {
        this.mainId = mainId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPicLink() {
        return picLink;
    }

    public void setPicLink(String picLink) {
        this.picLink = picLink;
    }

    public String getSkipLink() {
        return skipLink;
    }

    public void setSkipLink(String skipLink) {
        this.skipLink = skipLink;
    }

    public long getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(long advertiserId) {
        this.advertiserId = advertiserId;
    }

    public double getPrValue() {
        return prValue;
    }

    public void setPrValue(double prValue) {
        this.prValue = prValue;
    }

    public Long getCompanId() {
        return companId;
    }

    public void setCompanId(Long companId) {
        this.companId = companId;
    }
}

package cn.edu.garmero.listen.bean;

/**
 * 消费记录 (one order). productType 0 is a purchase paid in money, anything else a spend of beans.
 */
public class ConsumeRecordBean {
    public static final int PLATFORM_ANDROID = 1;
    public static final int PLATFORM_IOS = 2;

    private String displayName;
    /**
     * A display string, not a number; show it as received.
     */
    private String displayPrice;
    private long gmtModified;
    /**
     * Matches PLATFORM_ANDROID or PLATFORM_IOS; other values fit neither constant.
     */
    private int platform;
    private int productType;

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public int getPlatform() {
        return platform;
    }

    public int getProductType() {
        return productType;
    }
}

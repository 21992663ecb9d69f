/*
 * Holds one custom ad entry: identifiers, a category, a numeric attribute value and the list of
 * CustomAdItem objects it groups. It is a plain mutable bean with no logic of its own.
 */
package cn.edu.garmero.listen.bean.ad;

import java.util.List;

/**
 * 自定义广告实体类
 */

public class CustomAd {

    long attrId;
    int category;
    long companId;
    double attrValue;
    /**
     * The setter stores the list reference it is given, so the caller and this object share the
     * same list.
     */
    List<CustomAdItem> adMains;

    public long getCompanId() {
        return companId;
    }

    public void setCompanId(long companId) {
        this.companId = companId;
    }

    public double getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(double attrValue) {
        this.attrValue = attrValue;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getAttrId() {
        return attrId;
    }

    public void setAttrId(long attrId) {
        this.attrId = attrId;
    }

    public List<CustomAdItem> getAdMains() {
        return adMains;
    }

    public void setAdMains(List<CustomAdItem> adMains) {
        this.adMains = adMains;
    }

    @Override
    public String toString() {
        // Reports only attrId, category and companId; the attribute value and the item list are
        // left out.
        return "attrID：" + attrId + ",category:" + category + ",companId:" + companId;
    }
}

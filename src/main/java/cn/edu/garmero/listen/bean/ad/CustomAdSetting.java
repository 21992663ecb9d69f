/*
 * Wraps the whole custom ad collection as a map from an integer key to the list of CustomAd
 * objects under that key.
 */
package cn.edu.garmero.listen.bean.ad;

import java.util.List;
import java.util.Map;

/**
 * 自定义广告总集合
 */

public class CustomAdSetting {

    Map<Integer, List<CustomAd>> data;

    public Map<Integer, List<CustomAd>> getData() {
        return data;
    }

    public void setData(Map<Integer, List<CustomAd>> data) {
        this.data = data;
    }
}

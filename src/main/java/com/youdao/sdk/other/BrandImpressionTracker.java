/*
 * Builds the JSON body for a brand impression report from a list of impression URLs, keeping only
 * each URL's query string, and supplies the fixed endpoint the body is meant for.
 */
package com.youdao.sdk.other;

import java.util.ArrayList;
import java.util.List;

public class BrandImpressionTracker {

    public List<String> impressionUrls = new ArrayList<>();

    public String type = "brandImpr";

    public BrandImpressionTracker(List<String> impressionUrls) {
        this.impressionUrls = impressionUrls;
    }

    public String toJson() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"type\":");
        builder.append("\"");
        builder.append(type);
        builder.append("\",");
        builder.append("\"imptracker\":[");
        boolean isFirst = true;
        for (String url: impressionUrls) {
            // A URL with no "?" (index 0) or ending in "?" (index equals length) is kept whole.
            int index = url.indexOf("?") + 1;
            if (index > 0 && index < url.length())
                url = url.substring(index);
            if (!isFirst) {
                builder.append(",\"");
                builder.append(url);
                builder.append("\"");
            } else {
                isFirst = false;
                builder.append("\"");
                builder.append(url);
                builder.append("\"");
            }
        }
        builder.append("]}");
        return builder.toString();
    }

    public String getTrackingUrl() {
        return "http://impr.example/mimpr.s";
    }
}

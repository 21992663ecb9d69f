/*
 * Turns a punch count into a capped percentage and builds a share link that carries the user id
 * and the punch count.
 */
package cn.edu.garmero.listen.utils.share;

import cn.edu.garmero.listen.bean.AppHolder;

/**
 * 打卡分享用的“击败了 x% 的同学”和分享地址。
 */
public class PercentileUtils {

    /**
     * 累计打卡天数换算成击败的百分比：0 天为 0，之后按 1 - e^(-天数/15) 增长，最多 99。
     * 例如 1 天 6%，7 天 37%，30 天 86%。
     */
    public static int getBeatPercent(long punchCount) {
        if (punchCount <= 0) {
            return 0;
        }
        long percent = Math.round(100 * (1 - Math.exp(-punchCount / 15.0)));
        // The upper clamp matters for long streaks: 80 days gives round(99.52) = 100, which is
        // returned as 99.
        return (int) Math.max(1, Math.min(99, percent));
    }

    public static String getShareSlogan() {
        return "每天听一点，英语进步一大步！";
    }

    /** 分享页地址带上用户 id 和累计打卡天数 */
    public static String buildShareUrl(String pageUrl, AppHolder appHolder) {
        // Uses & when the page URL already has a query string.
        String separator = pageUrl.contains("?") ? "&" : "?";
        return pageUrl + separator + "userId=" + appHolder.appPreference.getUserId()
                + "&punchCount=" + appHolder.punchLogRepository.countPunchLogs();
    }
}

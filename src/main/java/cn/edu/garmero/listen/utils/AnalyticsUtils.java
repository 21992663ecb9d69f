/*
 * Sends user-behaviour events to the Umeng MobclickAgent analytics SDK through static wrappers
 * that each make one call. Most methods pass a fixed event ID plus a label from the caller. The ad
 * methods instead build a small string map of attributes. The share methods funnel through the
 * private trackShare, so every share lands under one SHARE event whose map key names the share
 * source and whose value is the medium name from ShareHelper. No state is held, so calls can come
 * in any order.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;

import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.utils.share.ShareHelper;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtils {
    public static void trackActivityCreate(Context context, String className) {
        MobclickAgent.onEvent(context, "ACTIVITY_CREATE", className);
    }

    public static void trackException(Context context, String exceptionClass) {
        MobclickAgent.onEvent(context, "exception", exceptionClass);
    }

    public static void trackLeftSideMenu(Context context, String label) {
        MobclickAgent.onEvent(context, "LEFT_SIDE_MENU", label);
    }

    public static void trackHomePage(Context context, String label) {
        MobclickAgent.onEvent(context, "HOME_PAGE", label);
    }

    public static void trackExtensiveRecommend(Context context, String label) {
        MobclickAgent.onEvent(context, "EXTENSIVE_RECOMMEND", label);
    }

    public static void trackExtensiveClassify(Context context, String label) {
        MobclickAgent.onEvent(context, "EXTENSIVE_CLASSIFY", label);
    }

    public static void trackAlbumDetail(Context context, String label) {
        MobclickAgent.onEvent(context, "ALBUM_DETAIL", label);
    }

    public static void trackExtensiveStudy(Context context, String label) {
        MobclickAgent.onEvent(context, "EXTENSIVE_STUDY", label);
    }

    public static void trackExtensiveMine(Context context, String label) {
        MobclickAgent.onEvent(context, "EXTENSIVE_MINE", label);
    }

    public static void trackIntensiveStudy(Context context, String label) {
        MobclickAgent.onEvent(context, "INTENSIVE_STUDY", label);
    }

    public static void trackIntensiveRecord(Context context, String label) {
        MobclickAgent.onEvent(context, "INTENSIVE_RECORD", label);
    }

    /**
     * Ad-shown and ad-click events share the same AD event ID and differ only in which map keys
     * are present. The numeric value passed is always 0.
     */
    public static void trackAdShown(Context context, String label) {
        Map<String, String> map = new HashMap<>();
        map.put("展示广告", label);
        MobclickAgent.onEventValue(context, "AD", map, 0);
    }

    /**
     * value and label go under two separate keys in one map, so a single AD event carries both the
     * clicked ad and the study stage.
     */
    public static void trackAdClick(Context context, String value, String label) {
        Map<String, String> map = new HashMap<>();
        map.put("点击广告", value);
        map.put("点击广告学习阶段", label);
        MobclickAgent.onEventValue(context, "AD", map, 0);
    }

    /**
     * 用 EventID: AD_COMPANY_ 加 id 来区分不同广告公司
     */
    public static void trackAdCompanyShown(Context context, String showTheAd, long id) {
        // The event ID is built per company, e.g. id 3 gives AD_COMPANY_3, so each company shows
        // up as its own event. showTheAd goes under the showAd key.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("showAd", showTheAd);
        MobclickAgent.onEvent(context, "AD_COMPANY_"+id, stringStringMap);
    }

    /**
     * 用 EventID: AD_COMPANY_ 加 id 来区分不同广告公司
     */
    public static void trackAdCompanyClick(Context context, String clickItem, String studyPreference, long id) {
        // Uses the same per-company event ID as the shown event, e.g. id 3 gives AD_COMPANY_3. The
        // clicked item and the study preference are two keys in one map, so a company's shown and
        // click events differ only by their keys.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("clickAd", clickItem);
        stringStringMap.put("studyPreference", studyPreference);
        MobclickAgent.onEvent(context, "AD_COMPANY_"+id, stringStringMap);
    }

    public static void trackCheckInShare(Context context, SHARE_MEDIA medium) {
        trackShare(context, "打卡完成分享", ShareHelper.getMediaName(medium));
    }

    public static void trackCheckInCalendarShare(Context context, SHARE_MEDIA medium) {
        trackShare(context, "打卡日历分享", ShareHelper.getMediaName(medium));
    }

    /**
     * Sends two events: the generic SHARE event, then a second one naming the album the essay
     * belongs to. belongAlbum must be non-null because its id and name are read.
     */
    public static void trackEssayShare(Context context, SHARE_MEDIA medium, Album belongAlbum) {
        trackShare(context, "文章分享", ShareHelper.getMediaName(medium));
        trackEssayBelongAlbum(context, belongAlbum);
    }

    /**
     * A new single-entry map is built on each call, so the key (share source) and value (medium
     * name) are the only attributes the SHARE event carries.
     */
    private static void trackShare(Context context, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context, "SHARE", map);
    }

    private static void trackEssayBelongAlbum(Context context, Album belongAlbum) {
        // The label joins id and name with '#', e.g. id 12 and name Daily give 12#Daily.
        MobclickAgent.onEvent(context, "SHARE_ESSAY_BELONG_ALBUM", belongAlbum.getId() + "#" + belongAlbum.getName());
    }

}

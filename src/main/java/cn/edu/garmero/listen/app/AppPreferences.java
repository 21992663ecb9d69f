/*
 * Wraps one SharedPreferences file named PREFS_NAME. Each getter reads a single key with a fixed
 * default, and each setter writes one key with apply(), which updates the in-memory values at once
 * and saves to disk in the background. Instance methods and static Context methods open the same
 * file through sp(), so both read and write the same data. Many differently named methods share a
 * key: several study getters all read "study_stage". Some pairs read one key with different
 * defaults: "level_index" gives -1 from getLevelIndex(Context) but 0 from getLevel(Context).
 */
package cn.edu.garmero.listen.app;

import android.content.Context;
import android.content.SharedPreferences;

import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.utils.AppInfoUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用设置与用户状态，保存在同一个 SharedPreferences 文件里。
 * 新版通过 AppModule 构造实例（appHolder.appPreference.xxx()），旧版调用静态的 xxx(Context)；
 * 两种写法读写同一组键。
 */
public class AppPreferences {
    /**
     * Every stored value lives under this file name; renaming it would start from an empty file.
     */
    public static final String PREFS_NAME = "listen_preferences";
    /**
     * addAlbumSearchHistory trims the list to this many entries.
     */
    private static final int MAX_SEARCH_HISTORY = 10;

    private final SharedPreferences sp;

    public AppPreferences(Context context) {
        // The preferences are resolved once here, and every instance method uses this object.
        this.sp = sp(context);
    }

    private static SharedPreferences sp(Context context) {
        // The application context is preferred, with the given context as a fallback. Android
        // returns the same SharedPreferences object for a name within one process, so static and
        // instance calls see each other's writes.
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /* ---------------- 新版（实例） ---------------- */

    /** 已登录：有 token */
    public boolean isLoggedIn() {
        String token = getToken();
        // Both null and "" mean logged out, the same rule as AccountManager.isLoggedIn.
        return token != null && token.length() > 0;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /** 学习模式下必须先登录 */
    public boolean isLoginRequired() {
        // True only when the boolean "study_mode_on" is set and there is no token.
        return isStudyModeOn() && !isLoggedIn();
    }

    public void setLoggedIn(boolean loggedIn) {
        // Only false does anything: it clears the account keys. True writes nothing, because login
        // state comes from the token alone.
        if (!loggedIn) {
            clearAccount();
        }
    }

    public void setHasLogin(boolean hasLogin) {
        sp.edit().putBoolean("has_login", hasLogin).apply();
    }

    public boolean hasLoginKeySet() {
        // Tells whether setHasLogin was ever called, whatever value it stored. clearAccount does
        // not remove "has_login".
        return sp.contains("has_login");
    }

    public void setToken(String token) {
        sp.edit().putString("token", token).apply();
    }

    public void setUserId(int userId) {
        sp.edit().putInt("user_id", userId).apply();
    }

    public void setLoginId(String loginId) {
        sp.edit().putString("login_id", loginId).apply();
    }

    /** 清空账号相关的数据（退出登录、注销） */
    public void clearAccount() {
        // Removes the same set of keys as the static clearAccountData.
        clearAccount(sp);
    }

    /** 重置VIP状态 */
    public void resetVip() {
        // Writes 0 to "vip" only. "vip_purchased" and "vip_in_effect" are untouched, so
        // AccountManager.getVipStatus does not change.
        setVip(0);
    }

    /** 本版本的每日提示（引导页）是否已显示过 */
    public boolean isGuideShown(int versionCode) {
        // With the -1 default this is false until setLastGuideVersion stores this version code.
        return sp.getInt("last_guide_version", -1) == versionCode;
    }

    /** 显示用的手机号，中间四位隐藏 */
    public String getMaskedMobile() {
        String phone = getMobile();
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Keeps the first three and last four characters: "12345678901" becomes "123****8901". A
        // null value or one shorter than 7 characters is returned unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public void savePhoneNum(String phone) {
        sp.edit().putString("mobile", phone).apply();
    }

    public int getForumArticleId(int levelIndex) {
        // Uses the same "formu_id_"+index key as the static getFormuId, with -1 when unset.
        return sp.getInt("formu_id_" + levelIndex, -1);
    }

    public void setForumArticleId(int levelIndex, int forumId) {
        sp.edit().putInt("formu_id_" + levelIndex, forumId).apply();
    }

    public List<String> getAlbumSearchHistory(Gson gson) {
        String json = sp.getString("album_search_history", null);
        List<String> history = null;
        if (json != null) {
            // Gson throws on malformed JSON. A missing key or a JSON null gives an empty list that
            // the caller can change.
            history = gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
        return history == null ? new ArrayList<String>() : history;
    }

    /** 最近的搜索放在最前，去重，最多保留 MAX_SEARCH_HISTORY 条 */
    public void addAlbumSearchHistory(Gson gson, String keyword) {
        // Blank keywords are ignored, but a kept keyword is stored untrimmed, so "a" and "a " are
        // separate entries.
        if (keyword == null || keyword.trim().length() == 0) {
            return;
        }
        List<String> history = getAlbumSearchHistory(gson);
        // Dropping the old copy before inserting at the front moves a repeated keyword to the top.
        // For ["b","a"], adding "a" gives ["a","b"].
        history.remove(keyword);
        history.add(0, keyword);
        // At the limit, adding a new keyword drops the oldest entry at the end, so the 11th search
        // removes the first one.
        while (history.size() > MAX_SEARCH_HISTORY) {
            history.remove(history.size() - 1);
        }
        sp.edit().putString("album_search_history", gson.toJson(history)).apply();
    }

    public void clearAlbumSearchHistory() {
        sp.edit().remove("album_search_history").apply();
    }

    /** 头像换过后版本号加一，图片缓存按版本号失效 */
    public void markAvatarUpdated() {
        // The stored text must be numeric or parseInt throws. The "0" default makes the first call
        // store "1".
        int version = Integer.parseInt(getAvatarVersion());
        sp.edit().putString("avatar_version", String.valueOf(version + 1)).apply();
    }

    public void markIntensiveChanged() {
        // Stores the wall-clock time in milliseconds, so it shifts if the device clock is changed.
        sp.edit().putLong("intensive_changed_time", System.currentTimeMillis()).apply();
    }

    /** 该日期（yymmdd）记在未打卡的日期里，需要打卡 */
    public boolean needPunch(long date) {
        String dates = getUnpunchedDates();
        // Looks for the date's decimal text followed by ';' in the string that setMissedPunchDate
        // builds.
        return dates != null && dates.contains(date + ";");
    }

    public void recordWordAdded() {
        // Reads the count and writes it back plus one; the static methods below follow the same
        // pattern.
        sp.edit().putLong("new_friend_count", getNewFriendCount() + 1).apply();
    }

    /** 新的一天：清零当天的计数 */
    public void resetDailyState() {
        // Clears three counters. The static resetDailyState(Context) clears five different boolean
        // keys, so a full daily reset needs both.
        sp.edit().putLong("new_friend_count", 0L)
                .putInt("special_topic_count", 0)
                .putInt("review_count", 0)
                .apply();
    }

    /** 夜间模式开着，启动时要先套用主题 */
    public boolean shouldApplyTheme() {
        return sp.getBoolean("night_mode", false);
    }

    public void setApplyTheme(boolean nightMode) {
        sp.edit().putBoolean("night_mode", nightMode).apply();
    }

    /** 本版本还没进过主页（新装或刚升级）时，登录后回主页；否则回到打开登录的界面 */
    public boolean shouldReturnToMain() {
        // "version_code" defaults to -1 here but to 0 in the static getVersionCode(Context).
        // setLastVersionCode and setVersionCode both write it.
        return sp.getInt("version_code", -1) != AppInfoUtils.getVersionCode();
    }

    public int getApiVersion() {
        return sp.getInt("api_version", 0);
    }

    public void setApiVersion(int value) {
        sp.edit().putInt("api_version", value).apply();
    }

    public int getArticleReviewDate() {
        return sp.getInt("article_review_date", 0);
    }

    public int getCurrentStep() {
        return sp.getInt("study_step", 0);
    }

    public void setStudyStep(int value) {
        sp.edit().putInt("study_step", value).apply();
    }

    public long getFirstUseTime() {
        return sp.getLong("first_use_time", 0L);
    }

    public int getHardness() {
        // getHardness and getHardnessSetting read the same key with the same default.
        return sp.getInt("hardness", 0);
    }

    public int getHardnessSetting() {
        return sp.getInt("hardness", 0);
    }

    public int getLastInitDay() {
        return sp.getInt("last_init_day", 0);
    }

    public long getLastSyncTime() {
        return sp.getLong("last_sync_time", 0L);
    }

    public void setLastSyncTime(long value) {
        sp.edit().putLong("last_sync_time", value).apply();
    }

    public int getLevelIndex() {
        // Defaults to -1, while the static getLevel(Context) reads the same key with 0.
        return sp.getInt("level_index", -1);
    }

    public void setLevelIndex(int value) {
        sp.edit().putInt("level_index", value).apply();
    }

    public int getListStyle() {
        return sp.getInt("list_style", 0);
    }

    public String getLoginId() {
        // AccountManager.changePassword encrypts this value and sends it as "loginId". It is null
        // after clearAccount.
        return sp.getString("login_id", null);
    }

    public int getNewDbVersion() {
        return sp.getInt("new_db_version", 0);
    }

    public void setNewDbVersion(int value) {
        sp.edit().putInt("new_db_version", value).apply();
    }

    public int getOldDbVersion() {
        return sp.getInt("old_db_version", 0);
    }

    public void setOldDbVersion(int value) {
        sp.edit().putInt("old_db_version", value).apply();
    }

    public boolean isFirstUseCurDbVersion() {
        return sp.getBoolean("first_use_cur_db_version", false);
    }

    public void setFirstUseCurDbVersion(boolean value) {
        sp.edit().putBoolean("first_use_cur_db_version", value).apply();
    }

    public long getNewFriendCount() {
        return sp.getLong("new_friend_count", 0L);
    }

    public int getNewWordStatus() {
        return sp.getInt("new_word_status", 0);
    }

    public void setNewWordStatus(int value) {
        sp.edit().putInt("new_word_status", value).apply();
    }

    public String getNickname() {
        return sp.getString("nickname", null);
    }

    public void setNickName(String value) {
        sp.edit().putString("nickname", value).apply();
    }

    public long getPendingAlbumId() {
        return sp.getLong("pending_album_id", 0L);
    }

    public void setPendingAlbumId(long value) {
        sp.edit().putLong("pending_album_id", value).apply();
    }

    public long getPendingArticleId() {
        return sp.getLong("pending_article_id", 0L);
    }

    public void setPendingArticleId(long value) {
        sp.edit().putLong("pending_article_id", value).apply();
    }

    public int getReminderHour() {
        // Defaults to hour 20 when the user never chose one.
        return sp.getInt("reminder_hour", 20);
    }

    public int getReviewCount() {
        return sp.getInt("review_count", 0);
    }

    public int getReviewSetting() {
        // Defaults to 5 here, but the static getReviewSetting and getReviewLevel read the same key
        // with 0, so they differ until a value is stored.
        return sp.getInt("review_setting", 5);
    }

    public int getSpecialTopicCount() {
        return sp.getInt("special_topic_count", 0);
    }

    public int getStudentId() {
        return sp.getInt("student_id", 0);
    }

    public void setStudentId(int value) {
        sp.edit().putInt("student_id", value).apply();
    }

    public int getStudyDegree() {
        // This and the four getters after it, getUserPlanIndex, and static getBookId,
        // getCurrentBookId and getStudyDegree all read "study_stage" with -1.
        return sp.getInt("study_stage", -1);
    }

    public int getStudyPreference() {
        return sp.getInt("study_stage", -1);
    }

    public int getRecommendLevel() {
        return sp.getInt("study_stage", -1);
    }

    public int getSetupState() {
        return sp.getInt("study_stage", -1);
    }

    public int getStudyStage() {
        return sp.getInt("study_stage", -1);
    }

    public void setStudyStage(int value) {
        sp.edit().putInt("study_stage", value).apply();
    }

    public long getStudyingAlbumId() {
        return sp.getLong("studying_album_id", 0L);
    }

    public void setStudyingAlbumId(long value) {
        sp.edit().putLong("studying_album_id", value).apply();
    }

    public long getStudyingArticleId() {
        // Uses the long key "studying_article_id". The static setStudyingArticleId(Context,int)
        // writes the int key "current_article_id" instead.
        return sp.getLong("studying_article_id", 0L);
    }

    public void setStudyingArticleId(long value) {
        sp.edit().putLong("studying_article_id", value).apply();
    }

    public long getStudyingExtensiveArticleId() {
        // Same key as getCurExtensiveArticleId, and getStudyingIntensiveArticleId below matches
        // getCurIntensiveArticleId.
        return sp.getLong("cur_extensive_article_id", 0L);
    }

    public long getStudyingIntensiveArticleId() {
        return sp.getLong("cur_intensive_article_id", 0L);
    }

    public long getCurExtensiveArticleId() {
        return sp.getLong("cur_extensive_article_id", 0L);
    }

    public void setCurExtensiveArticleId(long value) {
        sp.edit().putLong("cur_extensive_article_id", value).apply();
    }

    public long getCurIntensiveAlbumId() {
        return sp.getLong("cur_intensive_album_id", 0L);
    }

    public void setCurIntensiveAlbumId(long value) {
        sp.edit().putLong("cur_intensive_album_id", value).apply();
    }

    public long getCurIntensiveArticleId() {
        return sp.getLong("cur_intensive_article_id", 0L);
    }

    public void setCurIntensiveArticleId(long value) {
        sp.edit().putLong("cur_intensive_article_id", value).apply();
    }

    public int getCurrentArticleId() {
        // Int key also written by the static setCurrentArticleId and setStudyingArticleId; -1
        // means none.
        return sp.getInt("current_article_id", -1);
    }

    public void setCurrentArticleId(int value) {
        sp.edit().putInt("current_article_id", value).apply();
    }

    public String getThirdPartyLoginId() {
        // getThirdPartyLoginId, getWechatId and getAccount all return "wechat_id", which
        // clearAccount removes.
        return sp.getString("wechat_id", null);
    }

    public String getWechatId() {
        return sp.getString("wechat_id", null);
    }

    public String getAccount() {
        return sp.getString("wechat_id", null);
    }

    public String getToken() {
        // getAccessToken and getAlbumKey return this same "token" value.
        return sp.getString("token", null);
    }

    public String getAccessToken() {
        return sp.getString("token", null);
    }

    public String getUnpunchedDates() {
        return sp.getString("missed_punch_date", null);
    }

    /** 未打卡的日期存成一个字符串：每个 yymmdd 后跟一个 ';' */
    public void setMissedPunchDate(String value) {
        // Appends value and ';' only when that entry is not yet present. Starting empty, adding
        // "A" then "B" then "A" stores "A;B;".
        String dates = getUnpunchedDates() == null ? "" : getUnpunchedDates();
        if (!dates.contains(value + ";")) {
            sp.edit().putString("missed_punch_date", dates + value + ";").apply();
        }
    }

    public void setLastPunchDate(long value) {
        sp.edit().putLong("last_punch_date", value).apply();
    }

    public int getUserId() {
        // Returns -1 when no id was stored or after clearAccount removed it.
        return sp.getInt("user_id", -1);
    }

    /** 学习计划即所选的学习阶段 */
    public int getUserPlanIndex() {
        return sp.getInt("study_stage", -1);
    }

    /** 听词时两词间隔（秒） */
    public int getWordPlayInterval() {
        // Gap between two words in seconds, default 3. getWordPlayTimes also defaults to 3.
        return sp.getInt("word_play_interval", 3);
    }

    public void setWordPlayInterval(int seconds) {
        sp.edit().putInt("word_play_interval", seconds).apply();
    }

    /** 每个词播放的遍数 */
    public int getWordPlayTimes() {
        return sp.getInt("word_play_times", 3);
    }

    public void setWordPlayTimes(int times) {
        sp.edit().putInt("word_play_times", times).apply();
    }

    public int getWordReviewDate() {
        // Reads "learn_word_date", which setLearnWordDate writes. setLearnArticleDate writes
        // "article_review_date", which getArticleReviewDate reads.
        return sp.getInt("learn_word_date", 0);
    }

    public void setLearnWordDate(int value) {
        sp.edit().putInt("learn_word_date", value).apply();
    }

    public void setLearnArticleDate(int value) {
        sp.edit().putInt("article_review_date", value).apply();
    }

    public boolean isBackgroundMusicReady() {
        return sp.getBoolean("background_music_ready", false);
    }

    public boolean isVoiceVideoReady() {
        return sp.getBoolean("voice_video_ready", false);
    }

    public boolean isPrivacyAgreed() {
        return sp.getBoolean("privacy_agreed", false);
    }

    public void setPrivacyAgreed(boolean value) {
        sp.edit().putBoolean("privacy_agreed", value).apply();
    }

    public boolean isPushEnabled() {
        // Push defaults to on until the user turns it off.
        return sp.getBoolean("push_enabled", true);
    }

    public void setPushEnabled(boolean value) {
        sp.edit().putBoolean("push_enabled", value).apply();
    }

    public boolean isRemindEnabled() {
        // isRemindEnabled, isReminderEnabled and the static isReminderEnabled share
        // "reminder_enabled", which defaults to true.
        return sp.getBoolean("reminder_enabled", true);
    }

    public boolean isReminderEnabled() {
        return sp.getBoolean("reminder_enabled", true);
    }

    public void setRemindEnabled(boolean value) {
        sp.edit().putBoolean("reminder_enabled", value).apply();
    }

    public boolean isReminderMuted() {
        return sp.getBoolean("reminder_muted", false);
    }

    public boolean isSyncHintDisabled() {
        return sp.getBoolean("sync_hint_disabled", false);
    }

    public void setSyncHintDisabled(boolean value) {
        sp.edit().putBoolean("sync_hint_disabled", value).apply();
    }

    public boolean isPhoneticUs() {
        // voice_type 0 is the default, and all four of these methods are true for it; toggleVoice
        // switches between 0 and 1.
        return sp.getInt("voice_type", 0) == 0;
    }

    public boolean isUsAccent() {
        return sp.getInt("voice_type", 0) == 0;
    }

    public boolean isUsPhonetic() {
        return sp.getInt("voice_type", 0) == 0;
    }

    public boolean isDefaultVoiceType() {
        return sp.getInt("voice_type", 0) == 0;
    }

    public void setHasLocalArticles(boolean value) {
        sp.edit().putBoolean("has_local_articles", value).apply();
    }

    public void setLastGuideVersion(int value) {
        sp.edit().putInt("last_guide_version", value).apply();
    }

    public void setLastVersionCode(int value) {
        // setLastVersionCode and setVersionCode write the same key that shouldReturnToMain
        // compares.
        sp.edit().putInt("version_code", value).apply();
    }

    public void setVersionCode(int value) {
        sp.edit().putInt("version_code", value).apply();
    }

    public void setStudyMode(int value) {
        // Writes the int key "study_mode". isStudyModeOn reads the separate boolean
        // "study_mode_on", so it is not changed by this call.
        sp.edit().putInt("study_mode", value).apply();
    }

    public boolean isStudyModeOn() {
        return sp.getBoolean("study_mode_on", false);
    }

    public void setToUploadCount(int value) {
        sp.edit().putInt("to_upload_count", value).apply();
    }

    public void setWordsCleared(boolean value) {
        sp.edit().putBoolean("words_cleared", value).apply();
    }

    public String getAlbumKey() {
        // Returns the login token, the same value as getToken.
        return sp.getString("token", null);
    }

    public String getAvatarVersion() {
        // A string default of "0", so markAvatarUpdated can parse it before any change has been
        // made.
        return sp.getString("avatar_version", "0");
    }

    public int getArticleVc() {
        return sp.getInt("article_vc", 0);
    }

    public void setArticleVc(int value) {
        sp.edit().putInt("article_vc", value).apply();
    }

    public int getWordVc() {
        return sp.getInt("word_vc", 0);
    }

    public void setWordVc(int value) {
        sp.edit().putInt("word_vc", value).apply();
    }

    public void setVip(int value) {
        sp.edit().putInt("vip", value).apply();
    }

    public boolean isExperience() {
        return sp.getBoolean("experience", false);
    }

    public void setHasAccount(boolean value) {
        sp.edit().putBoolean("has_account", value).apply();
    }

    public String getMobile() {
        return sp.getString("mobile", null);
    }

    /* ---------------- 旧版（静态） ---------------- */

    private static void clearAccount(SharedPreferences sp) {
        // All removals go in one edit. Settings, counters, "has_login" and "experience" are kept,
        // so a new login keeps the device's study settings.
        sp.edit().remove("token").remove("user_id").remove("username").remove("nickname")
                .remove("login_id").remove("student_id").remove("wechat_id").remove("mobile")
                .remove("avatar_uri").remove("avatar_path").remove("balance").remove("bean_count")
                .remove("vip").remove("vip_purchased").remove("vip_in_effect")
                .apply();
    }

    public static void clearAccountData(Context context) {
        clearAccount(sp(context));
    }

    public static void addStudyHintShowTimes(Context context) {
        // Reads the count and writes it back plus one. The count starts from 0 when unset.
        sp(context).edit().putInt("study_hint_show_times", getStudyHintShowTimes(context) + 1).apply();
    }

    public static void increaseReviewCount(Context context) {
        sp(context).edit().putInt("review_article_count", getReviewArticleCount(context) + 1).apply();
    }

    public static void decreaseReviewCount(Context context) {
        int count = getReviewArticleCount(context);
        // Never goes below 0: a count of 0 stays 0.
        sp(context).edit().putInt("review_article_count", count > 0 ? count - 1 : 0).apply();
    }

    public static int getFormuId(Context context, int levelIndex) {
        return sp(context).getInt("formu_id_" + levelIndex, -1);
    }

    public static void setFormuId(Context context, int levelIndex, int forumId) {
        sp(context).edit().putInt("formu_id_" + levelIndex, forumId).apply();
    }

    public static void setLevelAndForum(Context context, int levelIndex, int forumId) {
        // One edit stores the level and its forum id, so both change together.
        sp(context).edit().putInt("level_index", levelIndex).putInt("formu_id_" + levelIndex, forumId).apply();
    }

    /** 记下今天已开始学习 */
    public static void markStudyStarted(Context context) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA);
        // The yyyyMMdd text has eight digits, so parsed as an int it always fits. Locale.CHINA
        // fixes the digits, and the day follows the device time zone.
        sp(context).edit().putInt("study_date", Integer.parseInt(format.format(new java.util.Date()))).apply();
    }

    /** 新的一天：今天的任务都未完成 */
    public static void resetDailyState(Context context) {
        // Sets the five daily task flags to false. The instance resetDailyState clears the
        // counters.
        sp(context).edit().putBoolean("new_article_done", false).putBoolean("review_done", false)
                .putBoolean("word_review_finished", false).putBoolean("article_task_finished", false)
                .putBoolean("study_finished", false).apply();
    }

    public static void setRateTipShown(Context context) {
        // Marking a tip as shown stores false under its key, so isShowRateTip, which defaults to
        // true, returns false from then on; setRemoveTipShown works the same way.
        sp(context).edit().putBoolean("show_rate_tip", false).apply();
    }

    public static void setRemoveTipShown(Context context) {
        sp(context).edit().putBoolean("show_remove_tip", false).apply();
    }

    /** 美音/英音切换 */
    public static void toggleVoice(Context context) {
        // 0 becomes 1 and any other value becomes 0.
        sp(context).edit().putInt("voice_type", getVoiceType(context) == 0 ? 1 : 0).apply();
    }

    public static int getAccentIndex(Context context) {
        return sp(context).getInt("accent_index", 0);
    }

    public static int getAdsMode(Context context) {
        return sp(context).getInt("ads_mode", 0);
    }

    public static String getWordDirectory(Context context) {
        // The word directory depends on the stored accent index, so changing the accent changes
        // this path.
        return ArticleFileUtil.getWordDirectory(context, getAccentIndex(context));
    }

    public static String getArticlePath(Context context) {
        // Returns the word directory itself, so articles and word audio share one path.
        return getWordDirectory(context);
    }

    public static int getArticleReviewType(Context context) {
        return sp(context).getInt("article_review_type", 0);
    }

    public static String getAvatarUri(Context context) {
        return sp(context).getString("avatar_uri", null);
    }

    public static String getAvatarPath(Context context) {
        return sp(context).getString("avatar_path", null);
    }

    public static int getBalance(Context context) {
        return sp(context).getInt("balance", 0);
    }

    public static int getBeanCount(Context context) {
        return sp(context).getInt("bean_count", 0);
    }

    public static int getZmBeanCount(Context context) {
        return sp(context).getInt("bean_count", 0);
    }

    public static int getBookId(Context context) {
        return sp(context).getInt("study_stage", -1);
    }

    public static int getCurrentBookId(Context context) {
        return sp(context).getInt("study_stage", -1);
    }

    public static int getCurrentArticleId(Context context) {
        return sp(context).getInt("current_article_id", -1);
    }

    public static void setCurrentArticleId(Context context, int value) {
        sp(context).edit().putInt("current_article_id", value).apply();
    }

    public static void setStudyingArticleId(Context context, int value) {
        sp(context).edit().putInt("current_article_id", value).apply();
    }

    public static int getDataVersion(Context context) {
        return sp(context).getInt("data_version", 0);
    }

    public static void setDataVersion(Context context, int value) {
        sp(context).edit().putInt("data_version", value).apply();
    }

    public static String getFeedbackDraft(Context context) {
        return sp(context).getString("feedback_draft", null);
    }

    public static void setFeedbackDraft(Context context, String value) {
        sp(context).edit().putString("feedback_draft", value).apply();
    }

    public static String getFeedbackUserId(Context context) {
        return sp(context).getString("feedback_user_id", null);
    }

    public static long getInstallDate(Context context) {
        return sp(context).getLong("install_date", 0L);
    }

    public static int getLastDate(Context context) {
        return sp(context).getInt("last_date", 0);
    }

    public static void setLastDate(Context context, int value) {
        sp(context).edit().putInt("last_date", value).apply();
    }

    public static long getLastSynTime(Context context) {
        return sp(context).getLong("last_sync_time", 0L);
    }

    public static int getLastSyncDate(Context context) {
        return sp(context).getInt("last_sync_date", 0);
    }

    public static int getLevel(Context context) {
        // Defaults to 0, unlike getLevelIndex(Context) below, which reads the same key with -1.
        return sp(context).getInt("level_index", 0);
    }

    public static int getLevelIndex(Context context) {
        return sp(context).getInt("level_index", -1);
    }

    public static void setLevelIndex(Context context, int value) {
        sp(context).edit().putInt("level_index", value).apply();
    }

    public static int getReviewLevel(Context context) {
        // getReviewLevel and getReviewSetting read "review_setting" with 0.
        return sp(context).getInt("review_setting", 0);
    }

    public static int getReviewSetting(Context context) {
        return sp(context).getInt("review_setting", 0);
    }

    public static String getNickname(Context context) {
        return sp(context).getString("nickname", null);
    }

    public static String getNickName(Context context) {
        return sp(context).getString("nickname", null);
    }

    public static void setNickName(Context context, String value) {
        sp(context).edit().putString("nickname", value).apply();
    }

    public static String getPendingAd1(Context context) {
        return sp(context).getString("pending_ad1", null);
    }

    public static void setPendingAd1(Context context, String value) {
        sp(context).edit().putString("pending_ad1", value).apply();
    }

    public static String getPendingAd2(Context context) {
        return sp(context).getString("pending_ad2", null);
    }

    public static void setPendingAd2(Context context, String value) {
        sp(context).edit().putString("pending_ad2", value).apply();
    }

    public static String getPendingAd3(Context context) {
        return sp(context).getString("pending_ad3", null);
    }

    public static void setPendingAd3(Context context, String value) {
        sp(context).edit().putString("pending_ad3", value).apply();
    }

    public static String getPendingUri(Context context) {
        return sp(context).getString("pending_uri", null);
    }

    public static void setPendingUri(Context context, String value) {
        sp(context).edit().putString("pending_uri", value).apply();
    }

    public static String getRealNameRewardInfo(Context context) {
        return sp(context).getString("real_name_reward_info", null);
    }

    public static int getReviewArticleCount(Context context) {
        return sp(context).getInt("review_article_count", 0);
    }

    public static void setReviewArticleCount(Context context, int value) {
        sp(context).edit().putInt("review_article_count", value).apply();
    }

    public static int getStudentId(Context context) {
        return sp(context).getInt("student_id", 0);
    }

    public static int getStudiedWordCount(Context context) {
        return sp(context).getInt("studied_word_count", 0);
    }

    public static int getStudyDate(Context context) {
        return sp(context).getInt("study_date", 0);
    }

    public static int getStudyDegree(Context context) {
        return sp(context).getInt("study_stage", -1);
    }

    public static int getStudyHintShowTimes(Context context) {
        return sp(context).getInt("study_hint_show_times", 0);
    }

    public static String getToken(Context context) {
        // Static read of the key that isLoggedIn checks; null when logged out.
        return sp(context).getString("token", null);
    }

    public static int getUnreadFeedbackCount(Context context) {
        return sp(context).getInt("unread_feedback_count", 0);
    }

    public static void setUnreadFeedbackCount(Context context, int value) {
        sp(context).edit().putInt("unread_feedback_count", value).apply();
    }

    public static String getUrgentNoticeRecord(Context context) {
        return sp(context).getString("urgent_notice_record", null);
    }

    public static int getUserId(Context context) {
        return sp(context).getInt("user_id", -1);
    }

    public static String getUsername(Context context) {
        return sp(context).getString("username", null);
    }

    public static String getUserName(Context context) {
        return sp(context).getString("username", null);
    }

    public static int getVersionCode(Context context) {
        return sp(context).getInt("version_code", 0);
    }

    public static int getVoiceType(Context context) {
        return sp(context).getInt("voice_type", 0);
    }

    public static String getWechatId(Context context) {
        return sp(context).getString("wechat_id", null);
    }

    public static String getWechatOpenId(Context context) {
        return sp(context).getString("wechat_id", null);
    }

    public static String getMobile(Context context) {
        return sp(context).getString("mobile", null);
    }

    public static void setMobile(Context context, String value) {
        sp(context).edit().putString("mobile", value).apply();
    }

    public static int getWordState(Context context) {
        return sp(context).getInt("word_state", 0);
    }

    public static int getWordStateSource(Context context) {
        return sp(context).getInt("word_state", 0);
    }

    public static int getLastLearnPage(Context context, int index) {
        // One key per index, with -1 when no page was saved.
        return sp(context).getInt("last_learn_page_" + index, -1);
    }

    public static boolean isAdsAccepted(Context context) {
        return sp(context).getBoolean("ads_accepted", true);
    }

    public static boolean isArticleTaskFinished(Context context) {
        return sp(context).getBoolean("article_task_finished", false);
    }

    public static void setArticleTaskNew(Context context, boolean value) {
        sp(context).edit().putBoolean("article_task_new", value).apply();
    }

    public static boolean isBindTipEnabled(Context context) {
        return sp(context).getBoolean("bind_tip_enabled", true);
    }

    public static boolean isFeedbackSynced(Context context) {
        return sp(context).getBoolean("feedback_synced", false);
    }

    public static void setFeedbackNotice(Context context, boolean value) {
        // setFeedbackNotice writes "feedback_synced", the key isFeedbackSynced reads.
        sp(context).edit().putBoolean("feedback_synced", value).apply();
    }

    public static boolean isFirstIntensiveArticle(Context context) {
        return sp(context).getBoolean("first_intensive_article", true);
    }

    public static void setFirstIntensiveArticle(Context context, boolean value) {
        sp(context).edit().putBoolean("first_intensive_article", value).apply();
    }

    public static boolean isFirstStudy(Context context) {
        return sp(context).getBoolean("first_study", true);
    }

    public static void setFirstStudy(Context context, boolean value) {
        sp(context).edit().putBoolean("first_study", value).apply();
    }

    public static boolean isFirstPageUnlocked(Context context) {
        return sp(context).getBoolean("first_page_unlocked", false);
    }

    public static boolean isNetworkSyncAllowed(Context context) {
        return sp(context).getBoolean("network_sync_allowed", true);
    }

    public static void setNetworkSyncAllowed(Context context, boolean value) {
        sp(context).edit().putBoolean("network_sync_allowed", value).apply();
    }

    public static boolean isNewArticleDone(Context context) {
        return sp(context).getBoolean("new_article_done", false);
    }

    public static void setNewArticleDone(Context context, boolean value) {
        sp(context).edit().putBoolean("new_article_done", value).apply();
    }

    public static boolean isRealNameRequired(Context context) {
        return sp(context).getBoolean("real_name_required", false);
    }

    public static boolean isRealNameTipEnabled(Context context) {
        return sp(context).getBoolean("real_name_tip_enabled", false);
    }

    public static boolean isReminderEnabled(Context context) {
        return sp(context).getBoolean("reminder_enabled", true);
    }

    public static boolean isReviewDone(Context context) {
        return sp(context).getBoolean("review_done", false);
    }

    public static void setReviewDone(Context context, boolean value) {
        sp(context).edit().putBoolean("review_done", value).apply();
    }

    public static boolean isShowAds(Context context) {
        return sp(context).getBoolean("show_ads", false);
    }

    public static boolean isShowRateTip(Context context) {
        return sp(context).getBoolean("show_rate_tip", true);
    }

    public static boolean isShowRemoveTip(Context context) {
        return sp(context).getBoolean("show_remove_tip", true);
    }

    public static boolean isVipInEffect(Context context) {
        return sp(context).getBoolean("vip_in_effect", false);
    }

    public static boolean isVipPurchased(Context context) {
        // isVipUser reads the same key as this method, and isVipValid reads the same key as
        // isVipInEffect. clearAccount removes both keys.
        return sp(context).getBoolean("vip_purchased", false);
    }

    public static boolean isVipUser(Context context) {
        return sp(context).getBoolean("vip_purchased", false);
    }

    public static boolean isVipValid(Context context) {
        return sp(context).getBoolean("vip_in_effect", false);
    }

    public static boolean hasNewSetting(Context context) {
        return sp(context).getBoolean("new_setting", false);
    }

    public static boolean isWordReviewFinished(Context context) {
        return sp(context).getBoolean("word_review_finished", false);
    }

    public static void setReviewFinished(Context context, boolean value) {
        // Writes "word_review_finished", which isWordReviewFinished reads and the static
        // resetDailyState clears.
        sp(context).edit().putBoolean("word_review_finished", value).apply();
    }

    public static void setStudyFinished(Context context, boolean value) {
        sp(context).edit().putBoolean("study_finished", value).apply();
    }

    public static void setArticleLogFlag(Context context, boolean value) {
        sp(context).edit().putBoolean("article_log_flag", value).apply();
    }

    public static boolean isFirstLaunch(Context context) {
        // Defaults to true until setFirstLaunch stores false.
        return sp(context).getBoolean("first_launch", true);
    }

    public static void setFirstLaunch(Context context, boolean value) {
        sp(context).edit().putBoolean("first_launch", value).apply();
    }

    public static void setMainInfoState(Context context, int value) {
        sp(context).edit().putInt("main_info_state", value).apply();
    }

    public static void setTaskStep(Context context, int value) {
        sp(context).edit().putInt("task_step", value).apply();
    }

    public static void setWordsStudyStep(Context context, int value) {
        sp(context).edit().putInt("words_study_step", value).apply();
    }

    public static void setUrgentNoticeEnabled(Context context, boolean value) {
        sp(context).edit().putBoolean("urgent_notice_enabled", value).apply();
    }
}

/*
 * Recomputes per-day flags in the app preferences from the word and study-log repositories, and
 * reports whether the day's preparation is complete. isDailyStateReady always refreshes first, so
 * its answer reflects any day change since the last call. The AppHolder passed in supplies both
 * the preferences and the repositories.
 */
package cn.edu.garmero.listen.utils;

import cn.edu.garmero.listen.bean.AppHolder;

public class DailyStateChecker {

    private AppHolder appHolder;

    public DailyStateChecker(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /**
     * 检查每日状态是否准备完成, 并刷新每日状态
     */
    public boolean isDailyStateReady() {
        refreshDailyState();
        boolean backgroundMusicReady = appHolder.appPreference.isBackgroundMusicReady();
        boolean voiceVideoReady = appHolder.appPreference.isVoiceVideoReady();

        // Special topics must be exactly zero, while the new-friend count passes at zero or below.
        boolean specialTopicFinished = appHolder.appPreference.getSpecialTopicCount() == 0;
        boolean newFriendFinished = appHolder.appPreference.getNewFriendCount() <= 0L;
        return voiceVideoReady && backgroundMusicReady && specialTopicFinished && newFriendFinished;
    }

    /**
     * 刷新每日状态
     */
    public void refreshDailyState() {
        int lastInitDay = appHolder.appPreference.getLastInitDay();
        int nowDay = TimeUtils.getTodayDateInt();

        // A day change resets the flags and recomputes the article and upload counts. On the same
        // day, only the overdue-word flag is recomputed.
        if (lastInitDay != nowDay) {

            // 新的一天, 重置每日状态
            appHolder.appPreference.setWordsCleared(false);

            // Both flags are cleared before the counts are read, so if a count call fails they
            // stay false rather than keeping the previous day's values.
            appHolder.appPreference.setHasLocalArticles(false);

            appHolder.appPreference.resetDailyState();

            int wordsToDelete = appHolder.wordRepository.countOverdueWords();
            appHolder.appPreference.setWordsCleared(wordsToDelete == 0);

            long localArticleCount = appHolder.studyLogRepository.countIntensiveLogs();
            appHolder.appPreference.setHasLocalArticles(localArticleCount > 0);
            int toUpload = appHolder.studyLogRepository.countOverdueLogs(5);

            appHolder.appPreference.setToUploadCount(toUpload);

        } else {
            int wordsToDelete = appHolder.wordRepository.countOverdueWords();
            appHolder.appPreference.setWordsCleared(wordsToDelete == 0);
        }
    }
}

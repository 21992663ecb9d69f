/*
 * Carries a user's article study state for syncing. createArticlesData snapshots reading-position
 * values from AppPreferences and three log lists from the study-log repository into a new object.
 * resetArticlesData writes such an object back into the same two places. A field read in one
 * method but not written in the other does not survive a round trip; lastSynTime is captured but
 * never restored.
 */
package cn.edu.garmero.listen.bean.sync;

import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.ExtensiveCollectArticleLog;
import cn.edu.garmero.listen.config.dao.ExtensiveHistoryArticleLog;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;

import java.util.List;

public class SyncArticlesData {

    /**
     * Level index as stored in preferences; -1 is treated as no level, and in that case formu_id
     * is not read.
     */
    int level_index;
    int formu_id;
    int article_id;
    long lastSynTime;

    /**
     * Intensive-listening article id; a value of 0 or less makes resetArticlesData fall back to
     * article_id.
     */
    long inArticleId = 0;
    long inAlbumId;
    //精听用户log
    List<IntensiveArticlesLog> userData;

    long exArticleId = 0;
    List<ExtensiveHistoryArticleLog> exHistoryLogs;
    List<ExtensiveCollectArticleLog> exCollectLogs;

    /**
     * The holder's appPreference and studyLogRepository must be non-null.
     */
    public static SyncArticlesData createArticlesData(AppHolder holder) {
        SyncArticlesData data = new SyncArticlesData();
        data.setLevel_index(holder.appPreference.getLevelIndex());
        // The forum article id is looked up per level, so the lookup is skipped for -1 and
        // formu_id keeps its default of 0.
        if (data.level_index != -1) {
            data.setFormu_id(holder.appPreference.getForumArticleId(data.getLevel_index()));
        }
        data.setArticle_id(holder.appPreference.getCurrentArticleId());
        data.setLastSynTime(holder.appPreference.getLastSyncTime());

        data.setInArticleId(holder.appPreference.getCurIntensiveArticleId());
        data.setInAlbumId(holder.appPreference.getCurIntensiveAlbumId());
        data.setExArticleId(holder.appPreference.getCurExtensiveArticleId());
        data.setUserData(holder.studyLogRepository.loadIntensiveLogs());

        data.setExHistoryLogs(holder.studyLogRepository.loadHistoryLogs());
        data.setExCollectLogs(holder.studyLogRepository.loadCollectLogs());
        return data;
    }

    /**
     * Restores a snapshot. A null snapshot is ignored, but when data is non-null, holder and its
     * appPreference and studyLogRepository are all dereferenced.
     */
    public static void resetArticlesData(SyncArticlesData data, AppHolder holder) {
        if (data != null) {
            AppPreferences preferences = holder.appPreference;
            preferences.setLevelIndex(data.level_index);
            // Written even when level_index is -1, so that level is paired with whatever formu_id
            // was carried, which is 0 if it was never read.
            preferences.setForumArticleId(data.level_index, data.formu_id);
            preferences.setCurrentArticleId(data.article_id);
            // Example: inArticleId 0 with article_id 15 stores 15 as the intensive article id.
            // inArticleId 0 with article_id 0 stores 0, because the else branch is taken.
            if (data.inArticleId <= 0 && data.article_id > 0) {
                preferences.setCurIntensiveArticleId((long) data.article_id);
            } else {
                preferences.setCurIntensiveArticleId(data.inArticleId);
            }
            preferences.setCurIntensiveAlbumId(data.inAlbumId);

            preferences.setCurExtensiveArticleId(data.exArticleId);
            // Intensive logs go through syncIntensiveLogs, which also receives the holder. The
            // extensive history and collect lists are passed to plain insert calls.
            holder.studyLogRepository.syncIntensiveLogs(holder, data.userData);

            holder.studyLogRepository.insertHistoryLogs(data.exHistoryLogs);
            holder.studyLogRepository.insertCollectLogs(data.exCollectLogs);
        }
    }

    public int getLevel_index() {
        return level_index;
    }

    public void setLevel_index(int level_index) {
        this.level_index = level_index;
    }

    public int getFormu_id() {
        return formu_id;
    }

    public void setFormu_id(int formu_id) {
        this.formu_id = formu_id;
    }

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public long getLastSynTime() {
        return lastSynTime;
    }

    public void setLastSynTime(long lastSynTime) {
        this.lastSynTime = lastSynTime;
    }

    public long getInArticleId() {
        return inArticleId;
    }

    public void setInArticleId(long inArticleId) {
        this.inArticleId = inArticleId;
    }

    public long getInAlbumId() {
        return inAlbumId;
    }

    public void setInAlbumId(long inAlbumId) {
        this.inAlbumId = inAlbumId;
    }

    public long getExArticleId() {
        return exArticleId;
    }

    public void setExArticleId(long exArticleId) {
        this.exArticleId = exArticleId;
    }

    public List<IntensiveArticlesLog> getUserData() {
        return userData;
    }

    public void setUserData(List<IntensiveArticlesLog> userData) {
        this.userData = userData;
    }

    public List<ExtensiveHistoryArticleLog> getExHistoryLogs() {
        return exHistoryLogs;
    }

    public void setExHistoryLogs(List<ExtensiveHistoryArticleLog> exHistoryLogs) {
        this.exHistoryLogs = exHistoryLogs;
    }

    public List<ExtensiveCollectArticleLog> getExCollectLogs() {
        return exCollectLogs;
    }

    public void setExCollectLogs(List<ExtensiveCollectArticleLog> exCollectLogs) {
        this.exCollectLogs = exCollectLogs;
    }
}

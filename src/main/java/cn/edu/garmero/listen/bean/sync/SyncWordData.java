/*
 * Packs the last sync time and every word log from the word repository into one object for
 * syncing. On restore it saves the received word logs back to the repository.
 */
package cn.edu.garmero.listen.bean.sync;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.WordsLog;

import java.util.List;

public class SyncWordData {


    long lastSyncTime;
    List<WordsLog> userData;

    public SyncWordData(long lastSyncTime, List<WordsLog> userData) {
        this.lastSyncTime = lastSyncTime;
        this.userData = userData;
    }

    public static SyncWordData createWordData(AppHolder holder) {
        long syncTime = holder.appPreference.getLastSyncTime();
        List<WordsLog> logs = holder.wordRepository.getAllWordsLogs();
        return new SyncWordData(syncTime, logs);
    }

    /**
     * Only the logs are restored; lastSyncTime is not written back, and a null data argument does
     * nothing.
     */
    public static void resetWordData(SyncWordData data, AppHolder holder) {
        if (data != null) {

            holder.wordRepository.saveWordsLogs(data.userData);
        }
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * These accessors expose the userData field under the name WordsLogList.
     */
    public List<WordsLog> getWordsLogList() {
        return userData;
    }

    public void setWordsLogList(List<WordsLog> userData) {
        this.userData = userData;
    }
}

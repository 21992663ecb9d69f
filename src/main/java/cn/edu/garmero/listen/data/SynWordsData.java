/*
 * A serializable snapshot of the word log rows and last sync time used for sync. createWordsDate
 * reads them from AppPreferences and WordFactory; resetWordsDate imports a received log, then
 * reloads DataManager's word lists and reschedules the alarm so both match the imported rows.
 */
package cn.edu.garmero.listen.data;

import android.content.Context;

import cn.edu.garmero.listen.BroadcastReceiver.AlarmReceiver;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.io.Serializable;
import java.util.List;

public class SynWordsData implements Serializable {
	private static final long serialVersionUID = 1L;
	long lastSynTime;
	List<WordLog> userData;

	public static SynWordsData createWordsDate(Context context) {
		/** 读取本地保存的同步时间 */
		long lastSynTime = AppPreferences.getLastSynTime(context);

		List<WordLog> wordLog = WordFactory.getInstance(context).getWordsLog();

		Logger.debug("同步单词,wordLog.size=" + wordLog.size());

		return new SynWordsData(lastSynTime, wordLog);
	}

	public static void resetWordsDate(SynWordsData data, Context context) {
		// 覆盖本地数据
		List<WordLog> wordLog = data.getUserData();
		Logger.info("导入wordLog,size=" + wordLog.size());
		WordFactory.getInstance(context).importTableWordsLog(wordLog);

		// Must follow the import; otherwise the cached word lists keep the words from before the
		// sync.
		DataManager.getInstance().init(context);
		AlarmReceiver.scheduleNextAlarm(context);
	}

	public SynWordsData(long lastSynTime, List<WordLog> userData) {
		super();
		this.lastSynTime = lastSynTime;
		this.userData = userData;
	}

	public long getLastSynTime() {
		return lastSynTime;
	}

	public void setLastSynTime(long lastSynTime) {
		this.lastSynTime = lastSynTime;
	}

	public List<WordLog> getUserData() {
		return userData;
	}

	public void setUserData(List<WordLog> userData) {
		this.userData = userData;
	}

}

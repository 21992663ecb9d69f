/*
 * A serializable snapshot of article progress used for sync: level index, that level's formu id,
 * current article, last sync time and the article log rows. createArticlesDate collects it from
 * AppPreferences and WordFactory, and resetArticlesDate writes a received snapshot back into local
 * storage.
 */
package cn.edu.garmero.listen.data;

import android.content.Context;

import cn.edu.garmero.listen.BroadcastReceiver.AlarmReceiver;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.io.Serializable;
import java.util.List;

public class SynArticlesData implements Serializable {
	private static final long serialVersionUID = 1L;

	int level_index;
	int formu_id;
	int article_id;
	long lastSynTime;
	List<ArticleLog> userData;

	public static SynArticlesData createArticlesDate(Context context) {
		/* 读取本地保存的学习进度 */
		int levelIndex = AppPreferences.getLevelIndex(context);

		int formuId = 0;
		// A level index below 0, e.g. the -1 left by clearUserData, means no level is set, so 0 is
		// sent and no formu id is read.
		if (levelIndex >= 0) {
			formuId = AppPreferences.getFormuId(context, levelIndex);
		}
		int articleId = AppPreferences.getCurrentArticleId(context);

		long lastSynTime = AppPreferences.getLastSynTime(context);

		List<ArticleLog> userData = WordFactory.getInstance(context)
				.getArticlesLog();

		Logger.debug("获取本地用户数据,userData.size=" + userData.size());

		return new SynArticlesData(levelIndex, formuId, articleId,
				lastSynTime, userData);
	}

	public static void resetArticlesDate(SynArticlesData data, Context context) {
		// 覆盖本地数据
		List<ArticleLog> acticlelist = data.getUserData();
		Logger.debug("导入文章数据,articlelist.size()="
				+ acticlelist.size());
		WordFactory.getInstance(context).importTableArticlesLog(acticlelist);

		// Reloads the cached word lists and reschedules the alarm after the import so both reflect
		// the new data.
		DataManager.getInstance().init(context);
		AlarmReceiver.scheduleNextAlarm(context);

		AppPreferences.setLevelIndex(context, data.getLevel_index());
		// The same guard on restore: formu id is written only for a real level, never for slot -1.
		if (data.getLevel_index() >= 0) {
			AppPreferences.setFormuId(context, data.getLevel_index(),
					data.getFormu_id());
		}
		AppPreferences.setCurrentArticleId(context, data.getArticle_id());
	}

	public SynArticlesData(int level_index, int formu_id, int article_id,
			long lastSynTime, List<ArticleLog> userData) {
		super();
		this.level_index = level_index;
		this.formu_id = formu_id;
		this.article_id = article_id;
		this.lastSynTime = lastSynTime;
		this.userData = userData;
	}

	public int getLevel_index() {
		return level_index;
	}

	public void setLevel_id(int level_index) {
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

	public List<ArticleLog> getUserData() {
		return userData;
	}

	public void setUserData(List<ArticleLog> userData) {
		this.userData = userData;
	}

}

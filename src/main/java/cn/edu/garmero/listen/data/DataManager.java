/*
 * Keeps the learner's words in three in-memory lists by mastery level, loaded from WordFactory,
 * and keeps them in step with the database as words change level. Each change method sets the
 * word's voice degree, saves it with markWordDegree, and then moves the cached object between
 * lists through changeWordDegree. Lists load lazily on first read and reload after
 * getRefreshedWordList. The class also derives the daily task flags in AppPreferences:
 * initTodayTask resets them once per new study date, and checkIsTodayTaskFinish calls it before
 * reading them.
 */
package cn.edu.garmero.listen.data;

import android.content.Context;

import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.app.WordApp;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.util.DateUtil;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.util.ArrayList;
import java.util.List;

public class DataManager {
	/**
	 * Single shared instance, created lazily by the first getInstance call and kept afterwards.
	 */
	private static DataManager instantce;

	/**
	 * All three lists are null until init runs and again after getRefreshedWordList; every reader
	 * checks all three and reloads them together.
	 */
	private ArrayList<OneWord> mUnFamiliarList = null;// 生词列表
	private ArrayList<OneWord> mFamiliarList = null;// 熟词列表
	private ArrayList<OneWord> mTooEasyList = null;// 太简单词列表

	private DataManager() {
	}

	public static DataManager getInstance() {
		if (instantce == null) {
			instantce = new DataManager();
		}

		return instantce;
	}

	/**
	 * Builds fresh lists from the database contents, so cached objects that callers still hold no
	 * longer belong to any list.
	 */
	public void init(Context context) {
		mUnFamiliarList = new ArrayList<OneWord>();
		mFamiliarList = new ArrayList<OneWord>();
		mTooEasyList = new ArrayList<OneWord>();

		WordFactory factory = WordFactory.getInstance(context);
		mUnFamiliarList.addAll(factory.getUnFamiliarWords());
		mFamiliarList.addAll(factory.getFamiliarWords());
		mTooEasyList.addAll(factory.getTooEasyWords());
	}

	/**
	 * 检查今天的任务是否完成
	 */
	public boolean checkIsTodayTaskFinish(Context context) {
		// 日期变化时会重置当天的任务状态
		DataManager.getInstance().initTodayTask(context);

		// Checked on every call, so review counts as done as soon as no words are due, even though
		// the daily reset set it false.
		int reviewNum = WordFactory.getInstance(context).getReviewWordCount();
		if (reviewNum == 0) {
			AppPreferences.setReviewDone(context, true);
		}

		// Finished only when all four hold: review done, a new article done, zero articles left to
		// review, and current article id -1.
		if (!AppPreferences.isReviewDone(context)
				|| !AppPreferences.isNewArticleDone(context)
				|| AppPreferences.getReviewArticleCount(context) != 0
				|| AppPreferences.getCurrentArticleId(context) != -1) {
			return false;
		}
		return true;
	}

	/**
	 * 在当天第一次打开应用时执行，重置并重新计算当天的任务状态
	 */
	public void initTodayTask(Context context) {
		Logger.log("学习日期", AppPreferences.getStudyDate(context) + "");
		Logger.log("当前日期", DateUtil.getCurrentDate() + "");
		// Runs at most once per calendar day; a stored study date equal to today means today's
		// state is already computed.
		if (AppPreferences.getStudyDate(context) == DateUtil.getCurrentDate()) {
			return;
		}
		// Flags are cleared first and then derived again below, so a day with nothing to review
		// ends up marked done rather than pending.
		AppPreferences.setReviewDone(context, false);
		AppPreferences.setNewArticleDone(context, false);
		// 第一次打开应用后，重置当天的状态
		AppPreferences.resetDailyState(context);

		/* 1.计算复习单词 */
		int reviewWordCount = WordFactory.getInstance(context)
				.getReviewWordCount();// 计算复习单词数
		if (reviewWordCount == 0) {
			AppPreferences.setReviewDone(context, true);
		}

		/* 2.计算当天已经完成学习的新文章数量 */
		int todayFinishNewAricleCount = WordFactory.getInstance(context)
				.getTodayFinishNewAricleCount();
		// Any article finished today counts: 1 or more sets the flag true, and 0 leaves it false.
		AppPreferences.setNewArticleDone(context,
				todayFinishNewAricleCount > 0 ? true : false);

		/* 3.计算需要复习的文章数量 */
		int reviewArticleCount = WordFactory.getInstance(context)
				.getReviewAricleCount(5);
		// checkIsTodayTaskFinish later needs this stored count to be zero.
		AppPreferences.setReviewArticleCount(context, reviewArticleCount);

		Logger.log("alarm reviewWordCount", reviewWordCount + "个单词");
		Logger.log("alarm reviewArticleCount", reviewArticleCount + "篇");
		Logger.log("今天已完成学习新文章", todayFinishNewAricleCount + "篇");

		// 日期变化时通知账号模块
		AccountManager.onDayChanged(context);
	}

	/**
	 * 获取单词列表，未知的程度返回null
	 */
	public ArrayList<OneWord> getWordList(int wordDegress, Context context) {
		// Loads lazily on first use; the returned list is the cached one, so changes made through
		// it change DataManager's state.
		if (mUnFamiliarList == null || mFamiliarList == null
				|| mTooEasyList == null) {
			init(context);
		}

		ArrayList<OneWord> wordList = null;

		// Degree codes: 1 unfamiliar, 2 familiar, 3 too easy; any other value, including 0 for an
		// unlearned word, returns null.
		switch (wordDegress) {
		case 1:
			wordList = mUnFamiliarList;
			break;
		case 2:
			wordList = mFamiliarList;
			break;
		case 3:
			wordList = mTooEasyList;
			break;
		default:
			break;
		}

		return wordList;
	}

	public ArrayList<OneWord> getRefreshedWordList(int wordDegress,
			Context context) {
		Logger.debug("刷新数据，调用getRefreshedWordList(),wordDegress="
				+ wordDegress);
		// Nulling all three makes getWordList reload every list, not only the requested one.
		mUnFamiliarList = null;
		mFamiliarList = null;
		mTooEasyList = null;
		return getWordList(wordDegress, context);
	}

	public int getWordListSize(int WordDegree, Context context) {
		int res = 0;
		if (mUnFamiliarList == null || mFamiliarList == null
				|| mTooEasyList == null) {
			init(context);
		}

		// Unknown codes give 0 rather than null, so an empty list and an invalid degree look the
		// same to callers.
		switch (WordDegree) {
		case 1:
			res = mUnFamiliarList.size();
			break;
		case 2:
			res = mFamiliarList.size();
			break;
		case 3:
			res = mTooEasyList.size();
			break;
		default:
			break;
		}

		return res;
	}

	/**
	 * 根据提供的OneWord在同聚类里找到相同的对象
	 */
	public OneWord findWord(OneWord v, Context context) {
		int efficientWordDegree = 0;

		// Maps voice degree to a list code: below 3 (e.g. 0, 1 or 2) means the unfamiliar list, 3
		// familiar, 4 too easy; any other value stays 0, getWordList returns null and so does this
		// method.
		if (v.getVoice_degree_fm() < 3) {
			efficientWordDegree = 1;
		} else if (v.getVoice_degree_fm() == 3) {
			efficientWordDegree = 2;
		} else if (v.getVoice_degree_fm() == 4) {
			efficientWordDegree = 3;
		}

		List<OneWord> wordList = getWordList(efficientWordDegree, context);
		if (wordList != null) {
			for (int i = 0; i < wordList.size(); i++) {
				// Matches on index_word_id, not identity, and returns the cached instance, which
				// may be a different object from v.
				if (wordList.get(i).getIndex_word_id() == v.getIndex_word_id()) {
					return wordList.get(i);
				}
			}
			return null;
		} else {
			return null;
		}

	}

	/**
	 * 根据提供的OneWord在指定程度的列表里找到相同的对象
	 */
	public OneWord findWord(OneWord v, int toWordDegree, Context context) {
		List<OneWord> wordList = getWordList(toWordDegree, context);
		if (wordList != null) {
			for (int i = 0; i < wordList.size(); i++) {
				if (wordList.get(i).getIndex_word_id() == v.getIndex_word_id()) {
					return wordList.get(i);
				}
			}
			return null;
		} else {
			return null;
		}

	}

	/**
	 * changeWordDegree gets from-degree 0, so nothing is removed and v itself goes to the head of
	 * the unfamiliar list.
	 */
	public void changeUnLearnToUnFamiliar(OneWord v, Context context) {
		v.setVoice_degree_fm(1);
		WordFactory.getInstance(context).markWordDegree(v);
		changeWordDegree(v, 0, 1, context);
		Logger.log("将未学单词转为生词" + v.getLemma(),
				"change degree to " + v.getVoice_degree_fm());
	}

	public void changeUnFamiliarToUnLearn(OneWord v, Context context) {
		v.setVoice_degree_fm(0);
		WordFactory.getInstance(context).markWordDegree(v);
		// The cached instance found by id is the one moved; if the word is absent, find is null,
		// changeWordDegree does nothing, and only the database changes.
		OneWord find = DataManager.getInstance().findWord(v, 1, context);
		changeWordDegree(find, 1, 0, context);
		Logger.log("将生词转为未学单词" + v.getLemma(),
				"change degree to " + v.getVoice_degree_fm());
		if (find == null) {
			Logger.log(v.getLemma(), "生词中未找到");
		}
	}

	public void changeUnLearnToTooEasy(OneWord v, Context context) {
		v.setVoice_degree_fm(4);
		WordFactory.getInstance(context).markWordDegree(v);
		changeWordDegree(v, 0, 3, context);
		Logger.log("将未学单词转为太简单" + v.getLemma(),
				"change degree to " + v.getVoice_degree_fm());
	}

	public void changeUnFamiliarToFamiliar(OneWord v, Context context) {
		v.setVoice_degree_fm(3);
		WordFactory.getInstance(context).markWordDegree(v);
		OneWord find = DataManager.getInstance().findWord(v, 1, context);
		changeWordDegree(find, 1, 2, context);
		WordApp.getInstance().notifyInstantiated(0);
		WordApp.getInstance().notifyInstantiated(1);
		Logger.log("将生词升级转为熟词" + v.getLemma(),
				"change degree to " + v.getVoice_degree_fm());
		if (find == null) {
			Logger.log(v.getLemma(), "生词中未找到");
		}
	}

	public void changeFamiliarToUnFamiliar(OneWord v, int theTestDegree,
			Context context) {
		// The caller picks the new voice degree, e.g. 2 from a test result, but the word always
		// moves into the unfamiliar list, code 1.
		v.setVoice_degree_fm(theTestDegree);
		WordFactory.getInstance(context).markWordDegree(v);
		OneWord find = DataManager.getInstance().findWord(v, 2, context);

		changeWordDegree(find, 2, 1, context);
		WordApp.getInstance().notifyInstantiated(0);
		WordApp.getInstance().notifyInstantiated(1);
		Logger.log("将熟词转为为生词" + v.getLemma(),
				"change degree to " + v.getVoice_degree_fm());
		if (find == null) {
			Logger.log(v.getLemma(), "熟词中未找到");
		}

	}

	public void changeUnFamiliarToTooEasy(OneWord v, Context context) {
		v.setVoice_degree_fm(4);
		WordFactory.getInstance(context).markWordDegree(v);
		OneWord find = DataManager.getInstance().findWord(v, 1, context);
		changeWordDegree(find, 1, 3, context);
		WordApp.getInstance().notifyInstantiated(0);
		WordApp.getInstance().notifyInstantiated(2);
		Logger.log("将生词转为太简单" + v.getLemma(),
				"change degree to " + v.getVoice_degree_fm());
		if (find == null) {
			Logger.log(v.getLemma(), "生词中未找到");
		}
	}

	public void changeTooEasyToUnFamiliar(OneWord v, Context context) {
		v.setVoice_degree_fm(1);
		WordFactory.getInstance(context).markWordDegree(v);
		OneWord find = DataManager.getInstance().findWord(v, 3, context);
		changeWordDegree(find, 3, 1, context);
		WordApp.getInstance().notifyInstantiated(0);
		WordApp.getInstance().notifyInstantiated(2);
		Logger.log("将太简单转为生词" + v.getLemma(),
				"change degree to " + v.getVoice_degree_fm());
		if (find == null) {
			Logger.log(v.getLemma(), "太简单中未找到");
		}
	}

	/**
	 * Codes as in getWordList; 0 on either side means the word is held in no list, so that side is
	 * skipped. A null word is ignored.
	 */
	public void changeWordDegree(OneWord v, int FromDegree, int ToDegree,
			Context context) {
		if (v != null) {
			if (FromDegree != 0) {
				// ArrayList.remove(Object) drops the first element equal to v by OneWord.equals
				// and leaves the list unchanged when none matches.
				getWordList(FromDegree, context).remove(v);
			}

			if (ToDegree != 0) {
				// The id check keeps a word from appearing twice in the target list; index 0 puts
				// the latest change first.
				if (DataManager.getInstance().findWord(v, ToDegree, context) == null) {
					getWordList(ToDegree, context).add(0, v);
				}
			}
		}

	}

	public List<RelationShip> getRelationShipList(Context context, int index) {
		WordFactory factory = WordFactory.getInstance(context);
		return factory.getRelationshipOfWord(index, 5);
	}

	public OneWord getWord(Context context, int index) {
		WordFactory factory = WordFactory.getInstance(context);
		return factory.getOneWordById(index);
	}

	/**
	 * 删除本地的用户学习数据
	 */
	public void clearUserData(Context context) {
		// -1 marks the level index, the current article and each formu id slot 0 to 4 as unset,
		// matching the checks in checkIsTodayTaskFinish and SynArticlesData.
		AppPreferences.setLevelIndex(context, -1);
		AppPreferences.setCurrentArticleId(context, -1);
		for (int i = 0; i < 5; i++) {
			AppPreferences.setFormuId(context, i, -1);
		}
		WordFactory.getInstance(context).deleteTableArticlesLog();
		WordFactory.getInstance(context).deleteTableWordsLog();
		// The lists are empty rather than null, so getWordList will not reload from the database
		// until init or getRefreshedWordList runs.
		mUnFamiliarList = new ArrayList<OneWord>();
		mFamiliarList = new ArrayList<OneWord>();
		mTooEasyList = new ArrayList<OneWord>();
	}
}

/*
 * A singleton data layer over an SQLCipher database that holds dictionary words, collocations,
 * word levels, articles, forum and source names, and per-user progress in words_log and
 * articles_log. getInstance opens the shared static connection through openDB; if the words table
 * is missing it closes the connection, copies a bundled raw resource over the database file,
 * reopens it and builds indexes. Most methods build SQL text, run it on that one connection, and
 * map each cursor row into OneWord, RelationShip, Article, ArticleLog or WordLog objects. The two
 * log tables can be exported as lists and re-imported inside a transaction. Every other method
 * reads the static db, so getInstance must run first.
 */
package cn.edu.garmero.wordsnet_d.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.data.ArticleLog;
import cn.edu.garmero.listen.data.OneWord;
import cn.edu.garmero.listen.data.RelationShip;
import cn.edu.garmero.listen.data.WordLog;
import cn.edu.garmero.listen.util.DateUtil;
import cn.edu.garmero.listen.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class WordFactory {
	/**
	 * The one connection shared by every method and instance. Only openDB assigns it. While
	 * getInstance has it closed, queries fail until a new instance reopens it.
	 */
	private static SQLiteDatabase db = null;
	/**
	 * Holds the singleton. The constructor sets it only when it is still null, getInstance
	 * overwrites it, and getVersion clears it.
	 */
	public static WordFactory instance = null;
	/**
	 * Used for preference lookups (level index, current article id, word directory) and for the
	 * file checks in getReviewWordCount.
	 */
	private Context context;

	/**
	 * Table names used when building SQL. Some statements spell colloc, articles, articles_log and
	 * words_log out directly, so renaming a constant does not change those statements.
	 */
	public static final String TABLE_WORDS = "words";
	public static final String TABLE_COLLOC = "colloc";
	public static final String TABLE_WORDS_LEVEL = "words_level";
	public static final String TABLE_WORDS_LOG = "words_log";
	public static final String TABLE_ARTICLES = "articles";
	public static final String TABLE_ARTICLES_LOG = "articles_log";
	public static final String TABLE_ARTICLE_FORUM = "zhimi_article_forum";
	public static final String TABLE_ARTICLE_SOURCE = "zhimi_article_source";

	/**
	 * Opens only when there is no connection or it has been closed, so repeated construction
	 * reuses an open connection. loadLibs loads SQLCipher's native libraries before the open. Any
	 * Throwable logs and ends the process with System.exit(0), so no caller ever sees an open
	 * failure.
	 */
	private void openDB(Context context) {
		if (db == null || !db.isOpen()) {
			try {
				SQLiteDatabase.loadLibs(context);
				db = (SQLiteDatabase) DatabaseKey.getReadableDatabase(new WordsDatabaseHelper(context));
			} catch (Throwable t) {
				Logger.log("error", "exit");
				System.exit(0);
			}
		}
	}

	/**
	 * The database is opened before anything else, so tabbleIsExist can run right after
	 * construction.
	 */
	private WordFactory(Context context) {
		openDB(context);
		if (instance == null) {
			instance = this;
		}
		this.context = context;
	}

	/**
	 * Synchronized so that two first calls cannot both build an instance. When words is missing,
	 * the connection is closed and instance is cleared before copyDB overwrites the file. Because
	 * db is then not open, the second constructor's openDB reopens it on the copied file. Indexes
	 * are created only on this copy path.
	 */
	public static synchronized WordFactory getInstance(Context context) {
		if (instance == null) {
			instance = new WordFactory(context);
			if (!instance.tabbleIsExist(TABLE_WORDS)) { // 导入数据库
				db.close();
				instance = null;
				copyDB(context);
				instance = new WordFactory(context); // 使用新数据库
				instance.createIndexs();
			}
		}
		return instance;
	}

	/**
	 * Overwrites dbPath + "wordsrec.s3db" with the raw resource wordsnet_words. An IOException is
	 * printed and swallowed, and "end" is logged either way, so the caller cannot tell whether the
	 * copy happened.
	 */
	public static void copyDB(Context context) {
		Logger.log("copyDB", "start");
		String databaseFilename = WordsDatabaseHelper.dbPath + "wordsrec.s3db";
		File dir = new File(databaseFilename);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(dir);
			// 原始数据库资源
			InputStream is = context.getResources().openRawResource(cn.edu.garmero.listen.R.raw.wordsnet_words);
			byte[] buffer = new byte[4096];
			int count = 0;
			// Each pass writes only the count bytes that read returned. If every read fills the
			// buffer, a 10000-byte resource is written as 4096, 4096 and 1808 bytes.
			while (is.available() > 0) {
				count = is.read(buffer);
				if (count > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
			}
			is.close();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Logger.log("copyDB", "end");
	}

	/***
	 * 获得数据库版本
	 * 
	 * @return
	 */
	public int getVersion() {
		// Clearing the singleton makes the next getInstance construct a new object. That object
		// reuses the still-open connection, because openDB skips opening, and then re-checks the
		// words table.
		instance = null;
		return db.getVersion();
	}

	/**
	 * 判断某个table是否存在
	 * 
	 * @param tableName
	 * @return
	 */
	public boolean tabbleIsExist(String tableName) {
		// A null name is reported as absent without querying.
		if (tableName == null) {
			return false;
		}
		// Counts sqlite_master entries of type table with that name. The name is trimmed and
		// single quotes are doubled so it stays one SQL literal; for example " words " is checked
		// as 'words'.
		if (getInt("select count(1) as c from Sqlite_master where type ='table' and name ='" + tableName.trim().replace("'", "''")
				+ "' ") > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 返回一个数字
	 * 
	 * @param sql
	 * @return
	 */
	public int getInt(String sql) {
		// Returns column 0 of the first row, or 0 when there are no rows. Callers therefore get
		// the same 0 for "no row" and "value zero".
		int temp = 0;
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToNext()) {
			temp = c.getInt(0);
		}
		c.close();
		return temp;
	}

	/**
	 * 直接执行sql语句
	 * 
	 * @param sql
	 */
	public void dbexe(String sql) {
		// Runs the statement with no bound arguments. Any SQL error propagates to the caller.
		db.execSQL(sql);
	}

	/**
	 * Maps every row to OneWord(c) and closes the cursor. No rows gives an empty list.
	 */
	private List<OneWord> getWordsList(String sql) {
		List<OneWord> list = new ArrayList<OneWord>();
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			list.add(new OneWord(c));
		}
		c.close();
		return list;
	}

	/**
	 * 查询单次单词信息,where后为条件语句
	 * 
	 * @param where
	 * @return
	 */
	public OneWord getOneWordOfWhere(String where) {
		OneWord word = null;
		// The where text is appended verbatim. The left join keeps words that have no words_log
		// row, with their log columns null.
		String sql = "select * from " + TABLE_WORDS + " left join " + TABLE_WORDS_LOG + " using (index_word_id)"
				+ " where " + where;
		Cursor c = db.rawQuery(sql, null);
		// Only the first matching row is mapped; null is returned when nothing matches.
		if (c.moveToNext()) {
			word = new OneWord(c);
		}
		c.close();
		return word;
	}

	/**
	 * 通过索引书记查询单词信息
	 * 
	 * @param index_word_id
	 * @return 返回信息
	 */
	public OneWord getOneWordById(int index_word_id) {
		return getOneWordOfWhere("index_word_id=" + index_word_id);
	}

	/**
	 * 通过index_word_id 和 voice_degree_fm查询
	 * 
	 * @param index_word_id
	 * @param voice_degree_fm
	 * @return
	 */
	public OneWord getOneWordByIdAndDegree(int index_word_id, int voice_degree_fm) {
		// voice_degree_fm comes from the left-joined words_log, so a word with no log row has NULL
		// there and never matches a numeric degree.
		return getOneWordOfWhere("index_word_id=" + index_word_id + " and voice_degree_fm=" + voice_degree_fm);
	}

	/**
	 * 根据单词id、熟悉度、难度查询
	 * 
	 * @param index_word_id
	 * @param voice_degree_fm
	 * @param level
	 * @return
	 */
	public OneWord getOneWordByIdAndDegreeAndLevel(int index_word_id, int voice_degree_fm, int level) {
		OneWord word = null;
		// The extra words_level join plus the level filter drop words that have no level row.
		// words.index_word_id is written with its table name in this three-table join.
		String sql = "select * from " + TABLE_WORDS + " left join " + TABLE_WORDS_LOG + " using (index_word_id) left join " + TABLE_WORDS_LEVEL +  " using (index_word_id) where words.index_word_id=" + index_word_id+" and voice_degree_fm="+voice_degree_fm+" and level="+level;
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToNext()) {
			word = new OneWord(c);
		}
		c.close();
		return word;
	}

	/**
	 * 根据单词原形查询单词
	 * 
	 * @param lemma
	 * @return
	 */
	public OneWord getOneWordByLemma(String lemma) {
		OneWord word = null;
		String sql = "select * from " + TABLE_WORDS + " left join " + TABLE_WORDS_LOG + " using (index_word_id)"
				+ " where lemma='" + lemma.replace("'", "''") + "'";
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToFirst()) {
			word = new OneWord(c);
		}
		c.close();
		return word;
	}

	/**
	 * 通过一串索引id查找信息
	 * 
	 * @param index_word_id
	 *            索引id，用逗号间隔
	 * @param voice_degree_fm
	 *            熟悉度
	 * @return 返回信息
	 */
	public List<OneWord> getOneWordsByIds(String index_word_id, int voice_degree_fm) {
		// The id string is normalised by toIdList first, so " 3, ,5" becomes "3,5".
		return getWordsList("select * from " + TABLE_WORDS + " left join " + TABLE_WORDS_LOG + " using (index_word_id) where index_word_id in (" + toIdList(index_word_id) + ") and voice_degree_fm="
				+ voice_degree_fm);
	}

	/**
	 * Splits on commas, trims each part, skips blank parts and parses each remaining part as a
	 * long. For example "007, 12,," yields "7,12". A non-numeric part throws NumberFormatException
	 * to the caller.
	 */
	private static String toIdList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String t = id.trim();
			if (t.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(Long.parseLong(t));
		}
		return sb.toString();
	}

	/**
	 * 通过单词id得到单词难度
	 * 
	 * @param indexWordId
	 *            单词id
	 * @return 返回单词难度
	 */
	public int getLevelByWordId(int indexWordId) {
		// Gives 0 when the word has no level row, through getInt's default.
		return getInt("select level from " + TABLE_WORDS_LEVEL + " where index_word_id=" + indexWordId);
	}

	/**
	 * 查找新单词。先查找当前难度下voice_degree_fm为1的单词，不够时再找当前难度下熟悉度为degree的单词，
	 * 仍不够时再找低一级难度下熟悉度为degree的单词
	 * 
	 * @param indexWordIds
	 *            单词id，用逗号间隔
	 * @param degree
	 *            熟悉度
	 * @param wordsToLoadOnce
	 *            最多取出的单词数
	 * @return 查询出的单词
	 */
	public List<OneWord> getOneWordsByIds(String indexWordIds, int degree, int wordsToLoadOnce) {
		// All ids first get a words_log row, so every candidate joins to a log row. Up to three
		// passes then fill the list, each limited to the slots still empty. Example with
		// wordsToLoadOnce=10: the degree-1 pass at the current level returns 4, the degree pass at
		// the current level is limited to 6 and returns 3, and the degree pass at the previous
		// level is limited to 3.
		String indexWordIdStrs[] = indexWordIds.split(",");
		addToUnLearnWordList(indexWordIdStrs);
		String idList = toIdList(indexWordIds);
		// levelNow indexes Article.LEVEL_ID; the third pass uses LEVEL_ID[levelNow - 1].
		int levelNow = AppPreferences.getLevelIndex(context);
		List<OneWord> loadWords = getWordsList("select * from " + TABLE_WORDS + " left join " + TABLE_WORDS_LOG + " using (index_word_id) left join " + TABLE_WORDS_LEVEL + " using (index_word_id) where words.index_word_id in (" + idList
				+ ") and voice_degree_fm=1 and level=" + Article.LEVEL_ID[levelNow] + " limit " + wordsToLoadOnce);
		if (loadWords.size() < wordsToLoadOnce) {
			loadWords.addAll(getWordsList("select * from " + TABLE_WORDS + " left join " + TABLE_WORDS_LOG + " using (index_word_id) left join " + TABLE_WORDS_LEVEL
					+ " using (index_word_id) where words.index_word_id in (" + idList + ") and voice_degree_fm=" + degree + " and level=" + Article.LEVEL_ID[levelNow]
					+ " limit " + (wordsToLoadOnce - loadWords.size())));
		}
		// Skipped at level index 0, because there is no lower entry to use.
		if (loadWords.size() < wordsToLoadOnce && levelNow > 0) {
			loadWords.addAll(getWordsList("select * from " + TABLE_WORDS + " left join " + TABLE_WORDS_LOG + " using (index_word_id) left join " + TABLE_WORDS_LEVEL
					+ " using (index_word_id) where words.index_word_id in (" + idList + ") and voice_degree_fm=" + degree + " and level=" + Article.LEVEL_ID[levelNow - 1]
					+ " limit " + (wordsToLoadOnce - loadWords.size())));
		}
		return loadWords;
	}

	/**
	 * 查询复杂的单词
	 * 
	 * @return 查询出的结果
	 */
	public List<OneWord> getUnFamiliarWords() {
		// The inner join returns only words that have a log row, at degree 1 or 2.
		return getWordsList("select * from " + TABLE_WORDS + " inner join " + TABLE_WORDS_LOG + " using (index_word_id)"
				+ " where voice_degree_fm=1 or voice_degree_fm=2 order by time_set DESC"); //降序
	}

	/**
	 * 查询复杂的单词总数目
	 * 
	 * @return int型总数
	 */
	public int getUnFamiliarWordCount() {
		// Applies the same degree filter as getUnFamiliarWords but counts words_log rows directly,
		// without joining words.
		return getInt("select count(1) from " + TABLE_WORDS_LOG + " where voice_degree_fm=1 or voice_degree_fm=2");
	}

	/**
	 * 查询已认识的单词
	 * 
	 * @return 查询出的单词
	 */
	public List<OneWord> getFamiliarWords() {
		return getWordsList("select * from " + TABLE_WORDS + " inner join " + TABLE_WORDS_LOG + " using (index_word_id)"
				+ " where voice_degree_fm=3 order by time_set DESC"); //降序
	}

	/**
	 * 查询已认识的单词总数
	 * 
	 * @return int型总数
	 */
	public int getFamiliarWordCount() {
		return getInt("select count(1) from " + TABLE_WORDS_LOG + " where voice_degree_fm=3");
	}

	/**
	 * 查询非常简单的单词
	 * 
	 * @return 查询出的单词
	 */
	public List<OneWord> getTooEasyWords() {
		return getWordsList("select * from " + TABLE_WORDS + " inner join " + TABLE_WORDS_LOG + " using (index_word_id)"
				+ " where voice_degree_fm=4 order by time_set DESC");
	}

	/**
	 * 查询非常简单的单词总数
	 * 
	 * @return int型总数
	 */
	public int getTooEasyWordCount() {
		return getInt("select count(1) from " + TABLE_WORDS_LOG + " where voice_degree_fm=4");
	}

	/**
	 * 获取需要复习的单词
	 * 
	 * @return List<OneWord>
	 */
	public List<OneWord> getReviewWord() {
		// last_huanbo_time is divided by 86400, the seconds in a day, to compare whole days with
		// DateUtil.getDayNumber(). Degree 1 is due one day after the last review and degree 2
		// after two days. With today = 19000, a degree-2 word last reviewed on day 18998 is due,
		// but one reviewed on day 18999 is not.
		return getWordsList("select * from " + TABLE_WORDS + " inner join " + TABLE_WORDS_LOG + " using (index_word_id)"
				+ " where (voice_degree_fm=1 and last_huanbo_time/86400<=" + (DateUtil.getDayNumber() - 1)
				+ ") or (voice_degree_fm=2 and last_huanbo_time/86400<=" + (DateUtil.getDayNumber() - 2)
				+ ") order by voice_degree_fm desc,last_huanbo_time asc"); //先按熟悉度降序，再按上次复习时间升序
	}

	/**
	 * 获取需要复习单词的个数，不计文件不存在的单词
	 * 
	 * @return 个数
	 */
	public int getReviewWordCount() {
		List<OneWord> reviewWords = getReviewWord();
		int count;
		// Words whose file is missing from the configured word directory are removed. The i--
		// after a removal makes the loop recheck the element that shifted into slot i. With [a, b,
		// c] and b missing, b is removed at i=1 and c is checked next at i=1.
		for (int i = 0; i < reviewWords.size(); i++){
			File articleDir = ArticleFileUtil.getFile(reviewWords.get(i).getLemma(), AppPreferences.getWordDirectory(context));
			if (!articleDir.exists()){
				reviewWords.remove(i);
				i--;
			}
		}
		count = reviewWords.size();
		return count;
	}

	/**
	 * 根据索引id查找数据库
	 * 
	 * @param index_word_id
	 *            索引
	 * @return 返回有序信息
	 */
	public List<RelationShip> getRelationshipOfWord(int index_word_id) {
		List<RelationShip> list = new ArrayList<RelationShip>();
		// Collocation rows come back in node_index order. This overload has no row limit.
		String sql = "select * from colloc where index_word_id=" + index_word_id + " order by node_index asc";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			list.add(new RelationShip(c));
		}
		c.close();
		return list;
	}

	public List<RelationShip> getRelationshipOfWord(int index_word_id, int limit) {
		List<RelationShip> list = new ArrayList<RelationShip>();
		// Same as the one-argument overload, but the limit is appended as SQL.
		String sql = "select * from " + TABLE_COLLOC + " where index_word_id=" + index_word_id + " order by node_index asc limit " + limit;
		Cursor c = db.rawQuery(sql, null);

		while (c.moveToNext()) {
			list.add(new RelationShip(c));

		}
		c.close();
		return list;
	}

	/**
	 * 向表words_log添加单词
	 * 
	 * @param index_word_id
	 *            索引id
	 */
	public void addToTableWordsLog(int index_word_id) {
		// Uses replace into, unlike addToUnLearnWordList, which inserts only when no row exists.
		dbexe("replace into " + TABLE_WORDS_LOG + " (index_word_id) values (" + index_word_id + ")");
	}

	/**
	 * 向表words_log添加新单词
	 * 
	 * @param index_word_id 索引id
	 */
	public void addToUnLearnWordList(int index_word_id) {
		// The insert-select with not exists adds a row only if none exists for the id, so calling
		// it again leaves any existing progress untouched.
		String sql_insert = "insert into " + TABLE_WORDS_LOG + " (index_word_id) select " + index_word_id
				+ " where not exists(select * from " + TABLE_WORDS_LOG + " where index_word_id=" + index_word_id + ")";
		dbexe(sql_insert);
	}

	/**
	 * 向表words_log添加新单词数组
	 *
	 * @param index_word_id 索引id数组
	 */
	public void addToUnLearnWordList(String[] index_word_id) {
		long before = System.currentTimeMillis();
		// All inserts run in one transaction. If any statement throws, the exception is swallowed,
		// setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
		db.beginTransaction();
		try{
			for (int i = 0; i < index_word_id.length; i++) {
				// A blank or non-numeric entry is skipped, so the other inserts in this batch are
				// still kept.
				long id;
				try {
					id = Long.parseLong(index_word_id[i].trim());
				} catch (NumberFormatException e) {
					continue;
				}
				String sql_insert = "insert into " + TABLE_WORDS_LOG + " (index_word_id) select " + id
						+ " where not exists(select * from " + TABLE_WORDS_LOG + " where index_word_id=" + id + ")";
				dbexe(sql_insert);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}
		long cost = System.currentTimeMillis() - before;
		// Logs how long the batch took in milliseconds.
		Log.e("加入新单词", cost+"");
	}

	/**
	 * 标记熟悉度，specialDegree为另外专门设置的熟悉度
	 * 
	 * @param word
	 */
	public void markWordDegree(OneWord word) {
		// Makes sure a log row exists, then stores the word's degree and stamps time_set with the
		// current seconds.
		addToUnLearnWordList(word.getIndex_word_id());
		dbexe("update " + TABLE_WORDS_LOG + " set voice_degree_fm=" + word.getVoice_degree_fm() + ",time_set="
				+ DateUtil.getTimeSeconds() + " where index_word_id=" + word.getIndex_word_id());
	}

	public void markWordDegree(OneWord word, int specialDegree) {
		// There is no insert first, so a word without a log row is left unchanged: the update
		// matches zero rows.
		dbexe("update " + TABLE_WORDS_LOG + " set voice_degree_fm=" + specialDegree + ",time_set="
				+ DateUtil.getTimeSeconds() + " where index_word_id=" + word.getIndex_word_id());
	}

	/**
	 * 用来更新复习单词的熟悉程度
	 * 
	 * @param word
	 */
	public void markCurrentHuanboWord(OneWord word) {
		// Stamps last_huanbo_time, which getReviewWord uses to decide when a word is due again.
		// time_set is not changed.
		dbexe("update " + TABLE_WORDS_LOG + " set voice_degree_fm=" + word.getVoice_degree_fm() + ",last_huanbo_time="
				+ DateUtil.getTimeSeconds() + " where index_word_id=" + word.getIndex_word_id());
	}

	/**
	 * 用于测试 把index_word_id小于2000的单词熟悉度清0
	 */
	public void clearSomeWordToTest() {
		// Resets the degree to 0 for every logged word with an id below 2000.
		dbexe("update " + TABLE_WORDS_LOG + " set voice_degree_fm=0 where index_word_id<2000");
	}

	/**
	 * Same mapping as the private getWordsList, but passes abstractNeed to the two-argument
	 * OneWord constructor.
	 */
	public List<OneWord> getWordsList(String sql, boolean abstractNeed) {
		List<OneWord> list = new ArrayList<OneWord>();

		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			list.add(new OneWord(c, abstractNeed));
		}
		c.close();
		return list;
	}

	/**
	 * 通过sql命令生成Article数组
	 * 
	 * @param sql
	 * @return
	 */
	public ArrayList<Article> getArticleListFromSql(String sql) {
		ArrayList<Article> list = new ArrayList<Article>();
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			// A row with exactly 31 columns uses Article(c); a row with any other column count
			// uses Article(c, true).
			if (c.getColumnCount() == 31) {
				list.add(new Article(c));
			} else {
				list.add(new Article(c, true));
			}
		}
		c.close();
		return list;
	}

	/**
	 * 根据等级和栏目查询文章列表
	 */
	public ArrayList<Article> getArticleList(int level, int articleForumId, int page) {
		String sql = "select * from " + TABLE_ARTICLES + " left join " + TABLE_ARTICLES_LOG + " using (id)" +
				" where level=" + level + " and forum=" + articleForumId +
				" order by gmt_create desc"+
				" limit " + (page - 1) * 15 + ",15";
		return getArticleListFromSql(sql);
	}

	/**
	 * 查询本期新的文章列表
	 * 
	 * @param level
	 *            难度
	 * @param articleForumId
	 *            栏目
	 * @param page
	 *            第几页
	 * @return
	 */
	public ArrayList<Article> getNewArticleList(int level, int articleForumId, int page) {
		String sql = "select * from " + TABLE_ARTICLES + " left join " + TABLE_ARTICLES_LOG + " using (id)" + " where level=" + level + " and forum=" + articleForumId
				+ " and id!=" + AppPreferences.getCurrentArticleId(context) + " and (study_progress is NULL or study_progress=-1) order by"
				+ " gmt_create desc limit " + (page - 1) * 15 + ",15";
		return getArticleListFromSql(sql);
	}

	/**
	 * @return 所有状态为已完成的文章列表
	 */
	public ArrayList<Article> getStudyCompleteArticles() {
		String sql = "select * from " + TABLE_ARTICLES +
				" inner join " + TABLE_ARTICLES_LOG + " using (id)" +
				" where study_progress>=4" +
				"  order by study_time desc";
		return getArticleListFromSql(sql);
	}

	/**
	 * 获取需要复习的文章
	 * 
	 * @return List<Article>
	 */
	public ArrayList<Article> getReviewAricle(int wordsToLoadOnce) {
		String sql = "select * from " + TABLE_ARTICLES + " inner join " + TABLE_ARTICLES_LOG + " using (id)" + " where "
				+ "(study_progress=4 and study_time/1440" +"<=" + (DateUtil.getDayNumber() - 1) + ")" + " or (study_progress=5 and study_time/1440"
				+ "<=" + (DateUtil.getDayNumber() - 2) + ") order by study_time desc limit " + wordsToLoadOnce;
		// 先按上次复习时间降序，再按本次固定个数取文章
		return getArticleListFromSql(sql);
	}

	/**
	 * 获取需要复习文章的个数
	 * 
	 * @return 个数
	 */
	public int getReviewAricleCount(int wordsToLoadOnce) {
		// Counts with the same filter but on articles_log alone, then caps the result at
		// wordsToLoadOnce. A count of 7 with a cap of 5 returns 5; the log records the uncapped 7.
		int count = getInt("select count(1) from articles_log" + " where "
				+ "(study_progress=4 and study_time/1440" +"<=" + (DateUtil.getDayNumber() - 1) + ")"
				+ " or (study_progress=5 and study_time/1440" + "<=" + (DateUtil.getDayNumber() - 2) + ")");
		Logger.log("实际应复习文章", count + "篇");
		return count<=wordsToLoadOnce?count:wordsToLoadOnce;
	}

	/**
	 * 获取已经完成的文章列表
	 * 
	 * @return 文章列表
	 */
	public List<ArticleLog> geCompleteArticleFromArticleLog() {
		// With integer progress, >3 selects the same rows as >=4. The columns are mapped by
		// position in getArticleLogFromSql.
		return getArticleLogFromSql("select * from " + TABLE_ARTICLES_LOG + " where study_progress>3 "
				+ " order by study_time desc");
	}

	/**
	 * 获取未完成的状态
	 * 
	 * @return
	 */
	public ArrayList<Article> getClearArticles() {
		String sql = "select * from " + TABLE_ARTICLES +
				" inner join " + TABLE_ARTICLES_LOG + " using (id)" +
				" where id!=" + AppPreferences.getCurrentArticleId(context) + " and study_progress!=4 and study_progress!=5";
		return getArticleListFromSql(sql);
	}

	/**
	 * 统计今日完成多少篇新文章
	 * 
	 * @return int型总数
	 */
	public int getTodayFinishNewAricleCount() {
		// Counts only articles at exactly progress 4 whose study_time falls on today's day number;
		// an article already at 5 is not counted.
		return getInt("select count(1) from " + TABLE_ARTICLES + " inner join " + TABLE_ARTICLES_LOG + " using (id)"
				+ " where study_progress=4 and study_time/1440=" + DateUtil.getDayNumber());
	}

	/**
	 * 通过文章id获取文章（Article）
	 * 
	 * @param articleId
	 * @return
	 */
	public Article getArticleById(int articleId) {
		Article article = null;
		String sql = "select * from " + TABLE_ARTICLES + " left join " + TABLE_ARTICLES_LOG + " using (id)" + " where id=" + articleId;
		Cursor c = db.rawQuery(sql, null);
		// If several rows match, the last one is kept. null is returned when none match.
		while (c.moveToNext()) {
			article = new Article(c);
		}
		c.close();
		return article;
	}

	/**
	 * 插入文章列表到数据库
	 * 
	 * @param list
	 */
	public void insertToTableArticlesList(List<Article> list) {
		if (list != null) {
			// The whole list is written in one transaction. Any exception is logged and
			// endTransaction rolls back every article in the list. A null list does nothing.
			db.beginTransaction();
			try {
				for (int i = 0; i < list.size(); i++) {
					insertToTableArticle(list.get(i));
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.log(e.toString());
			} finally {
				db.endTransaction();
			}
			if (!list.isEmpty()) {
				// The log uses the first article's level and forum only, and only when the list is
				// not empty.
				Logger.log("导入文章列表如数据库完成", "level:" + list.get(0).getLevel() + " forum:" + list.get(0).getForum());
			}
		}
	}

	/**
	 * 将文章导入数据库
	 * 
	 * @param article
	 */
	public void insertToTableArticle(Article article) {
		// Null text fields become "" before binding. The URL, word-id and voice-type values go
		// through String.valueOf, which turns a null into the text "null".
		if (article.getAbstractContent() == null) {
			article.setAbstractContent("");
		}
		if (article.getContent() == null) {
			article.setContent("");
		}
		if (article.getHelpContent() == null) {
			article.setHelpContent("");
		}
		if (article.getWordIds() == null) {
			article.setWordIds("");
		}
		if (article.getName() == null) {
			article.setName("");
		}
		if (article.getEngName() == null) {
			article.setEngName("");
		}
		// With no column list, the 25 bound values must follow the articles table's column order
		// exactly. replace into overwrites any row that conflicts on a unique key.
		String insertSql = "replace into articles values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Object[] bindArgs = new Object[] { article.getId(),
				article.getName(), article.getEngName(),
				article.getTagId(),
				article.getSourceId(), article.getVersionCode(),
				article.getAbstractContent(),
				article.getContent(),
				article.getHelpContent(), article.getWordCount(),
				article.getSentenceCount(),
				article.getStatus(),
				article.getLevel(),
				article.getForum(),
				String.valueOf(article.getbPicUrl()),
				String.valueOf(article.getmPicUrl()), String.valueOf(article.getsPicUrl()),
				String.valueOf(article.getVolumnUrl()), String.valueOf(article.getTimelineUrl()),
				String.valueOf(article.getWordIds()),
				article.getGmtCreate(), article.getGmtModified(),
				String.valueOf(article.getVoiceType()),
				article.getVolumnSize(), article.getVolumnTime() };

		db.execSQL(insertSql, bindArgs);
	}

  /**
   * 文章是否导入数据库
   * 
   * @param articleId
   * @return
   */
	public boolean isArticleInserted(int articleId) {
		int temp = getInt("select count(1) from " + TABLE_ARTICLES_LOG + " where id=" + articleId);
		// True only when exactly one log row exists; zero rows or duplicate rows give false.
		return temp == 1;
	}

	/**
	 * 在表articles_log中插入一个id对应的行
	 */
	public void insertToTableArticlesLog(int id) {
		// Sets only id; the other columns take the table defaults. No existence check is made
		// here.
		dbexe("insert into " + TABLE_ARTICLES_LOG + " (id) values (" + id + ")");
	}

  /**
   * 获取文章下载状态
   * 
   * @param id
   * @return
   */
	public int getDownloadDegreeById(int id) {
		// Returns 0 both when no log row exists and when download is 0.
		return getInt("select download from " + TABLE_ARTICLES_LOG + " where id=" + id);
	}

  /**
   * 设置文章下载状态
   * 
   * @param id
   * @param downloadDegree
   */
	public void updateDownloadDegreeById(int id, int downloadDegree) {
		dbexe("update " + TABLE_ARTICLES_LOG + " set download=" + downloadDegree + " where id=" + id);
		Logger.log("articleId:" + id, "set downloadDegree:" + downloadDegree);
	}

  /**
   * 获取文章学习进度
   * 
   * @param id
   * @return
   */
	public int getArticleStudyProgress(int id) {
		int temp = -1;
		// The id is passed as a bound argument. The result stays -1 when there is no row, and the
		// last row wins if there are several.
		Cursor c = db.rawQuery("select study_progress from " + TABLE_ARTICLES_LOG + " where id=?", new String[] {
				"" + id });
		while (c.moveToNext()) {
			temp = c.getInt(0);
		}
		c.close();
		return temp;
	}

	/**
	 * 删除文章学习进度
	 * @param id
	 */
	public void clearArticleStudyProgress(int id) {
		Logger.info("Tag", "学习程度被清除");
		// -1 is the progress value that getNewArticleList treats as not started. The three step
		// counters are reset to 0 at the same time.
		dbexe("update " + TABLE_ARTICLES_LOG + " set study_progress=-1,step1_progress=0,step24_progress=0,step3_progress=0 where id=" + id);
	}

  /**
   * 更新文章学习进度
   * 
   * @param id
   * @param studyDegree
   */
	public void updateArticleStudyDegree(int id, int studyDegree) {
		Logger.log("ArticleID:" + id, "before add StudyDegree:" + getArticleStudyProgress(id));
		// Only progress 4 stamps study_time; other values change progress alone. The before and
		// after logging each cost an extra query.
		if (studyDegree == 4) {
			dbexe("update " + TABLE_ARTICLES_LOG + " set study_progress=" + studyDegree + " ,study_time="
					+ DateUtil.getMinuteNumber() + " where id=" + id);
		} else {
			dbexe("update " + TABLE_ARTICLES_LOG + " set study_progress=" + studyDegree + " where id=" + id);
		}
		Logger.log("ArticleID:" + id, "after add StudyDegree:" + getArticleStudyProgress(id));
	}

	/**
	 * 将学习进度+1
	 * @param id
	 */
	public void addArticleStudyDegree(int id) {
		Logger.log("ArticleID:" + id, "before add StudyDegree:" + getArticleStudyProgress(id));
		// 进度达到4及以上时才记录学习时间
		dbexe("update " + TABLE_ARTICLES_LOG + " set study_progress=study_progress+1" + " where id=" + id);
		// This runs after the increment, so a move from 3 to 4 is stamped, while a move from 1 to
		// 2 is not. A row whose progress is NULL stays NULL, because NULL + 1 is NULL.
		dbexe("update " + TABLE_ARTICLES_LOG + " set study_time=" + DateUtil.getMinuteNumber() + " where id=" + id + " and study_progress>=4");
		Logger.log("ArticleID:" + id, "after add StudyDegree:" + getArticleStudyProgress(id));
	}

	/**
	 * 完成第一步阅读，记录一下次数
	 * @param articleId
	 */
	public void addArticleStep1Progress(int articleId) {
		// Adds one to the step-1 count; a NULL count stays NULL.
		dbexe("update " + TABLE_ARTICLES_LOG + " set step1_progress=step1_progress+1 where id=" + articleId);
	}

	/**
	 * 将第二、四步小测试时间记录进数据库
	 * @param articleId
	 * @param time
	 */
	public void setStep24Progres(int articleId, long time) {
		Logger.info("Tag", "调用setStep24Progress,时间=" + time);
		// Stores the given time as passed, overwriting the previous value.
		dbexe("update " + TABLE_ARTICLES_LOG + " set step24_progress=" + time + " where id=" + articleId);
	}

	/**
	 * 将第三步正确率记录进数据库
	 * @param articleId
	 * @param rightRate
	 */
	public void setStep3Progres(int articleId, int rightRate) {
		dbexe("update " + TABLE_ARTICLES_LOG + " set step3_progress=" + rightRate + " where id=" + articleId);
	}

	/**
	 * 获取第二、四步时间记录
	 * @param articleId
	 * @return
	 */
	public long getStep24Progress(int articleId){
		// Returns 0 when no log row exists; if several rows match, the last one wins.
		String sql = "select step24_progress from " + TABLE_ARTICLES_LOG + " where id=" + articleId;
		Cursor c = db.rawQuery(sql, null);
		long result = 0;
		while (c.moveToNext()) {
			result = c.getLong(0);
		}
		c.close();
		return result;
	}

	public int getStep3Progress(int articleId){
		// Returns 0 when no log row exists, the same value as a stored 0.
		String sql = "select step3_progress from " + TABLE_ARTICLES_LOG + " where id=" + articleId;
		Cursor c = db.rawQuery(sql, null);
		int result = 0;
		while (c.moveToNext()) {
			result = c.getInt(0);
		}
		c.close();
		return result;
	}

	/**
	 * 将学习过的单词的熟悉度设置为0
	 * @param learnedWordSet
	 */
	public void resetWordsDegree(String[] learnedWordSet){
		for(int i = 0; i < learnedWordSet.length; i++){
			// Each element is parsed with Integer.valueOf. A non-numeric element throws and stops
			// the loop, while earlier updates stay applied because there is no transaction.
			String sql = "update words_log set voice_degree_fm=0 where index_word_id=" + Integer.valueOf(learnedWordSet[i]);
			db.execSQL(sql);
		}
	}

	/**
	 * 根据文章栏目ID获取文章分类名字
	 * @param articleForumId
	 * @return
	 */
	public String getForumName(int articleForumId){
		// Returns "" when the forum id is unknown.
		String sql = "select name from " + TABLE_ARTICLE_FORUM + " where id=" + articleForumId;
		String result = "";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			result = c.getString(0);
		}
		c.close();
		return result;
	}

	/**
	 * 获取同一等级下，当前文章分类是第几位
	 *
	 * @param forumId
	 * @return
	 */
	public int getForumIndex(int forumId){
		// Self-join that counts the forums at the same level_id with a smaller weight, which gives
		// a position counted from zero. With weights 10, 20 and 30, the forum weighted 30 gets 2.
		// Equal weights share an index, and an unknown id gives 0.
		String sql = "select count(1) from " + TABLE_ARTICLE_FORUM + " as p1," + TABLE_ARTICLE_FORUM + " as p2 where p2.id=" + forumId + " and p1.level_id=p2.level_id and p1.weight<p2.weight";
		int index = 0;
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			index = c.getInt(0);
		}
		c.close();
		return index;
	}

	/**
	 * 根据文章来源ID获取文章来源名字
	 * @param articleForumId
	 * @return
	 */
	public String getSourceName(int articleForumId){
		// The id is matched against the source table, despite the parameter name.
		String sql = "select name from " + TABLE_ARTICLE_SOURCE + " where id=" + articleForumId;
		String result = "";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			result = c.getString(0);
		}
		c.close();
		return result;
	}
	
	//导出数据库相关api
	/**
	 * 得到所有文章记录数据，用于导出
	 * @return
	 */
	public List<ArticleLog> getArticlesLog(){
		List<ArticleLog> tempList = new ArrayList<ArticleLog>();
		// Exports rows that have been started or reset (progress >= 0) or whose download value is
		// at least 2. Columns 0 to 6 are read in the same order that importTableArticlesLog writes
		// them.
		String sql = "select * from " + TABLE_ARTICLES_LOG + " where study_progress>=0 or download>=2";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			tempList.add(new ArticleLog(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getInt(5), c.getInt(6)));
		}
		c.close();
		return tempList;
	}
	
	/**
	 * 返回结果集合中的articleLog
	 * @param sql
	 * @return
	 */
	public List<ArticleLog> getArticleLogFromSql(String sql){
		// The query must return id, download, progress, time and the three step columns as its
		// first seven columns, in that order, because they are read by position.
		List<ArticleLog> tempList = new ArrayList<ArticleLog>();
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			tempList.add(new ArticleLog(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getInt(5), c.getInt(6)));
		}
		c.close();
		return tempList;
	}
	
	/**
	 * 删除表articles_log,用于导入
	 */
	public void deleteTableArticlesLog(){
		// Any error from the delete is swallowed.
		try{
			db.execSQL("delete from " + TABLE_ARTICLES_LOG);
		}catch (Exception e){
		}
	}
	
	/**
	 * 导入articles_log
	 */
	public void importTableArticlesLog(List<ArticleLog> list){
		// The delete and all inserts share one transaction. If any insert throws, the exception is
		// swallowed and the rollback keeps the old rows. A null list does nothing.
		if (list != null){
			db.beginTransaction();
			try {
				db.execSQL("delete from " + TABLE_ARTICLES_LOG);
				for(int i = 0; i < list.size(); i++){
					ArticleLog articleLog = list.get(i);
					String insertSql = "insert into " + TABLE_ARTICLES_LOG + " values (" + articleLog.getId()
							+ "," + articleLog.getDownload_degree()
							+ "," + articleLog.getStudy_progress()
							+ "," + articleLog.getStudy_time()
							+ "," + articleLog.getStep1_progress()
							+ "," + articleLog.getStep24_progress()
							+ "," + articleLog.getStep3_progress()
							+ ")";
					db.execSQL(insertSql);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally{
				db.endTransaction();
			}
			Logger.log("导入words_log", "完成");
		}
	}
	
	/**
	 * Exports only rows with a degree above 0. Columns 0 to 3 are read in the order that
	 * importTableWordsLog inserts them: id, time_set, degree, last review time.
	 */
	public List<WordLog> getWordsLog(){
		List<WordLog> tempList = new ArrayList<WordLog>();
		String sql = "select * from " + TABLE_WORDS_LOG + " where voice_degree_fm>0";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			tempList.add(new WordLog(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3)));
		}
		c.close();
		return tempList;
	}
	
	/**
	 * 删除表words_log,用于导入
	 */
	public void deleteTableWordsLog(){
		// Any error from the delete is swallowed.
		try{
			db.execSQL("delete from " + TABLE_WORDS_LOG);
		}catch (Exception e){
		}
	}
	
	/**
	 * 导入words_log
	 */
	public void importTableWordsLog(List<WordLog> list){
		// Replaces all of words_log in one transaction. Any failed insert rolls everything back to
		// the previous rows.
		if (list != null){
			db.beginTransaction();
			try {
				db.execSQL("delete from " + TABLE_WORDS_LOG);
				for(int i = 0; i < list.size(); i++){
					WordLog wordLog = list.get(i);
					String insertSql = "insert into " + TABLE_WORDS_LOG + " values (" + wordLog.getIndex_word_id()
							+ "," + wordLog.getTime_set()
							+ "," + wordLog.getVoice_degree_fm()
							+ "," + wordLog.getLast_huanbo_time()
							+ ")";
					db.execSQL(insertSql);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally{
				db.endTransaction();
			}
			Logger.log("导入words_log", "完成");
		}
	}
	
	/**
	 * 创建索引
	 */
	public void createIndexs(){
		// These statements have no IF NOT EXISTS, so an index that already exists throws.
		String[] INDEXS = {"CREATE UNIQUE INDEX [IDX_ARTICLES_] ON [articles]([id]  DESC,[level]  DESC,[forum]  DESC)",
				"CREATE UNIQUE INDEX [IDX_WORDS_LEVELS_] ON [words_level]([index_word_id]  DESC, [level]  DESC)",
				"CREATE INDEX [IDX_WORDS_LOG_] ON [words_log]([voice_degree_fm]  DESC,[last_huanbo_time]  DESC)",
				"CREATE UNIQUE INDEX [IDX_WORDS_] ON [words]([lemma]  DESC)"};
		// The try wraps the whole loop, so the first failing statement skips the ones after it.
		// The completion message is logged even after a failure.
		try{
			for(int i = 0; i < INDEXS.length; i++)
				db.execSQL(INDEXS[i]);
		}catch(Exception e){
			e.printStackTrace();
			Log.e("create index", "error");
		}
		Log.e("index", "创建索引完成");
	}
}

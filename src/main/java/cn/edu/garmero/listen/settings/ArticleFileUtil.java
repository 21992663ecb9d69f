/*
 * Builds file locations under one base directory, preferring external app storage and falling back
 * to internal storage, and reports whether files exist there. Article paths join the article id
 * with a fixed file name for each type; word voice paths join an accent directory with the lemma.
 * A SharedPreferences integer records the data version reached. clearCache removes the articles
 * tree and then recreates it empty.
 */
package cn.edu.garmero.listen.settings;

import android.content.Context;
import android.content.SharedPreferences;

import cn.edu.garmero.listen.app.WordApp;
import cn.edu.garmero.listen.data.Article;

import java.io.File;

/**
 * 旧版文章和单词发音的本地文件。
 * 文章文件在 files/articles/<文章id>/ 下，按类型分为小图、大图、字幕和音频；
 * 单词发音在 files/words/<口音>/<单词>.mp3（口音0英音、1美音）。
 */
public class ArticleFileUtil {
	private static final String PREFS = "article_files";
	private static final String KEY_DATA_VERSION = "data_ready_version";

	private static File baseDir() {
		Context context = WordApp.context;
		File dir = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable, so paths then point
		// into internal storage.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir;
	}

	private static File articleDir(Article article) {
		return new File(baseDir(), "articles" + File.separator + article.getId());
	}

	private static String fileName(int type) {
		switch (type) {
		case Article.DOWNLOAD_SMALL_IMG:
			return "small.jpg";
		case Article.DOWNLOAD_IMG:
			return "image.jpg";
		case Article.DOWNLOAD_LRC:
			return "content.lrc";
		case Article.DOWNLOAD_MP3:
			return "audio.mp3";
		default:
			// Any type other than the four constants throws here, so getFilePath and fileExists
			// throw for it as well.
			throw new IllegalArgumentException("unknown file type " + type);
		}
	}

	/**
	 * 文章某类文件的路径，type 取 Article.DOWNLOAD_SMALL_IMG/IMG/LRC/MP3
	 */
	public static String getFilePath(Article article, int type) {
		// For example, article id 42 with DOWNLOAD_MP3 gives <base>/articles/42/audio.mp3.
		return new File(articleDir(article), fileName(type)).getAbsolutePath();
	}

	public static String getArticleFilePath(Article article, int type) {
		return getFilePath(article, type);
	}

	public static boolean fileExists(Article article, int type) {
		return new File(getFilePath(article, type)).exists();
	}

	/**
	 * 目录下单词的发音文件
	 */
	public static File getFile(String lemma, String directory) {
		return new File(directory, lemma + ".mp3");
	}

	public static File getArticleFile(String lemma, String directory) {
		return getFile(lemma, directory);
	}

	/**
	 * 某个口音的单词发音目录
	 */
	public static String getWordDirectory(Context context, int accent) {
		return new File(baseDir(), "words" + File.separator + accent).getAbsolutePath();
	}

	public static boolean hasVoice(Context context, String lemma, int accent) {
		return getFile(lemma, getWordDirectory(context, accent)).exists();
	}

	public static boolean hasWordVoice(Context context, String lemma, int voiceType) {
		return hasVoice(context, lemma, voiceType);
	}

	/**
	 * 本地数据是否已按给定版本准备好
	 */
	public static boolean isDataReady(int version) {
		SharedPreferences sp = WordApp.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// A missing key reads as 0, so on a fresh install any version of 0 or below counts as
		// ready; stored 2 asked about 3 gives false.
		return sp.getInt(KEY_DATA_VERSION, 0) >= version;
	}

	public static void markReady(Context context, int version) {
		// Overwrites the stored version even with a lower one; apply writes it asynchronously.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_DATA_VERSION, version).apply();
	}

	/**
	 * 建好文章和发音的目录
	 */
	public static void prepareFiles() {
		new File(baseDir(), "articles").mkdirs();
		new File(baseDir(), "words").mkdirs();
	}

	/**
	 * 删除下载的文章文件
	 */
	public static void clearCache(Context context) {
		// Only the articles tree is removed; the words directory stays.
		delete(new File(baseDir(), "articles"));
		prepareFiles();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		// listFiles returns null for a plain file, which ends the recursion. Children are deleted
		// first because File.delete fails on a non-empty directory.
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}

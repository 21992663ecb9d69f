/*
 * Holds one word row read from a database Cursor, plus the counters a review session updates on
 * it. The constructors read columns by name and fall back to 0 or an empty string when a column is
 * missing or null, so the getters need no null checks apart from the optional senses. The add and
 * sub methods keep familiarity between DEGREE_MIN and DEGREE_MAX, while setVoice_degree_fm writes
 * any value.
 */
package cn.edu.garmero.listen.data;

import android.content.Context;
import android.database.Cursor;

import cn.edu.garmero.listen.app.AppPreferences;

import java.io.Serializable;

/**
 * 单词库中的一个单词（words 表连同 words_log 学习记录一行）以及复习过程中的计数。
 * 熟悉度 voice_degree_fm：0 未学，1、2 生词，3 熟词，4 太简单。
 */
public class OneWord implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final int DEGREE_MIN = 1;
	public static final int DEGREE_MAX = 4;

	private int index_word_id;
	private String lemma;
	private String phoneticUk;
	private String phoneticUs;
	private String sensesSenior;
	private int voice_degree_fm;
	/**
	 * Stays -1 until a non-null level column is read or setBook_id is called; getGrade matches it
	 * against Article.LEVEL_ID.
	 */
	private int book_id = -1;

	private int readTime = 0; // 本轮已读次数
	private int repeateTime = 0; // 需要重复的次数
	private int readTimeNotRepeat = 0; // 不需要重复时的已读次数
	private int repeatingCount = 0; // 复读次数

	public OneWord(Cursor c) {
		this(c, true);
	}

	/**
	 * @param abstractNeed 是否读取释义
	 */
	public OneWord(Cursor c, boolean abstractNeed) {
		index_word_id = getInt(c, "index_word_id");
		lemma = getString(c, "lemma");
		phoneticUk = getString(c, "phonetic_uk");
		phoneticUs = getString(c, "phonetic_us");
		voice_degree_fm = getInt(c, "voice_degree_fm");
		// Level is checked separately because getInt would turn a missing level into 0 instead of
		// leaving -1.
		if (c.getColumnIndex("level") != -1 && !c.isNull(c.getColumnIndex("level"))) {
			book_id = getInt(c, "level");
		}
		// With abstractNeed false sensesSenior stays null; getSensesSenior turns that into an
		// empty string.
		if (abstractNeed) {
			sensesSenior = getString(c, "senses_senior");
		}
	}

	private static int getInt(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index == -1 || c.isNull(index) ? 0 : c.getInt(index);
	}

	private static String getString(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index == -1 || c.isNull(index) ? "" : c.getString(index);
	}

	public int getIndex_word_id() {
		return index_word_id;
	}

	public String getLemma() {
		return lemma;
	}

	public String getSensesSenior() {
		return sensesSenior == null ? "" : sensesSenior;
	}

	/**
	 * @param accent 0 英音，其他 美音；没有所选口音的音标时用另一个
	 */
	public String getPhonetic(int accent) {
		// Example: accent 1 with an empty US phonetic and a UK one present returns the UK
		// phonetic; both empty gives an empty string.
		String first = accent == 0 ? phoneticUk : phoneticUs;
		String second = accent == 0 ? phoneticUs : phoneticUk;
		String phonetic = first == null || first.length() == 0 ? second : first;
		if (phonetic == null || phonetic.length() == 0) {
			return "";
		}
		return phonetic;
	}

	/**
	 * 按用户设置的口音
	 */
	public String getPhonetic(Context context) {
		return getPhonetic(AppPreferences.getAccentIndex(context));
	}

	public void setBook_id(int book_id) {
		this.book_id = book_id;
	}

	/**
	 * 单词所属级别的名称：book_id 为级别id（Article.LEVEL_ID 中的值，如10、20），未知级别为空串
	 */
	public String getGrade() {
		// Bounded by the shorter array so an ID without a matching name is never read out of
		// range.
		for (int i = 0; i < Article.LEVEL_ID.length && i < Article.LEVEL_NAME.length; i++) {
			if (Article.LEVEL_ID[i] == book_id) {
				return Article.LEVEL_NAME[i];
			}
		}
		return "";
	}

	public int getVoice_degree_fm() {
		return voice_degree_fm;
	}

	public void setVoice_degree_fm(int voice_degree_fm) {
		this.voice_degree_fm = voice_degree_fm;
	}

	/** 熟悉度加一，最高为太简单 */
	public void addVoice_degree_fm() {
		if (voice_degree_fm < DEGREE_MAX) {
			voice_degree_fm++;
		}
	}

	/** 熟悉度减一，最低为生词 */
	public void subVoice_degree_fm() {
		// A word at 0 (not learned) stays at 0 here, since 0 is not above DEGREE_MIN;
		// addVoice_degree_fm moves it to 1.
		if (voice_degree_fm > DEGREE_MIN) {
			voice_degree_fm--;
		}
	}

	public int getReadTime() {
		return readTime;
	}

	public void setReadTime(int readTime) {
		this.readTime = readTime;
	}

	public int getRepeateTime() {
		return repeateTime;
	}

	public void setRepeateTime(int repeateTime) {
		this.repeateTime = repeateTime;
	}

	/** 复习中被复读过 */
	public boolean isRepeated() {
		return repeateTime > 0;
	}

	public int getReadTimeNotRepeat() {
		return readTimeNotRepeat;
	}

	public void addReadTimeNotRepeat() {
		readTimeNotRepeat++;
	}

	public int getRepeatingCount() {
		return repeatingCount;
	}

	public void setRepeatingCount(int repeatingCount) {
		this.repeatingCount = repeatingCount;
	}
}

package cn.edu.garmero.listen.data;

import java.io.Serializable;

/**
 * 文章中的一句：英文、音标/注释、中文，以及在音频中的起止时间（毫秒）
 */
public class Sentence implements Serializable {
	private static final long serialVersionUID = 1L;

	private String contentNote; // 音标或注释
	private String contentEn; // 英文
	private String contentCn; // 中文
	private long fromTime; // 开始时间
	private long toTime; // 结束时间
	private boolean isToSpell; // 是否用于句子临摹

	public Sentence(String contentNote, String contentEn, String contentCn, long fromTime, long toTime,
			boolean isToSpell) {
		this.contentNote = contentNote;
		this.contentEn = contentEn == null ? "" : contentEn;
		this.contentCn = contentCn == null ? "" : contentCn;
		this.fromTime = fromTime;
		this.toTime = toTime;
		this.isToSpell = isToSpell;
	}

	/**
	 * 只有英文的一句（如标题），不用于临摹
	 */
	public Sentence(String contentNote, String contentEn, long fromTime, long toTime) {
		this(contentNote, contentEn, "", fromTime, toTime, false);
	}

	public String getContentNote() {
		return contentNote;
	}

	public String getContentEn() {
		return contentEn;
	}

	public String getContentCn() {
		return contentCn;
	}

	public long getFromTime() {
		return fromTime;
	}

	public long getToTime() {
		return toTime;
	}

	public boolean getIsToSpell() {
		return isToSpell;
	}

	/**
	 * 时间点是否落在这句的时间范围内（含开始，不含结束）
	 */
	public boolean isInTime(long time) {
		return time >= fromTime && time < toTime;
	}
}

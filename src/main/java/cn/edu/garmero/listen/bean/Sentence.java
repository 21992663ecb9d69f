package cn.edu.garmero.listen.bean;

/**
 * 字幕中的一句: english, chinese, the note (phonetic) line, its time span in ms, and whether it is
 * one to spell.
 */
public class Sentence {
    private String contentNote;
    private String contentEn;
    private String contentCn;
    private long fromTime;
    private long toTime;
    /**
     * Titles built with the four-argument constructor always have this false and contentCn null.
     */
    private boolean isToSpell;

    public Sentence(String contentNote, String contentEn, String contentCn, long fromTime, long toTime, boolean isToSpell) {
        this.contentNote = contentNote;
        this.contentEn = contentEn;
        this.contentCn = contentCn;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.isToSpell = isToSpell;
    }

    /** A line that is not from the subtitles (a title): no chinese, not to spell. */
    public Sentence(String contentNote, String contentEn, long fromTime, long toTime) {
        this(contentNote, contentEn, null, fromTime, toTime, false);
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

    /** Whether the play time (ms) falls in this sentence: from its start up to, not including, its end. */
    public boolean isInTime(long time) {
        // The end is exclusive. With fromTime 1000 and toTime 2500, times 1000 to 2499 match and
        // 2500 does not, so where one sentence ends as the next begins, only the next matches.
        return time >= fromTime && time < toTime;
    }
}

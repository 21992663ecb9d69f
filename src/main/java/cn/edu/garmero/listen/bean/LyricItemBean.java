/*
 * State for one lyric row: the Sentence, how it is displayed, whether it is repeating or playing,
 * and its index. All of it is set at construction and changed through plain setters.
 */
package cn.edu.garmero.listen.bean;

public class LyricItemBean {
    private Sentence sentence;
    private DISPLAY_TYPE displayType;
    private boolean isRepeating;
    private boolean isPlaying;
    /**
     * Stored as given; nothing here ties it to the sentence's place in any list.
     */
    private int index;

    /**
     * Every field is set from an argument, with no defaults and no checks.
     */
    public LyricItemBean(Sentence sentence, DISPLAY_TYPE displayType, boolean isRepeating, boolean isPlaying, int index) {
        this.sentence = sentence;
        this.displayType = displayType;
        this.isRepeating = isRepeating;
        this.isPlaying = isPlaying;
        this.index = index;
    }

    public Sentence getSentence() {
        return sentence;
    }

    public void setSentence(Sentence sentence) {
        this.sentence = sentence;
    }

    public DISPLAY_TYPE getDisplayType() {
        return displayType;
    }

    public void setDisplayType(DISPLAY_TYPE displayType) {
        this.displayType = displayType;
    }

    public boolean isRepeating() {
        return isRepeating;
    }

    public void setRepeating(boolean repeating) {
        isRepeating = repeating;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * ENG_CN shows both languages, ENG_ONLY and CN_ONLY show one of them, and TITLE marks a title
     * row rather than a sentence.
     */
    public enum DISPLAY_TYPE{
        ENG_CN,
        ENG_ONLY,
        CN_ONLY,
        TITLE
    }

}

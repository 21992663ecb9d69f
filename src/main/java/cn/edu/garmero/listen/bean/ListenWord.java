/*
 * Wraps a Word with playback counters for a listening session: repeats owed, repeats done, normal
 * reads and single plays. updateVoiceDegreeFm writes the session outcome back into the word's log,
 * and INSERT_POSITION gives the requeue offset for each repeat count.
 */
package cn.edu.garmero.listen.bean;

import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.utils.TimeUtils;

public class ListenWord {

    private Word word;
    private boolean isRepeating;
    private int shouldRepeatTimes;// 应重复次数
    private int hasRepeatTimes;// 已重复次数

    private int normalReadTimes;

    private boolean hasRepeated;

    /**
     * Indexed by hasRepeatTimes, so only the values 0, 1 and 2 are valid.
     */
    public static final int[] INSERT_POSITION = {0, 5, 10};

    public ListenWord(Word word) {
        this.word = word;
    }

    public Word getWord() {
        return word;
    }

    public void setWord(Word word) {
        this.word = word;
    }

    public boolean isRepeating() {
        return isRepeating;
    }

    public void setRepeating(boolean repeating) {
        isRepeating = repeating;
    }

    public int getShouldRepeatTimes() {
        return shouldRepeatTimes;
    }

    public void setShouldRepeatTimes(int shouldRepeatTimes) {
        this.shouldRepeatTimes = shouldRepeatTimes;
    }

    public int getHasRepeatTimes() {
        return hasRepeatTimes;
    }

    public void setHasRepeatTimes(int hasRepeatTimes) {
        this.hasRepeatTimes = hasRepeatTimes;
    }

    public int getNormalReadTimes() {
        return normalReadTimes;
    }

    public void setNormalReadTimes(int normalReadTimes) {
        this.normalReadTimes = normalReadTimes;
    }

    public boolean isHasRepeated() {
        return hasRepeated;
    }

    public void setHasRepeated(boolean hasRepeated) {
        this.hasRepeated = hasRepeated;
    }

    /**
     * Counts single plays apart from normalReadTimes and is changed only through its setter and
     * addSinglePlayTimes.
     */
    private int singlePlayTimes;


    /**
     * Reads voice_degree_fm from the word's log, adjusts it and stamps both time fields with the
     * current local time in seconds. Word and its log must be non-null.
     */
    public void updateVoiceDegreeFm() {
        int voiceDegreeFm = getVoiceDegreeFm();
        // After a repeat the degree drops by one but never below 1, so 3 becomes 2 while 1 stays
        // 1. Without a repeat it rises by one, so 3 becomes 4.
        if (hasRepeated) {
            if (voiceDegreeFm > 1) {
                word.getWordsLog().setVoice_degree_fm(voiceDegreeFm - 1);
            }
        } else {
            word.getWordsLog().setVoice_degree_fm(voiceDegreeFm + 1);
        }
        word.getWordsLog().setTime_set(TimeUtils.getLocalTimeSeconds());
        word.getWordsLog().setLast_huanbo_time(TimeUtils.getLocalTimeSeconds());
    }

    public int getVoiceDegreeFm() {
        return word.getWordsLog().getVoice_degree_fm();
    }

    public void addHasRepeatTimes() {
        hasRepeatTimes++;
    }

    public void addNormalReadTimes() {
        normalReadTimes++;
    }

    /**
     * Maps the repeats done to an offset, so 0 gives 0, 1 gives 5 and 2 gives 10. At 3 or more the
     * array index is out of range and an exception is thrown.
     */
    public int getInsertPositionByHasRepeatTimes() {
        return INSERT_POSITION[hasRepeatTimes];
    }

    public int getSinglePlayTimes() {
        return singlePlayTimes;
    }

    public void setSinglePlayTimes(int singlePlayTimes) {
        this.singlePlayTimes = singlePlayTimes;
    }

    public void addSinglePlayTimes() {
        singlePlayTimes++;
    }
}

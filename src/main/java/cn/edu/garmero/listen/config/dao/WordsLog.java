/*
 * Holds one row of user_words_log keyed by index_word_id, with three primitive values stored as
 * time_set, voice_degree_fm and last_huanbo_time. The key is a Long so it can stay null until
 * SQLite assigns one on insert, while the other fields are primitives that always carry a value,
 * matching their NOT NULL columns; the no-argument constructor leaves them at 0.
 */
package cn.edu.garmero.listen.config.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

/**
 * Entity mapped to table "user_words_log".
 */
@Entity(nameInDb = "user_words_log")
public class WordsLog {

    /**
     * Same column name as Word's key, which is what WordDao's LEFT JOIN matches on.
     */
    @Id
    @Property(nameInDb = "index_word_id")
    private Long index_word_id;

    @Property(nameInDb = "time_set")
    private long time_set;

    @Property(nameInDb = "voice_degree_fm")
    private int voice_degree_fm;

    @Property(nameInDb = "last_huanbo_time")
    private long last_huanbo_time;

    public WordsLog(Long index_word_id, long time_set, int voice_degree_fm, long last_huanbo_time) {
        this.index_word_id = index_word_id;
        this.time_set = time_set;
        this.voice_degree_fm = voice_degree_fm;
        this.last_huanbo_time = last_huanbo_time;
    }

    public WordsLog() {
    }

    public Long getIndex_word_id() {
        return this.index_word_id;
    }

    public void setIndex_word_id(Long index_word_id) {
        this.index_word_id = index_word_id;
    }

    public long getTime_set() {
        return this.time_set;
    }

    public void setTime_set(long time_set) {
        this.time_set = time_set;
    }

    public int getVoice_degree_fm() {
        return this.voice_degree_fm;
    }

    public void setVoice_degree_fm(int voice_degree_fm) {
        this.voice_degree_fm = voice_degree_fm;
    }

    public long getLast_huanbo_time() {
        return this.last_huanbo_time;
    }

    public void setLast_huanbo_time(long last_huanbo_time) {
        this.last_huanbo_time = last_huanbo_time;
    }

}

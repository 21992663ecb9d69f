/*
 * greenDAO entity for user_intensive_articles_log, read and written by IntensiveArticlesLogDao.
 * Only id and albumId are boxed and may be null. The five progress and time fields are primitives
 * that match NOT NULL columns in that DAO's table, so after the no-argument constructor they hold
 * 0. The accessors keep the underscored field names because the DAO calls them by those names.
 */
package cn.edu.garmero.listen.config.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

/**
 * Entity mapped to table "user_intensive_articles_log".
 */
@Entity(nameInDb = "user_intensive_articles_log")
public class IntensiveArticlesLog {

    /**
     * May be null before insert; IntensiveArticlesLogDao then leaves it unbound and writes the row
     * id that SQLite assigns back into it.
     */
    @Id
    @Property(nameInDb = "id")
    private Long id;

    @Property(nameInDb = "album_id")
    private Long albumId;

    @Property(nameInDb = "study_progress")
    private int study_progress;

    @Property(nameInDb = "study_time")
    private long study_time;

    @Property(nameInDb = "step1_progress")
    private int step1_progress;

    /**
     * Unlike step1_progress and step3_progress this field is a long, and the DAO reads it with
     * getLong, so it can hold values beyond int range.
     */
    @Property(nameInDb = "step24_progress")
    private long step24_progress;

    @Property(nameInDb = "step3_progress")
    private int step3_progress;

    public IntensiveArticlesLog(Long id, Long albumId, int study_progress, long study_time, int step1_progress, long step24_progress, int step3_progress) {
        this.id = id;
        this.albumId = albumId;
        this.study_progress = study_progress;
        this.study_time = study_time;
        this.step1_progress = step1_progress;
        this.step24_progress = step24_progress;
        this.step3_progress = step3_progress;
    }

    public IntensiveArticlesLog() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public int getStudy_progress() {
        return this.study_progress;
    }

    public void setStudy_progress(int study_progress) {
        this.study_progress = study_progress;
    }

    public long getStudy_time() {
        return this.study_time;
    }

    public void setStudy_time(long study_time) {
        this.study_time = study_time;
    }

    public int getStep1_progress() {
        return this.step1_progress;
    }

    public void setStep1_progress(int step1_progress) {
        this.step1_progress = step1_progress;
    }

    public long getStep24_progress() {
        return this.step24_progress;
    }

    public void setStep24_progress(long step24_progress) {
        this.step24_progress = step24_progress;
    }

    public int getStep3_progress() {
        return this.step3_progress;
    }

    public void setStep3_progress(int step3_progress) {
        this.step3_progress = step3_progress;
    }

}

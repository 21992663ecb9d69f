/*
 * greenDAO entity for user_extensive_history_articles_log, read and written by
 * ExtensiveHistoryArticleLogDao. It holds an @Id key, an album id and a history time, all boxed
 * Long, so any of them may be null.
 */
package cn.edu.garmero.listen.config.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

/**
 * Entity mapped to table "user_extensive_history_articles_log".
 */
@Entity(nameInDb = "user_extensive_history_articles_log")
public class ExtensiveHistoryArticleLog {

    /**
     * If this is null at insert, ExtensiveHistoryArticleLogDao leaves it unbound so SQLite assigns
     * a row id, and then writes that id back here.
     */
    @Id
    @Property(nameInDb = "id")
    private Long id;

    @Property(nameInDb = "album_id")
    private Long albumId;

    @Property(nameInDb = "time_history")
    private Long timeHistory;

    public ExtensiveHistoryArticleLog(Long id, Long albumId, Long timeHistory) {
        this.id = id;
        this.albumId = albumId;
        this.timeHistory = timeHistory;
    }

    public ExtensiveHistoryArticleLog() {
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

    public Long getTimeHistory() {
        return this.timeHistory;
    }

    public void setTimeHistory(Long timeHistory) {
        this.timeHistory = timeHistory;
    }

}

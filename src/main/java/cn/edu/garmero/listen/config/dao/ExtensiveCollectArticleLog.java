/*
 * greenDAO entity for user_extensive_collect_articles_log, made of an @Id key, an album id and a
 * collect time. All three are boxed Long, so any of them may be null. Values come in through the
 * three-argument constructor or the setters, and the getters return them unchanged.
 */
package cn.edu.garmero.listen.config.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

/**
 * Entity mapped to table "user_extensive_collect_articles_log".
 */
@Entity(nameInDb = "user_extensive_collect_articles_log")
public class ExtensiveCollectArticleLog {

    /**
     * The key is boxed so it can stay null until the row has been given one.
     */
    @Id
    @Property(nameInDb = "id")
    private Long id;

    @Property(nameInDb = "album_id")
    private Long albumId;

    @Property(nameInDb = "time_collect")
    private Long timeCollect;

    public ExtensiveCollectArticleLog(Long id, Long albumId, Long timeCollect) {
        this.id = id;
        this.albumId = albumId;
        this.timeCollect = timeCollect;
    }

    public ExtensiveCollectArticleLog() {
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

    public Long getTimeCollect() {
        return this.timeCollect;
    }

    public void setTimeCollect(Long timeCollect) {
        this.timeCollect = timeCollect;
    }

}

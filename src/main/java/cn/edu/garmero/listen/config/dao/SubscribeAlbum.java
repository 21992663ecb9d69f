/*
 * greenDAO entity for user_subscribe_album, read and written by SubscribeAlbumDao. The boxed id
 * may be null before insert. albumId, subscribeType and lastClickTime are primitives mapped to NOT
 * NULL columns, so after the empty constructor they hold 0.
 */
package cn.edu.garmero.listen.config.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

/**
 * Entity mapped to table "user_subscribe_album".
 */
@Entity(nameInDb = "user_subscribe_album")
public class SubscribeAlbum {

    @Id
    @Property(nameInDb = "id")
    private Long id;

    /**
     * A primitive long, so it is never null and SubscribeAlbumDao binds it on every insert.
     */
    @Property(nameInDb = "album_id")
    private long albumId;

    @Property(nameInDb = "subscribe_type")
    private int subscribeType;

    @Property(nameInDb = "last_click_time")
    private long lastClickTime;

    public SubscribeAlbum(Long id, long albumId, int subscribeType, long lastClickTime) {
        this.id = id;
        this.albumId = albumId;
        this.subscribeType = subscribeType;
        this.lastClickTime = lastClickTime;
    }

    public SubscribeAlbum() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public int getSubscribeType() {
        return this.subscribeType;
    }

    public void setSubscribeType(int subscribeType) {
        this.subscribeType = subscribeType;
    }

    public long getLastClickTime() {
        return this.lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

}

/*
 * Plain data object that AlbumDao binds to and reads from cache_album rows, one field per column.
 * id and lastPublish are primitive longs and so never null; the other fields are boxed, so an
 * empty column comes back as null and a null field is written as NULL.
 */
package cn.edu.garmero.listen.config.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

/**
 * Entity mapped to table "cache_album".
 */
@Entity(nameInDb = "cache_album")
public class Album {

    /**
     * Primitive key, so an album always has one: an unset id is 0, and AlbumDao.getKey returns it
     * as is.
     */
    @Id
    @Property(nameInDb = "id")
    private long id;

    @Property(nameInDb = "view_count")
    private Integer viewCount;

    @Property(nameInDb = "small_pic")
    private String smallPic;

    @Property(nameInDb = "hardness")
    private Integer hardness;

    /**
     * Primitive to match the NOT NULL column; AlbumDao binds it for every row.
     */
    @Property(nameInDb = "last_publish")
    private long lastPublish;

    @Property(nameInDb = "article_count")
    private Integer articleCount;

    @Property(nameInDb = "name")
    private String name;

    /**
     * Kept in the table as INTEGER 1 or 0; null leaves the column NULL and reads back as null.
     */
    @Property(nameInDb = "free")
    private Boolean free;

    /**
     * Parameters follow the column order in which AlbumDao.readEntity passes them.
     */
    public Album(long id, Integer viewCount, String smallPic, Integer hardness, long lastPublish, Integer articleCount, String name, Boolean free) {
        this.id = id;
        this.viewCount = viewCount;
        this.smallPic = smallPic;
        this.hardness = hardness;
        this.lastPublish = lastPublish;
        this.articleCount = articleCount;
        this.name = name;
        this.free = free;
    }

    /**
     * Leaves the boxed fields null and id and lastPublish at 0 until set.
     */
    public Album() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getViewCount() {
        return this.viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public String getSmallPic() {
        return this.smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public Integer getHardness() {
        return this.hardness;
    }

    public void setHardness(Integer hardness) {
        this.hardness = hardness;
    }

    public long getLastPublish() {
        return this.lastPublish;
    }

    public void setLastPublish(long lastPublish) {
        this.lastPublish = lastPublish;
    }

    public Integer getArticleCount() {
        return this.articleCount;
    }

    public void setArticleCount(Integer articleCount) {
        this.articleCount = articleCount;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getFree() {
        return this.free;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

}

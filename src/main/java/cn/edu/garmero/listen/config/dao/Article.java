/*
 * Data object that ArticleDao binds to and reads from cache_articles rows, one field per column.
 * Only id is a primitive long; every other field is boxed, so an empty column reads back as null
 * and a null field is written as NULL. wordIds is held as one string and the two gmt fields as raw
 * longs, with no parsing or conversion in this class.
 */
package cn.edu.garmero.listen.config.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

/**
 * Entity mapped to table "cache_articles".
 */
@Entity(nameInDb = "cache_articles")
public class Article {

    /**
     * Primitive key: an unset id is 0, and ArticleDao.getKey returns it as is.
     */
    @Id
    @Property(nameInDb = "id")
    private long id;

    @Property(nameInDb = "name")
    private String name;

    @Property(nameInDb = "eng_name")
    private String engName;

    @Property(nameInDb = "level")
    private Integer level;

    /**
     * A single string column; this class neither splits nor checks it.
     */
    @Property(nameInDb = "word_ids")
    private String wordIds;

    @Property(nameInDb = "gmt_create")
    private Long gmtCreate;

    @Property(nameInDb = "gmt_modified")
    private Long gmtModified;

    /**
     * Boxed like the fields around it, so an article without this value keeps null rather than 0.
     */
    @Property(nameInDb = "volumn_time")
    private Integer volumnTime;

    @Property(nameInDb = "view_count")
    private Integer viewCount;

    /**
     * Parameters follow the column order in which ArticleDao.readEntity passes them, from id at
     * offset + 0 to viewCount at offset + 8.
     */
    public Article(long id, String name, String engName, Integer level, String wordIds, Long gmtCreate, Long gmtModified, Integer volumnTime, Integer viewCount) {
        this.id = id;
        this.name = name;
        this.engName = engName;
        this.level = level;
        this.wordIds = wordIds;
        this.gmtCreate = gmtCreate;
        this.gmtModified = gmtModified;
        this.volumnTime = volumnTime;
        this.viewCount = viewCount;
    }

    /**
     * Leaves every boxed field null and id at 0 until set.
     */
    public Article() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEngName() {
        return this.engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public Integer getLevel() {
        return this.level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getWordIds() {
        return this.wordIds;
    }

    public void setWordIds(String wordIds) {
        this.wordIds = wordIds;
    }

    public Long getGmtCreate() {
        return this.gmtCreate;
    }

    public void setGmtCreate(Long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Long getGmtModified() {
        return this.gmtModified;
    }

    public void setGmtModified(Long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public Integer getVolumnTime() {
        return this.volumnTime;
    }

    public void setVolumnTime(Integer volumnTime) {
        this.volumnTime = volumnTime;
    }

    public Integer getViewCount() {
        return this.viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

}

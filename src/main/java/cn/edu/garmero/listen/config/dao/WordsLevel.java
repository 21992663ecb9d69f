/*
 * Holds one row of lis_words_level: a Long id stored in index_word_id and a level, with a full
 * constructor for reads and an empty one for building an entity field by field.
 */
package cn.edu.garmero.listen.config.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

/**
 * Entity mapped to table "lis_words_level".
 */
@Entity(nameInDb = "lis_words_level")
public class WordsLevel {

    @Id
    @Property(nameInDb = "index_word_id")
    private Long id;

    /**
     * Integer rather than int, so a NULL level column reads back as null.
     */
    @Property(nameInDb = "level")
    private Integer level;

    public WordsLevel(Long id, Integer level) {
        this.id = id;
        this.level = level;
    }

    public WordsLevel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getLevel() {
        return this.level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

}

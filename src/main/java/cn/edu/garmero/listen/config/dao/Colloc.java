/*
 * Plain greenDAO entity that holds one row of the lis_colloc table, with each field mapped by
 * @Property to the column named there. Values enter only through the all-arguments constructor or
 * the setters, and the getters return them unchanged. Three String columns are @NotNull, every
 * numeric field except exaId is a primitive, and no field carries @Id.
 */
package cn.edu.garmero.listen.config.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

/**
 * Entity mapped to table "lis_colloc".
 */
@Entity(nameInDb = "lis_colloc")
public class Colloc {

    /**
     * Although it maps to index_word_id, this is a primitive long, so an unset value reads as 0
     * and never as null.
     */
    @Property(nameInDb = "index_word_id")
    private long id;

    @Property(nameInDb = "node_id")
    private long nodeId;

    @Property(nameInDb = "node_index")
    private int nodeIndex;

    @Property(nameInDb = "colloc_eng")
    @NotNull
    private String collocEng;

    @Property(nameInDb = "colloc_cn")
    @NotNull
    private String collocCn;

    /**
     * This is the only boxed numeric field here, so a missing value can be held as null.
     */
    @Property(nameInDb = "exa_id")
    private Integer exaId;

    @Property(nameInDb = "word_str")
    @NotNull
    private String wordStr;

    public Colloc(long id, long nodeId, int nodeIndex, String collocEng, String collocCn, Integer exaId, String wordStr) {
        this.id = id;
        this.nodeId = nodeId;
        this.nodeIndex = nodeIndex;
        this.collocEng = collocEng;
        this.collocCn = collocCn;
        this.exaId = exaId;
        this.wordStr = wordStr;
    }

    public Colloc() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public int getNodeIndex() {
        return this.nodeIndex;
    }

    public void setNodeIndex(int nodeIndex) {
        this.nodeIndex = nodeIndex;
    }

    public String getCollocEng() {
        return this.collocEng;
    }

    public void setCollocEng(String collocEng) {
        this.collocEng = collocEng;
    }

    public String getCollocCn() {
        return this.collocCn;
    }

    public void setCollocCn(String collocCn) {
        this.collocCn = collocCn;
    }

    public Integer getExaId() {
        return this.exaId;
    }

    public void setExaId(Integer exaId) {
        this.exaId = exaId;
    }

    public String getWordStr() {
        return this.wordStr;
    }

    public void setWordStr(String wordStr) {
        this.wordStr = wordStr;
    }

}

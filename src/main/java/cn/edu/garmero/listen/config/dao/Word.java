/*
 * greenDAO entity for lis_words, plus a lazily loaded to-one link to the WordsLog row that shares
 * its key. __setDaoSession attaches the entity to a DaoSession, and getWordsLog needs that
 * session, throwing DaoException without it. A loaded WordsLog is cached together with the key it
 * was loaded for, and it is fetched again only when id no longer matches that key.
 */
package cn.edu.garmero.listen.config.dao;

import org.greenrobot.greendao.DaoException;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * Entity mapped to table "lis_words".
 */
@Entity(nameInDb = "lis_words")
public class Word {

    /**
     * Maps to index_word_id and is also the join key used to find the related WordsLog.
     */
    @Id
    @Property(nameInDb = "index_word_id")
    private Long id;

    @Property(nameInDb = "lemma")
    private String lemma;

    @Property(nameInDb = "phonetic_uk")
    private String phoneticUk;

    @Property(nameInDb = "phonetic_us")
    private String phoneticUs;

    @Property(nameInDb = "senses_senior")
    private String sensesSenior;

    @ToOne(joinProperty = "id")
    private WordsLog wordsLog;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WordDao myDao;

    /**
     * The id value the cached wordsLog was resolved for; null means nothing has been resolved yet.
     */
    private transient Long wordsLog__resolvedKey;

    public Word(Long id, String lemma, String phoneticUk, String phoneticUs, String sensesSenior) {
        this.id = id;
        this.lemma = lemma;
        this.phoneticUk = phoneticUk;
        this.phoneticUs = phoneticUs;
        this.sensesSenior = sensesSenior;
    }

    public Word() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLemma() {
        return this.lemma;
    }

    public void setLemma(String lemma) {
        this.lemma = lemma;
    }

    public String getPhoneticUk() {
        return this.phoneticUk;
    }

    public void setPhoneticUk(String phoneticUk) {
        this.phoneticUk = phoneticUk;
    }

    public String getPhoneticUs() {
        return this.phoneticUs;
    }

    public void setPhoneticUs(String phoneticUs) {
        this.phoneticUs = phoneticUs;
    }

    public String getSensesSenior() {
        return this.sensesSenior;
    }

    public void setSensesSenior(String sensesSenior) {
        this.sensesSenior = sensesSenior;
    }

    /** To-one relationship, resolved on first access. */
    public WordsLog getWordsLog() {
        // With id 7, the first call loads the WordsLog for key 7 and records 7, and later calls
        // return the cached object. After setId(8), the keys differ and the next call loads key 8.
        // While id is null the recorded key stays null, so every call goes back to load. If load
        // finds no row, the result is cached as null.
        Long __key = this.id;
        if (wordsLog__resolvedKey == null || !wordsLog__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WordsLogDao targetDao = daoSession.getWordsLogDao();
            WordsLog wordsLogNew = targetDao.load(__key);
            // The load runs outside the lock, and the lock only keeps wordsLog and its key updated
            // as a pair, so two threads may both load and the last to finish wins.
            synchronized (this) {
                wordsLog = wordsLogNew;
                wordsLog__resolvedKey = __key;
            }
        }
        return wordsLog;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setWordsLog(WordsLog wordsLog) {
        synchronized (this) {
            this.wordsLog = wordsLog;
            // The key is taken from the given object, so a later getWordsLog whose id matches
            // returns it without loading. Passing null clears the key and forces a reload.
            wordsLog__resolvedKey = wordsLog == null ? null : wordsLog.getIndex_word_id();
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, detaching the entity completely.
        myDao = daoSession != null ? daoSession.getWordDao() : null;
    }

}

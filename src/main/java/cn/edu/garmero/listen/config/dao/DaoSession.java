/*
 * Holds one DAO per table for a single unit of work, each bound to its own copy of the config that
 * DaoMaster registered. The constructor works in a fixed order: it clones each shared config,
 * gives the copy an identity scope of the requested type, builds the DAO from it, and registers
 * the DAO under its entity class. That last step lets generic session calls find the DAO for an
 * entity. Because the scopes are set on the copied configs, each session gets its own entity
 * caches, and clear() empties this session's caches without touching the master's configs.
 */
package cn.edu.garmero.listen.config.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * Session holding the DAOs of schema version 4.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the registered configs; they hold the identity scopes that clear()
     * empties.
     */
    private final DaoConfig collocDaoConfig;
    private final DaoConfig albumDaoConfig;
    private final DaoConfig wordsLevelDaoConfig;
    private final DaoConfig articleDaoConfig;
    private final DaoConfig extensiveCollectArticleLogDaoConfig;
    private final DaoConfig wordDaoConfig;
    private final DaoConfig wordsLogDaoConfig;
    private final DaoConfig punchLogDaoConfig;
    private final DaoConfig extensiveHistoryArticleLogDaoConfig;
    private final DaoConfig subscribeAlbumDaoConfig;
    private final DaoConfig intensiveArticlesLogDaoConfig;

    /**
     * One DAO per entity, built once in the constructor and handed out unchanged by the getters
     * below.
     */
    private final CollocDao collocDao;
    private final AlbumDao albumDao;
    private final WordsLevelDao wordsLevelDao;
    private final ArticleDao articleDao;
    private final ExtensiveCollectArticleLogDao extensiveCollectArticleLogDao;
    private final WordDao wordDao;
    private final WordsLogDao wordsLogDao;
    private final PunchLogDao punchLogDao;
    private final ExtensiveHistoryArticleLogDao extensiveHistoryArticleLogDao;
    private final SubscribeAlbumDao subscribeAlbumDao;
    private final IntensiveArticlesLogDao intensiveArticlesLogDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the scope set by initIdentityScope on this session's copy and leaves the
        // master's shared config unchanged for other sessions. get returns null if DaoMaster did
        // not register the DAO class, and clone then throws NullPointerException.
        collocDaoConfig = daoConfigMap.get(CollocDao.class).clone();
        collocDaoConfig.initIdentityScope(type);

        albumDaoConfig = daoConfigMap.get(AlbumDao.class).clone();
        albumDaoConfig.initIdentityScope(type);

        wordsLevelDaoConfig = daoConfigMap.get(WordsLevelDao.class).clone();
        wordsLevelDaoConfig.initIdentityScope(type);

        articleDaoConfig = daoConfigMap.get(ArticleDao.class).clone();
        articleDaoConfig.initIdentityScope(type);

        extensiveCollectArticleLogDaoConfig = daoConfigMap.get(ExtensiveCollectArticleLogDao.class).clone();
        extensiveCollectArticleLogDaoConfig.initIdentityScope(type);

        wordDaoConfig = daoConfigMap.get(WordDao.class).clone();
        wordDaoConfig.initIdentityScope(type);

        wordsLogDaoConfig = daoConfigMap.get(WordsLogDao.class).clone();
        wordsLogDaoConfig.initIdentityScope(type);

        punchLogDaoConfig = daoConfigMap.get(PunchLogDao.class).clone();
        punchLogDaoConfig.initIdentityScope(type);

        extensiveHistoryArticleLogDaoConfig = daoConfigMap.get(ExtensiveHistoryArticleLogDao.class).clone();
        extensiveHistoryArticleLogDaoConfig.initIdentityScope(type);

        subscribeAlbumDaoConfig = daoConfigMap.get(SubscribeAlbumDao.class).clone();
        subscribeAlbumDaoConfig.initIdentityScope(type);

        intensiveArticlesLogDaoConfig = daoConfigMap.get(IntensiveArticlesLogDao.class).clone();
        intensiveArticlesLogDaoConfig.initIdentityScope(type);

        // Each DAO takes its scoped config, so every scope must be set up before this point;
        // passing this links the DAO back to the session.
        collocDao = new CollocDao(collocDaoConfig, this);
        albumDao = new AlbumDao(albumDaoConfig, this);
        wordsLevelDao = new WordsLevelDao(wordsLevelDaoConfig, this);
        articleDao = new ArticleDao(articleDaoConfig, this);
        extensiveCollectArticleLogDao = new ExtensiveCollectArticleLogDao(extensiveCollectArticleLogDaoConfig, this);
        wordDao = new WordDao(wordDaoConfig, this);
        wordsLogDao = new WordsLogDao(wordsLogDaoConfig, this);
        punchLogDao = new PunchLogDao(punchLogDaoConfig, this);
        extensiveHistoryArticleLogDao = new ExtensiveHistoryArticleLogDao(extensiveHistoryArticleLogDaoConfig, this);
        subscribeAlbumDao = new SubscribeAlbumDao(subscribeAlbumDaoConfig, this);
        intensiveArticlesLogDao = new IntensiveArticlesLogDao(intensiveArticlesLogDaoConfig, this);

        // Maps each entity class to its DAO; this is how inherited generic methods such as
        // insert(entity) or load(Class, key) pick the DAO from an entity's class.
        registerDao(Colloc.class, collocDao);
        registerDao(Album.class, albumDao);
        registerDao(WordsLevel.class, wordsLevelDao);
        registerDao(Article.class, articleDao);
        registerDao(ExtensiveCollectArticleLog.class, extensiveCollectArticleLogDao);
        registerDao(Word.class, wordDao);
        registerDao(WordsLog.class, wordsLogDao);
        registerDao(PunchLog.class, punchLogDao);
        registerDao(ExtensiveHistoryArticleLog.class, extensiveHistoryArticleLogDao);
        registerDao(SubscribeAlbum.class, subscribeAlbumDao);
        registerDao(IntensiveArticlesLog.class, intensiveArticlesLogDao);
    }
    
    /**
     * Empties the entity cache of every config in this session, so later loads go to the database
     * instead of returning objects cached earlier.
     */
    public void clear() {
        collocDaoConfig.clearIdentityScope();
        albumDaoConfig.clearIdentityScope();
        wordsLevelDaoConfig.clearIdentityScope();
        articleDaoConfig.clearIdentityScope();
        extensiveCollectArticleLogDaoConfig.clearIdentityScope();
        wordDaoConfig.clearIdentityScope();
        wordsLogDaoConfig.clearIdentityScope();
        punchLogDaoConfig.clearIdentityScope();
        extensiveHistoryArticleLogDaoConfig.clearIdentityScope();
        subscribeAlbumDaoConfig.clearIdentityScope();
        intensiveArticlesLogDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the life of the session.
     */
    public CollocDao getCollocDao() {
        return collocDao;
    }

    public AlbumDao getAlbumDao() {
        return albumDao;
    }

    public WordsLevelDao getWordsLevelDao() {
        return wordsLevelDao;
    }

    public ArticleDao getArticleDao() {
        return articleDao;
    }

    public ExtensiveCollectArticleLogDao getExtensiveCollectArticleLogDao() {
        return extensiveCollectArticleLogDao;
    }

    public WordDao getWordDao() {
        return wordDao;
    }

    public WordsLogDao getWordsLogDao() {
        return wordsLogDao;
    }

    public PunchLogDao getPunchLogDao() {
        return punchLogDao;
    }

    public ExtensiveHistoryArticleLogDao getExtensiveHistoryArticleLogDao() {
        return extensiveHistoryArticleLogDao;
    }

    public SubscribeAlbumDao getSubscribeAlbumDao() {
        return subscribeAlbumDao;
    }

    public IntensiveArticlesLogDao getIntensiveArticlesLogDao() {
        return intensiveArticlesLogDao;
    }

}

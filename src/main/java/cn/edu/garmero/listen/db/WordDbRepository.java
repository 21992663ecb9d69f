/*
 * Reads and writes the word table, each word's level and collocations, and the per-word WordsLog
 * rows that hold a voice_degree_fm value and two timestamps, all through the DaoSession from the
 * DaoSessionHolder superclass. Log rows are looked up by word id. Degree 0 marks a word that has a
 * log but no mark yet, 1 and 2 count as learning, and 3 and 4 are set by markDegreeThree and
 * markDegreeFour. Selection methods such as getWordsByIdsAndLevel first make sure each requested
 * id has a log, because their queries inner-join WordsLog and would drop words without one. Marks
 * and bulk writes run on the RxJava io scheduler and return before the row is written, while plain
 * reads and the Rx chains with no scheduler run on the caller's thread.
 */
package cn.edu.garmero.listen.db;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.Colloc;
import cn.edu.garmero.listen.config.dao.CollocDao;
import cn.edu.garmero.listen.config.dao.DaoSession;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.config.dao.WordDao;
import cn.edu.garmero.listen.config.dao.WordsLevel;
import cn.edu.garmero.listen.config.dao.WordsLevelDao;
import cn.edu.garmero.listen.config.dao.WordsLog;
import cn.edu.garmero.listen.config.dao.WordsLogDao;
import cn.edu.garmero.listen.utils.ArticleSorter;
import cn.edu.garmero.listen.utils.HardnessUtils;
import cn.edu.garmero.listen.utils.StringHelper;
import cn.edu.garmero.listen.utils.TimeUtils;
import cn.edu.garmero.listen.utils.db.DatabaseUtils;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Holds no state of its own; every method fetches the session through getDaoSession() each time it
 * runs.
 */
public class WordDbRepository extends DaoSessionHolder {

    public WordDbRepository(Observable<DaoSession> daoSessionFactory) {
        super(daoSessionFactory);
    }

    public Word getWordById(long wordId) {
        return getDaoSession().getWordDao().load(wordId);
    }

    /**
     * Returns the first row whose Lemma equals the escaped lemma, or null when none match; if
     * several rows share a lemma, the query's default order decides which one comes first.
     */
    public Word findWordByLemma(String lemma) {
        List<Word> words = getDaoSession().getWordDao()
                .queryBuilder()
                .where(WordDao.Properties.Lemma.eq(StringHelper.escapeSql(lemma)))
                .list();
        return words != null && words.size() > 0 ? words.get(0) : null;
    }

    public List<WordsLog> getAllWordsLogs() {
        return getDaoSession().getWordsLogDao().loadAll();
    }

    /**
     * Counts logs whose degree is anything but 0, that is, words that have been given a mark; rows
     * made by createLog still hold 0 and are not counted.
     */
    public long countVoicedLogs() {
        return getDaoSession().getWordsLogDao().queryBuilder()
                .where(WordsLogDao.Properties.Voice_degree_fm.notEq(0))
                .count();
    }

    /**
     * Replaces the whole log table with the given list on an io thread and returns at once. A null
     * or empty list leaves the existing logs untouched rather than clearing them.
     */
    public void saveWordsLogs(final List<WordsLog> logs) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (logs != null && logs.size() > 0) {
                    getDaoSession().getWordsLogDao().deleteAll();
                    getDaoSession().getWordsLogDao().insertInTx(logs);
                }
            }
        });
    }

    /**
     * Pages through learning words (degree 1 or 2), newest time_set first: with offset 20 and
     * limit 10 the ids in positions 21 to 30 are picked. queryWordsByIds then re-sorts the page
     * with ArticleSorter, so time_set only decides which words fall on a page, not their final
     * order.
     */
    public List<Word> getDegreeOneOrTwoWords(int offset, int limit) {
        String sql = "select index_word_id from user_words_log where voice_degree_fm=1 or voice_degree_fm=2 " +
                "order by time_set desc limit " + offset + "," + limit;
        List<Long> ids = DatabaseUtils.queryLongList(getDaoSession().getDatabase(), sql);
        return queryWordsByIds(ids);
    }

    /**
     * Same paging as getDegreeOneOrTwoWords, limited to degree 3.
     */
    public List<Word> getDegreeThreeWords(int offset, int limit) {
        String sql = "select index_word_id from user_words_log where voice_degree_fm=3 " +
                "order by time_set desc limit " + offset + "," + limit;
        List<Long> ids = DatabaseUtils.queryLongList(getDaoSession().getDatabase(), sql);
        return queryWordsByIds(ids);
    }

    /**
     * Same paging as getDegreeOneOrTwoWords, limited to degree 4.
     */
    public List<Word> getDegreeFourWords(int offset, int limit) {
        String sql = "select index_word_id from user_words_log where voice_degree_fm=4 " +
                "order by time_set desc limit " + offset + "," + limit;
        List<Long> ids = DatabaseUtils.queryLongList(getDaoSession().getDatabase(), sql);
        return queryWordsByIds(ids);
    }

    /**
     * Loads the words with queryDeep, where T is the alias greenDAO gives the word table, then
     * sorts them with ArticleSorter. An empty id list returns an immutable empty list without
     * querying, which also avoids building an empty in() clause.
     */
    private List<Word> queryWordsByIds(List<Long> ids) {
        if (ids.size() > 0) {
            List<Word> list = getDaoSession().getWordDao().queryDeep("where T.index_word_id in("
                    + StringHelper.joinWithSeparator(ids, ",") + ")");
            Collections.sort(list, ArticleSorter.comparator());
            return list;
        }
        return Collections.emptyList();
    }

    /**
     * Collocations are matched by their Id column equal to the word id, so one word can have many
     * rows, returned in ascending NodeIndex order.
     */
    public List<Colloc> getCollocs(long wordId) {
        return getDaoSession().getCollocDao().queryBuilder()
                .where(CollocDao.Properties.Id.eq(wordId))
                .orderAsc(CollocDao.Properties.NodeIndex)
                .list();
    }

    public List<Word> getWordsByIdsAndLevel(String ids, int limit, int level, AppHolder appHolder) {
        // Must run first: the query below inner-joins WordsLog, so an id without a log row could
        // never match degree 0. With no scheduler set, the Rx chain runs on this thread before the
        // query. A non-numeric entry in ids ends that chain with an error, and no logs are
        // inserted.
        createLogsForIds(ids);

        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.size() == 0) {
            return Collections.emptyList();
        }

        // -1 means use the level derived from the user's hardness setting.
        if (level == -1) {
            level = HardnessUtils.getHardnessLevel(appHolder.appPreference.getHardnessSetting());
        }

        List<Word> words = new ArrayList<>();
        // Three conditions together: id in the list, a log with degree 0, and a level row equal to
        // level; words with no level row are dropped by the inner join.
        QueryBuilder<Word> qb = getDaoSession().getWordDao().queryBuilder()
                .where(WordDao.Properties.Id.in(idList));
        qb.join(WordsLog.class, WordsLogDao.Properties.Index_word_id)
                .where(WordsLogDao.Properties.Voice_degree_fm.eq(0));
        qb.join(WordsLevel.class, WordsLevelDao.Properties.Id)
                .where(WordsLevelDao.Properties.Level.eq(level));
        words.addAll(qb.limit(limit).list());

        // Runs only when the first query came up short and level is above the first key of
        // HardnessUtils.levelKeys. Example: limit 10 with 6 words found gives a second query for
        // at most 4 words at the fallback level, appended after the first 6.
        if (words.size() < limit && level > HardnessUtils.levelKeys.keyAt(0)) {
            // fresh builder so the fallback level is not joined together with the first level
            qb = getDaoSession().getWordDao().queryBuilder()
                    .where(WordDao.Properties.Id.in(idList));
            qb.join(WordsLog.class, WordsLogDao.Properties.Index_word_id)
                    .where(WordsLogDao.Properties.Voice_degree_fm.eq(0));
            qb.join(WordsLevel.class, WordsLevelDao.Properties.Id)
                    .where(WordsLevelDao.Properties.Level.eq(HardnessUtils.getFallbackLevel(level)));
            words.addAll(qb.limit(limit - words.size()).list());
        }

        return words;
    }

    /**
     * Returns only words whose log holds degree 1 exactly; degree 2 words and ids without a log
     * row are left out, and no limit applies.
     */
    public List<Word> getDegreeOneWordsByIds(String ids) {
        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.size() == 0) {
            return Collections.emptyList();
        }

        QueryBuilder<Word> qb = getDaoSession().getWordDao().queryBuilder()
                .where(WordDao.Properties.Id.in(idList));
        qb.join(WordsLog.class, WordsLogDao.Properties.Index_word_id)
                .where(WordsLogDao.Properties.Voice_degree_fm.eq(1));
        return qb.list();
    }

    /**
     * Unlike getWordsByIdsAndLevel this ignores the degree, applies no limit, and creates logs
     * afterwards only for the words it returns.
     */
    public List<Word> getWordsByIdsAtLevel(String ids, int level, AppHolder appHolder) {
        if (level == -1) {
            level = HardnessUtils.getHardnessLevel(appHolder.appPreference.getHardnessSetting());
        }

        List<String> idList = Arrays.asList(ids.split(","));
        if (idList.size() == 0) {
            return Collections.emptyList();
        }

        QueryBuilder<Word> qb = getDaoSession().getWordDao().queryBuilder();
        List<Word> words = new ArrayList<>();
        // For the all-level value, words whose level row equals it are added, then words with no
        // level row at all, so words the level table does not know still show up.
        if (level == HardnessUtils.getAllLevel()) {
            qb.join(WordsLevel.class, WordsLevelDao.Properties.Id)
                    .where(WordsLevelDao.Properties.Id.in(idList),
                            WordsLevelDao.Properties.Level.eq(level));
            words.addAll(qb.list());
            // words that have no level entry at all
            qb = getDaoSession().getWordDao().queryBuilder();
            // ids is spliced into raw SQL as it stands, so it must already be a comma-separated
            // list of numbers.
            qb.where(new WhereCondition.StringCondition("T.index_word_id in ("+ids+")" +
                    "and not EXISTS(select 1 from lis_words_level where T.index_word_id=lis_words_level.index_word_id)"));
            words.addAll(qb.list());
        } else {
            // Other levels take a range, and between is inclusive at both ends: if getMaxLevel
            // returned 4 for level 2, rows at levels 2, 3 and 4 would all match.
            int maxLevel = HardnessUtils.getMaxLevel(level);
            qb.join(WordsLevel.class, WordsLevelDao.Properties.Id)
                    .where(WordsLevelDao.Properties.Id.in(idList),
                            WordsLevelDao.Properties.Level.between(level, maxLevel));
            words.addAll(qb.list());
        }

        // Gives each returned word that has no log a default one, so later marks and degree
        // queries find a row.
        createMissingLogs(words);
        return words;
    }

    /**
     * Keeps the words whose log relation is null, builds a default log for each and writes them in
     * one transaction; insertOrReplaceInTx replaces any row with the same key instead of failing.
     * With no scheduler set it runs on the caller's thread.
     */
    public void createMissingLogs(List<Word> words) {
        Observable.fromIterable(words)
                .filter(new Predicate<Word>() {
                    @Override
                    public boolean test(Word word) throws Exception {
                        return word.getWordsLog() == null;
                    }
                })
                .map(new Function<Word, WordsLog>() {
                    @Override
                    public WordsLog apply(Word word) throws Exception {
                        return createLog(word.getId());
                    }
                })
                .toList()
                .toObservable()
                .subscribe(new ErrorToastObserver<List<WordsLog>>() {
                    @Override
                    public void onResult(List<WordsLog> wordsLogs) {
                        getDaoSession().getWordsLogDao().insertOrReplaceInTx(wordsLogs);
                    }
                });
    }

    /**
     * Parses each comma-separated id, keeps those with no log row, and inserts default logs for
     * them in one transaction. Plain insertInTx suffices because the filter already skipped ids
     * that have a row.
     */
    public void createLogsForIds(String ids) {
        Observable.fromArray(ids.split(","))
                .map(new Function<String, Long>() {
                    @Override
                    public Long apply(String s) throws Exception {
                        return Long.parseLong(s);
                    }
                })
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long id) throws Exception {
                        return getDaoSession().getWordsLogDao().load(id) == null;
                    }
                })
                .map(new Function<Long, WordsLog>() {
                    @Override
                    public WordsLog apply(Long id) throws Exception {
                        return createLog(id);
                    }
                })
                .toList()
                .toObservable()
                .subscribe(new ErrorToastObserver<List<WordsLog>>() {
                    @Override
                    public void onResult(List<WordsLog> wordsLogs) {
                        getDaoSession().getWordsLogDao().insertInTx(wordsLogs);
                    }
                });
    }

    /**
     * Sets degree 4 and stamps both times with now. The log object, which may be the word's cached
     * relation, changes at once; the database write happens later on an io thread.
     */
    public void markDegreeFour(Word word) {
        final WordsLog log = getOrCreateLog(word);
        log.setVoice_degree_fm(4);
        log.setTime_set(TimeUtils.getLocalTimeSeconds());
        log.setLast_huanbo_time(TimeUtils.getLocalTimeSeconds());
        updateLogAsync(log);
    }

    /**
     * As markDegreeFour, but sets degree 1, which makes the word learning and starts its one-day
     * overdue count.
     */
    public void markDegreeOne(Word word) {
        final WordsLog log = getOrCreateLog(word);
        log.setVoice_degree_fm(1);
        log.setTime_set(TimeUtils.getLocalTimeSeconds());
        log.setLast_huanbo_time(TimeUtils.getLocalTimeSeconds());
        updateLogAsync(log);
    }

    /**
     * As markDegreeFour, but sets degree 3.
     */
    public void markDegreeThree(Word word) {
        final WordsLog log = getOrCreateLog(word);
        log.setVoice_degree_fm(3);
        log.setTime_set(TimeUtils.getLocalTimeSeconds());
        log.setLast_huanbo_time(TimeUtils.getLocalTimeSeconds());
        updateLogAsync(log);
    }

    /**
     * Tries the word's cached log, then the table by word id, then a fresh default log; a new log
     * is not saved here, the caller's write persists it.
     */
    private WordsLog getOrCreateLog(Word word) {
        WordsLog log = word.getWordsLog();
        if (log == null) {
            // log 可能是空的
            log = getDaoSession().getWordsLogDao().load(word.getId());
            if (log == null) {
                log = createLog(word.getId());
            }
        }
        return log;
    }

    /**
     * insertOrReplace covers both new logs from createLog and existing rows. Returns before the
     * write, so a read right after may still see the old row.
     */
    public void updateLogAsync(final WordsLog log) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                getDaoSession().getWordsLogDao().insertOrReplace(log);
            }
        });
    }

    /**
     * Default log with degree 0 and both times 0, the state getWordsByIdsAndLevel selects as not
     * yet marked.
     */
    private WordsLog createLog(long id) {
        WordsLog log = new WordsLog();
        log.setIndex_word_id(id);
        log.setTime_set(0L);
        log.setLast_huanbo_time(0L);
        log.setVoice_degree_fm(0);
        return log;
    }

    /**
     * Builds the id query for one of four types: 0 overdue learning words, 1 learning words, 2
     * degree 3, 3 degree 4. The outer query keeps only ids present in lis_words.
     */
    public Observable<List<Long>> getWordIdsByType(int type) {
        String idType = "";
        switch (type) {
            case 0:
                // last_huanbo_time is in seconds, so dividing by 86400 gives its day number.
                // Degree 1 is due one day later and degree 2 two days later: with today as day
                // 19000, a degree 1 word last touched on day 18999 qualifies, one touched on day
                // 19000 does not.
                idType = "select index_word_id from user_words_log where " +
                        "(voice_degree_fm=1 and last_huanbo_time/86400<=" + (TimeUtils.getLocalDaysSinceEpoch() - 1) + ") or " +
                        "(voice_degree_fm=2 and last_huanbo_time/86400<=" + (TimeUtils.getLocalDaysSinceEpoch() - 2) + ")";
                break;
            case 1:
                idType = "select index_word_id from user_words_log where " +
                        "voice_degree_fm=1 or voice_degree_fm=2 order by time_set desc ";
                break;
            case 2:
                idType = "select index_word_id from user_words_log where " +
                        "voice_degree_fm=3 order by time_set desc ";
                break;
            case 3:
                idType = "select index_word_id from user_words_log where " +
                        "voice_degree_fm=4 order by time_set desc ";
                break;
            default:
        }
        String sql = "select index_word_id from lis_words where index_word_id in ("
                + idType + ")";
        // The SQL, including today's day number, is fixed when this method is called; the database
        // read runs only when the Observable is subscribed, on whatever thread that subscription
        // uses.
        return Observable.just(sql)
                .map(new Function<String, List<Long>>() {
                    @Override
                    public List<Long> apply(String sql) throws Exception {
                        return DatabaseUtils.queryLongList(getDaoSession().getDatabase(), sql);
                    }
                });
    }

    /**
     * Uses the same overdue rule as type 0 of getWordIdsByType; the inner join with lis_words
     * leaves out logs whose word is not in the word table.
     */
    public int countOverdueWords() {
        String sql = "select count(*) from user_words_log " +
                "inner join lis_words using(index_word_id) " +
                "where (voice_degree_fm=1 and last_huanbo_time/86400<=" +
                (TimeUtils.getLocalDaysSinceEpoch() - 1) + ") or " +
                "(voice_degree_fm=2 and last_huanbo_time/86400<=" +
                (TimeUtils.getLocalDaysSinceEpoch() - 2) + ")";
        return DatabaseUtils.queryInt(getDaoSession().getDatabase(), sql);
    }

    /**
     * A null or empty ids string returns an immutable empty list without querying.
     */
    public List<Word> getWordsByIds(String ids) {
        if (!StringUtils.isEmpty(ids)) {
            List<String> idList = Arrays.asList(ids.split(","));
            return getDaoSession().getWordDao().queryBuilder().where(WordDao.Properties.Id.in(idList)).list();
        }
        return Collections.emptyList();
    }

    /**
     * Does the load and the write together on an io thread, so it needs only the id, not a loaded
     * Word; an existing log keeps its other fields and gets degree 1 with both times set to now.
     */
    public void markDegreeOneById(final long wordId) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                WordsLog log = getDaoSession().getWordsLogDao().load(wordId);
                if (log == null) {
                    log = new WordsLog();
                    log.setIndex_word_id(wordId);
                    log.setLast_huanbo_time(0L);
                }
                log.setTime_set(TimeUtils.getLocalTimeSeconds());
                log.setLast_huanbo_time(TimeUtils.getLocalTimeSeconds());
                log.setVoice_degree_fm(1);
                getDaoSession().getWordsLogDao().insertOrReplace(log);
            }
        });
    }

    /**
     * Removes the word's log on an io thread; a later getWordsByIdsAndLevel call with that id
     * recreates it as a default log, so the word counts as unmarked again.
     */
    public void deleteLogAsync(final long wordId) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                getDaoSession().getWordsLogDao().deleteByKey(wordId);
            }
        });
    }

    public WordsLevel getWordsLevel(long wordId) {
        return getDaoSession().getWordsLevelDao().load(wordId);
    }

    public WordsLog getWordsLog(long wordId) {
        return getDaoSession().getWordsLogDao().load(wordId);
    }

    /**
     * Deletes every log on an io thread; once that has run, hasVoicedWords returns false until
     * some word is marked again.
     */
    public void clearAllLogsAsync() {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                getDaoSession().getWordsLogDao().deleteAll();
            }
        });
    }

    /**
     * True only for degree 1 or 2; a word with no log row is not learning.
     */
    public boolean isWordLearning(long wordId) {
        WordsLog log = getDaoSession().getWordsLogDao().load(wordId);
        return log != null
                && (log.getVoice_degree_fm() == 1
                || log.getVoice_degree_fm() == 2);
    }

    public boolean hasVoicedWords() {
        return countVoicedLogs() > 0;
    }
}

/*
 * Turns locally stored study logs into LisArticle streams and forwards a few remote and file
 * requests. The page methods read one page of history, collect or completed logs from
 * studyLogRepository. Each log then becomes a LisArticle carrying its id, its album id and a
 * formatted date. The intensive paths share convertIntensiveLogs, which formats study_time with
 * minutesToDateString instead of formatDate.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.extensive.RecommendItem;
import cn.edu.garmero.listen.config.dao.ExtensiveCollectArticleLog;
import cn.edu.garmero.listen.config.dao.ExtensiveHistoryArticleLog;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ArticleLogModel implements BaseModel {

    private AppHolder appHolder;

    public ArticleLogModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /**
     * Page size shared by the three paged loaders. Offsets are page numbers counted from 1, so
     * page 1 starts at row 0 and page 3 starts at row 60.
     */
    private final int pageSize = 30;

    public Observable<LisArticle> historyPage(int offset) {
        // The repository read runs now, on the caller's thread; subscribeOn(Schedulers.io()) only
        // moves the per-log mapping. An empty page yields an observable that completes with no
        // items.
        List<ExtensiveHistoryArticleLog> logs = appHolder.studyLogRepository.loadHistoryPage((offset - 1) * pageSize, pageSize);
        return Observable.fromIterable(logs).subscribeOn(Schedulers.io()).map(log -> {
            LisArticle article = new LisArticle(log.getId(), log.getAlbumId());
            String lastTime = TimeUtils.formatDate(log.getTimeHistory());
            article.setDate(lastTime);
            return article;
        });
    }

    public Observable<LisArticle> collectPage(int offset) {
        List<ExtensiveCollectArticleLog> logs = appHolder.studyLogRepository.loadCollectPage((offset - 1) * pageSize, pageSize);
        return Observable.fromIterable(logs).subscribeOn(Schedulers.io()).map(log -> {
            LisArticle article = new LisArticle(log.getId(), log.getAlbumId());
            String collectTime = TimeUtils.formatDate(log.getTimeCollect());
            article.setDate(collectTime);
            return article;
        });
    }

    public Observable<LisArticle> intensivePage(int offset) {
        List<IntensiveArticlesLog> logs = appHolder.studyLogRepository.loadCompletedLogs((offset - 1) * pageSize, pageSize);
        return convertIntensiveLogs(logs);
    }

    public Observable<LisArticle> recentArticles() {
        // The number of recent logs read is taken from the stored preference getLevelIndex().
        List<IntensiveArticlesLog> logs = appHolder.studyLogRepository.loadOverdueLogs(appHolder.appPreference.getLevelIndex());
        return convertIntensiveLogs(logs);
    }

    /**
     * Shared by intensivePage and recentArticles, so both date their items from study_time in the
     * same way.
     */
    private Observable<LisArticle> convertIntensiveLogs(List<IntensiveArticlesLog> logs) {
        return Observable.fromIterable(logs).subscribeOn(Schedulers.io()).map(log -> {
            LisArticle article = new LisArticle(log.getId(), log.getAlbumId());
            long time = log.getStudy_time();
            String date = TimeUtils.minutesToDateString(time);
            article.setDate(date);
            return article;
        });
    }

    /**
     * The study stage from preferences is sent as the level; the other arguments pass through
     * unchanged.
     */
    public Observable<BaseApi<List<RecommendItem>>> fetchRecommendList(int readerCount, Long id, int size) {
        int level = appHolder.appPreference.getStudyStage();
        return appHolder.commonService.getRecommendArticles(level, readerCount, id, size);
    }


    /**
     * Each matching id from articleFileManager becomes a LisArticle in the given album, and toList
     * gathers them into one list; with no ids the result is a single empty list.
     */
    public Observable<List<LisArticle>> loadArticlesForAlbum(long albumId) {
        return this.appHolder.articleFileManager.listMatchingIds(albumId)
                .flatMap(ids -> Observable.fromIterable(ids))
                .map(id -> new LisArticle(id, albumId))
                .toList()
                .toObservable();
    }

    /**
     * Returns the observable of articleFileManager.deleteByIds for these ids.
     */
    public Observable cacheArticleFilesByIds(List<Long> ids) {
        return appHolder.articleFileManager.deleteByIds(ids);
    }


    /**
     * Returns the observable of studyLogRepository.deleteCollectLogs for these ids.
     */
    public Observable loadArticlesByIds(List<Long> ids) {
        return appHolder.studyLogRepository.deleteCollectLogs(ids);
    }

}

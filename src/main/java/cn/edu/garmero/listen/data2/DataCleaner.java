/*
 * Removes local article data whose article record can no longer be loaded, and clears or checks
 * user data for account changes and sync. Cleaning gathers article ids from study logs,
 * subscriptions and stored files, removes duplicates, and keeps the ids for which loadArticle
 * returns null. It then passes them as one comma-joined string to a fetch helper. The two cleaning
 * passes are subscribed on the io scheduler and do not wait for each other.
 */
package cn.edu.garmero.listen.data2;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.utils.AlbumHelper;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.StringHelper;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.SilentObserver;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DataCleaner {

    /**
     * 清理无用数据, 目前会清理
     * 1 - 孤立文章记录
     * 2 - 孤立音频和文本文件
     */
    public void cleanLocalData(final AppHolder holder) {
        // Both passes only subscribe and return, so this method returns before any cleaning has
        // finished.
        cleanArticles(holder);
        cleanArticleFiles(holder);
    }

    private void cleanArticles(final AppHolder holder) {
        List<Long> allArticleIds = new ArrayList<>();
        // The id lists are read on the calling thread; only the filtering below runs on the io
        // scheduler.
        allArticleIds.addAll(holder.studyLogRepository.loadIntensiveIds());
        allArticleIds.addAll(holder.studyLogRepository.loadHistoryIds());
        allArticleIds.addAll(holder.studyLogRepository.loadCollectIds());
        allArticleIds.addAll(holder.articleFileManager.vocIds());
        Observable.fromIterable(allArticleIds)
                .subscribeOn(Schedulers.io())
                .distinct()
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long articleId) throws Exception {
                        // An id is kept only if its article record cannot be loaded, and each id
                        // is checked once because of distinct.
                        return holder.studyLogRepository.loadArticle(articleId.longValue()) == null;
                    }
                })
                .toList()
                .toObservable()
                .subscribe(new ErrorToastObserver<List<Long>>() {
                    @Override
                    public void onNext(List<Long> articleIds) {
                        // toList always emits once, even for no ids, so the check on size keeps an
                        // empty string from being sent.
                        if (articleIds.size() > 0) {
                            deleteArticles(holder, StringHelper.joinWithSeparator(articleIds, ","));
                        }
                    }
                });
    }

    private void deleteArticles(AppHolder holder, String articleIds) {
        // Errors and results from this call are ignored by SilentObserver.
        ArticleStudyUtils.fetchArticles(holder, articleIds).subscribe(new SilentObserver());
    }

    private void cleanArticleFiles(final AppHolder holder) {
        List<Long> allArticleIds = new ArrayList<>();
        // This pass starts from marked file ids and subscription ids, not from the study-log ids
        // used by cleanArticles.
        allArticleIds.addAll(holder.articleFileManager.markedIds());
        allArticleIds.addAll(holder.studyLogRepository.loadSubscribeIds());
        Observable.fromIterable(allArticleIds)
                .subscribeOn(Schedulers.io())
                .distinct()
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long articleId) throws Exception {
                        return holder.studyLogRepository.loadArticle(articleId.longValue()) == null;
                    }
                })
                .toList()
                .toObservable()
                .subscribe(new ErrorToastObserver<List<Long>>() {
                    @Override
                    public void onNext(List<Long> articleIds) {
                        if (articleIds.size() > 0) {
                            // Ids for which no article loads are joined with commas, for example
                            // "12,40", and passed on.
                            deleteWords(holder, StringHelper.joinWithSeparator(articleIds, ","));
                        }
                    }
                });
    }

    private void deleteWords(AppHolder holder, String articleIds) {
        AlbumHelper.fetchAlbums(holder, articleIds)
                .subscribeOn(Schedulers.io())
                .subscribe(new SilentObserver());
    }

    /**
     * 清空所有和用户相关的数据, 包括单词, 文章, 用户数据和设置信息
     */
    public void clearUserData(AppHolder holder) {
        holder.wordRepository.clearAllLogsAsync();
        holder.studyLogRepository.clearAllLogs();
        holder.punchLogRepository.clearPunchLogs();
        holder.appPreference.clearAccount();
    }

    /**
     * 是否有待同步数据
     * @return true 有
     */
    public boolean hasPendingData(AppHolder holder) {
        // Returns true if either repository reports something, which means a sync is needed.
        return holder.wordRepository.hasVoicedWords() || holder.studyLogRepository.hasAnyLogs();
    }

}

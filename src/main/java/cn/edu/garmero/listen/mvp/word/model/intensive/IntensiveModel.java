/*
 * Drives the three intensive-study entries: a pending new article, overdue word review and overdue
 * article review. The app preferences supply the pending article and album ids. The study log and
 * word repositories supply progress and overdue counts. The two bind methods for review store
 * their counts in fields, which the getters and the has checks then read, so those methods should
 * run first. Binding the new article shows a placeholder at once and replaces it when the article
 * and album names have both loaded.
 */
package cn.edu.garmero.listen.mvp.word.model.intensive;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.view.IntensiveItem0View;
import cn.edu.garmero.listen.utils.AlbumHelper;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.DailyStateChecker;
import cn.edu.garmero.listen.utils.Optional;
import cn.edu.garmero.listen.utils.TimeUtils;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

public class IntensiveModel implements BaseModel {
    /**
     * Parallel to icons, with index 0 for the new article, 1 for review words and 2 for review
     * articles.
     */
    private String[] titles = {"学习新文章", "复习听力词汇", "复习文章"};
    private int[] icons = {
            R.mipmap.intensive_new_article,
            R.mipmap.intensive_review_word,
            R.mipmap.intensive_review_article,
    };
    /**
     * Both fields stay 0 until bindReviewArticles or bindReviewWords runs. Any earlier read of the
     * getters or has checks sees only those zeros.
     */
    private int reviewArticleCount, reviewWordCount;
    private AppHolder appHolder;
    private DailyStateChecker studyChecker;

    public IntensiveModel(AppHolder appHolder, DailyStateChecker studyChecker) {
        this.appHolder = appHolder;
        this.studyChecker = studyChecker;
    }

    /**
     * 获取未完成精听文章
     */
    public boolean hasPendingArticle() {
        // A pending id of 0 or less means no article is pending. Study progress of 4 or more
        // counts as finished, so the study preferences are reset and false is returned. For
        // example, progress 3 returns true, while progress 4 resets and returns false. If no log
        // exists, the article is still treated as pending.
        long pendingArticleId = appHolder.appPreference.getPendingArticleId();
        if (pendingArticleId > 0) {
            IntensiveArticlesLog log = appHolder.studyLogRepository.loadIntensiveLog(pendingArticleId);
            if (log != null && log.getStudy_progress() >= 4) {
                ArticleStudyUtils.resetStudyPreferences(appHolder);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    // 加载接下来要精听的文章
    private Observable<String> loadNewArticleName() {
        // The pending id is read when this method is called. An empty Optional becomes an empty
        // name rather than an error, so the zip in bindNewArticle still emits.
        return ArticleStudyUtils.loadArticleOrFetch(appHolder, appHolder.appPreference.getPendingArticleId())
                .flatMap(new Function<Optional<Article>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Optional<Article> article) throws Exception {
                        if (article.get() != null) {
                            return Observable.just(article.get().getName());
                        } else {
                            return Observable.just("");
                        }
                    }
                });
    }

    public int getReviewArticleCount() {
        return reviewArticleCount;
    }

    public int getReviewWordCount() {
        return reviewWordCount;
    }

    private Observable<String> loadAlbumName() {
        long albumId = appHolder.appPreference.getPendingAlbumId();
        // When no album id is stored, it falls back to the album id in the pending article's log.
        // That id is saved, so later calls can skip the log lookup.
        if (albumId <= 0 && appHolder.appPreference.getPendingArticleId() > 0) {
            IntensiveArticlesLog log = appHolder.studyLogRepository.loadIntensiveLog(appHolder.appPreference.getPendingArticleId());
            if (log != null) {
                albumId = log.getAlbumId();
                appHolder.appPreference.setPendingAlbumId(albumId);
            }
        }
        if (albumId > 0) {
            return AlbumHelper.loadAlbum(albumId, appHolder)
                    .flatMap(new Function<Album, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(Album album) throws Exception {
                            // A null album becomes an empty name, so the zip always gets a value
                            // to pair.
                            if (album != null) {
                                return Observable.just(album.getName());
                            } else {
                                return Observable.just("");
                            }
                        }
                    });
        } else {
            return Observable.just("");
        }
    }

    public void bindNewArticle(IntensiveItem0View item, LyricViewMarker lyricViewMarker) {
        // The item is activated and given a placeholder first, so it shows content before any
        // asynchronous result arrives. If nothing is pending, the placeholder stays.
        item.setActive(true);
        // 数据显示
        item.setContent(titles[0], "选择新文章", "", icons[0]);
        if (hasPendingArticle()) {
            // Zip emits only after both the article name and the album name arrive, and it pairs
            // them as { articleName, albumName }.
            Observable.zip(loadNewArticleName(), loadAlbumName(), new BiFunction<String, String, String[]>() {
                        @Override
                        public String[] apply(String s, String s2) throws Exception {
                            return new String[]{s, s2};
                        }
                    })
                    .compose(RxTransformers.bindLifecycle(lyricViewMarker))
                    .compose(RxTransformers.ioMainTransformer())
                    .subscribe(new ErrorToastObserver<String[]>() {
                        @Override
                        public void onNext(String[] strings) {
                            // The item is reset before the real names replace the placeholder.
                            item.reset();
                            item.setContent(titles[0], strings[0], strings[1], icons[0]);
                        }
                    });
        }
    }

    public void bindReviewWords(IntensiveItem0View item) {
        // Caches the overdue word count that hasReviewWords and getReviewWordCount read later.
        reviewWordCount = appHolder.wordRepository.countOverdueWords();
        if (reviewWordCount == 0) {
            item.setActive(false);
            // With a count of 0, hasReviewWords is true only when the stored word review date
            // equals today. That case shows the finished label. Otherwise the text reads "0" plus
            // the word suffix. In both cases the item is inactive.
            if (hasReviewWords()) {
                item.setContent(titles[1], "已完成", "", icons[1]);
            } else {
                item.setContent(titles[1], reviewWordCount + "个单词", "", icons[1]);
            }
        } else {
            item.setActive(true);
            item.setContent(titles[1], reviewWordCount + "个单词", "", icons[1]);
        }
    }

    public void bindReviewArticles(IntensiveItem0View item) {
        // The overdue count depends on the review setting in preferences. A negative result is
        // clamped to 0.
        reviewArticleCount = appHolder.studyLogRepository.countOverdueLogs(appHolder.appPreference.getReviewSetting());
        if (reviewArticleCount < 0) {
            reviewArticleCount = 0;
        }
        if (reviewArticleCount == 0) {
            item.setActive(false);
            // This follows the same rule as words. At 0 overdue, a matching article review date
            // for today shows the finished label, and any other date shows "0" plus the article
            // suffix.
            if (hasReviewArticles()) {
                item.setContent(titles[2], "已完成", "", icons[2]);
            } else {
                item.setContent(titles[2], reviewArticleCount + "篇", "", icons[2]);
            }
        } else {
            item.setActive(true);
            item.setContent(titles[2], reviewArticleCount + "篇", "", icons[2]);
        }
    }

    public boolean isStudyDue() {
        // Delegates entirely to the daily state checker given to the constructor.
        return studyChecker.isDailyStateReady();
    }

    public boolean hasReviewWords() {
        // True when words are overdue, or when the stored word review date equals today's date
        // value.
        return reviewWordCount > 0 || appHolder.appPreference.getWordReviewDate() == TimeUtils.getTodayDateInt();
    }

    public boolean hasReviewArticles() {
        return reviewArticleCount > 0 || appHolder.appPreference.getArticleReviewDate() == TimeUtils.getTodayDateInt();
    }
}

/*
 * Provides article data to callers. It can attach a loaded or fetched article record to a
 * listening article and then hand that article to the downloader, which returns a string stream.
 * It can also read the intensive study log for an article id.
 */
package cn.edu.garmero.listen.mvp.article.model;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class ArticleModel implements BaseModel {
    protected AppHolder appHolder;
    private ArticleDownloader repository;

    public ArticleModel(AppHolder appHolder, ArticleDownloader repository) {
        this.appHolder = appHolder;
        this.repository = repository;
    }

    /**
     * A null article returns one empty string and looks nothing up. Otherwise the record is loaded
     * by article id and stored on the caller's article with setArticle. Only after that does the
     * stream switch to the downloader's getAudioPath, so the downloader receives the filled-in
     * article.
     */
    public Observable<String> loadWordIds(LisArticle article) {
        if (article == null) {
            return Observable.just("");
        } else {
            return ArticleStudyUtils.loadArticleOrFetch(appHolder, article.getArticleId())
                    .flatMap(new Function<Optional<Article>, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(Optional<Article> result) throws Exception {
                            article.setArticle(result.get());
                            return repository.getAudioPath(article);
                        }
                    });
        }
    }

    /**
     * Goes directly to the study log repository on every call, with no caching in this model.
     */
    public IntensiveArticlesLog getIntensiveLog(long articleId) {
        return appHolder.studyLogRepository.loadIntensiveLog(articleId);
    }
}

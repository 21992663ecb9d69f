/*
 * Downloads an article's audio and subtitle files plus the audio of its words, and resolves local
 * paths to those files. Article files are requested only when the expected local file is missing,
 * either as LisDownloadInProcessItem lists passed through Rx transformers or as FileDownloader
 * tasks grouped in a FileDownloadQueueSet with one automatic retry. Each article download path
 * also starts a background pass over the article's words: words whose audio file already exists
 * locally are dropped, and the rest are downloaded one after another. All file locations and URLs
 * come from the file managers held by appHolder.
 */
package cn.edu.garmero.listen.data2;

import android.support.v4.util.LongSparseArray;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.DownloadArticleBean;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.LisDownloadInProcessItem;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.callback.WeakDownloadListener;
import cn.edu.garmero.listen.exception.ServerException;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.view.LisDownloadProgressBar;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.DownloadTaskManager;
import cn.edu.garmero.listen.utils.ListUtils;
import cn.edu.garmero.listen.utils.Optional;
import cn.edu.garmero.listen.utils.RxUtils;
import cn.edu.garmero.listen.utils.WordAudioPlayer;
import cn.edu.garmero.listen.utils.WordUtils;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.ErrorToastSingleObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ArticleDownloader {

    /**
     * Supplies the file managers, repositories, services and preferences used by every method; it
     * is set only in the constructor.
     */
    private AppHolder appHolder;

    public ArticleDownloader(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /**
     * 下载文章文件(音频,文本)
     */
    public Observable<Boolean> downloadArticle(final LisArticle article) {
        // The chain ends as an Observable<Boolean> because of downloadListTransformer;
        // fetchAudioPath and fetchTextPath read that Boolean as download success.
        return Observable.just(article)
                .map(new Function<LisArticle, DownloadArticleBean>() {
                    @Override
                    public DownloadArticleBean apply(LisArticle lisArticle) throws Exception {
                        return new DownloadArticleBean(lisArticle);
                    }
                })
                .flatMap(new Function<DownloadArticleBean, ObservableSource<List<LisDownloadInProcessItem>>>() {
                    @Override
                    public Observable<List<LisDownloadInProcessItem>> apply(DownloadArticleBean downloadArticleBean) throws Exception {
                        // The item list is copied before it is emitted. If both files already
                        // exist, buildDownloadItems returns an empty list, so an empty copy goes
                        // downstream.
                        return Observable.just(ListUtils.copy(buildDownloadItems(downloadArticleBean, downloadArticleBean.getAlbumId())));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // This fires as soon as the item list has been emitted and the source
                        // completes. Word audio therefore starts alongside the article files and
                        // does not wait for them to finish.
                        downloadArticleWords(article);
                    }
                })
                .compose(RxTransformers.ioMainTransformer())
                .compose(RxTransformers.downloadListTransformer());
    }

    /**
     * 下载所有文件, 并根据下载情况进行进度的回调
     * @param article 要下载的文章
     * @param bar 进度条, 可以为null
     */
    public void downloadWithProgress(final LisArticle article, final LisDownloadProgressBar bar) {
        // Nothing is returned. The caller learns of progress only through bar, and of errors only
        // through the toast observer.
        Observable.just(article)
                .subscribeOn(Schedulers.io())
                .map(new Function<LisArticle, List<BaseDownloadTask>>() {
                    @Override
                    public List<BaseDownloadTask> apply(LisArticle LisArticle) throws Exception {
                        // This runs on the io scheduler. Tasks are built only for the files that
                        // are missing, so the list holds zero, one or two tasks.
                        return buildDownloadTasks(LisArticle.getArticleId(), LisArticle.getAlbumId());
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        downloadArticleWords(article);
                    }
                })
                .subscribe(new ErrorToastObserver<List<BaseDownloadTask>>() {
                    @Override
                    public void onNext(List<BaseDownloadTask> downloadTasks) {
                        // The bar is attached only when it is non-null. A null bar still gets a
                        // listener, so the queue always has a callback target.
                        WeakDownloadListener listener = new WeakDownloadListener();
                        if (bar != null) {
                            listener.setListener(bar);
                        }
                        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
                        queueSet.setAutoRetryTimes(1);
                        // downloadTogether runs the audio and text tasks in parallel. No observeOn
                        // precedes this subscriber, so the queue is set up on the io thread.
                        queueSet.downloadTogether(downloadTasks);

                        queueSet.start();
                    }
                });
    }

    /**
     * 批量下载文章
     * @param articles 要下载的文章
     * @param albumId 专辑id
     * @param bars Key - 文章id, value - 对应的进度条
     */
    public void downloadAlbumArticles(final List<LisArticle> articles, final long albumId, final LongSparseArray<LisDownloadProgressBar> bars) {
        // The input list is copied, so changes the caller makes to articles after this call do not
        // affect which articles are iterated.
        Observable.fromIterable(ListUtils.copy(articles))
                .subscribeOn(Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // This is placed before map, so it runs once every article has passed
                        // through the source. It receives the original list, which downloadWordsOf
                        // copies itself.
                        downloadWordsOf(articles);
                    }
                })
                .map(new Function<LisArticle, FileDownloadQueueSet>() {
                    @Override
                    public FileDownloadQueueSet apply(LisArticle LisArticle) throws Exception {
                        // Paths use the albumId argument for every article, not each article's own
                        // album id.
                        List<BaseDownloadTask> tasks = buildDownloadTasks(LisArticle.getArticleId(), albumId);

                        WeakDownloadListener listener = new WeakDownloadListener();
                        // LongSparseArray.get returns null for an article id with no entry, so
                        // that article downloads without progress updates.
                        LisDownloadProgressBar bar = bars.get(LisArticle.getArticleId());
                        if (bar != null) {
                            listener.setListener(bar);
                        }
                        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
                        queueSet.setAutoRetryTimes(1);
                        queueSet.downloadTogether(tasks);
                        return queueSet;
                    }
                })
                .subscribe(new ErrorToastObserver<FileDownloadQueueSet>() {
                    @Override
                    public void onNext(FileDownloadQueueSet queueSet) {
                        // Each article's queue starts as soon as it is built, so the articles
                        // download concurrently, with one queue and one listener each.
                        queueSet.start();
                    }
                });
    }

    /**
     * Builds a word-audio task for each word of the article that has no local audio file, then
     * starts them all as one sequential queue. A null article does nothing.
     */
    private void downloadArticleWords(final LisArticle article) {
        if (article == null) return;

        // 下载文章单词
        ArticleStudyUtils.loadArticleWithWords(appHolder, article.getArticleId())
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<Optional<Article>>() {
                    @Override
                    public boolean test(Optional<Article> optionalArticle) throws Exception {
                        // An empty Optional means the article could not be loaded, and it ends the
                        // chain with no tasks.
                        return optionalArticle.get() != null;
                    }
                })
                .flatMap(new Function<Optional<Article>, ObservableSource<Word>>() {
                    @Override
                    public Observable<Word> apply(Optional<Article> optionalArticle) throws Exception {
                        return Observable.fromIterable(appHolder.wordRepository.getWordsByIds(optionalArticle.get().getWordIds()));
                    }
                })
                .filter(new Predicate<Word>() {
                    @Override
                    public boolean test(Word word) throws Exception {
                        // Words that already have an audio file are skipped, so repeated calls
                        // only fetch what is still missing.
                        return !appHolder.vocFileManager.hasWordVocFile(word.getId().longValue());
                    }
                })
                .map(new Function<Word, BaseDownloadTask>() {
                    @Override
                    public BaseDownloadTask apply(Word word) throws Exception {
                        return FileDownloader.getImpl()
                                .create(WordAudioPlayer.getWordAudioUrl(appHolder, word))
                                .setPath(appHolder.vocFileManager.wordVocFile(word.getId().longValue()).getPath());
                    }
                })
                .toList()
                .subscribe(new ErrorToastSingleObserver<List<BaseDownloadTask>>() {
                    @Override
                    public void onSuccess(List<BaseDownloadTask> tasks) {
                        startDownload(tasks);
                    }

                    private void startDownload(List<BaseDownloadTask> tasks) {
                        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadSampleListener());
                        // Progress callbacks are turned off because the listener does nothing.
                        // Force re-download makes FileDownloader fetch the file even if it holds
                        // an earlier completed record for the same URL and path, and the tasks run
                        // one at a time.
                        queueSet.disableCallbackProgressTimes();
                        queueSet.setAutoRetryTimes(1);
                        queueSet.setForceReDownload(true);
                        queueSet.downloadSequentially(tasks);
                        queueSet.start();
                    }
                });
    }

    /**
     * Same word-audio download as downloadArticleWords, but for many articles at once. The server
     * reports which articles have missing words, and duplicate words are removed before tasks are
     * built. A null list does nothing.
     */
    private void downloadWordsOf(List<LisArticle> articles) {
        if (articles == null) return;
        // 在后台下载单词音频
        ArticleStudyUtils.fetchMissingWordIds(appHolder, ListUtils.copy(articles))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<BaseApi<List<Article>>, ObservableSource<Article>>() {
                    @Override
                    public Observable<Article> apply(BaseApi<List<Article>> listBaseApi) throws Exception {
                        // A response with null data becomes an empty stream, which gives an empty
                        // task list instead of an error.
                        return listBaseApi.getData() != null
                                ? Observable.fromIterable(ListUtils.copy(listBaseApi.getData()))
                                : Observable.<Article>empty();
                    }
                })
                .flatMap(new Function<Article, ObservableSource<Word>>() {
                    @Override
                    public Observable<Word> apply(Article article) throws Exception {
                        return Observable.fromIterable(ListUtils.copy(appHolder.wordRepository.getWordsByIds(article.getWordIds())));
                    }
                })
                .toList()
                .map(new Function<List<Word>, List<Word>>() {
                    @Override
                    public List<Word> apply(List<Word> words) throws Exception {
                        return WordUtils.distinctWordsById(words);
                    }
                })
                .toObservable()
                .flatMap(new Function<List<Word>, ObservableSource<Word>>() {
                    @Override
                    public Observable<Word> apply(List<Word> words) throws Exception {
                        return Observable.fromIterable(words);
                    }
                })
                .filter(new Predicate<Word>() {
                    @Override
                    public boolean test(Word word) throws Exception {
                        // Only words with no local audio file become tasks.
                        return !appHolder.vocFileManager.hasWordVocFile(word.getId().longValue());
                    }
                })
                .map(new Function<Word, BaseDownloadTask>() {
                    @Override
                    public BaseDownloadTask apply(Word word) throws Exception {
                        return FileDownloader.getImpl()
                                .create(WordAudioPlayer.getWordAudioUrl(appHolder, word))
                                .setPath(appHolder.vocFileManager.wordVocFile(word.getId().longValue()).getPath());
                    }
                })
                .toList()
                .subscribe(new ErrorToastSingleObserver<List<BaseDownloadTask>>() {
                    @Override
                    public void onSuccess(List<BaseDownloadTask> tasks) {
                        startDownload(tasks);
                    }

                    private void startDownload(List<BaseDownloadTask> tasks) {
                        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadSampleListener());
                        queueSet.disableCallbackProgressTimes();
                        queueSet.setAutoRetryTimes(1);
                        queueSet.setForceReDownload(true);
                        queueSet.downloadSequentially(tasks);
                        queueSet.start();
                    }
                });
    }

    /**
     * 对文章的文本和音频进行校验, 并更新进度条状态
     * @param articleId 文章id
     * @param bar 进度条
     * @param marker 用于绑定生命周期
     */
    public void verifyArticleFiles(final long articleId, final LisDownloadProgressBar bar, LyricViewMarker marker) {
        // These hold the values returned by vocUrl and srtUrl, which are passed to
        // DownloadTaskManager as the keys to query.
        String audioPath = appHolder.articleFileManager.vocUrl(articleId);
        String textPath = appHolder.articleFileManager.srtUrl(articleId);

        Observable.zip(DownloadTaskManager.getInstance().queryDownloadState(audioPath, bar),
                DownloadTaskManager.getInstance().queryDownloadState(textPath, bar),
                new BiFunction<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean audioExist, Boolean textExist) throws Exception {
                        // This yields true only when both queries emit false.
                        return !audioExist && !textExist;
                    }
                })
                .compose(RxTransformers.bindLifecycle(marker))
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(new ErrorToastObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean missingFiles) {
                        // Boolean - true代表缺失文件
                        if (missingFiles) {
                            // The choice between complete and idle depends only on whether the
                            // file manager reports this article's files as present.
                            if (appHolder.articleFileManager.hasArticleFiles(articleId)) {
                                bar.showCompleteState();
                            } else {
                                bar.showIdleState();
                            }
                        }
                    }
                });
    }

    /**
     * 获取音频的本地存储路径, 不会下载
     */
    public Observable<String> getAudioPath(LisArticle article) {
        // A null article gets whatever RxUtils.emptyString emits instead of an error.
        if (article == null) {
            return RxUtils.emptyString();
        }

        // findVoc looks up by article id alone, so an existing file is found whatever its album.
        File localAudioFile = appHolder.articleFileManager.findVoc(article.getArticleId());
        if (appHolder.articleFileManager.isExistingFile(localAudioFile)) {
            return Observable.just(localAudioFile.getPath());
        }
        // No file exists yet, so this returns the path where a download would put the file, built
        // from both the article id and the album id. The file is not created.
        return Observable.just(appHolder.articleFileManager.vocFile(article.getArticleId(), article.getAlbumId()).getPath());
    }

    /**
     * 获取音频文件路径, 如果不存在就会开始下载
     * @param article 音频对应的文章
     * @return 音频的本地存储路径
     */
    public Observable<String> fetchAudioPath(final LisArticle article) {
        if (article == null) {
            return RxUtils.emptyString();
        }

        File localAudioFile = appHolder.articleFileManager.findVoc(article.getArticleId());
        if (appHolder.articleFileManager.isExistingFile(localAudioFile)) {
            return Observable.just(localAudioFile.getPath());
        }

        // The file is missing, so the full article download runs, covering both audio and text,
        // and its Boolean result is mapped to a path.
        return downloadArticle(article)
                .map(new Function<Boolean, String>() {
                    @Override
                    public String apply(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // On success, the path comes from vocFile with the album id, which may
                            // differ from the location findVoc searched.
                            return appHolder.articleFileManager.vocFile(article.getArticleId(), article.getAlbumId()).getPath();
                        }
                        return "";
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public Observable<String> apply(String s) throws Exception {
                        if (StringUtils.isEmpty(s)) {
                            // A false download result becomes an empty string here and then this
                            // error, so subscribers get onError instead of an empty path.
                            return Observable.error(new ServerException("下载音频失败"));
                        }
                        return Observable.just(s);
                    }
                });
    }

    /**
     * 获取文本的本地存储路径, 不会下载
     */
    public Observable<String> getTextPath(LisArticle article) {
        if (article == null) {
            return RxUtils.emptyString();
        }

        // As in getAudioPath, an existing subtitle file is found by article id alone.
        File localTextFile = appHolder.articleFileManager.findSrt(article.getArticleId());
        if (appHolder.articleFileManager.isExistingFile(localTextFile)) {
            return Observable.just(localTextFile.getPath());
        }
        // This returns the expected subtitle location even though no file is there yet.
        return Observable.just(appHolder.articleFileManager.srtFile(article.getArticleId(), article.getAlbumId()).getPath());
    }

    /**
     * 获取文本文件路径, 如果不存在就会开始下载
     * @param article 文本对应的文章
     * @return 文本的本地存储路径
     */
    public Observable<String> fetchTextPath(final LisArticle article) {
        if (article == null) {
            return RxUtils.emptyString();
        }

        File localTextFile = appHolder.articleFileManager.findSrt(article.getArticleId());
        if (appHolder.articleFileManager.isExistingFile(localTextFile)) {
            return Observable.just(localTextFile.getPath());
        }

        // This downloads both files when only the text is missing, because downloadArticle
        // requests every missing file.
        return downloadArticle(article)
                .map(new Function<Boolean, String>() {
                    @Override
                    public String apply(Boolean downloadCompleted) throws Exception {
                        if (downloadCompleted) {
                            return appHolder.articleFileManager.srtFile(article.getArticleId(), article.getAlbumId()).getPath();
                        }
                        return "";
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public Observable<String> apply(String s) throws Exception {
                        if (StringUtils.isEmpty(s)) {
                            // A false download result surfaces as a ServerException instead of an
                            // empty path.
                            return Observable.error(new ServerException("下载文章失败"));
                        }
                        return Observable.just(s);
                    }
                });
    }

    /**
     * 返回已经下载了的文章数目, 包括音频和文本
     */
    public Observable<Integer> countDownloadedArticles() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // An article counts only if both its files exist, so the smaller of the two counts
                // is used. For example, 5 audio files and 3 subtitle files give 3.
                e.onNext(Math.min(appHolder.articleFileManager.vocCount(), appHolder.articleFileManager.srtCount()));
            }
        });
    }

    /**
     * 构建单个文章的下载项
     */
    private List<LisDownloadInProcessItem> buildDownloadItems(DownloadArticleBean bean, long albumId) {
        // Holds at most two items, audio first and then text. It is empty when both local files
        // already exist.
        List<LisDownloadInProcessItem> items = new ArrayList<>();
        // 构造音频下载参数
        if (!appHolder.articleFileManager.isExistingFile(appHolder.articleFileManager.vocFile(bean.getArticleId(), albumId))) {
            String url = appHolder.articleFileManager.vocUrl(bean.getArticleId());
            File localFile = appHolder.articleFileManager.vocFile(bean.getArticleId(), albumId);
            // The download source comes from commonService using the audio URL, and the item pairs
            // it with the local file it should be written to.
            items.add(new LisDownloadInProcessItem(appHolder.commonService.downloadArticleAudio(url), localFile, null));
        }
        // 构造文本下载参数
        if (!appHolder.articleFileManager.isExistingFile(appHolder.articleFileManager.srtFile(bean.getArticleId(), albumId))) {
            String url = appHolder.articleFileManager.srtUrl(bean.getArticleId());
            File localFile = appHolder.articleFileManager.srtFile(bean.getArticleId(), albumId);
            items.add(new LisDownloadInProcessItem(appHolder.commonService.downloadSubtitle(url), localFile, null));
        }
        return items;
    }

    private List<BaseDownloadTask> buildDownloadTasks(long articleId, long albumId) {
        // Same selection rule as buildDownloadItems, producing FileDownloader tasks that write
        // straight to the local paths.
        List<BaseDownloadTask> tasks = new ArrayList<>();
        // 构造音频下载参数
        if (!appHolder.articleFileManager.isExistingFile(appHolder.articleFileManager.vocFile(articleId, albumId))) {
            String audioPath = appHolder.articleFileManager.vocFile(articleId, albumId).getPath();
            // Each task downloads vocUrl's address into the audio file path for this article and
            // album.
            tasks.add(FileDownloader.getImpl()
                    .create(appHolder.articleFileManager.vocUrl(articleId))
                    .setPath(audioPath));
        }
        // 构造文本下载参数
        if (!appHolder.articleFileManager.isExistingFile(appHolder.articleFileManager.srtFile(articleId, albumId))) {
            String txtPath = appHolder.articleFileManager.srtFile(articleId, albumId).getPath();
            tasks.add(FileDownloader.getImpl()
                    .create(appHolder.articleFileManager.srtUrl(articleId))
                    .setPath(txtPath));
        }
        return tasks;
    }

}

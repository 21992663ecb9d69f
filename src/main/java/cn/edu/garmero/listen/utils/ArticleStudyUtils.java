/*
 * Sends a tapped article into one of two study flows and keeps local article records in step with
 * the server. Intensive study first checks for the article's files, then compares the tapped
 * article with the id stored in preferences as the one being studied. A match resumes it, a log
 * with progress 4 or more opens the repeat list, and otherwise a confirm dialog may drop the old
 * article before switching. Extensive study puts the tapped article at the head of the list and
 * goes through a permission screen. The RxJava helpers read articles from the local repository,
 * fetch missing ones through the API on the io scheduler and cache what comes back.
 */
package cn.edu.garmero.listen.utils;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.SimpleBean;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLogDao;
import cn.edu.garmero.listen.callback.NextListener;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.activity.CheckPermissionActivity;
import cn.edu.garmero.listen.mvp.ui.activity.study.ExtensiveStudyActivity;
import cn.edu.garmero.listen.mvp.ui.activity.study.IntensiveListStudyActivity;
import cn.edu.garmero.listen.mvp.ui.activity.study.IntensiveStudyActivity;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.ErrorToastSingleObserver;
import cn.edu.garmero.listen.utils.rx.SilentObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds no state of its own; every method works through the AppHolder, DAO or ApiService passed
 * in, mostly its appPreference values and studyLogRepository.
 */
public class ArticleStudyUtils {

    /**
     * 开始精学模式。
     */
    public static void startIntensiveStudy(final AppHolder holder, final LisArticle lisArticle, final LyricViewMarker view) {
        // The decision below runs only inside continueNext: with files present it runs at once,
        // otherwise the same listener is handed to NetworkMonitor.checkNetworkAndContinue instead.
        checkArticleFile(ContextResolver.resolveContext(view), holder, lisArticle.getArticleId(), new NextListener() {
            @Override
            public void continueNext() {
                // Loaded before branching because both the pending and non-pending branches
                // compare study_progress with 4; a null log is treated the same as progress below
                // 4.
                IntensiveArticlesLog articlesLog = getArticleLog(holder, lisArticle.getArticleId());
                // An article counts as pending when the stored studying id is above 0;
                // resetStudyPreferences writes 0 to clear it.
                if (hasPendingArticle(holder)) {
                    // 待处理文章和所点击的文章一致，继续学习
                    if (isPendingArticle(holder, lisArticle.getArticleId())) {
                        // Tapping the article already in progress resumes it whatever its
                        // progress, with no dialog.
                        ArticleStudyUtils.openIntensiveStudy(lisArticle.getArticleId(), holder, lisArticle.getAlbumId(), view);
                    }
                    else {
                        // 待处理文章和所点击的不一致
                        if (articlesLog == null || articlesLog.getStudy_progress() < 4) {
                            // Example: article 5 is pending and the tapped article 8 has a log at
                            // progress 2, so the user is asked before 5 is abandoned; at progress
                            // 4, article 8 would open the repeat list and 5 would stay pending.
                            ArticleStudyUtils.showContinueDialog(lisArticle.getArticleId(), holder, lisArticle.getAlbumId(), view);
                        }
                        else {
                            // 学习进度达到 4，跳转至跟读列表
                            ArticleStudyUtils.startIntensiveList(lisArticle, holder, view);
                        }
                    }
                }
                else {
                    // 学习进度达到 4 的跳转至跟读列表
                    if (articlesLog == null || articlesLog.getStudy_progress() < 4) {
                        // With nothing pending, openIntensiveStudy also makes this article the
                        // pending one through switchCurrentArticle.
                        ArticleStudyUtils.openIntensiveStudy(lisArticle.getArticleId(), holder, lisArticle.getAlbumId(), view);
                    }
                    else {
                        // Progress 4 or more opens the repeat list without storing this article as
                        // pending.
                        ArticleStudyUtils.startIntensiveList(lisArticle, holder, view);
                    }
                }
            }
        });
    }

    /**
     * position must be a valid index into lisArticleList; a null entry there ends the call,
     * otherwise the whole list is passed on and later rotated so that the tapped entry comes
     * first.
     */
    public static void startExtensiveStudy(AppHolder holder, List<LisArticle> lisArticleList, int position, Context context) {
        // 所点击的文章为空时不处理
        if (lisArticleList.get(position) == null)
            return;
        startCheckPermission(context, lisArticleList, position, holder);
    }

    /**
     * hasArticleFiles decides between continuing at once and going through the network check with
     * the same listener.
     */
    private static void checkArticleFile(Context context, AppHolder holder, long articleId, NextListener next) {
        if (!holder.articleFileManager.hasArticleFiles(articleId)) {
            NetworkMonitor.getInstance().checkNetworkAndContinue(context, holder, next);
        }
        else {
            next.continueNext();
        }
    }

    private static void showContinueDialog(final long articleId, final AppHolder holder, final long albumId, final LyricViewMarker view) {
        // The pending article is looked up locally by the stored studying id, and its name fills
        // the prompt, so a local record for that id has to exist.
        final Article article = getPendingArticle(holder);
        String messageStr = "当前有一篇文章《" + article.getName() + "》正处于学习任务中，如果学习这篇文章，学习任务中的文章将视为自动放弃，是否继续？";
        new ConfirmDialog()
                .setMessage(messageStr)
                .setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onLisClickListener() {
                        // Order matters: the old article's progress and the studying preferences
                        // are reset first, then openIntensiveStudy stores the new album and
                        // article ids, so the new article ends up as the only pending one.
                        ArticleStudyUtils.markArticleFinished(holder, article.getId(), albumId);
                        ArticleStudyUtils.openIntensiveStudy(articleId, holder, albumId, view);
                    }
                }, true)
                .show(ContextResolver.resolveContext(view));
    }

    /**
     * 开始精学跟读列表
     */
    private static void startIntensiveList(LisArticle lisArticle, AppHolder holder, LyricViewMarker view) {
        // The list screen receives a one-element list serialized with Gson under lisArticleList,
        // the same key that buildStudyBundle writes and parseFirstArticle reads.
        Bundle argument = new Bundle();
        List<LisArticle> curLisArticleList = new ArrayList<>(Arrays.asList(lisArticle));
        argument.putString("lisArticleList", holder.gson.toJson(curLisArticleList));
        // Overdue articles get list type 3 with no repeat count; others get list type 2 with
        // KEY_REPEAT_COUNT_ALL_LIST set to 10.
        if (holder.studyLogRepository.isOverdue(lisArticle.getArticleId())) {
            argument.putInt("articleListType", 3);
        }
        else {
            argument.putInt("articleListType", 2);
            argument.putInt("KEY_REPEAT_COUNT_ALL_LIST", 10);
        }
        AppNavigator.startActivityFromHost(view, IntensiveListStudyActivity.class, argument);
    }

    private static void openIntensiveStudy(final long articleId, final AppHolder holder, final long albumId, final LyricViewMarker view) {
        // The preferences change as soon as switchCurrentArticle is called; the study screen opens
        // only after ensureIntensiveLog emits, and the result is observed on the main thread so
        // the activity starts from it.
        switchCurrentArticle(holder, albumId, articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastObserver<Long>() {
                    @Override
                    public void onResult(Long aLong) {
                        AppNavigator.startActivity(ContextResolver.resolveContext(view), IntensiveStudyActivity.class);
                    }
                });
        // Subscribed on its own, so the view-count request neither waits for nor holds up the
        // screen switch.
        recordArticleView(articleId, holder)
                .subscribe(new SilentObserver());
    }

    /**
     * 获取精学文章学习进度
     */
    private static IntensiveArticlesLog getArticleLog(AppHolder holder, long articleId) {
        // Callers treat a null result as an article that has not reached progress 4.
        return holder.studyLogRepository.loadIntensiveLog(articleId);
    }

    /**
     * 检查是否有待完成的文章
     */
    private static boolean hasPendingArticle(AppHolder holder) {
        return holder.appPreference.getStudyingArticleId() > 0;
    }

    private static boolean isPendingArticle(AppHolder holder, long articleId) {
        // Compares with the same preference that hasPendingArticle reads.
        return holder.appPreference.getStudyingArticleId() == articleId;
    }

    /**
     * 保存待完成的文章 id
     */
    public static void savePendingArticleId(AppHolder holder, long articleId) {
        // Writes through setPendingArticleId, which is a different setter from the
        // setStudyingArticleId used by switchCurrentArticle.
        holder.appPreference.setPendingArticleId(articleId);
    }

    private static Observable<Long> switchCurrentArticle(final AppHolder holder, final long albumId, final long articleId) {
        // Both ids are written at once, before the returned Observable is subscribed; only
        // creating the intensive log is deferred to that Observable.
        holder.appPreference.setStudyingAlbumId(albumId);
        holder.appPreference.setStudyingArticleId(articleId);
        return holder.studyLogRepository.ensureIntensiveLog(articleId, albumId);
    }

    private static Article getPendingArticle(AppHolder holder) {
        // Returns whatever the repository holds for the stored studying id; showContinueDialog
        // reads the name from it directly.
        return holder.studyLogRepository.loadArticle(holder.appPreference.getStudyingArticleId());
    }

    public static void markArticleFinished(AppHolder holder, long articleId, long albumId) {
        // Progress is reset in the repository first, then the studying preferences are cleared, so
        // hasPendingArticle returns false afterwards.
        holder.studyLogRepository.resetStudyProgress(articleId);
        resetStudyPreferences(holder);
    }

    public static void resetStudyPreferences(AppHolder holder) {
        // Id 0 clears the pending article, and the study step and study mode go back to 0 and 2.
        holder.appPreference.setStudyingArticleId(0L);
        holder.appPreference.setStudyStep(0);
        holder.appPreference.setStudyMode(2);
    }

    /**
     * 打开文章后，更新文章信息接口
     */
    public static Observable<SimpleBean> recordArticleView(final long articleId, final AppHolder holder) {
        // The server count is raised first, and only when that call emits is the local copy
        // reloaded on the io thread and its view count raised too: a null count becomes 1 and 7
        // becomes 8.
        return holder.commonService.addArticleViewCount(articleId + "")
                .subscribeOn(Schedulers.io())
                .map(new Function<SimpleBean, SimpleBean>() {
                    @Override
                    public SimpleBean apply(SimpleBean simpleBean) throws Exception {
                        Article aArticle = holder.studyLogRepository.loadArticle(articleId);
                        aArticle.setViewCount(aArticle.getViewCount() != null ? aArticle.getViewCount() + 1 : 1);
                        updateArticle(aArticle, holder);
                        return simpleBean;
                    }
                });
    }

    private static void updateArticle(Article aArticle, AppHolder holder) {
        holder.studyLogRepository.updateArticle(aArticle);
    }

    public static LisArticle toLisArticle(Article article, long albumId) {
        // A null article gives null; otherwise the LisArticle pairs the article's id with the
        // album id it is given.
        if (article == null)
            return null;
        LisArticle curLisArticle = new LisArticle(article.getId(), albumId);
        curLisArticle.setArticle(article);
        return curLisArticle;
    }

    public static void startCheckPermission(Context context, List<LisArticle> aLisArticleList, int aPosition, AppHolder holder) {
        // CheckPermissionActivity receives the rotated list along with the name of the class to
        // open and the two external-storage permissions to request.
        Bundle argument = buildStudyBundle(aLisArticleList, aPosition, holder);
        argument.putString("class", ExtensiveStudyActivity.class.getName());
        argument.putStringArray("permission", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        AppNavigator.startActivity(context, CheckPermissionActivity.class, argument);
    }

    /**
     * 构建学习文章列表的 bundle
     *
     * @param arg 列表旋转后作为开头的位置
     */
    private static Bundle buildStudyBundle(List<LisArticle> curLisArticleList, int arg, AppHolder holder) {
        // The start position is always 0 because the list is rotated so the chosen item is already
        // first; for example [A,B,C] with arg 2 becomes [C,A,B].
        Bundle argument = new Bundle();
        curLisArticleList = rotateList(arg, curLisArticleList);
        argument.putString("lisArticleList", holder.gson.toJson(curLisArticleList));
        argument.putInt("KEY_START_POSITION", 0);
        argument.putInt("KEY_REPEAT_COUNT_ALL_LIST", 10);
        return argument;
    }

    private static Observable<Optional<Article>> fetchArticleById(final AppHolder holder, final long articleId) {
        // Asks for one id and saves and returns only the first element of the response data; null
        // or empty data gives Optional.empty() and nothing is saved.
        return holder.commonService.getArticlesByIds(articleId + "")
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseApi<List<Article>>, Optional<Article>>() {
                    @Override
                    public Optional<Article> apply(BaseApi<List<Article>> baseApi) throws Exception {
                        if (baseApi.getData() != null && baseApi.getData().size() > 0) {
                            Article article = baseApi.getData().get(0);
                            holder.studyLogRepository.saveArticle(article);
                            return new Optional<>(article);
                        }
                        else
                            return Optional.empty();
                    }
                });
    }

    public static Observable<BaseApi<List<Article>>> fetchArticles(final AppHolder holder, String aArticleIdString) {
        // The comma-separated id string goes to the API unchanged; any non-empty data is cached,
        // and the response is returned as is even when empty.
        return holder
                .commonService
                .getArticlesByIds(aArticleIdString)
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseApi<List<Article>>, BaseApi<List<Article>>>() {
                    @Override
                    public BaseApi<List<Article>> apply(BaseApi<List<Article>> baseApi) throws Exception {
                        // 缓存文章列表
                        if (baseApi.getData() != null && baseApi.getData().size() > 0)
                            holder.studyLogRepository.saveArticles(baseApi.getData());
                        return baseApi;
                    }
                });
    }

    public static Observable<BaseApi<List<Article>>> fetchMissingWordIds(final AppHolder holder, final List<LisArticle> lisArticles) {
        // Each LisArticle's article is resolved and only those present with empty word ids are
        // kept; their ids are joined, for example 5 and 9 into "5,9". toList waits until every
        // lookup has finished, so a single fetchArticles call is made for the whole list.
        return Observable
                .fromIterable(ListUtils.toList(lisArticles))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<LisArticle, ObservableSource<Optional<Article>>>() {
                    @Override
                    public ObservableSource<Optional<Article>> apply(LisArticle lisArticle) throws Exception {
                        return lisArticle.getArticle(holder);
                    }
                })
                .filter(new Predicate<Optional<Article>>() {
                    // 文章信息的 word_ids 为空
                    @Override
                    public boolean test(Optional<Article> objectOptional) throws Exception {
                        // Items whose word ids are empty are kept for refetching; items with no
                        // article at all are skipped.
                        Article article = objectOptional.get();
                        return article != null && StringUtils.isEmpty(article.getWordIds());
                    }
                })
                .map(new Function<Optional<Article>, Long>() {
                    @Override
                    public Long apply(Optional<Article> objectOptional) throws Exception {
                        return objectOptional.get().getId();
                    }
                })
                .toList()
                .flatMapObservable(new Function<List<Long>, ObservableSource<BaseApi<List<Article>>>>() {
                    @Override
                    public ObservableSource<BaseApi<List<Article>>> apply(List<Long> longs) throws Exception {
                        return fetchArticles(holder, StringHelper.joinWithSeparator(longs, ","));
                    }
                });
    }

    public static Observable<Optional<Article>> loadArticleWithWords(final AppHolder holder, final long articleId) {
        // The local lookup runs on the subscribing thread because this chain has no subscribeOn;
        // only a missing article or one with empty word ids moves to fetchArticleById, which runs
        // on io.
        return Observable
                .just(articleId)
                .map(new Function<Long, Optional<Article>>() {
                    @Override
                    public Optional<Article> apply(Long aLong) throws Exception {
                        // 先查询本地
                        return new Optional<>(holder.studyLogRepository.loadArticle(articleId));
                    }
                })
                .flatMap(new Function<Optional<Article>, ObservableSource<Optional<Article>>>() {
                    @Override
                    public ObservableSource<Optional<Article>> apply(Optional<Article> articleOptional) throws Exception {
                        if (articleOptional.get() == null || StringUtils.isEmpty(articleOptional.get().getWordIds())) {
                            // 从网络获取
                            return fetchArticleById(holder, articleId);
                        }
                        return Observable.just(articleOptional);
                    }
                });
    }

    public static LisArticle parseFirstArticle(Bundle arg) {
        // Gives the first article of the list stored under lisArticleList, or null when parsing
        // gives null or an empty list.
        String lis_article_list = arg.getString("lisArticleList");
        List<LisArticle> curLisArticleList = StringHelper.parseArticleList(lis_article_list);
        if (curLisArticleList != null && curLisArticleList.size() > 0)
            return curLisArticleList.get(0);
        return null;
    }

    public static void syncAlbumIds(final IntensiveArticlesLogDao dao, final ApiService apiService, List<IntensiveArticlesLog> logs) {
        // Logs whose albumId is null or 0 are collected, their ids are sent in one relations
        // request, and each returned string sets one log's album id. All updated logs are saved in
        // a single transaction once the chain completes.
        Observable.fromIterable(logs)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<IntensiveArticlesLog>() {
                    @Override
                    public boolean test(IntensiveArticlesLog intensiveArticlesLogs) throws Exception {
                        return intensiveArticlesLogs.getAlbumId() == null || intensiveArticlesLogs.getAlbumId() == 0;
                    }
                })
                .map(new Function<IntensiveArticlesLog, Long>() {
                    @Override
                    public Long apply(IntensiveArticlesLog intensiveArticlesLogs) throws Exception {
                        return intensiveArticlesLogs.getId();
                    }
                })
                .toList()
                .toObservable()
                .flatMap(new Function<List<Long>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(List<Long> longs) throws Exception {
                        return fetchStringsByIds(apiService, longs);
                    }
                })
                .map(new Function<String, IntensiveArticlesLog>() {
                    @Override
                    public IntensiveArticlesLog apply(String s) throws Exception {
                        // 格式为 "文章 id-专辑 id"
                        String[] split = s.split("-");
                        // Example: "12-3" reloads log 12 and sets its album id to 3; a string
                        // without "-" throws here and goes to the observer's error path.
                        long id = Long.valueOf(split[0]);
                        long albumId = Long.valueOf(split[1]);
                        // The log is reloaded from the DAO by id, not taken from the input list.
                        IntensiveArticlesLog log = dao.load(id);
                        log.setAlbumId(albumId);
                        return log;
                    }
                })
                .toList()
                .subscribe(new ErrorToastSingleObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        // o is the List built by the toList just above.
                        dao.insertOrReplaceInTx((List<IntensiveArticlesLog>) o);
                    }
                });
    }

    private static Observable<String> fetchStringsByIds(ApiService apiService, List<Long> longs) {
        // An empty id list returns an empty Observable with no request; a failed or empty response
        // also emits nothing, so syncAlbumIds then saves an empty list.
        if (longs.size() == 0)
            return Observable.empty();
        else
            return apiService.getArticleRelations(StringHelper.joinWithSeparator(longs, ","))
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<BaseApi<List<String>>, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(BaseApi<List<String>> baseApi) throws Exception {
                            if (baseApi.isSuccess() && baseApi.getData() != null && baseApi.getData().size() > 0)
                                return Observable.fromIterable(baseApi.getData());
                            else
                                return Observable.empty();
                        }
                    });
    }

    public static Observable<Optional<Article>> loadArticleOrFetch(final AppHolder holder, final long articleId) {
        // Unlike loadArticleWithWords, any local article is accepted even with empty word ids, and
        // the local lookup itself runs on io.
        return Observable
                .just(articleId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, ObservableSource<Optional<Article>>>() {
                    @Override
                    public ObservableSource<Optional<Article>> apply(Long aLong) throws Exception {
                        Article article = holder.studyLogRepository.loadArticle(aLong);
                        if (article != null)
                            return Observable.just(new Optional<>(article));
                        return ArticleStudyUtils.fetchArticleById(holder, articleId);
                    }
                });
    }

    /**
     * 将列表重新拼装
     * <p>
     * example:
     * [1,2,3,4] rotate(1) result: [2,3,4,1]
     */
    public static List<LisArticle> rotateList(int start, List<LisArticle> lisArticleList) {
        // start must lie between 0 and the list size; 0 or the size returns an unchanged copy. The
        // input list is not modified, and a null list gives an empty one.
        List<LisArticle> result = new ArrayList<>();
        if (lisArticleList == null)
            return result;
        result.addAll(lisArticleList.subList(start, lisArticleList.size()));
        result.addAll(lisArticleList.subList(0, start));
        return result;
    }
}

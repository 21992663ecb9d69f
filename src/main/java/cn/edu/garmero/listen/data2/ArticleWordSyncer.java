/*
 * Two-way sync of article study data and word study data with the server through
 * commonService.sync. Each side gathers local data into JSON, gzips it and sends it with the
 * stored change count. The reply is checked for success and, unless it only confirms an upload, is
 * decompressed and written over local data. After a reply is applied, each side stores the reply's
 * time as the last sync time and its change count. The two requests are zipped so the combined
 * result is true only if both sides succeed.
 */
package cn.edu.garmero.listen.data2;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.sync.SyncArticlesData;
import cn.edu.garmero.listen.bean.sync.SyncBean;
import cn.edu.garmero.listen.bean.sync.SyncWordData;
import cn.edu.garmero.listen.utils.GzipUtils;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class ArticleWordSyncer {

    private AppHolder holder;
    /**
     * Used only after server article data has replaced local data, to remove records and files
     * left orphaned.
     */
    private DataCleaner dataCleaner;

    public ArticleWordSyncer(AppHolder holder, DataCleaner dataCleaner) {
        this.holder = holder;
        this.dataCleaner = dataCleaner;
    }

    /**
     * 同步文章和学习数据
     * @return true - 成功, false - 失败
     */
    public Observable<Boolean> syncAll() {
        // Uses the token stored in preferences; syncWithToken can be called directly with another
        // token.
        return syncWithToken(holder.appPreference.getToken());
    }

    public Observable<Boolean> syncWithToken(String token) {
        // zip waits for one value from each sync and fails if either one fails. Each request is
        // subscribed on the io scheduler, so the two run concurrently.
        return Observable.zip(syncArticles(token), syncWords(token),
                new BiFunction<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean, Boolean aBoolean2) throws Exception {
                        return aBoolean && aBoolean2;
                    }
                });
    }

    private Observable<Boolean> syncArticles(String token) {
        // checkSuccessTransformer sits between the request and applyArticleSync, so
        // applyArticleSync receives only the replies that pass that check.
        return holder.commonService.sync(buildArticleSyncParams(token))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.checkSuccessTransformer())
                .flatMap(new Function<SyncBean, ObservableSource<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(SyncBean syncBean) throws Exception {
                        return applyArticleSync(syncBean);
                    }
                });
    }

    private Observable<Boolean> syncWords(String token) {
        return holder.commonService.sync(buildWordSyncParams(token))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.checkSuccessTransformer())
                .flatMap(new Function<SyncBean, ObservableSource<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(SyncBean syncBean) throws Exception {
                        return applyWordSync(syncBean);
                    }
                });
    }

    /**
     * When the server did not just accept an upload, it replaces local article data with the server
     * copy; once that is applied it stores the server time and change count.
     */
    private Observable<Boolean> applyArticleSync(SyncBean bean) {
        if (bean.success) {
            // 更新本地
            if (!bean.isUpload()) {
                String adata;
                try {
                    // Gzip failure ends with false before the time and count are saved, so the
                    // next sync asks for the same data again.
                    adata = GzipUtils.decompress(bean.getAdata());
                    Timber.i("同步文章:" + adata);
                    // Local article data is reset from the server copy first, so the cleanup that
                    // follows works on the new data.
                    SyncArticlesData.resetArticlesData(holder.gson.fromJson(adata, SyncArticlesData.class), holder);
                    // 清理孤立的文章数据
                    dataCleaner.cleanLocalData(holder);
                } catch (IOException e) {
                    e.printStackTrace();
                    return Observable.just(false);
                }
            }
            // 更新时间
            holder.appPreference.setLastSyncTime(bean.getTime());
            // 更新变化计数
            holder.appPreference.setArticleVc(bean.getVc());
        } else {
            return Observable.just(false);
        }
        return Observable.just(true);
    }

    private Observable<Boolean> applyWordSync(SyncBean bean) {
        // Mirrors applyArticleSync for words, without the cleanup step. A gzip failure returns
        // false before the time and word change count are saved.
        if (bean.success) {
            // 更新本地
            if (!bean.isUpload()) {
                String wdata;
                try {
                    // The word payload is read from getWdata, not getAdata.
                    wdata = GzipUtils.decompress(bean.getWdata());
                    SyncWordData.resetWordData(holder.gson.fromJson(wdata, SyncWordData.class), holder);
                } catch (IOException e) {
                    e.printStackTrace();
                    return Observable.just(false);
                }
            }
            // 更新时间
            holder.appPreference.setLastSyncTime(bean.getTime());
            // 更新变化计数
            holder.appPreference.setWordVc(bean.getVc());
        } else {
            return Observable.just(false);
        }
        return Observable.just(true);
    }

    /**
     * Builds the article upload form. The data field is gzip-compressed JSON of the local article
     * data, and vc is the last article change count received from the server.
     */
    private Map<String, String> buildArticleSyncParams(String token) {
        SyncArticlesData articlesData = SyncArticlesData.createArticlesData(holder);
        String data = holder.gson.toJson(articlesData);
        Timber.i("压缩前:" + data);
        try {
            data = GzipUtils.compress(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // wc is the total number of entries sent. For example, 3 user data entries, 1 collect log
        // and 2 history logs give a wc of "6".
        int wc = articlesData.getUserData().size() + articlesData.getExCollectLogs().size() + articlesData.getExHistoryLogs().size();
        Map<String, String> map = new HashMap<>();
        map.put("t", token);
        map.put("data", data);
        map.put("vc", "" + holder.appPreference.getArticleVc());
        map.put("wc", "" + wc);
        map.put("cv", "1");
        map.put("type", "article");
        return map;
    }

    /**
     * Builds the word upload form the same way. wc is the number of word log entries, and vc is
     * the stored word change count.
     */
    private Map<String, String> buildWordSyncParams(String token) {
        SyncWordData wordData = SyncWordData.createWordData(holder);
        String data = holder.gson.toJson(wordData);
        Timber.i("压缩前:" + data);
        try {
            data = GzipUtils.compress(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("t", token);
        map.put("data", data);
        map.put("vc", "" + holder.appPreference.getWordVc());
        map.put("wc", "" + wordData.getWordsLogList().size());
        map.put("cv", "1");
        map.put("type", "word");
        return map;
    }

}

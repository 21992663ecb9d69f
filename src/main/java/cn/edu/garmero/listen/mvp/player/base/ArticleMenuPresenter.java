/*
 * Adds the article player's menu actions on top of ListenPresenter: collecting an article, opening
 * its album, repeat, sharing, playback speed and a delay-stop timer. Collect state is read from
 * and written to appHolder.studyLogRepository, and each result is delivered on the main thread to
 * the view. The view is cast to whichever activity or lyric interface a call needs. Sharing zips
 * the article and album streams, picks a cover bitmap through a chain of fallbacks and opens a
 * ShareDialog. Speed is kept as a float that maps to an index into two parallel arrays, and
 * changes are pushed to the service through setSpeed.
 */
package cn.edu.garmero.listen.mvp.player.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.DelayStopBean;
import cn.edu.garmero.listen.bean.LisArticleID;
import cn.edu.garmero.listen.callback.ShareCallbackAdapter;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.utils.glide.ImageLoader;
import cn.edu.garmero.listen.mvp.article.model.ArticleModel;
import cn.edu.garmero.listen.mvp.ui.activity.LoginActivity;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseMediaMenuActivity;
import cn.edu.garmero.listen.mvp.ui.base.LyricControlView;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.dialog.ShareDialog;
import cn.edu.garmero.listen.utils.AlbumHelper;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.BitmapUtils;
import cn.edu.garmero.listen.utils.Optional;
import cn.edu.garmero.listen.utils.ResourceUtils;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.share.ShareImageContent;
import cn.edu.garmero.listen.utils.share.ShareUrlBuilder;
import cn.edu.garmero.listen.utils.tuple.LongPair;
import cn.edu.garmero.listen.utils.tuple.Triple;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public abstract class ArticleMenuPresenter<M extends ArticleModel, V extends BaseMediaMenuActivity & LyricControlView> extends ListenPresenter<M, V> {

    /**
     * Speeds and their menu labels share indices, so both arrays must keep the same length and
     * order; index 4 is 1.5f, shown as "1.5x".
     */
    private final float[] speedValues = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    public final String[] speedLabels = {"0.5x", "0.75x", "1.0x", "1.25x", "1.5x", "2.0x"};
    // index 2 is the normal speed (1.0x)
    private float currentSpeed = speedValues[2];

    public ArticleMenuPresenter(M model, V view, AppHolder appHolder) {
        super(model, view, appHolder);
    }

    @Override
    protected void setArticle(LisArticleID lisArticleID) {
        // The inherited setArticle runs before the query, and the query reads currentArticle.
        super.setArticle(lisArticleID);
        queryCollectState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastObserver<Boolean>(){
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        updateCollectState(aBoolean);
                        // Resets the tracked speed to 1.0f for each new article, so getSpeedIndex
                        // reports index 2 afterwards.
                        currentSpeed = 1.0f;
                    }
                });
    }

    public void openAlbum(){
        // Does nothing until an article is set; the album helper needs the view as a
        // LyricViewMarker.
        if(currentArticle != null){
            AlbumHelper.openAlbumDetailById((LyricViewMarker) view, currentArticle.getAlbumId(), false);
        }
    }

    public void toggleCollect(){
        // Collecting requires a login; a logged-out user is sent to LoginActivity and nothing is
        // changed.
        if(appHolder.appPreference.isLoggedIn()) {
            if(currentArticle == null){
                return;
            }
            // Re-reads the stored state instead of trusting the view, then flips it. A collected
            // article gets its log deleted, otherwise a log with the article and album ids is
            // inserted, and the inverted flag becomes the new state. The write happens inside map,
            // downstream of the query's subscribeOn, so it runs on the io scheduler.
            queryCollectState()
                    .map(new Function<Boolean, Boolean>() {
                        @Override
                        public Boolean apply(Boolean b) throws Exception {
                            if (b) {
                                appHolder.studyLogRepository.deleteCollectLog(currentArticle.getArticleId());
                            } else {
                                appHolder.studyLogRepository.insertCollectLog(currentArticle.getArticleId(),
                                        currentArticle.getAlbumId());
                            }
                            return !b;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            updateCollectState(aBoolean);
                            // The toast differs by new state: true means the article was just
                            // collected, false that it was removed.
                            appHolder.toaster.show(aBoolean ? "收藏成功" : "取消收藏成功");
                        }
                    });
        }else{
            AppNavigator.startActivity((Context) view, LoginActivity.class);
        }
    }

    private void updateCollectState(boolean collected){
        ((BaseMediaMenuActivity) view).setArticleCollectState(collected);
    }

    /**
     * Wraps the repository's isCollected result for the current article in a one-value Observable.
     * Callers must ensure currentArticle is non-null; toggleCollect checks this first.
     */
    public Observable<Boolean> queryCollectState(){
        return Observable.just(appHolder.studyLogRepository.isCollected(currentArticle.getArticleId()))
                .subscribeOn(Schedulers.io());
    }

    public void repeatCurrent(){
        // The repeat flag the service reports in playback-state extras reaches the view through
        // onRepeatStateChanged.
        sendRepeatCurrentAction();
    }

    public void share(){
        // Sharing needs an article; without one nothing is loaded.
        if(currentArticle == null){
            return;
        }

        // Zips the article lookup with the album load so the cover can be chosen with both at
        // hand. The chain is subscribed on the computation scheduler and ends on the main thread,
        // where the dialog is shown.
        Observable
        .zip(
            currentArticle.getArticle(appHolder),
            AlbumHelper.loadAlbum(currentArticle.getAlbumId(), appHolder),
            new BiFunction<Optional<Article>, Album, Triple<Optional<Article>, Album, Bitmap>>() {
                @Override
                public Triple<Optional<Article>, Album, Bitmap> apply(Optional<Article> articleOptional,
                                                              Album album) throws Exception {
                    Bitmap bitmap;
                    // article cover first, then the album cover, then the launcher icon
                    try{
                        String pic = "http://cdn.example/img/" + currentArticle.getArticleId() + ".pic";
                        // submit().get() blocks the worker thread until Glide finishes, and a
                        // failed load throws, which moves on to the next fallback. Memory caching
                        // is skipped, but decoded resources may still come from the disk cache.
                        bitmap = ImageLoader.with((FragmentActivity) view)
                                .asBitmap()
                                .load(pic)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                                .submit()
                                .get();
                    }catch (Exception e){
                        try{
                            // Second choice: the album's small picture, built on the same base
                            // path.
                            String pic = "http://cdn.example/img/" + album.getSmallPic();
                            bitmap = ImageLoader.with((FragmentActivity) view)
                                    .asBitmap()
                                    .load(pic)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                                    .submit()
                                    .get();
                        }catch (Exception e2){
                            // The last resort is the bundled round launcher icon, which needs no
                            // network, so the share still gets an image when both downloads fail.
                            bitmap = BitmapUtils.drawableToBitmap(
                                    ResourceUtils.getDrawable((Context) view, R.mipmap.ic_launcher_round)
                            );
                        }
                    }
                    return new Triple<>(articleOptional, album, bitmap);
                }
            }
        )
        .map(new Function<Triple<Optional<Article>, Album, Bitmap>, LongPair<ShareImageContent, Album>>() {
            @Override
            public LongPair<ShareImageContent, Album> apply(Triple<Optional<Article>, Album, Bitmap> articleAlbumBitmapPair) throws Exception {
                // The audio link is the file name that the article file manager gives for this
                // article, appended to the volume path.
                String audioUrl = "http://cdn.example/volumn/" +
                        appHolder.articleFileManager.vocName(currentArticle.getArticleId());
                // The title is the article name from the Optional, while the description and link
                // use the album. The album is also passed on as the pair's second value for share
                // analytics.
                return new LongPair<>(new ShareImageContent()
                        .setMusicUrl(audioUrl)
                        .setTitle(articleAlbumBitmapPair.first.get().getName())
                        .setImage(new UMImage((Context) view, articleAlbumBitmapPair.third))
                        .setTargetUrl(ShareUrlBuilder.build("placeholder",
                                currentArticle.getArticleId(),
                                articleAlbumBitmapPair.second.getId()))
                        .setDescription(articleAlbumBitmapPair.second.getName()),
                        articleAlbumBitmapPair.second);
            }
        })
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorToastObserver<LongPair<ShareImageContent, Album>>(){
            @Override
            public void onSuccess(final LongPair<ShareImageContent, Album> shareImageContentAlbumLongPair) {
                // Only the dialog is created here; when a platform reports a result, the share is
                // tracked against that platform and the album.
                new ShareDialog((Activity) view, shareImageContentAlbumLongPair.first, new ShareCallbackAdapter(){
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        super.onResult(platform);
                        AnalyticsUtils.trackEssayShare((Context) view, platform, shareImageContentAlbumLongPair.second);
                    }
                });
            }
        });
    }

    @Override
    protected void onRepeatStateChanged(boolean isCurrentRepeat) {
        // Keeps the base behaviour and also refreshes the repeat indicator in the menu activity.
        super.onRepeatStateChanged(isCurrentRepeat);
        ((BaseMediaMenuActivity) view).refreshRepeatState(isCurrentRepeat);
    }

    public void setSpeedIndex(int index){
        // Indexes outside 0 to 5 are ignored. A valid index both records the speed and sends it to
        // the service; for example, index 0 sends 0.5f.
        if(index >= 0 && index < speedValues.length){
            currentSpeed = speedValues[index];
            setSpeed(currentSpeed);
        }
    }

    public void onDelayStop(DelayStopBean bean){
        // The setting is forwarded to the service before the toast, even when the bean is null.
        setDelayStop(bean);

        // Only non-negative minutes are announced; with 15 the toast says, in Chinese, that
        // playback closes in 15 minutes.
        if(bean != null && bean.getDelayTimeInMinutes() >= 0){
            appHolder.toaster.show(
                    "将于"
                            +  bean.getDelayTimeInMinutes()
                            + "分钟后关闭");
        }
    }

    public DelayStopBean getDelayStop() {
        // Returns the delay-stop setting last parsed from the service's playback-state extras; it
        // stays null until one arrives.
        return delayStop;
    }

    public int getSpeedIndex(){
        // Exact float comparison works because currentSpeed is only ever assigned 1.0f or values
        // copied from speedValues.
        for(int i = 0; i < speedValues.length; i++){
            if(currentSpeed == speedValues[i]){
                return i;
            }
        }
        // An unmatched speed falls back to index 2, the 1.0x entry.
        return 2;
    }

}

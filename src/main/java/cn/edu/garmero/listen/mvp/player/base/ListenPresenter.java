/*
 * Turns an article list into a playlist for a media controller and keeps a lyric view in step with
 * playback. The subclass supplies the articles, the lyric key and the media type. The list is
 * loaded in onCreate for activity hosts or in onViewCreated for fragment hosts. When the
 * controller reports a new media id, onMediaIdChanged does one of three things: it resumes,
 * refreshes the paused UI, or builds one MediaPlayItem per article and hands the list to
 * playWithNetworkCheck, which may ask before using mobile data. Loaded media ids are JSON-encoded
 * LisArticleID values, decoded to set currentArticle, currentLog and the lyric title.
 */
package cn.edu.garmero.listen.mvp.player.base;

import cn.edu.garmero.listen.api.ApiUrls;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.LisArticleID;
import cn.edu.garmero.listen.bean.MediaPlayItem;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.mvp.article.model.ArticleModel;
import cn.edu.garmero.listen.mvp.ui.activity.base.BasePresenterActivity;
import cn.edu.garmero.listen.mvp.ui.base.LyricControlView;
import cn.edu.garmero.listen.mvp.ui.fragment.base.ListenFragment;
import cn.edu.garmero.listen.utils.ConfirmDialog;
import cn.edu.garmero.listen.utils.ListUtils;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.Optional;
import cn.edu.garmero.listen.utils.StringHelper;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.victoralbertos.jolyglot.GsonSpeaker;

import java.io.File;
import java.util.List;

public abstract class ListenPresenter<M extends ArticleModel, V extends LyricControlView> extends MediaControllerPresenter<M, V> {

    protected AppHolder appHolder;

    public ListenPresenter(M model, V view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    /**
     * Null until the host loads it, and null again after onHide; onMediaIdChanged treats null as
     * having no playlist.
     */
    private List<LisArticle> articleList;
    protected LisArticle currentArticle;
    protected IntensiveArticlesLog currentLog;
    /**
     * Counts play items whose media file is not found locally while off Wi-Fi. It is reset before
     * each playlist build and read by playWithNetworkCheck.
     */
    private int missingFileCount = 0;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Activity hosts load the list here and fragment hosts in onViewCreated, so each host kind
        // loads it once.
        if (view instanceof BasePresenterActivity) articleList = loadArticleList();
    }

    @Override
    public void onViewCreated(Bundle extras) {
        super.onViewCreated(extras);
        if (view instanceof ListenFragment) {
            articleList = loadArticleList();
        }
    }

    @Override
    protected void onMediaIdChanged(String newId) {
        long newArticleId;
        // The media id is a JSON LisArticleID; an empty id maps to -1, which stands for nothing
        // playing.
        if (!StringHelper.isEmpty(newId)) newArticleId = new GsonSpeaker().fromJson(newId, LisArticleID.class).getArticleId();
        else newArticleId = -1;
        // With no article list (before loading or after onHide): if there is no media, tell the
        // user and close the activity. If media exists but is not playing, run onPlaying then
        // onPaused on the main thread so the lyric view resets and shows the play button.
        if (articleList == null) {
            if (-1 == newArticleId) {
                appHolder.toaster.show("没有正在播放的文章");
                getActivity().finish();
            } else if (!isPlaying()) {
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        onPlaying();
                        onPaused();
                    }
                });
                return;
            }
        } else if (currentArticle == null || currentArticle.getArticleId() != newArticleId) {
            // Wi-Fi state is read once and captured for both the missing-file count and the later
            // network check.
            boolean wifiConnected = NetworkMonitor.getInstance().isWifiConnected(view.getLisActivity());
            missingFileCount = 0;
            // concatMap keeps word-id results in article order, so zip pairs the n-th result with
            // the n-th article; this holds when loadWordIds emits one value per article.
            Observable.zip(Observable.fromIterable(ListUtils.toIterable(articleList)).concatMap(new Function<LisArticle, io.reactivex.ObservableSource<? extends String>>() {
                @Override
                public io.reactivex.ObservableSource<? extends String> apply(LisArticle article) throws Exception {
                    return model.loadWordIds(article);
                }
            }), Observable.fromIterable(articleList), new io.reactivex.functions.BiFunction<String, LisArticle, Optional<MediaPlayItem>>() {
                @Override
                public Optional<MediaPlayItem> apply(String wordIds, LisArticle article) throws Exception {
                    // An article without word ids, or a null article, becomes an empty Optional
                    // that the filter below drops. The media id built here is the same JSON form
                    // that onMediaIdChanged and onMediaLoaded decode.
                    if (!StringHelper.isEmpty(wordIds) && article != null) {
                        String mediaId = new GsonSpeaker().toJson(new LisArticleID(article.getArticleId(), article.getAlbumId()));
                        String mediaUrl = appHolder.articleFileManager.vocName(article.getArticleId());
                        MediaPlayItem item = new MediaPlayItem(mediaId, wordIds, ApiUrls.url("volumn/" + mediaUrl), getMediaType());
                        item.setExtra(getExtra());
                        return new Optional<>(item);
                    }
                    return Optional.empty();
                }
            })
                    .filter(new Predicate<Optional<MediaPlayItem>>() {
                        @Override
                        public boolean test(Optional<MediaPlayItem> item) throws Exception {
                            return item.get() != null && item.get().getId() != null;
                        }
                    })
                    .map(new Function<Optional<MediaPlayItem>, MediaPlayItem>() {
                        @Override
                        public MediaPlayItem apply(Optional<MediaPlayItem> item) throws Exception {
                            return item.get();
                        }
                    })
                    .doOnNext(new Consumer<MediaPlayItem>() {
                        @Override
                        public void accept(MediaPlayItem mediaPlayItem) throws Exception {
                            // Only counted off Wi-Fi; on Wi-Fi the count stays 0 and
                            // playWithNetworkCheck plays straight away.
                            if (!wifiConnected && !new File(mediaPlayItem.getMediaUrl()).exists())
                                missingFileCount++;
                        }
                    })
                    .compose(RxTransformers.<MediaPlayItem>bindLifecycle(view))
                    .toList()
                    .toObservable()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastObserver<List<MediaPlayItem>>() {
                        // Runs once with the whole playlist, on the main thread, because toList
                        // waits for every article before emitting.
                        @Override
                        public void onNext(List<MediaPlayItem> items) {
                            playWithNetworkCheck(wifiConnected, items);
                        }
                    });
        } else if (!isPlaying()) {
            play2();
        }
    }

    /**
     * Wi-Fi plays at once. Mobile data with at least one missing file asks first, and cancelling
     * closes the activity. Otherwise the activity closes only when no item has a local file.
     * Example with no mobile connection: 3 items with 3 missing gives 3 - 3 = 0 and closes, while
     * 1 missing gives 2 and plays. An empty list off Wi-Fi also closes, since 0 - 0 <= 0.
     */
    private void playWithNetworkCheck(boolean wifiConnected, List<MediaPlayItem> items) {
        if (wifiConnected) playList(items);
        else if (NetworkMonitor.getInstance().isMobileConnected(view.getLisActivity()) && missingFileCount > 0) {
            new ConfirmDialog()
                    .setMessage("您的手机正在使用数据流量，继续播放可能会耗费较多的流量，确认继续吗？")
                    .setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onLisClickListener() {
                            playList(items);
                        }
                    }, true)
                    .setCancelListener(new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onLisClickListener() {
                            view.getLisActivity().finish();
                        }
                    }, true)
                    .show(view.getLisActivity());
        } else if ((items.size() - missingFileCount) <= 0) {
            appHolder.toaster.show(view.getLisActivity().getString(R.string.net_bad_network));
            view.getLisActivity().finish();
        } else playList(items);
    }

    /**
     * Override this method to add extras to the play items before they are played.
     */
    protected void playList(List<MediaPlayItem> items) {
        playItems(items);
    }

    @Override
    public void onHide() {
        super.onHide();
        // Dropping the list sends the next media id change through the no-list branch of
        // onMediaIdChanged instead of rebuilding the playlist.
        articleList = null;
    }

    public void seekTo(long aid) {
        seekTo2(aid);
    }

    public void play() {
        play2();
    }

    public void pause() {
        pause2();
    }

    @Override
    protected void onMediaLoaded(String item) {
        LisArticleID id = new GsonSpeaker().fromJson(item, LisArticleID.class);
        setArticle(id);
    }

    protected void setArticle(LisArticleID item) {
        // currentArticle is rebuilt from the decoded id, and onMediaIdChanged compares new ids
        // against it. The intensive log is read synchronously, and the lyric loads before the
        // title arrives.
        currentArticle = new LisArticle(item.getArticleId(), item.getAlbumId());
        currentLog = model.getIntensiveLog(currentArticle.getArticleId());
        view.getLyricControlManager().loadArticle(currentArticle, getLyricKey(currentArticle.getArticleId()));
        // The title comes from an async lookup bound to the view lifecycle; an empty Optional
        // leaves the title as it was.
        currentArticle
                .getArticle(appHolder)
                .compose(RxTransformers.<Optional<Article>>bindLifecycle(view))
                .compose(RxTransformers.<Optional<Article>>ioMainTransformer())
                .subscribe(new ErrorToastObserver<Optional<Article>>() {
                    @Override
                    public void onNext(Optional<Article> article) {
                        if (article.get() != null) view.getLyricControlManager().setTitle(article.get().getName());
                    }
                });
    }

    @Override
    public boolean isPlaying() {
        return super.isPlaying();
    }

    public boolean isPrepared() {
        return super.isPaused();
    }

    protected abstract List<LisArticle> loadArticleList();

    protected abstract long getLyricKey(long aid);

    protected abstract int getMediaType();

    /**
     * Default extra attached to every play item built in onMediaIdChanged; subclasses override it.
     */
    protected int getExtra() {
        return -1;
    }

    /**
     * Hook with no default behaviour, called from clearLastMediaIdForId with the decoded id after
     * the lyric pauses.
     */
    protected void onArticleReady(LisArticleID article) {

    }

    @Override
    protected void onPlaying() {
        view.getLyricControlManager().onPlayStarted();
    }

    @Override
    protected void onPaused() {
        view.getLyricControlManager().showPlayButton();
    }

    @Override
    protected void onStopped() {
        view.getLyricControlManager().showPlayButton();
    }

    @Override
    protected void onBuffering() {
        view.getLyricControlManager().resetLyric();
    }

    @Override
    protected SeekBar getSeekBar() {
        return view.getSeekbar();
    }

    @Override
    protected Activity getActivity() {
        // The activity comes from the lyric control manager, so this is what onMediaIdChanged
        // finishes when there is nothing to play.
        return view.getLyricControlManager().getActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Repeat mode is restored after the base stop logic has run.
        view.getLyricControlManager().restoreRepeatMode();
    }

    @Override
    protected Context getContext() {
        // Application context rather than the activity, so it does not depend on the view's
        // lifetime.
        return appHolder.appContext;
    }

    @Override
    protected void onDurationChanged(String mediaId, String mediaDuration) {
        view.getLyricControlManager().setMaxTime(mediaDuration);
    }

    @Override
    protected void clearLastMediaIdForId(String passedId) {
        super.clearLastMediaIdForId(passedId);
        // The passed id must be a JSON LisArticleID like those built in onMediaIdChanged.
        LisArticleID item = new GsonSpeaker().fromJson(passedId, LisArticleID.class);
        view.getLyricControlManager().pauseLyric();
        onArticleReady(item);
    }

    @Override
    protected void onSeekProgress(int progress) {
        view.getLyricControlManager().updateProgress(progress);
    }
}

/*
 * Plays a word's pronunciation from a local file, downloading the file first when it is missing,
 * and builds download items for batches of words. Playback follows fetchWordAudioPath,
 * createPlayer, preparePlayer, startPlayer and play. The path is resolved on an io worker and a
 * MediaPlayer is prepared for it. Any previously stored player is released on subscribe, and the
 * new player is stored in the static field before it starts. The static player and focus listener
 * are shared by all callers, and releasePlayer, which is also called by the completion and error
 * listeners, clears both.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisDownloadInProcessItem;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.callback.FileListener;
import cn.edu.garmero.listen.exception.ServerException;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.utils.download.DownloadManager;
import cn.edu.garmero.listen.utils.rx.RxTransformers;
import cn.edu.garmero.listen.utils.rx.SilentObserver;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class WordAudioPlayer {

    /**
     * Holds the player most recently stored by preparePlayer; releasePlayer sets it back to null.
     */
    private static MediaPlayer mediaPlayer;



    public static void play(LyricViewMarker viewImp, AppHolder appHolder, Word word) {
        play(viewImp, appHolder, word, true);
    }

    /**
     * Subscribes and moves on. On error it shows a toast: the bad-network message when offline,
     * otherwise the playback-failure text.
     */
    public static void play(LyricViewMarker viewImp, AppHolder appHolder, Word word, boolean hasFocus) {

        startPlayer(viewImp, appHolder, word, hasFocus)
                .subscribe(new SilentObserver<MediaPlayer>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors arrive on the io worker, but toasts must be shown on the main
                        // thread.
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                                .scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (NetworkMonitor.getInstance().isConnected(appHolder.appContext)) {
                                            appHolder.toaster.show("音频播放失败");
                                        } else {
                                            appHolder.toaster.show(appHolder.appContext.getString(R.string.net_bad_network));
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Emits the started player's duration in milliseconds. Playback has already begun by the time
     * the value arrives.
     */
    public static Observable<Integer> playForDuration(LyricViewMarker viewImp, AppHolder appHolder, Word word){
        return startPlayer(viewImp, appHolder, word)
                .map(new Function<MediaPlayer, Integer>() {
                    @Override
                    public Integer apply(MediaPlayer mediaPlayer) throws Exception {
                        return mediaPlayer.getDuration();
                    }
                });
    }

    public static Observable<MediaPlayer> startPlayer(LyricViewMarker viewImp, AppHolder appHolder, Word word) {
        return startPlayer(viewImp, appHolder, word, true);
    }

    /**
     * start() runs on whichever thread delivers the prepared player, which is the io worker used
     * in createPlayer.
     */
    public static Observable<MediaPlayer> startPlayer(LyricViewMarker viewImp, AppHolder appHolder, Word word, boolean hasFocus) {
        return preparePlayer(viewImp, appHolder, word, hasFocus)
                .map(new Function<MediaPlayer, MediaPlayer>() {
                    @Override
                    public MediaPlayer apply(MediaPlayer mediaPlayer) throws Exception {
                        mediaPlayer.start();
                        return mediaPlayer;
                    }
                });
    }

    public static Observable<MediaPlayer> preparePlayer(LyricViewMarker viewImp, AppHolder appHolder, Word word) {
        return preparePlayer(viewImp, appHolder, word, true);
    }

    /**
     * The path observable is built now but does no work until subscription. At subscription,
     * releasePlayer stops and frees the player still stored and abandons its focus before the new
     * one is created. The map stores the new player only after prepare has succeeded.
     */
    public static Observable<MediaPlayer> preparePlayer(LyricViewMarker viewImp, AppHolder appHolder, Word word, boolean hasFocus) {
        return createPlayer(viewImp, appHolder.appContext, fetchWordAudioPath(appHolder, word), hasFocus)
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        releasePlayer(appHolder.appContext);
                    }
                })
                .map(new Function<MediaPlayer, MediaPlayer>() {
                    @Override
                    public MediaPlayer apply(final MediaPlayer mediaPlayer) throws Exception {
                        WordAudioPlayer.mediaPlayer = mediaPlayer;
                        return mediaPlayer;
                    }
                });
    }

    public static Observable<MediaPlayer> createPlayer(LyricViewMarker viewImp, Context context, Observable<String> t) {
        return createPlayer(viewImp, context, t, true);
    }

    /**
     * When a view is given, the path stream is bound to its lifecycle. Preparing runs
     * synchronously on a Schedulers.io() worker.
     */
    public static Observable<MediaPlayer> createPlayer(LyricViewMarker viewImp, final Context context, Observable<String> t, final boolean hasFocus) {
        if (viewImp != null) {
            t = t.compose(RxTransformers.bindLifecycle(viewImp));
        }

        // subscribeOn acts on the path source, so the flatMap body, including the blocking
        // prepare(), runs on the io thread that emits the path.
        return t.subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<MediaPlayer>>() {
                    @Override
                    public ObservableSource<MediaPlayer> apply(String path) throws Exception {

                        final MediaPlayer mediaPlayer = new MediaPlayer();

                        try {

                            mediaPlayer.setDataSource(path);
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // prepare() blocks until the file is ready, and the data source and
                            // stream type must already be set when it runs.
                            mediaPlayer.prepare();

                            // Both listeners release through the static field, so they free
                            // whichever player is stored at that moment.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    releasePlayer(context);
                                }
                            });

                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                                    releasePlayer(context);
                                    // Returning false makes MediaPlayer also call the completion
                                    // listener, so releasePlayer runs twice. The second call finds
                                    // both fields null and does nothing.
                                    return false;
                                }
                            });

                            if (hasFocus) {
                                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                // kept so that releasePlayer can abandon the focus again
                                audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                                    @Override
                                    public void onAudioFocusChange(int i) {
                                        try {
                                            // Any change other than a full gain pauses playback,
                                            // including a transient loss. Regaining focus does not
                                            // resume it.
                                            if (i != AudioManager.AUDIOFOCUS_GAIN) {
                                                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                                    mediaPlayer.pause();
                                                }
                                            }
                                        } catch (Exception ex) {

                                        }
                                    }
                                };
                                // The result of the focus request is ignored, so the player is
                                // emitted whether or not focus was granted.
                                am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                            }

                            return Observable.just(mediaPlayer);
                        } catch (Exception ex) {
                            // The original exception is dropped, and the error carries a fixed
                            // message. Subscribers see a ServerException for any failure in
                            // setting up the player.
                            return Observable.error(new ServerException("播放失败"));
                        }

                    }
                });
    }

    /**
     * Resolves the path, downloading the file when missing, and discards it, so the file is on
     * disk for later playback. Errors are absorbed by SilentObserver.
     */
    public static void downloadWordAudio(final AppHolder appHolder, Word word) {
        WordAudioPlayer.fetchWordAudioPath(appHolder, word)
                .subscribe(new SilentObserver<String>());
    }

    /**
     * An existing file is used as it is. Otherwise the audio is downloaded synchronously into
     * wordVocFile on the io worker. A failed download maps to an empty string, which the next step
     * turns into a ServerException, so subscribers get either a non-empty absolute path or an
     * error.
     */
    public static Observable<String> fetchWordAudioPath(final AppHolder appHolder, Word word) {
        return Observable.just(word)
                .subscribeOn(Schedulers.io())
                .map(new Function<Word, String>() {
                    @Override
                    public String apply(Word word) throws Exception {
                        if (!appHolder.vocFileManager.hasWordVocFile(word.getId().longValue())) {
                            LisDownloadInProcessItem downloadItem = new LisDownloadInProcessItem(
                                    WordAudioPlayer.requestAudioFile(appHolder, word),
                                    appHolder.vocFileManager.wordVocFile(word.getId()),
                                    null);
                            if (!new DownloadManager().downloadSync(downloadItem)) {
                                return "";
                            }
                        }
                        return appHolder.vocFileManager.wordVocFile(word.getId()).getAbsolutePath();
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String path) throws Exception {
                        if (!StringHelper.isEmpty((CharSequence) path)) {
                            return Observable.just(path);
                        }
                        return Observable.error(new ServerException("下载语音文件失败"));
                    }
                });
    }

    public static Observable<Boolean> downloadWordItems(final AppHolder appHolder, FileListener fileListener, Word... items) {
        // the whole list is emitted as a single item
        return Observable.just(buildDownloadItems(appHolder, fileListener, items))
                .compose(RxTransformers.downloadListTransformer());
    }

    private static List<LisDownloadInProcessItem> buildDownloadItems(final AppHolder appHolder, FileListener fileListener, Word... items) {

        List<LisDownloadInProcessItem> resultList = new ArrayList<>();

        for (Word item : items) {
            resultList.add(buildDownloadItem(appHolder, fileListener, item));
        }
        return resultList;
    }

    public static Observable<Boolean> downloadWordList(AppHolder appHolder, FileListener listener, List<Word> words) {

        // As with downloadWordItems, the item list is built eagerly when the method is called and
        // is passed on as one emission.
        return Observable.just(buildDownloadItemList(appHolder, listener, words))
                .compose(RxTransformers.downloadListTransformer());
    }

    public static Flowable<Boolean> downloadWord(AppHolder appHolder, FileListener fileListener, Word word) {
        // A single word goes through a Flowable and downloadedTransformer rather than the list
        // transformer used above.
        return Flowable.just(buildDownloadItem(appHolder, fileListener, word))
                .compose(RxTransformers.downloadedTransformer());
    }

    private static List<LisDownloadInProcessItem> buildDownloadItemList(final AppHolder appHolder, FileListener listener, List<Word> words) {

        List<LisDownloadInProcessItem> items = new ArrayList<>();

        for (Word word : words) {
            items.add(buildDownloadItem(appHolder, listener, word));
        }
        return items;
    }

    private static LisDownloadInProcessItem buildDownloadItem(AppHolder appHolder, FileListener listener, Word word) {
        // The request Call is only created here; Retrofit runs it when whoever consumes the item
        // executes it. The target is the same wordVocFile that fetchWordAudioPath checks, so a
        // word downloaded here is later played from disk.
        return new LisDownloadInProcessItem(requestAudioFile(appHolder, word),
                appHolder.vocFileManager.wordVocFile(word.getId()),
                listener);
    }

    private static Call<ResponseBody> requestAudioFile(AppHolder appHolder, Word wordEntity) {
        // The accent preference picks the US or UK audio endpoint, and the lemma is passed as the
        // key.
        if (appHolder.appPreference.isUsAccent()) {
            return appHolder.commonService.getUsWordAudio(wordEntity.getLemma());
        } else {
            return appHolder.commonService.getUkWordAudio(wordEntity.getLemma());
        }
    }

    public static String getWordAudioUrl(AppHolder appHolder, Word wordEntity) {
        // Builds a direct mp3 URL from the lemma under the host that matches the accent
        // preference. The lemma is appended as it is, without URL encoding.
        if (appHolder.appPreference.isUsAccent()) {
            return "http://audio-us.example/" + wordEntity.getLemma() + ".mp3";
        } else {
            return "http://audio-uk.example/" + wordEntity.getLemma() + ".mp3";
        }
    }

    /**
     * Each step is guarded, so calling this with nothing stored does nothing. Errors from stop and
     * release are swallowed. The field is set to null only when reset and release both succeed.
     * Focus is abandoned separately, whatever happened to the player.
     */
    public static void releasePlayer(Context context) {

        if (mediaPlayer != null) {

            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception ex) {

            }

            try {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception ex) {

            }
        }

        if (audioFocusListener != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(audioFocusListener);
            audioFocusListener = null;
        }
    }

    /**
     * Set only when a player is created with hasFocus. Like mediaPlayer it is shared, so a newer
     * request replaces the listener that an older focus request used.
     */
    private static AudioManager.OnAudioFocusChangeListener audioFocusListener;

    public static boolean isSilentMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Returns true only when the music stream volume is 0; the ringer mode is not checked.
        return am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }
}

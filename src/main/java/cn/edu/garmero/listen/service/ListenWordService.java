/*
 * Bound service that plays a queue of words one after another. A client binds, then supplies the
 * list, holder, listeners and insert mode through the binder before calling startListening. Each
 * word plays via WordAudioPlayer, and completion waits the configured interval. The word is then
 * either replayed or moved on: it is re-inserted further down the list or dropped, and the next
 * head plays. Two flags gate every step: bound, set by bind and unbind, and playRequested, set by
 * start, pause and resume. Audio focus changes drive pause and resume.
 */
package cn.edu.garmero.listen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.ListenWord;
import cn.edu.garmero.listen.callback.WordListener;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.config.dao.WordsLog;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.utils.WordAudioPlayer;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.SilentObserver;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 听单词后台service。实现播放和切换单词等功能。
 */

public class ListenWordService extends Service {


    /**
     * 模式0下，单词重新插入列表的位置
     */
    private static final int REPEAT_INSERT_POSITION = 20;

    /**
     * 模式0下，读多少遍后升级熟悉度
     */
    private static final int NORMAL_READ_LIMIT = 2;

    /**
     * True between onBind and onUnbind. Every play step returns early when it is false, so
     * unbinding stops the cycle after the current word.
     */
    private boolean bound;
    /**
     * Set by startListening and resumeAudio, cleared by pauseAudio. It is checked before each play
     * and each scheduled tick.
     */
    private boolean playRequested;


    /**
     * Head of wordList when playCurrent last ran. It stays set after being removed from the list,
     * and it is null until the first playCurrent, which resumeAudio checks.
     */
    private ListenWord currentWord;
    /**
     * Index 0 is the word being played. setWordList stores the caller's list reference, so both
     * sides see the same re-insertions and removals.
     */
    private List<ListenWord> wordList;
    private AppHolder appHolder;

    /**
     * Starts null, so setListener must be called before any notify method runs. Each notify method
     * skips its call once the listener has been collected.
     */
    private WeakReference<WordListener> listenerRef;
    private LyricViewMarker playerListener;
    /**
     * 0 means re-insert at a fixed position until the read limit is reached, then upgrade. Any
     * other value appends to the end.
     */
    private int insertMode;

    /**
     * Every change other than a full gain pauses, including transient losses. Regaining focus
     * resumes playback.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if(focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                pauseAudio();
            } else {
                resumeAudio();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        bound = true;
        requestAudioFocus2();
        return new ListenWordBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bound = false;
        playerListener = null;
        abandonAudioFocus2();
        return super.onUnbind(intent);
    }

    private void requestAudioFocus2() {
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus2() {
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    public void startListening() {
        // wordList must already be set through the binder, or this throws.
        if(wordList.size() == 0) {
            this.appHolder.toaster.show("没有需要听的单词");
            notifyNoWords();
        } else {
            playRequested = true;
            playCurrent();
        }
    }


    private void playCurrent() {
        if(!bound || !playRequested) return;
        if(wordList.size() == 0) {
            notifyEmpty();
        } else {
            // The head is only read here. advanceWord removes it after deciding where, if
            // anywhere, the word goes back in.
            this.currentWord = wordList.get(0);
            notifyWordChanged(currentWord.getWord());
            notifyCount(wordList.size());
            playWord();
        }
    }

    private void scheduleNextPlay() {
        if(!bound || !playRequested) return;
        // The delay is in seconds from preferences, and the tick is delivered on the main thread.
        // If pause or unbind happens during the wait, the tick still fires but the play methods it
        // calls return at their guard.
        Observable.timer(appHolder.appPreference.getWordPlayInterval(), TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastObserver<Long>(){
                    @Override
                    public void onResult(Long aLong) {
                        // A repeating word is replayed indefinitely without touching its counters
                        // until toggleRepeat turns repeating off.
                        if(currentWord.isRepeating()) {
                            playWord();
                        } else {
                            advanceWord();
                        }
                    }
                });
    }

    private void advanceWord() {
        // Example: with wordPlayTimes 3, the count goes 0 to 1 (second play), then 1 to 2 (third
        // play). At 2 the test 2 < 2 fails and the word moves on, so it was heard three times.
        if(currentWord.getSinglePlayTimes() < appHolder.appPreference.getWordPlayTimes() - 1) {
            currentWord.addSinglePlayTimes();
            playWord();
        } else {
            currentWord.setSinglePlayTimes(0);
            // shouldRepeatTimes is set to 2 when repeat is toggled off. The word then gets two
            // extra passes, inserted at positions chosen by hasRepeatTimes 1 and 2. On the third
            // pass the counts are equal, both reset, and normal requeueing applies.
            if(currentWord.getShouldRepeatTimes() > 0) {
                if(currentWord.getHasRepeatTimes() < currentWord.getShouldRepeatTimes()) {
                    currentWord.addHasRepeatTimes();
                    insertWord(currentWord.getInsertPositionByHasRepeatTimes(), currentWord);
                } else if(currentWord.getHasRepeatTimes() == currentWord.getShouldRepeatTimes()) {
                    currentWord.setHasRepeatTimes(0);
                    currentWord.setShouldRepeatTimes(0);
                    requeueWord();
                }
            } else {
                currentWord.addNormalReadTimes();
                requeueWord();
            }
            // Removal comes after re-insertion, while the word still sits at index 0. A word
            // inserted at position 20 therefore ends up at index 19.
            wordList.remove(0);
            playCurrent();
        }
    }

    private void requeueWord() {
        // Example in mode 0: the first completed read brings normalReadTimes to 1, below 2, so the
        // word is re-inserted at 20. The next one brings it to 2, so the word is upgraded and not
        // put back.
        if(insertMode == 0) {
            // 模式0：读够次数前插回固定位置，否则升级熟悉度
            if(currentWord.getNormalReadTimes() < NORMAL_READ_LIMIT) {
                insertWord(REPEAT_INSERT_POSITION, currentWord);
            } else {
                upgradeVoiceDegree();
            }
        } else {
            // 其他模式：插到列表末尾
            insertWord(wordList.size(), currentWord);
        }
    }

    private void insertWord(int position, ListenWord listenWord) {
        // Positions at or past the end append instead, so short lists do not throw.
        if(position < wordList.size()) {
            wordList.add(position, listenWord);
        } else {
            wordList.add(listenWord);
        }
    }

    private void playWord() {
        if(!bound || !playRequested) return;
        // The completion listener attached in map drives the cycle: release the player, notify,
        // then schedule the next step.
        Observable<MediaPlayer> observable = WordAudioPlayer.startPlayer(playerListener, appHolder, currentWord.getWord(), false);
        observable.doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                notifyPlayStarted();
            }
        }).map(new Function<MediaPlayer, MediaPlayer>() {
            @Override
            public MediaPlayer apply(MediaPlayer mediaPlayer) throws Exception {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        WordAudioPlayer.releasePlayer(appHolder.appContext);
                        notifyPlayFinished();
                        scheduleNextPlay();
                    }
                });
                return mediaPlayer;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                notifyPlayFinished();
                scheduleNextPlay();
            }
        }).subscribe(new SilentObserver());

    }

    private void upgradeVoiceDegree() {
        currentWord.updateVoiceDegreeFm();
        notifyLog(currentWord.getWord().getWordsLog());
        // The toast appears only when the updated degree equals exactly 3.
        if(currentWord.getVoiceDegreeFm() == 3) {
            appHolder.toaster.show(currentWord.getWord().getLemma() + "已升级为熟词");
        }
    }

    /**
     * Needs currentWord, so it is only usable after playback has started. Turning repeat on makes
     * the next tick replay the same word. Turning it off books two extra repeat passes and counts
     * one normal read.
     */
    public void toggleRepeat() {
        currentWord.setRepeating(!currentWord.isRepeating());
        if(currentWord.isRepeating()) {
            currentWord.setHasRepeated(true);
            notifyRepeatStarted();
        } else {
            currentWord.setShouldRepeatTimes(NORMAL_READ_LIMIT);
            currentWord.setHasRepeatTimes(0);
            currentWord.addNormalReadTimes();
            notifyRepeatStopped();
        }
    }

    private void notifyEmpty() {
        if(listenerRef.get() != null) {
            listenerRef.get().onRefresh();
        }
    }

    private void notifyWordChanged(Word word) {
        if(listenerRef.get() != null) {
            listenerRef.get().onWordSelected(word);
        }
    }

    private void notifyCount(int totalCount) {
        if(listenerRef.get() != null) {
            listenerRef.get().onIndexChanged(totalCount);
        }
    }

    private void notifyLog(WordsLog wordsLog) {
        if(listenerRef.get() != null) {
            listenerRef.get().onLogSaved(wordsLog);
        }
    }

    /**
     * A list that is empty at start is reported through onPlay. A queue that runs dry during
     * playback goes through notifyEmpty, which uses onRefresh instead.
     */
    private void notifyNoWords() {
        if(listenerRef.get() != null) {
            listenerRef.get().onPlay();
        }
    }

    private void notifyRepeatStarted() {
        if(listenerRef.get() != null) {
            listenerRef.get().onPause2();
        }
    }

    private void notifyRepeatStopped() {
        if(listenerRef.get() != null) {
            listenerRef.get().onNext();
        }
    }

    private void notifyPlayStarted() {
        if(listenerRef.get() != null) {
            listenerRef.get().onPrevious();
        }
    }

    private void notifyPlayFinished() {
        if(listenerRef.get() != null) {
            listenerRef.get().onFinish();
        }
    }

    /**
     * Each bind returns a new binder for in-process clients. The setters write straight into
     * service fields and have to run before startListening.
     */
    public class ListenWordBinder extends Binder {
        public ListenWordService getService() {
            return ListenWordService.this;
        }

        public void setWordList(List<ListenWord> listenWordList) {
            ListenWordService.this.wordList = listenWordList;
        }

        public void setAppHolder(AppHolder appHolder) {
            ListenWordService.this.appHolder = appHolder;
        }

        public void setListener(WordListener wordListener) {
            ListenWordService.this.listenerRef = new WeakReference<>(wordListener);
        }

        public void setPlayerListener(LyricViewMarker playerListener) {
            ListenWordService.this.playerListener = playerListener;
        }

        public void setInsertMode(int insertMode) {
            ListenWordService.this.insertMode = insertMode;
        }
    }

    /**
     * Only blocks the next step. The word already playing is not stopped here and finishes
     * normally, after which scheduleNextPlay returns at its guard.
     */
    public void pauseAudio() {
        this.playRequested = false;
    }

    /**
     * A non-repeating word is replayed from the list head via playCurrent. That head is still the
     * interrupted word if advanceWord had not yet removed it.
     */
    public void resumeAudio() {
        this.playRequested = true;
        if(currentWord == null) return;
        if(currentWord.isRepeating()) {
            playWord();
        } else {
            playCurrent();
        }
    }

}

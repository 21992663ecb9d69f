/*
 * Plays local audio files through IjkMediaPlayer. When the file is missing it is first downloaded
 * with FileDownloader to the track's media URI path, and the state is reported to a
 * PlayerEventListener. setMetadata drives each load: it asks for audio focus, registers the
 * becoming-noisy receiver, and then either resumes the paused player or resets it and prepares a
 * file. Preparation is asynchronous. onPrepared runs applyFocusState, which starts playback or
 * seeks to lastPosition, and onSeekComplete then starts it. lastPosition carries the playback
 * position across player resets. Audio-focus changes, pause and the noisy broadcast all act
 * through the shared state and playWhenReady fields.
 */
package cn.edu.garmero.listen.utils.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import cn.edu.garmero.listen.bean.MediaPlayItem;
import cn.edu.garmero.listen.data.PlayerController;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LocalPlayer implements AudioManager.OnAudioFocusChangeListener, PlayerController,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener {

    /**
     * NORMAL_VOLUME also serves as the default playback speed of 1.0.
     */
    public static final float NORMAL_VOLUME = 1.0f;
    public static final float DUCK_VOLUME = 0.2f;


    private IjkMediaPlayer mediaPlayer;

    private PlayerEventListener callback;

    /**
     * State codes passed to callback.onBufferingUpdate; STATE_PLAYING (3) and STATE_BUFFERING (6)
     * are declared further down.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_PAUSED = 2;

    /**
     * 音频焦点状态
     */
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_FOCUSED = 2;

    /**
     * 播放器状态
     */
    private int state = STATE_NONE;


    private final Context context;

    /**
     * 音频焦点管理
     */
    private final AudioManager audioManager;
    /**
     * Starts with no focus; requestAudioFocus and onAudioFocusChange update it, and
     * applyFocusState reads it.
     */
    private int audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;


    /**
     * WiFi 锁
     */
    private final WifiManager.WifiLock wifiLock;

    /**
     * ACTION_AUDIO_BECOMING_NOISY fires when audio output is about to switch to the loudspeaker,
     * for example when headphones are unplugged.
     */
    private final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    /**
     * Marks a pending start. setMetadata sets it, as does a focus loss while playing.
     * applyFocusState clears it once it has acted, and pause clears it when playback has not yet
     * begun.
     */
    private boolean playWhenReady;

    public LocalPlayer(Context context, PlayerEventListener callback) {
        this.context = context;
        this.callback = callback;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Keeps Wi-Fi awake during playback. playFile acquires it and releasePlayer releases it.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL,
                "uAmp_lock");
        state = STATE_NONE;
    }


    @Override
    public void play() {

    }

    @Override
    public void setLooping(boolean looping) {
        // Reports READY only when looping is true, saves the current position, then releases focus
        // and the receiver and frees the player.
        state = STATE_READY;
        if (looping && callback != null) {
            callback.onBufferingUpdate(state);
        }
        lastPosition = getDuration();
        abandonAudioFocus();
        unregisterNoisyReceiver();
        releasePlayer(true);
    }

    @Override
    public void stop() {
        // Bumping loadRequest makes any download still in flight fail its request check, so it
        // will not start playback after the stop.
        loadRequest++;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        abandonAudioFocus();
        unregisterNoisyReceiver();
        releasePlayer(true);
    }


    @Override
    public void seekTo(int state) {
        // The argument becomes the player state returned by getCurrentPosition.
        this.state = state;
    }


    @Override
    public int getCurrentPosition() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        return true;
    }

    @Override
    public boolean isPrepared() {
        // The noisy receiver uses this to decide whether there is anything to pause.
        return playWhenReady || (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    /**
     * Playback position in milliseconds that outlives the player. Pause, speed changes,
     * setProgress and seek completion set it. It is reset to 0 on a media change and on
     * completion.
     */
    private volatile long lastPosition;

    @Override
    public long getDuration() {
        if (mediaPlayer != null) {
            // A freshly reset or prepared player reports 0. In that case the saved position is
            // returned, so a value of 42000 saved before a reload is still reported until playback
            // moves.
            long result = mediaPlayer.getCurrentPosition();
            return result == 0 ? lastPosition : result;
        } else {
            return lastPosition;
        }
    }

    /**
     * Compared with each new item's media id to tell a resume from a new track.
     */
    private volatile String currentMediaId;

    /**
     * Counts load requests; a finished download only plays if no newer request or stop came since.
     */
    private volatile int loadRequest;

    @Override
    public void setMetadata(MediaMetadataCompat item) {
        playWhenReady = true;
        requestAudioFocus();
        registerNoisyReceiver();
        String mediaId = item.getDescription().getMediaId();
        // TextUtils.equals treats two nulls as equal, so the first call with a null id does not
        // count as a change.
        boolean mediaChanged = !TextUtils.equals(mediaId, currentMediaId);
        if (mediaChanged) {
            lastPosition = 0;
            currentMediaId = mediaId;
        }
        // Resume path: the same media paused with its player kept, because pause only drops the
        // Wi-Fi lock. applyFocusState restarts it from lastPosition.
        if (state == STATE_PAUSED && !mediaChanged && mediaPlayer != null) {
            applyFocusState();
        } else {
            state = STATE_READY;
            // false keeps the player object; createPlayer will reset and reuse it.
            releasePlayer(false);
            // Each load takes a new request number that the download callback compares against
            // later.
            final int request = ++loadRequest;
            // The media URI text is used both as the local file path and as the download target; a
            // null URI becomes the path "null".
            final String mediaPath = item.getDescription().getMediaUri() + "";
            File media = new File(mediaPath);
            if (!media.exists()) {
                state = STATE_BUFFERING;
                if (null != callback) {
                    callback.onBufferingUpdate(state);
                }
                // The download URL comes from the MediaPlayItem JSON that PlaylistManager stores
                // under "EXTRAS_MEDIA_DATA".
                FileDownloader.getImpl().create(new Gson()
                        .fromJson(item.getString("EXTRAS_MEDIA_DATA"),
                                MediaPlayItem.class).getDownloadUrl())
                        .setPath(mediaPath)
                        .setListener(new FileDownloadLargeFileListener() {
                            @Override
                            protected void completed(BaseDownloadTask task) {
                                // Plays only if no newer setMetadata or stop has run since this
                                // download began.
                                if (request == loadRequest) {
                                    playPath(mediaPath);
                                }
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {

                            }

                            @Override
                            protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                            }

                            @Override
                            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                            }

                            @Override
                            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                // A failed download is reported as a completion with error set,
                                // leaving the next step to the callback.
                                notifyComplete(true);
                            }
                        }).start();
            } else {
                playFile(media);
            }
        }
    }

    /**
     * Checks again that the download really produced the file; if not, it reports a normal
     * completion.
     */
    private void playPath(String path) {
        File file = new File(path);
        if (file.exists()) {
            playFile(file);
        } else {
            notifyComplete(false);
        }
    }

    private void playFile(File file) {
        FileInputStream fis = null;
        try {
            // Must come first: it creates the player or resets the existing one, so setDataSource
            // is called on an idle player.
            createPlayer();
            state = STATE_BUFFERING;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            fis = new FileInputStream(file);
            mediaPlayer.setDataSource(fis.getFD());
            // Every new file starts at speed 1.0; with a player present this also re-saves
            // lastPosition.
            applySpeed(NORMAL_VOLUME);
            // Returns at once. onPrepared fires later and hands the start to applyFocusState.
            mediaPlayer.prepareAsync();
            wifiLock.acquire();
            fis.close();
            if (callback != null) {
                callback.onBufferingUpdate(state);
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onErrorMessage(e.getMessage());
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private float speed = NORMAL_VOLUME;

    @Override
    public void setSpeed(float speed) {
        applySpeed(speed);
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    /**
     * Without a player the requested speed is dropped: setSpeed(1.5) with no player leaves
     * getSpeed() at 1.0. With a player the position is saved before the speed changes.
     */
    private void applySpeed(float speed) {
        if (mediaPlayer != null) {
            this.speed = speed;
            lastPosition = getDuration();
            mediaPlayer.setSpeed(speed);
            if (callback != null) {
                callback.onBufferingUpdate(state);
            }
        } else {
            this.speed = NORMAL_VOLUME;
        }
    }

    @Override
    public void pause() {
        // Pauses a playing track, saves its position and drops the Wi-Fi lock, but keeps the
        // player so setMetadata can resume the same media.
        if (state == STATE_PLAYING) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                lastPosition = mediaPlayer.getCurrentPosition();
            }
            releasePlayer(false);
        } else {
            // Not yet playing: drop the pending start so onPrepared or a finished download does
            // not begin playback.
            playWhenReady = false;
        }
        // Set in both branches; setMetadata's resume check depends on it.
        state = STATE_PAUSED;
        if (callback != null) {
            callback.onBufferingUpdate(state);
        }
        unregisterNoisyReceiver();
    }

    @Override
    public void setProgress(int duration) {
        // Without a player the value is stored as the resume position. For example,
        // setProgress(30000) before preparing makes onPrepared find position 0 ≠ 30000, so it
        // seeks to 30000 and onSeekComplete starts playback.
        if (mediaPlayer == null) {
            lastPosition = duration;
            return;
        }
        // Values below 0 or past the player's duration are ignored.
        if (duration >= 0 && duration <= mediaPlayer.getDuration()) {
            registerNoisyReceiver();
            mediaPlayer.seekTo(duration);
            if (callback != null) {
                callback.onBufferingUpdate(state);
            }
        }
    }

    @Override
    public void setListener(PlayerEventListener callback) {
        this.callback = callback;
    }

    private void requestAudioFocus() {
        // Asks for long-term focus on the music stream; anything other than GRANTED is treated as
        // no focus.
        int result = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocusState = AUDIO_FOCUSED;
        } else {
            audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }

    private void abandonAudioFocus() {
        int result = audioManager.abandonAudioFocus(this);
        // The state is cleared only when the system confirms the release.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }

    /**
     * One decision point shared by the resume path, onPrepared and focus changes. It pauses
     * without focus, sets the volume, and starts or seeks when a start is pending.
     */
    private void applyFocusState() {
        if (audioFocusState == AUDIO_NO_FOCUS_NO_DUCK) {
            if (state == STATE_PLAYING) {
                pause();
            }
        } else {
            registerNoisyReceiver();
            if (audioFocusState == AUDIO_NO_FOCUS_CAN_DUCK && mediaPlayer != null) {
                // Transient loss that allows ducking plays on at 0.2 volume instead of pausing.
                mediaPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(NORMAL_VOLUME, NORMAL_VOLUME);
                }
            }
            if (playWhenReady) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    // When the player already sits at the saved position it starts now. Otherwise
                    // it seeks and waits: after a new track both are 0 and it starts, but a saved
                    // 30000 triggers a seek first.
                    if (lastPosition == mediaPlayer.getCurrentPosition()) {
                        mediaPlayer.start();
                        state = STATE_PLAYING;
                    } else {
                        mediaPlayer.seekTo(lastPosition);
                        state = STATE_BUFFERING;
                    }
                } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    state = STATE_PLAYING;
                }
                // Cleared so that a later focus event cannot restart playback on its own.
                playWhenReady = false;
            }
        }
        if (callback != null) {
            callback.onBufferingUpdate(state);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioFocusState = AUDIO_FOCUSED;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            audioFocusState = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ?
                    AUDIO_NO_FOCUS_CAN_DUCK : AUDIO_NO_FOCUS_NO_DUCK;
            // A full or transient loss while playing leaves a start pending. applyFocusState then
            // pauses, and pause keeps the flag in this case, so a later AUDIOFOCUS_GAIN resumes
            // playback.
            if (state == STATE_PLAYING && audioFocusState == AUDIO_NO_FOCUS_NO_DUCK) {
                playWhenReady = true;
            }
        }
        applyFocusState();
    }


    private static final int STATE_PLAYING = 3;
    private static final int STATE_BUFFERING = 6;

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        // Any completed seek, including one from setProgress, updates the saved position.
        lastPosition = mp.getCurrentPosition();
        // BUFFERING here means the seek came from applyFocusState, so playback starts now.
        if (state == STATE_BUFFERING) {
            registerNoisyReceiver();
            mediaPlayer.start();
            state = STATE_PLAYING;
        }
        if (callback != null) {
            callback.onBufferingUpdate(state);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        notifyComplete(false);
    }

    /**
     * Resets the position so the next item starts from 0.
     */
    private void notifyComplete(boolean error) {
        if (callback != null) {
            callback.onPlayStateChanged(error);
        }
        lastPosition = 0;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // onPositionChanged receives the total length of the prepared media.
        callback.onPositionChanged(mp.getDuration());
        applyFocusState();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (callback != null) {
            callback.onErrorMessage("MediaPlayer error " + what +
                    " (" + extra + ")");
        }
        return true; // true indicates we handled the error
    }

    private void createPlayer() {
        if (mediaPlayer == null) {
            // The new player reports back to this object, and the partial wake lock keeps the CPU
            // running while the screen is off.
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setWakeMode(context.getApplicationContext(),
                    PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
        } else {
            mediaPlayer.reset();
        }
    }

    /**
     * reset=false releases only the Wi-Fi lock and keeps the player; true also resets, frees and
     * clears it.
     */
    private void releasePlayer(boolean reset) {
        if (reset && mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Guards against registering twice and against unregistering a receiver that is not
     * registered, which the platform rejects with an exception.
     */
    private volatile boolean noisyReceiverRegistered;

    private void registerNoisyReceiver() {
        if (!noisyReceiverRegistered) {
            context.registerReceiver(noisyReceiver, noisyFilter);
            noisyReceiverRegistered = true;
        }
    }

    private void unregisterNoisyReceiver() {
        if (noisyReceiverRegistered) {
            context.unregisterReceiver(noisyReceiver);
            noisyReceiverRegistered = false;
        }
    }

    private final BroadcastReceiver noisyReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                        // Pauses only when a start is pending or the player is playing.
                        if (isPrepared()) {
                            pause();
                        }
                    }
                }
            };
}

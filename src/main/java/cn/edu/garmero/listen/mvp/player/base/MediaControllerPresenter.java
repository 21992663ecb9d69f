/*
 * Connects a screen to MediaPlayService through a MediaBrowserCompat and turns the session's
 * playback state, metadata and extras into abstract callbacks for subclasses. Setup runs in
 * onCreate for activities or in onViewCreated for fragments, and the connection is made in
 * onStart2. Once connected, the MediaControllerCompat is attached to the activity, where every
 * command method looks it up; before that, commands do nothing. A single-thread scheduler ticks
 * the seek bar while playing and hands each tick to a Handler. onStop disconnects and halts
 * ticking. The static pausedByUser and currentMediaClass are shared by all instances.
 */
package cn.edu.garmero.listen.mvp.player.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.SeekBar;

import cn.edu.garmero.listen.bean.DelayStopBean;
import cn.edu.garmero.listen.bean.MediaPlayItem;
import cn.edu.garmero.listen.bean.MediaPlayTask;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.mvp.ui.activity.base.BasePresenterActivity;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.fragment.base.ListenFragment;
import cn.edu.garmero.listen.service.MediaPlayService;

import com.google.gson.Gson;

import io.victoralbertos.jolyglot.GsonSpeaker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class MediaControllerPresenter<M extends BaseModel, V extends LyricViewMarker> extends BasePresenter<M, V> {

    /**
     * Static, so it is shared across presenters; pause2 and every paused state reset it to false.
     */
    public static boolean pausedByUser;
    /**
     * Also static; it is set to null by stop(), by a stopped state and by extras code 300.
     */
    public static Class currentMediaClass;
    protected DelayStopBean delayStop;
    private MediaBrowserCompat mediaBrowser;
    private String lastMediaId;
    private PlaybackStateCompat playbackState;

    /**
     * Delay before the first progress tick, in milliseconds.
     */
    private static final long PROGRESS_UPDATE_DELAY_MS = 100;

    /**
     * Tick period in milliseconds; because it is public and static, a change applies to each
     * presenter's next startProgressUpdates call.
     */
    public static long progressPeriodMs = 10;

    private ScheduledFuture<?> progressTask;

    /**
     * Owned by this presenter and shut down in onDestroy, after which startProgressUpdates
     * schedules nothing.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the presenter;
     * progress ticks are posted here so the seek bar is only touched on that thread.
     */
    private final Handler handler = new Handler();

    public MediaControllerPresenter(M model, V view) {
        super(model, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only activity-hosted presenters start here; fragment-hosted ones start in onViewCreated,
        // so each kind runs startPlaybackService once.
        if(view instanceof BasePresenterActivity) {
            startPlaybackService();
        }
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        if(view instanceof ListenFragment) {
            startPlaybackService();
        }
    }

    private void startPlaybackService(){
        // The browser must exist before onStart2, which only connects a non-null browser.
        createMediaBrowser();
        bindSeekBar();
        getActivity().startService(new Intent(getActivity(), MediaPlayService.class));
    }

    @Override
    public void onStart2() {
        super.onStart2();
        if (mediaBrowser != null) {
            mediaBrowser.connect();
        }
    }

    @Override
    public void onStop() {
        // Teardown order is: disconnect the browser, unregister the controller callback, then stop
        // ticking. Any exception from the controller is printed and ignored, so progress updates
        // still stop and the base class still removes the network listener.
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
        MediaControllerCompat controller = getMediaController();
        try {
            if (controller != null) {
                controller.unregisterCallback(controllerCallback);
                controllerCallback.binderDied();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        stopProgressUpdates();

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scheduler.shutdown();
    }

    private void createMediaBrowser() {
        mediaBrowser = new MediaBrowserCompat(getContext(),
                new ComponentName(getContext(), MediaPlayService.class),
                connectionCallback, null);
    }

    /**
     * When the browser connects, its session token goes to onSessionConnected; a RemoteException
     * there is dropped, leaving the presenter with no controller.
     */
    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {

        @Override
        public void onConnected() {
            try {
                onSessionConnected(mediaBrowser.getSessionToken());
            } catch (RemoteException e) {
            }
        }
    };

    /**
     * Forwards later session changes to the same handlers used by the initial sync, so first and
     * later values take one path.
     */
    private MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            handlePlaybackState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            handleMetadata(metadata);
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            super.onExtrasChanged(extras);
            handleExtras(extras);
        }
    };


    private void onSessionConnected(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat mediaController = new MediaControllerCompat(getContext(), token);
        mediaController.registerCallback(controllerCallback);
        // Storing the controller on the activity is what lets getMediaController, and so every
        // command, work from here on.
        MediaControllerCompat.setMediaController(getActivity(), mediaController);
        // Initial sync: report the media id first, then the current playback state, then the
        // metadata.
        dispatchMetadata(mediaController.getMetadata());
        handlePlaybackState(mediaController.getPlaybackState());
        handleMetadata(mediaController.getMetadata());
    }

    private void handlePlaybackState(PlaybackStateCompat playbackState) {
        // A null state or a cleared view is ignored, and the last stored playbackState is kept for
        // progress estimation.
        if (playbackState == null || view == null) {
            return;
        }
        this.playbackState = playbackState;

        // Playing starts the tick loop, while paused, stopped and buffering stop it. A paused
        // state also resets pausedByUser, and a stopped state clears currentMediaClass. Other
        // states only replace the stored state.
        switch (playbackState.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                startProgressUpdates();
                onPlaying();
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                stopProgressUpdates();
                onPaused();
                pausedByUser = false;
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                stopProgressUpdates();
                onStopped();
                currentMediaClass = null;
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                stopProgressUpdates();
                onBuffering();
                break;
            default:
        }

        // extras of type 400 carry the repeat flag and the delay-stop settings
        if(playbackState.getExtras() != null && playbackState.getExtras().getInt("ACTION_KEY_EXTRAS") == 400) {
            onRepeatStateChanged(playbackState.getExtras()
                    .getBoolean("ACTION_KEY_CUSTOM_ACTION_REPEAT_CURRENT_MEIDA"));
            // The delay-stop setting arrives as JSON and replaces delayStop, which
            // ArticleMenuPresenter.getDelayStop returns.
            delayStop = new Gson().fromJson(
                    playbackState.getExtras().getString("ACTION_KEY_CUSTOM_ACTION_DELAY_STOP"),
                    DelayStopBean.class);
        }
    }

    private void handleMetadata(MediaMetadataCompat metadata){
        if(metadata != null && view != null) {
            updateMetadata(metadata);
        }
    }

    private void handleExtras(Bundle extras){
        if(extras == null || view == null){
            return;
        }
        // Extras codes from the session: 100 clears the remembered media id, 200 clears it given a
        // media id, and 300 clears currentMediaClass; other codes are ignored.
        switch (extras.getInt("ACTION_KEY_EXTRAS")){
            case 100:
                clearLastMediaId();
                break;
            case 200:
                clearLastMediaIdForId(extras.getString("ACTION_EXTRAS_MEDIA_MEDIA_ID"));
                break;
            case 300:
                clearCurrentMediaClass();
                break;
            default:
        }
    }

    protected void play2(){
        // Play is sent only when not already playing. With no controller, isPlaying is false, but
        // the null check then skips the command.
        if (!isPlaying()) {
            MediaControllerCompat controller = getMediaController();
            if (controller != null) {
                controller.getTransportControls().play();
            }
        }
    }

    protected void pause2(){
        // Pause is likewise sent only when not already paused, with pausedByUser reset just
        // before.
        if (!isPaused()) {
            MediaControllerCompat controller = getMediaController();
            if (controller != null) {
                pausedByUser = false;
                controller.getTransportControls().pause();
            }
        }
    }

    protected void stop(){
        MediaControllerCompat controller = getMediaController();
        if (controller != null) {
            currentMediaClass = null;
            // Stopping uses a custom action rather than the stop transport control, and clears
            // currentMediaClass locally first.
            controller.getTransportControls().sendCustomAction("ACTION_KEY_CUSTOM_ACTION_STOP_RELEASE", null);
        }
    }

    protected void sendRepeatCurrentAction(){
        MediaControllerCompat controller = getMediaController();
        if (controller != null) {
            controller.getTransportControls().sendCustomAction("ACTION_KEY_CUSTOM_ACTION_REPEAT_CURRENT_MEIDA", null);
        }
    }

    protected void seekTo2(long position) {
        MediaControllerCompat controller = getMediaController();
        if (controller != null) {
            // The seek bar is moved at once instead of waiting for the next state update, and
            // ticking is restarted.
            controller.getTransportControls().seekTo(position);
            startProgressUpdates();
            SeekBar seekBar = getSeekBar();
            if(seekBar != null){
                seekBar.setProgress((int) position);
            }
        }
    }

    protected void setSpeed(float speed){
        MediaControllerCompat controller = getMediaController();
        if (controller != null) {
            Bundle args = new Bundle();
            // The speed travels as a float under its bundle key in a custom action; with no
            // controller nothing is sent.
            args.putFloat("BUNDLE_KEY_MEDIA_SPEED", speed);
            controller.getTransportControls().sendCustomAction("ACTION_KEY_CUSTOM_ACTION_SPEED", args);
        }
    }

    protected void setDelayStop(DelayStopBean delayStopBean){
        MediaControllerCompat controller = getMediaController();
        if(controller != null){
            Bundle args = new Bundle();
            // The bean is serialised with Gson, matching the JSON form in which playback-state
            // extras carry it back.
            args.putString("BUNDLE_KEY_MEDIA_DELAY_STOP", new Gson().toJson(delayStopBean));
            controller.getTransportControls().sendCustomAction("ACTION_KEY_CUSTOM_ACTION_DELAY_STOP", args);
        }
    }

    protected void skipToNext2(){
        MediaControllerCompat controller = getMediaController();
        if (controller != null) {
            controller.getTransportControls().skipToNext();
        }
    }

    protected void skipToPrevious2(){
        MediaControllerCompat controller = getMediaController();
        if (controller != null) {
            controller.getTransportControls().skipToPrevious();
        }
    }

    protected void playItem(MediaPlayItem mediaPlayItem) {
        // Wraps one item in a single-element list so every play request goes through playTask.
        List<MediaPlayItem> mediaPlayItemList = new ArrayList<>();
        mediaPlayItemList.add(mediaPlayItem);
        playItems(mediaPlayItemList);
    }

    protected void playItems(List<MediaPlayItem> mediaPlayItemList){
        playTask(new MediaPlayTask(mediaPlayItemList));
    }

    protected void playTask(MediaPlayTask mediaPlayTask) {
        MediaControllerCompat controller = getMediaController();
        if (controller != null) {
            Bundle args = new Bundle();
            // The task is serialised with GsonSpeaker and sent as a string; nothing is sent before
            // the session is connected.
            args.putString("BUNDLE_KEY_MEDIA_PLAY_TASK", new GsonSpeaker().toJson(mediaPlayTask));
            controller.getTransportControls().sendCustomAction("ACTION_KEY_CUSTOM_ACTION_MEDIA_RESOURCE", args);
        }
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the handler's thread; an update is skipped when the view is null.
            if(view != null) {
                updateProgress();
            }
        }
    };

    private void startProgressUpdates() {
        // Cancelling first keeps at most one repeating task alive, so repeated starts from state
        // changes or seeks never stack.
        stopProgressUpdates();
        // Once onDestroy has shut the scheduler down, scheduling would be rejected, so nothing is
        // started.
        if (!scheduler.isShutdown()) {
            progressTask = scheduler.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The scheduler thread only posts, and progressRunnable updates the
                            // seek bar. With the defaults, the first tick comes after 100 ms and
                            // then one every 10 ms.
                            handler.post(progressRunnable);
                        }
                    }, PROGRESS_UPDATE_DELAY_MS, progressPeriodMs, TimeUnit.MILLISECONDS);
        }
    }

    private void stopProgressUpdates() {
        if (progressTask != null) {
            // cancel(false) lets a tick that is already running finish; the stale future stays in
            // progressTask, and cancelling it again is harmless.
            progressTask.cancel(false);
        }
    }

    protected void bindSeekBar() {
        SeekBar seekBar = getSeekBar();
        if(seekBar == null){
            return;
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar v) {
                // Ticks pause while the user drags, so they do not pull the thumb back.
                stopProgressUpdates();
            }

            @Override
            public void onStopTrackingTouch(SeekBar v) {
                MediaControllerCompat controller = getMediaController();
                if (controller != null) {
                    // The seek reaches the service only when the user lets go, and then ticking
                    // resumes.
                    controller.getTransportControls().seekTo(v.getProgress());
                }
                startProgressUpdates();
            }

            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromuser) {
                // Called for every change, including ones set by updateProgress and seekTo2, since
                // fromuser is not checked.
                onSeekProgress(progress);
            }
        });
    }

    private void updateProgress() {
        if (playbackState == null) {
            return;
        }
        long currentPosition = playbackState.getPosition();
        if (playbackState.getState() != PlaybackStateCompat.STATE_PAUSED) {
            // Unless paused, estimate the position as the last reported position plus
            // the time elapsed since that report multiplied by the playback speed.
            long timeDelta = SystemClock.elapsedRealtime() -
                    playbackState.getLastPositionUpdateTime();
            // The cast applies to timeDelta alone. For example, 30000 ms reported 2000 ms ago at
            // speed 1.5 gives 30000 + 3000 = 33000 ms.
            currentPosition += (int) timeDelta * playbackState.getPlaybackSpeed();
        }
        SeekBar seekBar = getSeekBar();
        // An estimate beyond the seek bar's max leaves the bar where it was.
        if(seekBar != null && currentPosition <= seekBar.getMax()){
            seekBar.setProgress((int) currentPosition);
        }
    }

    private void updateMetadata(MediaMetadataCompat metadata) {
        if(null == metadata){
            return;
        }
        String mediaId = metadata.getDescription().getMediaId();
        int duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);

        // Metadata without a positive duration is ignored entirely: no new max, no onMediaLoaded
        // and no lastMediaId change.
        if (duration <= 0) {
            return;
        }

        SeekBar seekBar = getSeekBar();
        if(seekBar != null) {
            seekBar.setMax(duration);
        }
        // onMediaLoaded fires once per change of media id; clearing lastMediaId lets the same id
        // fire again.
        if (!TextUtils.equals(mediaId, lastMediaId)) {
            onMediaLoaded(mediaId);
            lastMediaId = mediaId;
        }
        // The duration is in milliseconds and formatted from seconds, so 125000 ms becomes
        // "02:05".
        onDurationChanged(mediaId, DateUtils.formatElapsedTime(duration / 1000));
        updateProgress();
    }

    protected abstract void onPlaying();

    protected abstract void onPaused();

    protected abstract void onStopped();

    protected abstract void onBuffering();

    protected abstract void onSeekProgress(int progress);

    protected abstract void onDurationChanged(String mediaId, String duration);

    protected abstract void onMediaIdChanged(String mediaId);

    protected abstract void onMediaLoaded(String mediaId);

    /**
     * Empty by default; it is called with the repeat flag from playback-state extras of type 400.
     */
    protected void onRepeatStateChanged(boolean isCurrentRepeat){

    }

    /**
     * Each of the three state checks returns false when there is no controller or no playback
     * state yet, so false does not mean the opposite state holds.
     */
    protected boolean isPlaying(){
        MediaControllerCompat controller = getMediaController();
        if (controller == null) {
            return false;
        }
        PlaybackStateCompat stateCompat = controller.getPlaybackState();
        if (stateCompat == null) {
            return false;
        }
        return stateCompat.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    protected boolean isPaused(){
        MediaControllerCompat controller = getMediaController();
        if (controller == null) {
            return false;
        }
        PlaybackStateCompat stateCompat = controller.getPlaybackState();
        if (stateCompat == null) {
            return false;
        }
        return stateCompat.getState() == PlaybackStateCompat.STATE_PAUSED;
    }

    protected boolean isStopped(){
        MediaControllerCompat controller = getMediaController();
        if (controller == null) {
            return false;
        }
        PlaybackStateCompat stateCompat = controller.getPlaybackState();
        if (stateCompat == null) {
            return false;
        }
        return stateCompat.getState() == PlaybackStateCompat.STATE_STOPPED;
    }

    private void dispatchMetadata(MediaMetadataCompat metadata) {
        // With no metadata or no description, subclasses receive an empty string instead of an id.
        String mediaId = "";
        if (metadata != null && metadata.getDescription() != null) {
            mediaId = metadata.getDescription().getMediaId();
        }
        onMediaIdChanged(mediaId);
    }

    protected abstract Activity getActivity();

    protected abstract Context getContext();

    protected abstract SeekBar getSeekBar();

    private MediaControllerCompat getMediaController() {
        // Reads the controller attached to the activity in onSessionConnected; it is null until
        // then.
        return MediaControllerCompat.getMediaController(getActivity());
    }

    protected void clearLastMediaId(){
        lastMediaId = null;
    }

    protected void clearLastMediaIdForId(String mediaId){
        lastMediaId = null;
    }

    protected void clearCurrentMediaClass(){
        currentMediaClass = null;
    }
}

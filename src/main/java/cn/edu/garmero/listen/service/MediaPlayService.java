/*
 * Media browser service that owns a MediaSessionCompat and delegates playback to a
 * MediaSessionController. Commands arrive three ways: session transport callbacks, media-button
 * intents, and named notification actions in onStartCommand. All of them are forwarded to the
 * controller. The controller reports back through the PlaybackCallback methods, which update the
 * session's state, metadata, extras and active flag, manage the foreground notification, and can
 * stop the service. onCreate must finish first, since the session and notification manager fields
 * used elsewhere are set there.
 */
package cn.edu.garmero.listen.service;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import cn.edu.garmero.listen.receiver.LisRemoteControlEventReceiver;
import cn.edu.garmero.listen.receiver.MediaNotificationManager;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.playback.MediaSessionController;

import java.util.List;

public class MediaPlayService extends MediaBrowserServiceCompat implements MediaSessionController.PlaybackCallback {

    /**
     * Key in session extras whose value is one of the CODE_ constants. This class itself only ever
     * sends CODE_STOP_RELEASE.
     */
    public static final String EXTRA_ACTION_KEY = "ACTION_KEY_EXTRAS";
    public static final int CODE_PLAY = 100;
    public static final int CODE_PAUSE = 200;
    public static final int CODE_STOP_RELEASE = 300;
    public static final int CODE_DELAY_STOP = 400;

    public static final String ACTION_EXTRAS_MEDIA_ID = "ACTION_EXTRAS_MEDIA_MEDIA_ID";
    public static final String EXTRAS_MEDIA_DATA = "EXTRAS_MEDIA_DATA";
    /**
     * 自定义指令 MediaPlayService操作MediaResource
     */
    public static final String ACTION_KEY_CUSTOM_ACTION_MEDIA_RESOURCE = "ACTION_KEY_CUSTOM_ACTION_MEDIA_RESOURCE";
    /**
     * 自定义指令  MediaPlayService释放播放器
     */
    public static final String ACTION_KEY_CUSTOM_ACTION_STOP_RELEASE = "ACTION_KEY_CUSTOM_ACTION_STOP_RELEASE";
    /**
     * 自定义指令  重复播放当前资源
     */
    public static final String ACTION_KEY_CUSTOM_ACTION_REPEAT_CURRENT_MEIDA = "ACTION_KEY_CUSTOM_ACTION_REPEAT_CURRENT_MEIDA";
    /**
     * 自定义指令  改变播放速度
     */
    public static final String ACTION_KEY_CUSTOM_ACTION_SPEED = "ACTION_KEY_CUSTOM_ACTION_SPEED";
    /**
     * 自定义指令  延时退出播放
     */
    public static final String ACTION_KEY_CUSTOM_ACTION_DELAY_STOP = "ACTION_KEY_CUSTOM_ACTION_DELAY_STOP";

    /**
     * 自定义bundle key  播放任务列表
     */
    public static final String BUNDLE_KEY_MEDIA_PLAY_TASK = "BUNDLE_KEY_MEDIA_PLAY_TASK";
    /**
     * 自定义bundle key  播放速度
     */
    public static final String BUNDLE_KEY_MEDIA_SPEED = "BUNDLE_KEY_MEDIA_SPEED";
    /**
     * 自定义bundle key  延时退出播放
     */
    public static final String BUNDLE_KEY_MEDIA_DELAY_STOP = "BUNDLE_KEY_MEDIA_DELAY_STOP";

    /**
     * Root id given to every browsing client. onLoadChildren passes whatever parent id the client
     * asks for to the controller.
     */
    public static final String ZHIMI_MEDIAPLAYER = "ZHIMI_MEDIAPLAYER";

    /**
     * This and the next two are intent actions dispatched in onStartCommand.
     */
    public static final String PLAY_PAUSE_ACTION = "PLAY_PAUSE_ACTION";

    public static final String NEXT_ACTION = "NEXT_ACTION";

    public static final String STOP_ACTION = "STOP_ACTION";
    /**
     * Created in onCreate and released in onDestroy. The callback methods assume it exists.
     */
    private MediaSessionCompat mediaSession;
    private MediaSessionController playController;
    private MediaNotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Media-button presses come back to this service with ACTION_MEDIA_BUTTON set, so
        // onStartCommand routes them to MediaButtonReceiver.
        Intent mediaButIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButIntent.setClass(this, MediaPlayService.class);
        PendingIntent pending = PendingIntent.getService(this, 0, mediaButIntent, 0);
        // The controller is built before the session and gets this service as its
        // PlaybackCallback.
        playController = new MediaSessionController(this, this);
        mediaSession = new MediaSessionCompat(this, MediaPlayService.class.getSimpleName(), new ComponentName(this.getPackageName(), LisRemoteControlEventReceiver.class.getName()), pending);
        // Browser clients can only connect to the session once its token is published here.
        setSessionToken(mediaSession.getSessionToken());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // The initial state advertises only play, pause and play/pause toggling.
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(
                        /*切换播放暂停、播放、暂停*/
                        PlaybackStateCompat.ACTION_PLAY_PAUSE |
                                PlaybackStateCompat.ACTION_PLAY |
                                PlaybackStateCompat.ACTION_PAUSE
                );
        mediaSession.setPlaybackState(stateBuilder.build());
        mediaSession.setCallback(new MediaSessionCallback());
        playController.updatePlaybackState(null);

        try {
            notificationManager = new MediaNotificationManager(this);
        } catch (RemoteException e) {
            // If the notification manager cannot be built, service creation fails.
            throw new IllegalStateException("Could not create a MediaNotificationManager", e);
        }
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        if (startIntent != null) {
            String action = startIntent.getAction();
            // Intents with no action or the media-button action come from media buttons; intents
            // with a named action come from notification buttons.
            if (action == null || Intent.ACTION_MEDIA_BUTTON.equals(action)) {
                MediaButtonReceiver.handleIntent(mediaSession, startIntent);
            } else {
                switch (action) {
                    case PLAY_PAUSE_ACTION:
                        playController.togglePlayPause();
                        break;
                    case NEXT_ACTION:
                        playController.skipNext();
                        break;
                    case STOP_ACTION:
                        playController.stopWithMessage(null);
                        break;
                    default:
                        break;
                }
            }
        }
        // Sticky restart can redeliver a null intent, which the null check above skips.
        return START_STICKY;
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every caller gets the same root with no extras; the client package and uid are not
        // checked.
        return new BrowserRoot(ZHIMI_MEDIAPLAYER, null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(playController.getChildren(parentId));
    }

    private class MediaSessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlay() {
            // Each callback checks for the controller, then forwards to it. Play resumes rather
            // than starting fresh.
            if (playController != null) {
                playController.resumePlayback();
            }
        }

        @Override
        public void onSeekTo(long position) {
            if (playController != null) {
                playController.seekTo(position);
            }
        }

        @Override
        public void onPause() {
            if (playController != null) {
                playController.pausePlayback();
            }
        }

        @Override
        public void onStop() {
            if (playController != null) {
                playController.stopWithMessage(null);
            }
        }

        @Override
        public void onSkipToNext() {
            if (playController != null) {
                playController.skipNext();
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (playController != null) {
                playController.skipPrevious();
            }
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            if (playController != null) {
                playController.onCustomAction(action, extras);
            }
        }
    }

    @Override
    public void onPlayStarted() {
        mediaSession.setActive(true);
    }

    /**
     * Deactivates the session and drops the foreground notification, but the service keeps
     * running.
     */
    @Override
    public void onQueueChanged() {
        mediaSession.setActive(false);
        stopForeground(true);
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        mediaSession.setPlaybackState(state);
    }

    @Override
    public void onExtrasUpdated(Bundle extrasBundle) {
        mediaSession.setExtras(extrasBundle);
    }

    /**
     * The player was stopped and released: tells clients so, then shuts the service down.
     */
    @Override
    public void onPlayerUpdated() {
        // Publishing the stop-release code in extras tells session clients the player is gone
        // before the service stops itself.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ACTION_KEY, CODE_STOP_RELEASE);
        onExtrasUpdated(bundle);
        mediaSession.setActive(false);
        stopForeground(true);
        shutdownService();
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        mediaSession.setMetadata(metadata);
    }

    @Override
    public void onPlayStopped() {
        // Called on every playing or paused state; the notification starts once the session has metadata.
        notificationManager.start(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback stops first, then the controller is detached from the network monitor, then the
        // session is released and the notification stopped.
        playController.stopWithMessage(null);
        NetworkMonitor.getInstance().removeConnectionListener(playController);
        mediaSession.release();
        notificationManager.stop();
    }

    private void shutdownService() {
        // Stops the service regardless of start id.
        stopSelf();
    }
}

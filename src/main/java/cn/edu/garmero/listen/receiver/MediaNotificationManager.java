/*
 * Keeps the playback notification and the legacy lock-screen remote control in step with the media
 * session exposed by MediaPlayService. The constructor connects a controller to the session,
 * prepares pending intents and play/pause bitmaps, and registers a RemoteControlClient. start
 * builds the notification from the controller's current metadata and state, registers for
 * controller callbacks and for its own action broadcasts, and puts the service in the foreground.
 * Callbacks then rewrite the custom RemoteViews, reading titles and album data back through the
 * article and album content providers and loading artwork with Glide; stop undoes start and also
 * runs when playback reaches a stopped or empty state.
 */
package cn.edu.garmero.listen.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.RemoteViews;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.LisArticleID;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.utils.glide.ImageLoader;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;
import cn.edu.garmero.listen.service.MediaPlayService;
import cn.edu.garmero.listen.utils.BitmapUtils;
import cn.edu.garmero.listen.utils.NotificationChannels;
import cn.edu.garmero.listen.utils.ResourceUtils;
import cn.edu.garmero.listen.utils.tuple.LongPair;

import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.transition.Transition;
import com.joanzapata.iconify.IconDrawable;

import io.victoralbertos.jolyglot.GsonSpeaker;

/**
 * 管理音频播放服务的状态栏通知
 */

public class MediaNotificationManager extends BroadcastReceiver {
    /**
     * Actions this object registers for in start; pause, play and prev are also the broadcasts
     * sent by the notification's pending intents.
     */
    public static final String ACTION_PAUSE = "cn.edu.garmero.listen.pause";
    public static final String ACTION_PLAY = "cn.edu.garmero.listen.play";
    public static final String ACTION_PREV = "cn.edu.garmero.listen.prev";
    public static final String ACTION_NEXT = "cn.edu.garmero.listen.next";
    public static final String ACTION_STOP = "cn.edu.garmero.listen.stop";

    /**
     * One id is shared by startForeground, notify, cancel and the Glide targets, so every update
     * replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 412;
    /**
     * The three broadcast intents share this request code but differ by action, so each
     * PendingIntent stays distinct under FLAG_CANCEL_CURRENT.
     */
    private static final int REQUEST_CODE = 100;

    private final MediaPlayService service;
    private final NotificationManagerCompat notificationManager;

    /**
     * Token, controller and transport controls are replaced together by updateSessionToken when
     * the service reports a different token.
     */
    private MediaSessionCompat.Token sessionToken;
    private MediaControllerCompat mediaController;
    private MediaControllerCompat.TransportControls transportControls;

    /**
     * Latest snapshots from the controller; buildNotification and updateMetadata do nothing until
     * both are non-null.
     */
    private PlaybackStateCompat playbackState;
    private MediaMetadataCompat metadata;
    /**
     * Layout shared by builder and the Glide targets, which write artwork into it and re-post the
     * notification.
     */
    private RemoteViews remoteViews;

    private final PendingIntent pauseIntent;
    private final PendingIntent playIntent;
    private final PendingIntent prevIntent;

    /**
     * Play and pause icons are drawn to bitmaps once here because RemoteViews cannot hold the icon
     * drawables themselves.
     */
    private Bitmap playBitmap;
    private Bitmap pauseBitmap;

    AudioManager audioManager;
    ComponentName mediaButtonReceiver;
    RemoteControlClient remoteControlClient;
    /**
     * Kept from buildNotification so callbacks can re-post with builder.build(); it stays null
     * until a notification has been built.
     */
    NotificationCompat.Builder builder;

    private final int backgroundColor;

    /**
     * Makes repeated start and stop calls no-ops and decides whether a newly created controller
     * gets the callback.
     */
    private boolean started = false;

    /**
     * If the service has no session token yet, mediaController and transportControls remain null
     * until a later updateSessionToken finds one.
     */
    public MediaNotificationManager(MediaPlayService service) throws RemoteException {
        this.service = service;
        updateSessionToken();

        backgroundColor = ResourceUtils.getColor(this.service.getApplicationContext(), R.color.app_green);
        notificationManager = NotificationManagerCompat.from(service);

        String pkg = this.service.getPackageName();
        pauseIntent = PendingIntent.getBroadcast(this.service, REQUEST_CODE,
                new Intent(ACTION_PAUSE).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
        playIntent = PendingIntent.getBroadcast(this.service, REQUEST_CODE,
                new Intent(ACTION_PLAY).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);
        prevIntent = PendingIntent.getBroadcast(this.service, REQUEST_CODE,
                new Intent(ACTION_PREV).setPackage(pkg),
                PendingIntent.FLAG_CANCEL_CURRENT);

        // cancelAll removes every notification this app is showing, not only the playback one.
        notificationManager.cancelAll();
        // Icons are sized to the bottom bar height in pixels.
        int size = service.getResources()
                .getDimensionPixelSize(R.dimen.main_bottom_bar_height);
        // 生成bitmap图片放在remoteView中，颜色取通知标题的文字颜色
        int color = backgroundColor; // 默认
        // The array holds the one requested attribute, so getColor is reached and yields
        // transparent when the style sets no textColor.
        TypedArray titleAppearance = this.service.obtainStyledAttributes(R.style.NotificationTitle, new int[]{android.R.attr.textColor});
        if (titleAppearance.length() > 0) {
            color = titleAppearance.getColor(0, Color.TRANSPARENT);
        }
        // recycle hands the TypedArray back to the system, so it must not be read after this.
        titleAppearance.recycle();

        playBitmap = BitmapUtils.drawableToBitmap(new IconDrawable(this.service, FontLisIcons.lis_meida_play_circle)
                .color(color)
                .sizePx(size));
        pauseBitmap = BitmapUtils.drawableToBitmap(new IconDrawable(this.service, FontLisIcons.lis_meida_pause_circle)
                .color(color)
                .sizePx(size));

        // The media button receiver and RemoteControlClient are registered here, before start is
        // ever called.
        setupRemoteControl();
    }

    /**
     * Does nothing if already started or if metadata or playback state is still missing;
     * registration and the foreground switch happen only once a notification was built, so a start
     * that found no data can simply be called again.
     */
    public void start(Context context) {
        if (!started) {
            // Snapshots are taken first because buildNotification returns null without them.
            metadata = mediaController.getMetadata();
            playbackState = mediaController.getPlaybackState();

            Notification notification = buildNotification(context);
            if (null != notification) {
                mediaController.registerCallback(callback);
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_NEXT);
                filter.addAction(ACTION_PAUSE);
                filter.addAction(ACTION_PLAY);
                filter.addAction(ACTION_PREV);
                filter.addAction(ACTION_STOP);
                service.registerReceiver(this, filter);

                // Shows the notification under NOTIFICATION_ID and keeps the service in the
                // foreground while it stays up.
                service.startForeground(NOTIFICATION_ID, notification);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);

                started = true;
            }
        }
    }

    /**
     * Clears started first, then unregisters the controller callback and this receiver, removes
     * the notification and the remote-control registrations, and leaves the foreground.
     */
    public void stop() {
        if (started) {
            started = false;
            mediaController.unregisterCallback(callback);
            // unregisterReceiver throws IllegalArgumentException when this receiver is not
            // registered; catching it lets stop carry on to the audio manager cleanup.
            try {
                notificationManager.cancel(NOTIFICATION_ID);
                service.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                // ignore if the receiver is already unregistered
            }
            audioManager.unregisterRemoteControlClient(remoteControlClient);
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
            service.stopForeground(true);
        }
    }


    /**
     * Maps each action broadcast to the matching transport control; unknown actions hit the
     * default case and do nothing. Stop also leaves the foreground at once instead of waiting for
     * the stopped-state callback.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        switch (action) {
            default:
                break;
            case ACTION_PAUSE:
                transportControls.pause();
                break;
            case ACTION_PLAY:
                transportControls.play();
                break;
            case ACTION_NEXT:
                transportControls.skipToNext();
                break;
            case ACTION_PREV:
                transportControls.skipToPrevious();
                break;
            case ACTION_STOP:
                transportControls.stop();
                service.stopForeground(true);
                break;
        }
    }

    /**
     * Active while started: a state change either tears down through stop or swaps the play/pause
     * button and re-posts; a metadata change refreshes button, title and artwork; a destroyed
     * session triggers a token refresh.
     */
    private final MediaControllerCompat.Callback callback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            playbackState = state;
            // STOPPED or NONE ends the notification; any other state, e.g. PAUSED, keeps it and
            // only swaps the button.
            if (state.getState() == PlaybackStateCompat.STATE_STOPPED ||
                    state.getState() == PlaybackStateCompat.STATE_NONE) {
                stop();
            } else {
                updatePlayPauseButton();
                try {
                    // Re-posting under the same id replaces the visible notification with the
                    // updated RemoteViews.
                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            MediaNotificationManager.this.metadata = metadata;
            updatePlayPauseButton();
            updateMetadata();
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            try {
                // Picks up a different token if the service now reports one; RemoteException is
                // dropped so the callback itself does not throw.
                updateSessionToken();
            } catch (RemoteException ignored) {

            }
        }
    };

    /**
     * Acts only when the token really changes: null to a token, or one token to a different or
     * null one; the same token twice does nothing. A change to null unregisters the callback but
     * leaves mediaController pointing at the old controller.
     */
    private void updateSessionToken() throws RemoteException {
        MediaSessionCompat.Token freshToken = service.getSessionToken();
        if (sessionToken == null && freshToken != null ||
                sessionToken != null && !sessionToken.equals(freshToken)) {
            if (mediaController != null) {
                mediaController.unregisterCallback(callback);
            }
            sessionToken = freshToken;
            if (sessionToken != null) {
                mediaController = new MediaControllerCompat(service, sessionToken);
                transportControls = mediaController.getTransportControls();
                // Re-registers only when already started, because start registers the callback
                // itself.
                if (started) {
                    mediaController.registerCallback(callback);
                }
            }
        }
    }


    /**
     * Returns null until both metadata and playback state exist; otherwise makes a fresh builder
     * and RemoteViews on every call, wires the intents, then fills the button and title before
     * building.
     */
    private Notification buildNotification(Context context) {
        if (null == metadata || null == playbackState) {
            return null;
        }

        builder = new NotificationCompat.Builder(service, NotificationChannels.playChannelId);
        configureBuilder(builder);
        remoteViews = new RemoteViews(service.getPackageName(), R.layout.notification_music);
        builder.setCustomContentView(remoteViews);
        // Swiping the notification away sends the pause broadcast through the delete intent.
        builder.setContent(remoteViews)
                .setColor(backgroundColor)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setUsesChronometer(true)
                .setContentIntent(createContentIntent())
                .setDeleteIntent(pauseIntent);
        NotificationChannels.applySmallIcon(builder);
        // Both calls must follow the RemoteViews and builder setup above, since they write into
        // remoteViews and builder.
        updatePlayPauseButton();
        updateMetadata();
        return builder.build();

    }

    /**
     * Clears the remote-control title and art first, then puts the article name on builder and
     * layout, resets the image to the default, and starts the asynchronous artwork load that fills
     * in the picture later.
     */
    private void updateMetadata() {
        if (null != metadata && null != playbackState) {
            updateRemoteMetadata(null, null);
            LongPair<Long, Long> articleAlbum = parseMediaId(metadata.getDescription());
            long articleId = articleAlbum.first;
            long albumId = articleAlbum.second;
            // Null when the article id is 0 or the provider returns no row, in which case the
            // title is set to null.
            String name = queryArticleName(articleId);

            builder.setContentTitle(name);
            remoteViews.setTextViewText(R.id.notification_music_title, name);
            remoteViews.setImageViewResource(R.id.notification_music_img, R.drawable.album_default_img);
            // The notification built here is the one the Glide targets re-post once an image
            // arrives.
            loadAlbumImage(articleId, albumId, builder.build(), name);
        }
    }

    /**
     * Media ids come as either a JSON LisArticleID holding both ids or a bare number holding only
     * the article id. If JSON parsing throws, the id is read as a number with album 0; if that
     * fails too, both stay 0.
     */
    private LongPair<Long, Long> parseMediaId(MediaDescriptionCompat desc) {
        long articleId = 0;
        long albumId = 0;
        try {
            LisArticleID lisId = new GsonSpeaker().fromJson(desc.getMediaId(), LisArticleID.class);
            articleId = lisId.getArticleId();
            albumId = lisId.getAlbumId();
        } catch (Exception ignored) {
            try {
                articleId = Long.parseLong(desc.getMediaId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new LongPair<>(articleId, albumId);
    }

    /**
     * Queries ArticleProvider with the article id as the selection string, which is where its
     * query reads the id; the path is not used by that query. Returns the first row's name column,
     * or null for id 0 or an empty result.
     */
    private String queryArticleName(long articleId) {
        String uriStr = "content://" + service.getString(R.string.article_provider_authority) + "/extensive";
        Uri uri = Uri.parse(uriStr);
        if (0 != articleId) {
            Cursor data = service.getContentResolver().query(uri, null, articleId + "", null, null);
            if (null != data && data.moveToFirst()) {
                String name = data.getString(data.getColumnIndex("name"));
                data.close();
                return name;
            }
        }
        return null;
    }

    /**
     * Same pattern against AlbumProvider: the id goes in as the selection and the first row's
     * columns are copied into an Album; null for id 0 or an empty result.
     */
    private Album queryAlbum(long albumId) {
        String uriStr = "content://" + service.getString(R.string.album_provider_authority);
        Uri uri = Uri.parse(uriStr);
        if (0 != albumId) {
            Cursor data = service.getContentResolver().query(uri, null, albumId + "", null, null);
            if (null != data && data.moveToFirst()) {
                // Column names must match the album cursor from the repository; getColumnIndex
                // returns -1 for a name it does not find.
                Album album = new Album(
                        data.getLong(data.getColumnIndex("id")),
                        data.getInt(data.getColumnIndex("view_count")),
                        data.getString(data.getColumnIndex("small_pic")),
                        data.getInt(data.getColumnIndex("hardness")),
                        data.getLong(data.getColumnIndex("last_publish")),
                        data.getInt(data.getColumnIndex("article_count")),
                        data.getString(data.getColumnIndex("name")),
                        false);
                data.close();
                return album;
            }
        }
        return null;
    }

    /**
     * While playing, the button shows pause and sends the pause broadcast; in any other state it
     * shows play and sends play. Needs playbackState and remoteViews already set.
     */
    private void updatePlayPauseButton() {
        Bitmap icon;
        PendingIntent pendingIntent;
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            icon = pauseBitmap;
            pendingIntent = pauseIntent;
        } else {
            icon = playBitmap;
            pendingIntent = playIntent;
        }

        remoteViews.setOnClickPendingIntent(R.id.notification_music_play_pause, pendingIntent);
        remoteViews.setImageViewBitmap(R.id.notification_music_play_pause, icon);
    }

    /**
     * Tapping the notification opens MainActivity with media_playing set to true.
     */
    private PendingIntent createContentIntent() {
        Intent openUI = new Intent(service, MainActivity.class);
        openUI.putExtra("media_playing", true);
        return PendingIntent.getActivity(service, REQUEST_CODE, openUI,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }


    /**
     * Only when started with a known state does it set chronometer, ongoing flag and
     * remote-control state: playing at position 0 gives chronometer on and PLAYING, paused gives
     * off and STOPPED. Otherwise it calls stopForeground(true).
     */
    private void configureBuilder(NotificationCompat.Builder builder) {
        if (playbackState != null && started) {
            if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING
                    && playbackState.getPosition() >= 0) {
                builder.setUsesChronometer(true);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            } else {
                builder.setUsesChronometer(false);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
            }
            // Ongoing only while playing, so a paused notification can be swiped away, which fires
            // the pause delete intent.
            builder.setOngoing(playbackState.getState() == PlaybackStateCompat.STATE_PLAYING);
        } else {
            service.stopForeground(true);
        }
    }

    /**
     * Loads artwork named by the article id; on success NotificationTarget writes it into
     * remoteViews and re-posts the notification, and the same bitmap goes to the remote-control
     * metadata. On failure it falls back to the album's small picture looked up through
     * AlbumProvider, and stops quietly when albumId is 0 or no album row exists.
     */
    private void loadAlbumImage(final long articleId, final long albumId, final Notification notification, final String name) {
        String artUrl = "http://img-cdn.example/img/" + articleId + ".pic";
        // skipMemoryCache(true) keeps these bitmaps out of Glide's memory cache.
        ImageLoader.with(service)
                .asBitmap()
                .load(artUrl)
                .skipMemoryCache(true)
                .into(new NotificationTarget(service,
                        R.id.notification_music_img,
                        remoteViews,
                        notification,
                        NOTIFICATION_ID) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        try {
                            super.onResourceReady(resource, glideAnimation);
                            updateRemoteMetadata(name, resource);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // 文章图片加载失败时改用专辑图片
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Album 0 means the media id carried no album, so there is nothing to fall
                        // back to.
                        Album album = albumId != 0
                                ? queryAlbum(albumId)
                                : null;
                        if (null == album) {
                            return;
                        }
                        String albumImgUrl = "http://img-cdn.example/img/" + album.getSmallPic();
                        ImageLoader.with(service)
                                .asBitmap()
                                .load(albumImgUrl)
                                .skipMemoryCache(true)
                                .into(new NotificationTarget(service,
                                        R.id.notification_music_img,
                                        remoteViews,
                                        notification,
                                        NOTIFICATION_ID) {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                        try {
                                            super.onResourceReady(resource, glideAnimation);
                                            updateRemoteMetadata(name, resource);
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }

                                });
                    }
                });
    }

    /**
     * Replaces the remote-control title and artwork in one edit; editMetadata(true) starts from
     * empty, so the nulls passed by updateMetadata clear both.
     */
    private void updateRemoteMetadata(String name, Bitmap bitmap) {
        Bitmap art = bitmap;
        if (bitmap != null) {
            // 复制一份位图交给RemoteControlClient
            art = bitmap.copy(bitmap.getConfig(), true);
        }
        RemoteControlClient.MetadataEditor editor = remoteControlClient.editMetadata(true);
        editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, name);
        editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, art);
        editor.apply();
    }

    /**
     * Registers LisRemoteControlEventReceiver as the media button receiver and creates a
     * RemoteControlClient whose media button broadcasts target that same component, using the
     * deprecated AudioManager APIs that drive lock-screen controls.
     */
    private void setupRemoteControl() {
        mediaButtonReceiver = new ComponentName(service.getPackageName(), LisRemoteControlEventReceiver.class.getName());
        audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mediaButtonReceiver);
        PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(service.getApplicationContext(), 0, mediaButtonIntent, 0);
        remoteControlClient = new RemoteControlClient(mediaPendingIntent);

        // 只支持播放/暂停按键
        remoteControlClient.setTransportControlFlags(
                RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE);
        audioManager.registerRemoteControlClient(remoteControlClient);
    }
}

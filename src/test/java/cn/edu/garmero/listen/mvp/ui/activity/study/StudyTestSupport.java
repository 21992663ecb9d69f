package cn.edu.garmero.listen.mvp.ui.activity.study;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.IMediaControllerCallback;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.service.MediaPlayService;
import server.StubServer;

/**
 * What the study screens need around them under Robolectric: the stub server as the back end,
 * MediaPlayService bound in-process for the screens' MediaBrowser, tones with a length for the
 * shadow MediaPlayer, and an article's files already downloaded (as the album screen's download
 * leaves them). Robolectric has no system media-session service, so the session's transport controls
 * are handed to its callback, and its metadata and extras to the connected controllers' callbacks,
 * here as that service would. Frames come every 16 ms of the clock, so the
 * screens' endless animations (loading spinner, wave ball) run only while a test moves the clock on.
 */
final class StudyTestSupport {
    final StubServer server;
    final Application app = RuntimeEnvironment.getApplication();
    final AppHolder holder;
    /** The media the session last announced (what the service is playing), or null. */
    volatile MediaMetadataCompat sessionMetadata;

    StudyTestSupport() throws Exception {
        // Port 0 takes any free port, and baseUrl() reports the one chosen.
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        holder = ((App) app).getAppComponent().getAppHolder();
        // every WAV tone the server makes is played as 9.66 s long (article 1001's last sentence ends there)
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(9660, 0));
        startService();
        // With the choreographer paused, a frame comes only when the main looper's clock moves on
        // by FRAME_MS.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS));
        // The static methods below act on the most recently built instance, so each test needs
        // exactly one.
        current = this;
    }

    private static StudyTestSupport current;
    private ServiceController<MediaPlayService> service;

    private void startService() {
        // The service is only created; onBind is called directly and its binder registered, so the
        // screens' bindService gets it in the same process.
        service = Robolectric.buildService(MediaPlayService.class).create();
        Intent bind = new Intent("android.media.browse.MediaBrowserService")
                .setComponent(new ComponentName(app, MediaPlayService.class));
        IBinder binder = service.get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MediaPlayService.class), binder);
        // These field names must match MediaPlayService and its notification manager, since
        // reflection reaches them by name.
        MediaSessionCompat session = ReflectionHelpers.getField(service.get(), "mediaSession");
        forwardTransportControls((MediaSession) session.getMediaSession());
        // the service's notification reads the session's metadata through its own controller
        MediaControllerCompat notifier = ReflectionHelpers.getField(ReflectionHelpers.getField(service.get(), "notificationManager"), "mediaController");
        forwardSessionUpdates(session, (MediaController) notifier.getMediaController());
    }

    /** As Android does, a service that stopped itself goes once no screen is bound to it; the next screen gets a new one. */
    private void serviceLifecycle() {
        // This runs on every frame of waitFor and advance. A new service replaces the old binder
        // registration, so the next screen binds to a live one.
        if (shadowOf(service.get()).isStoppedBySelf() && shadowOf(app).getBoundServiceConnections().isEmpty()) {
            service.destroy();
            startService();
        }
    }

    private static final long FRAME_MS = 16;

    /** The session's metadata and extras reach the callbacks of the controllers connected to it; the given controller answers its metadata too. */
    private void forwardSessionUpdates(MediaSessionCompat session, MediaController controller) {
        MediaSession framework = (MediaSession) session.getMediaSession();
        // mImpl and mExtraControllerCallbacks are private fields of the support library's session,
        // read by name.
        RemoteCallbackList<IMediaControllerCallback> controllers =
                ReflectionHelpers.getField(ReflectionHelpers.getField(session, "mImpl"), "mExtraControllerCallbacks");
        ISession original = ReflectionHelpers.getField(framework, "mBinder");
        Handler main = new Handler(Looper.getMainLooper());
        Object forwarding = Proxy.newProxyInstance(ISession.class.getClassLoader(),
                new Class<?>[]{ISession.class}, (proxy, method, args) -> {
                    // Only metadata and extras are copied to the controllers. Every call, these
                    // two included, still reaches the original binder.
                    if (method.getName().equals("setMetadata") || method.getName().equals("setExtras")) {
                        // Null metadata clears sessionMetadata.
                        MediaMetadataCompat metadata = method.getName().equals("setMetadata") && args[0] != null
                                ? MediaMetadataCompat.fromMediaMetadata((MediaMetadata) args[0]) : null;
                        if (method.getName().equals("setMetadata")) {
                            sessionMetadata = metadata;
                            shadowOf(controller).setMetadata((MediaMetadata) args[0]);
                        }
                        // beginBroadcast must be paired with finishBroadcast before the next
                        // broadcast can begin.
                        int n = controllers.beginBroadcast();
                        for (int i = 0; i < n; i++) {
                            WeakReference<MediaControllerCompat.Callback> ref =
                                    ReflectionHelpers.getField(controllers.getBroadcastItem(i), "mCallback");
                            MediaControllerCompat.Callback callback = ref.get();
                            // A controller whose callback has been garbage-collected is skipped.
                            if (callback == null) continue;
                            // Callbacks are posted, not called, so they run on the main looper's
                            // next idle as a real session's would.
                            if (method.getName().equals("setMetadata")) main.post(() -> callback.onMetadataChanged(metadata));
                            else main.post(() -> callback.onExtrasChanged((Bundle) args[0]));
                        }
                        controllers.finishBroadcast();
                    }
                    return method.invoke(original, args);
                });
        ReflectionHelpers.setField(framework, "mBinder", forwarding);
    }

    /** Every controller made from the session's token sends play/pause/seekTo/custom actions to the session's callback. */
    private static void forwardTransportControls(MediaSession session) {
        ISessionCallback callback = ReflectionHelpers.getField(session, "mCbStub");
        MediaSession.Token token = session.getSessionToken();
        ISessionController original = token.getBinder();
        Object forwarding = Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                    // For example, sendCustomAction maps to onCustomAction, and play to onplay,
                    // which the case-insensitive match resolves to onPlay.
                    String name = "on" + method.getName().replaceFirst("^send", "");
                    for (Method on : ISessionCallback.class.getMethods()) {
                        // A callback method takes the call's first argument, then the caller's pid
                        // and uid, then the remaining arguments, hence two more parameters. Calls
                        // with no arguments go to the original controller.
                        if (on.getName().equalsIgnoreCase(name) && args != null && on.getParameterCount() == args.length + 2) {
                            Object[] onArgs = new Object[args.length + 2];
                            onArgs[0] = args[0];
                            onArgs[1] = Process.myPid();
                            onArgs[2] = Process.myUid();
                            System.arraycopy(args, 1, onArgs, 3, args.length - 1);
                            return on.invoke(callback, onArgs);
                        }
                    }
                    return method.invoke(original, args);
                });
        // Only controllers made from the token after this point go through the proxy.
        ReflectionHelpers.setField(token, "mBinder", forwarding);
    }

    void stop() {
        // The base URL is cleared so the next test's server sets its own.
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    /** The article's audio and lyrics on disk, under the names the app's ArticleFileCache gives them. */
    void downloaded(long articleId, long albumId) throws Exception {
        copy("volumn/" + articleId + ".voc", holder.articleFileManager.vocFile(articleId, albumId));
        copy("srt/" + articleId + ".srt", holder.articleFileManager.srtFile(articleId, albumId));
    }

    private void copy(String path, File to) throws Exception {
        to.getParentFile().mkdirs();
        try (InputStream in = new URL(server.baseUrl() + path).openStream();
             FileOutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
    }

    /** Runs the main looper a frame at a time (and lets background threads work) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop allows 200 tries, which is 3.2 s of clock and at least 4 s of real time, before
        // it fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            current.serviceLifecycle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** A user's tap: the click, then a frame (no tap comes sooner; the debounced buttons need it). */
    static void tap(View view) {
        view.performClick();
        // The extra frame keeps two taps at least 16 ms of clock apart.
        advance(FRAME_MS);
    }

    /**
     * Moves the clock (and so the shadow player's position) on, running what falls due, 100 ms at a
     * time with a pause between in which the screens' progress tickers (real-time threads) post.
     */
    static void advance(long millis) {
        // For example, advance(250) idles 100, 100 and then 50 ms, sleeping 12 ms real time after
        // each.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - done)));
            current.serviceLifecycle();
            try {
                Thread.sleep(12);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}

package cn.edu.garmero.listen.mvp.ui.activity.study;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.service.MediaPlayService;
import server.StubServer;

/**
 * What the study screens need around them under Robolectric: the stub server as the back end,
 * MediaPlayService bound in-process for the screens' MediaBrowser, tones with a length for the
 * shadow MediaPlayer, and an article's files already downloaded (as the album screen's download
 * leaves them).
 */
final class StudyTestSupport {
    final StubServer server;
    final Application app = RuntimeEnvironment.getApplication();
    final AppHolder holder;

    StudyTestSupport() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        holder = ((App) app).getAppComponent().getAppHolder();
        // every WAV tone the server makes is played as 9.66 s long (article 1001's last sentence ends there)
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(9660, 0));
        MediaPlayService service = Robolectric.buildService(MediaPlayService.class).create().get();
        Intent bind = new Intent("android.media.browse.MediaBrowserService")
                .setComponent(new ComponentName(app, MediaPlayService.class));
        IBinder binder = service.onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MediaPlayService.class), binder);
    }

    void stop() {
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

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** Moves the clock (and so the shadow player's position) on, running what falls due. */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

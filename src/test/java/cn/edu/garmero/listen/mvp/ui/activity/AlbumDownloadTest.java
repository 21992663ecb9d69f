/*
 * Opens album 101's detail screen against a stub server and presses the download button. It
 * confirms the data-use dialog and waits until the button reports that everything is downloaded.
 * It then checks, through the app's article file manager, that articles 1001 to 1003 each have
 * both a voc file and an srt file. Each test starts the server and points ApiUrls at it. After the
 * test, the base URL and the real-service binding property are cleared so later tests keep the
 * defaults. The choreographer is paused with a 16 ms frame delay, so frames come only as the waits
 * advance the clock.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import static cn.edu.garmero.listen.mvp.ui.activity.AlbumScreensTest.start;
import static cn.edu.garmero.listen.mvp.ui.activity.AlbumScreensTest.tap;
import static cn.edu.garmero.listen.mvp.ui.activity.AlbumScreensTest.titles;
import static cn.edu.garmero.listen.mvp.ui.activity.AlbumScreensTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.App;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * 专辑的批量下载（AlbumScreensTest 的帮助方法）。FileDownloader 的连接和消息流是静态的，同一个 JVM 里
 * 前一个测试用过它，这里的下载回调就到不了；surefire 每个测试类一个 JVM，所以它单独一个类。
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumDownloadTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the stub server take any free port, and baseUrl() then hands that address to
        // ApiUrls.
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void tearDown() {
        // The property is set inside the test, so clearing it here also covers a test that failed
        // after setting it.
        System.clearProperty("robolectric.bindRealServices");
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    @Test
    public void theDownloadButtonFetchesTheAlbumsFilesAndEndsAllDownloaded() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        AlbumDetailActivity activity = start(AlbumDetailActivity.class,
                new Intent(app, AlbumDetailActivity.class).putExtra("albumId", 101L).putExtra("isIntensive", false));
        waitFor(() -> titles(activity.recyclerView).size() == 3);

        // 下载走 FileDownloader 的 :filedownloader 服务：Robolectric 只绑定清单里声明了的服务
        System.setProperty("robolectric.bindRealServices", "true");
        tap(activity.downloadBtn);
        // 用的是数据流量：确认继续下载
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The receiver swap below needs a connected service, so the test waits for the connection
        // first.
        waitFor(() -> FileDownloader.getImpl().isServiceConnected());
        // 两个进程在这里是一个 JVM：服务那头占了共用的消息流，把它交回给应用这头（跨进程时各有一份）
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        waitFor(() -> "已全部下载".equals(activity.downloadBtn.getText().toString()));
        // Each id from 1001 through 1003 needs both a voc file and an srt file; a missing file of
        // either kind fails the test.
        for (long id = 1001; id <= 1003; id++) {
            assertTrue(app.getAppComponent().getAppHolder().articleFileManager.hasVoc(id));
            assertTrue(app.getAppComponent().getAppHolder().articleFileManager.hasSrt(id));
        }
    }
}

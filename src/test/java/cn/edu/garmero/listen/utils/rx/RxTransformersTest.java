/*
 * Runs RxTransformers against a StubServer started on a free port for each test and stopped after
 * it. Download items pair an app ApiService download call with an output file in a cache
 * subdirectory. downloadListTransformer turns a whole list into one boolean. The last test feeds a
 * bean with success false through checkSuccessTransformer and reads the error it emits.
 */
package cn.edu.garmero.listen.utils.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.BaseBean;
import cn.edu.garmero.listen.bean.LisDownloadInProcessItem;
import cn.edu.garmero.listen.exception.ServerException;
import io.reactivex.Observable;
import server.StubServer;

/**
 * The Rx chains the app downloads and checks server answers with: files fetched through the app's
 * ApiService and DownloadManager, and a failed bean turned into the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class RxTransformersTest {
    private StubServer server;
    private AppHolder holder;
    private File dir;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        App app = (App) RuntimeEnvironment.getApplication();
        holder = app.getAppComponent().getAppHolder();
        // Output files go in their own cache subdirectory, created before any download writes
        // there.
        dir = new File(app.getCacheDir(), "rx");
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LisDownloadInProcessItem item(String path, String name) {
        // downloadFile gets the full server URL; the third constructor argument is left null.
        return new LisDownloadInProcessItem(holder.commonService.downloadFile(server.baseUrl() + path),
                new File(dir, name), null);
    }

    @Test
    public void downloadListWritesEachMissingFile() {
        LisDownloadInProcessItem apple = item("word/audio/us?word=apple", "apple.wav");
        LisDownloadInProcessItem pear = item("word/audio/uk?word=pear", "pear.wav");
        // blockingFirst waits for the downloads and yields a single result for the whole list.
        boolean all = Observable.just(Arrays.asList(apple, pear))
                .compose(RxTransformers.downloadListTransformer())
                .blockingFirst();
        assertTrue(all);
        // A WAV header is 44 bytes, so anything longer means audio data was written after it.
        assertTrue(apple.getOutputFile().length() > 44);
        assertTrue(pear.getOutputFile().length() > 44);
    }

    @Test
    public void downloadListIsFalseWhenOneFileIsMissingOnTheServer() {
        // One path the server cannot serve makes the result false for the whole list, even though
        // the apple file exists.
        boolean all = Observable.just(Arrays.asList(item("word/audio/us?word=apple", "a.wav"),
                        item("no/such/file", "b.wav")))
                .compose(RxTransformers.downloadListTransformer())
                .blockingFirst();
        assertFalse(all);
    }

    @Test
    public void aFailedBeanBecomesTheServersMessage() {
        BaseBean bean = new BaseBean();
        bean.success = false;
        bean.message = "密码错误";
        Throwable error = Observable.just(bean)
                .compose(RxTransformers.<BaseBean>checkSuccessTransformer())
                .test().errors().get(0);
        assertTrue(error instanceof ServerException);
        assertEquals("密码错误", error.getMessage());
    }
}

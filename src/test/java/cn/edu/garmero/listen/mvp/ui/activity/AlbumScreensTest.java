/*
 * Drives the album screens against a stub HTTP server that is started fresh for each test: tag
 * album list, search, album detail, subscriptions, article lists, downloads and the permission
 * trampoline. Tests open real activities with start(). They poll with waitFor, which moves the
 * paused main-thread clock one frame at a time while background requests finish. They read what
 * the user would see through titles(), which lays a RecyclerView out at a fixed size and collects
 * the visible album_item_title texts. The helpers waitFor, titles, tap and start are static so
 * another test class can reuse them. Some tests first log in through the API, write study logs or
 * download articles before opening a screen.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.LoginBean;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.db.StudyLogRepository;
import cn.edu.garmero.listen.mvp.ui.activity.study.ExtensiveStudyActivity;

import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * 专辑、搜索、订阅、文章列表与权限中转页，对着 stubs/server 的数据（标签 1 新闻：Morning News、Science Today；
 * 每个专辑 3 篇文章）。
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {

    /**
     * The current test's stub server, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        // 帧每 16 ms 一帧，只在测试推进时钟时到来：列表的“加载中”行一直转，不暂停的话 idle() 永不返回
        ShadowChoreographer.setPaused(true);
        // FRAME_MS is declared below setUp, but as a static final constant it is already set when
        // setUp runs.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS));
        // ButterKnife 的防连点开关是静态的，上一个测试里点过后等它复位的 post 随主线程队列一起被清掉了
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * One frame in milliseconds, used for the choreographer's frame delay and for every step
     * waitFor and tap take on the main looper.
     */
    private static final long FRAME_MS = 16;

    @After
    public void tearDown() {
        // Clearing the base URL means a later test does not keep pointing at this test's stopped
        // server.
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    private App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** 主线程一帧一帧地走（其间让后台请求回来），直到 condition 成立（最多 10 秒） */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time because the requests run on real threads. Each pass
        // moves the looper one frame, checks the condition, then sleeps 20 ms. A condition that is
        // already true still costs one frame, and one still false after 10 s throws "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** 列表里各行显示的标题（先让列表布局一次） */
    static List<String> titles(RecyclerView list) {
        // The list is measured exactly at 1080 by 5000 pixels so it lays out rows at all. Only
        // rows that fit in that height become children and are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.album_item_title);
            // Rows with no title view, a hidden title or empty text are skipped, so the list grows
            // only as titled items bind.
            if (title != null && title.getVisibility() == View.VISIBLE && title.getText().length() > 0) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** 用户的一次点击：点击后走一帧 */
    static void tap(View view) {
        view.performClick();
        // The frame lets work the click posted to the main thread run before the test looks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // setup() runs create, start, postCreate, resume and visible before the activity is
        // returned.
        return controller.setup().get();
    }

    /** 注册并登录，像登录页那样把登录信息存进 AppPreferences */
    private void logIn() {
        // The stub server expects the credentials through server.encrypt, and its reply goes
        // through server.decrypt. blockingFirst makes register finish before login is sent.
        ApiService api = app().getAppComponent().getApiService();
        api.register(server.encrypt("sub@example.com"), server.encrypt("secret1"), "dev").blockingFirst();
        String reply = api.login(server.encrypt("sub@example.com"), server.encrypt("secret1")).blockingFirst();
        LoginBean login = app().getAppComponent().getGson().fromJson(server.decrypt(reply), LoginBean.class);
        // The login id is set by hand before saveData writes the bean into AppPreferences; after
        // that, isLoggedIn must be true.
        login.setLoginId("sub@example.com");
        login.saveData(app().getAppComponent().getAppManager());
        assertTrue(app().getAppComponent().getAppManager().isLoggedIn());
    }

    private Intent albumIntent(long albumId, boolean intensive) {
        // Only the album id and the intensive flag vary between the detail-screen tests.
        return new Intent(app(), AlbumDetailActivity.class).putExtra("albumId", albumId).putExtra("isIntensive", intensive);
    }

    @Test
    public void aTagListsItsAlbums() throws Exception {
        // 分类页点标签时的 extras（ClassifyView.openTagAlbumList）
        Intent intent = new Intent(app(), AlbumListActivity.class)
                .putExtra("albumListType", 1).putExtra("tagId", "1").putExtra("title", "新闻");
        AlbumListActivity activity = start(AlbumListActivity.class, intent);

        // Waiting for at least two titles before reading keeps a half-loaded list from failing the
        // contains checks.
        waitFor(() -> titles(activity.recyclerView).size() >= 2);
        List<String> shown = titles(activity.recyclerView);
        assertTrue(shown.contains("Morning News"));
        assertTrue(shown.contains("Science Today"));
        // An album from another tag must not appear under tag 1.
        assertFalse(shown.contains("Short Stories"));
    }

    @Test
    public void anUnknownTagShowsTheEmptyView() throws Exception {
        Intent intent = new Intent(app(), AlbumListActivity.class).putExtra("albumListType", 1).putExtra("tagId", "99");
        AlbumListActivity activity = start(AlbumListActivity.class, intent);

        // Tag 99 has no albums in the stub data, so the empty view shows and the list is gone.
        waitFor(() -> activity.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
    }

    @Test
    public void searchShowsMatchesAndKeepsTheOpenedKeywordInHistory() throws Exception {
        AlbumSearchActivity activity = start(AlbumSearchActivity.class, new Intent(app(), AlbumSearchActivity.class));
        // With nothing opened yet, the history is empty and the clear-all button is hidden.
        assertEquals(View.GONE, activity.clearAllBtn.getVisibility());

        // Passing true submits the query, as the keyboard's search key would.
        activity.titleViewHolder.searchView.setQuery("stories", true);
        waitFor(() -> titles(activity.searchedRecycleView).size() > 0);
        assertEquals(AlbumSearchActivity.PAGE_RESULT, activity.flipper.getDisplayedChild());
        assertEquals(Collections.singletonList("Short Stories"), titles(activity.searchedRecycleView));

        // 打开结果：进入专辑详情，关键词记入搜索历史
        activity.searchedRecycleView.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), next.getComponent().getClassName());

        // Back from the result page returns to the history page instead of closing, and the
        // history now holds the one keyword that was opened.
        activity.onBackPressed();
        assertEquals(AlbumSearchActivity.PAGE_HISTORY, activity.flipper.getDisplayedChild());
        assertEquals(View.VISIBLE, activity.clearAllBtn.getVisibility());
        assertEquals(1, activity.historyRecycleView.getAdapter().getItemCount());

        // Clearing empties the history adapter and hides the button again.
        tap(activity.clearAllBtn);
        assertEquals(0, activity.historyRecycleView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.clearAllBtn.getVisibility());
    }

    @Test
    public void searchWithNoMatchShowsNoResults() throws Exception {
        AlbumSearchActivity activity = start(AlbumSearchActivity.class, new Intent(app(), AlbumSearchActivity.class));
        activity.titleViewHolder.searchView.setQuery("zzzz", true);
        // The wait is the whole check: if the empty page never shows, the test fails by timeout.
        waitFor(() -> activity.flipper.getDisplayedChild() == AlbumSearchActivity.PAGE_EMPTY);
    }

    @Test
    public void theSortButtonReversesTheArticles() throws Exception {
        AlbumDetailActivity activity = start(AlbumDetailActivity.class, albumIntent(101, false));
        waitFor(() -> titles(activity.recyclerView).size() == 3);
        List<String> before = titles(activity.recyclerView);

        tap(activity.sortBtn);
        // 列表重排后（行的变化动画走完）倒序显示
        List<String> reversed = new ArrayList<>(before);
        // A copy is reversed, so before still holds the order as first loaded.
        Collections.reverse(reversed);
        waitFor(() -> titles(activity.recyclerView).equals(reversed));
    }

    @Test
    public void aMissingAlbumShowsNotFound() throws Exception {
        // Album 999 is not in the stub data, so the detail screen swaps its content layout for the
        // not-exist view.
        AlbumDetailActivity activity = start(AlbumDetailActivity.class, albumIntent(999, false));
        waitFor(() -> activity.notExistView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.contentLayout.getVisibility());
    }

    @Test
    public void subscribingWhenLoggedOutOpensLogin() throws Exception {
        AlbumDetailActivity activity = start(AlbumDetailActivity.class, albumIntent(101, true));
        waitFor(() -> titles(activity.recyclerView).size() == 3);

        // Without a login, subscribe starts LoginActivity instead of subscribing.
        activity.titleViewHolder.subscribeBtn.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSubscribedAlbumIsInMySubscriptions() throws Exception {
        // Logging in first lets the subscribe press reach the server.
        logIn();
        AlbumDetailActivity activity = start(AlbumDetailActivity.class, albumIntent(103, true));
        waitFor(() -> titles(activity.recyclerView).size() == 3);

        activity.titleViewHolder.subscribeBtn.performClick();
        waitFor(() -> activity.titleViewHolder.subscribeBtn.isSelected());
        // After subscribing, the button turns selected and the activity sets result code 11 for
        // its caller.
        assertEquals(11, shadowOf(activity).getResultCode());

        IntensiveSubscribeActivity subscriptions = start(IntensiveSubscribeActivity.class,
                new Intent(app(), IntensiveSubscribeActivity.class));
        // 分页的 fragment 在第一帧布局时才加进来
        waitFor(() -> {
            // A null lookup counts as not ready, so the wait keeps going until the fragment's list
            // exists and shows the album.
            RecyclerView mine = subscriptions.findViewById(R.id.intensive_subscribe_item0_recycle_view);
            return mine != null && titles(mine).contains("Short Stories");
        });
    }

    @Test
    public void anArticleOfTheAlbumStartsStudyThroughThePermissionCheck() throws Exception {
        AlbumDetailActivity activity = start(AlbumDetailActivity.class, albumIntent(101, false));
        waitFor(() -> titles(activity.recyclerView).size() == 3);

        // Opening an article goes through CheckPermissionActivity, with the target class name and
        // the needed permissions as extras.
        activity.recyclerView.getChildAt(0).performClick();
        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckPermissionActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(ExtensiveStudyActivity.class.getName(), check.getStringExtra("class"));

        // Granting the requested permissions before create() makes the trampoline start the study
        // screen directly. It passes the lisArticleList extra through unchanged and then finishes.
        shadowOf(app()).grantPermissions(check.getStringArrayExtra("permission"));
        CheckPermissionActivity trampoline = Robolectric.buildActivity(CheckPermissionActivity.class, check).create().get();
        Intent study = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(ExtensiveStudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(check.getStringExtra("lisArticleList"), study.getStringExtra("lisArticleList"));
        assertTrue(trampoline.isFinishing());
    }

    @Test
    public void aRefusedPermissionStartsNothing() {
        Intent intent = new Intent(app(), CheckPermissionActivity.class)
                .putExtra("class", ArticleListActivity.class.getName())
                .putExtra("permission", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // With the permission denied, create() asks the system for it, and the denied result then
        // finishes the trampoline.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CheckPermissionActivity trampoline = Robolectric.buildActivity(CheckPermissionActivity.class, intent).create().get();

        trampoline.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // the only activity started is the system's permission request
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(trampoline).getNextStartedActivity().getAction());
        // After the system request, no other activity was started, so ArticleListActivity never
        // opened.
        assertEquals(null, shadowOf(trampoline).getNextStartedActivity());
        assertTrue(trampoline.isFinishing());
    }

    @Test
    public void noDownloadsShowsTheEmptyView() throws Exception {
        ExtensiveDownloadActivity activity = start(ExtensiveDownloadActivity.class, new Intent(app(), ExtensiveDownloadActivity.class));
        // The wait is the check: if the empty view never shows, the test times out.
        waitFor(() -> activity.emptyView.getVisibility() == View.VISIBLE);
    }

    /** 选项菜单的一项：AppCompat 的菜单建在 Toolbar 上（ShadowActivity.getOptionsMenu() 只认平台的菜单），下一帧才建好 */
    private static MenuItem menuItem(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.base_toolbar);
        // Returns null until the toolbar menu exists, which the waits below treat as not ready.
        return toolbar.getMenu().findItem(id);
    }

    @Test
    public void theHistoryListOffersNoBatchDeleteTheCollectionsDo() throws Exception {
        StudyLogRepository logs = app().getAppComponent().getAppHolder().studyLogRepository;
        // 专辑 104（别的测试不用它）：读过 First Day，收藏了 Exam Week
        logs.insertHistoryLog(1010, 104);
        logs.insertCollectLog(1011, 104);
        // The inserts are read back through the repository. The lists open only after the history
        // log for 1010 and at least one collect log can be read.
        waitFor(() -> logs.loadHistoryLog(1010) != null && logs.countCollectLogs() > 0);

        ArticleListActivity history = start(ArticleListActivity.class,
                new Intent(app(), ArticleListActivity.class).putExtra("articleListType", ArticleListActivity.TYPE_HISTORY));
        waitFor(() -> titles(history.recyclerView).contains("First Day") && menuItem(history, R.id.menu_article_list_batch_delete) != null);
        // History hides batch delete, while the collections list below shows it.
        assertFalse(menuItem(history, R.id.menu_article_list_batch_delete).isVisible());

        ArticleListActivity collections = start(ArticleListActivity.class,
                new Intent(app(), ArticleListActivity.class).putExtra("articleListType", ArticleListActivity.TYPE_COLLECT));
        waitFor(() -> titles(collections.recyclerView).contains("Exam Week") && menuItem(collections, R.id.menu_article_list_batch_delete) != null);
        assertTrue(menuItem(collections, R.id.menu_article_list_batch_delete).isVisible());
    }

    @Test
    public void twoDownloadedArticlesShowInTheDownloads() throws Exception {
        // 按 ArticleDownloader.downloadArticle 的路径下载专辑 102 的两篇文章
        // the articles' word sounds go through FileDownloader, whose service is bound here as the system would bind it
        Intent fd = new Intent(app(), FileDownloadService.SeparateProcessService.class);
        // bindService for this intent now returns the binder of a created SeparateProcessService,
        // so FileDownloader connects within the test process.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(fd, fd.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, fd).create().get().onBind(fd));
        ApiService api = app().getAppComponent().getApiService();
        // Page 0 of album 102's articles. The first two are downloaded, and their names are kept
        // for the last check.
        String json = api.getAlbumArticles(102, 0).blockingFirst();
        BaseApi<List<Article>> reply = app().getAppComponent().getGson().fromJson(json,
                new TypeToken<BaseApi<List<Article>>>() {}.getType());
        List<String> downloaded = new ArrayList<>();
        for (Article article : reply.getData().subList(0, 2)) {
            LisArticle lisArticle = new LisArticle(article.getId(), 102);
            lisArticle.setArticle(article);
            // Each download is started and left running. Its end is detected through markedIds
            // below, not through the subscription.
            app().getAppComponent().getSettings().downloadArticle(lisArticle).subscribe();
            downloaded.add(article.getName());
        }
        // The downloads screen opens only after album 102 appears among the file manager's marked
        // ids.
        waitFor(() -> app().getAppComponent().getAppHolder().articleFileManager.markedIds().contains(102L));

        ExtensiveDownloadActivity downloads = start(ExtensiveDownloadActivity.class, new Intent(app(), ExtensiveDownloadActivity.class));
        // The downloads screen is expected to list the album under the title Science Today.
        // Tapping the first row opens the article list in downloaded mode.
        waitFor(() -> titles(downloads.recyclerView).contains("Science Today"));
        downloads.recyclerView.getChildAt(0).performClick();
        Intent next = shadowOf(downloads).getNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ArticleListActivity.TYPE_DOWNLOADED, next.getIntExtra("articleListType", -1));

        // 行只带文件里的 id，标题由行自己查（LisArticle.getArticle：数据库，没有就按 id 问服务器）
        ArticleListActivity articles = start(ArticleListActivity.class, next);
        // Exactly two rows, whose titles must include both downloaded names.
        waitFor(() -> titles(articles.recyclerView).size() == 2);
        assertTrue(titles(articles.recyclerView).containsAll(downloaded));
    }
}

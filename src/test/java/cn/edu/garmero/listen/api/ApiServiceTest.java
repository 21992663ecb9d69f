/*
 * Calls ApiService over HTTP against StubServer: registration and login, password reset by code,
 * the daily punch, album and article lists, and the default base URL. Each test gets its own
 * server on port 0. setUp builds Retrofit from ApiUrls.getBaseUrl, so setBaseUrl must come before
 * it. Calls return RxJava 2 observables, which the tests read with blockingFirst. The scalars
 * converter is added before Gson, so String replies stay raw text until they are decrypted and
 * parsed here.
 */
package cn.edu.garmero.listen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.edu.garmero.listen.bean.BaseApi;
import cn.edu.garmero.listen.bean.LoginBean;
import cn.edu.garmero.listen.bean.RegisterBean;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.Article;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import server.StubServer;

/**
 * The app's ApiService against the stand-in server, with the base URL the app reads (ApiUrls,
 * pointed at the server's free port) and Retrofit set up as di/NetworkModule sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private StubServer server;
    private ApiService api;
    private final Gson gson = new Gson();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        api = new Retrofit.Builder()
                .baseUrl(HttpUrl.parse(ApiUrls.getBaseUrl()))
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    @After
    public void tearDown() {
        ApiUrls.setBaseUrl(null);
        server.stop();
    }

    /** Credentials go out encrypted and replies come back encrypted, as the login presenters do it. */
    private RegisterBean register(String email, String pwd) {
        String reply = api.register(server.encrypt(email), server.encrypt(pwd), "dev").blockingFirst();
        // Both encrypt and decrypt come from the server object, so these helpers check the HTTP
        // calls and the JSON shape of the replies.
        return gson.fromJson(server.decrypt(reply), RegisterBean.class);
    }

    private LoginBean login(String email, String pwd) {
        String reply = api.login(server.encrypt(email), server.encrypt(pwd)).blockingFirst();
        return gson.fromJson(server.decrypt(reply), LoginBean.class);
    }

    @Test
    public void registerThenLogIn() {
        RegisterBean registered = register("amy@example.com", "secret1");
        assertTrue(registered.isSuccess());

        LoginBean login = login("amy@example.com", "secret1");
        assertTrue(login.isSuccess());
        assertFalse(login.getT().isEmpty());
        // The user id from register must match the one login returns. Registering the same email
        // again must then fail, even with a different password.
        assertEquals(registered.getUserId(), login.getUserId());

        assertFalse(register("amy@example.com", "other1").isSuccess());
    }

    @Test
    public void wrongPasswordIsRefused() {
        register("bob@example.com", "right1");
        LoginBean login = login("bob@example.com", "wrong1");
        assertFalse(login.isSuccess());
        // A refused login leaves getT returning null, not an empty string.
        assertEquals(null, login.getT());
    }

    @Test
    public void passwordResetNeedsTheCodeSent() {
        register("cat@example.com", "old123");
        assertTrue(api.sendResetCode("cat@example.com").blockingFirst().isSuccess());
        assertFalse(api.sendResetCode("nobody@example.com").blockingFirst().isSuccess());
        String code = server.lastCode("cat@example.com");
        // Picks a code certain to differ from the real one: 1111 if the server's code is 0000,
        // otherwise 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";

        assertFalse(api.verifyResetCode("cat@example.com", wrong).blockingFirst().isValid());
        assertTrue(api.verifyResetCode("cat@example.com", code).blockingFirst().isValid());
        // Both the correct verify call and the wrong reset attempt come before the correct reset,
        // so neither may use up the code.
        assertFalse(reset("cat@example.com", wrong, "new123"));
        assertTrue(reset("cat@example.com", code, "new123"));
        assertTrue(login("cat@example.com", "new123").isSuccess());
    }

    private boolean reset(String email, String code, String pwd) {
        String reply = api.resetPassword(server.encrypt(email), server.encrypt(code), server.encrypt(pwd)).blockingFirst();
        return gson.fromJson(server.decrypt(reply), LoginBean.class).isSuccess();
    }

    @Test
    public void aDayIsPunchedOnce() {
        int userId = register("dan@example.com", "pwd123").getUserId();
        // Today is computed in GMT+8. For an eight-digit day D, the calls send D followed by T0000
        // as the sign string, and D without its first two digits.
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd");
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        String today = f.format(new java.util.Date());

        assertTrue(api.submitPunch(userId, today + "T0000", today.substring(2)).blockingFirst().isSuccess());
        // A second punch on the same day must be refused, and the records still return the first
        // punch's sign string.
        assertFalse(api.submitPunch(userId, today + "T0000", today.substring(2)).blockingFirst().isSuccess());
        assertEquals(today + "T0000", api.getPunchRecords(userId).blockingFirst().getSignData());
    }

    @Test
    public void baseUrlIsTheSettingUnlessSet() {
        // With the override cleared, getBaseUrl returns the configured default, and url appends
        // the endpoint path to it.
        ApiUrls.setBaseUrl(null);
        assertEquals("http://127.0.0.1:8080/", ApiUrls.getBaseUrl());
        assertEquals("http://127.0.0.1:8080/user/bindMobile", ApiUrls.url(ApiUrls.BIND_MOBILE));
    }

    @Test
    public void albumsByTagThenAnAlbumsArticles() {
        // Tag 3, page 1 is expected to give exactly two albums, the first named Science Today.
        // That album's reported article count is then checked against its article list.
        BaseApi<List<Album>> albums = api.getAlbumsByTag("3", 1).blockingFirst();
        assertTrue(albums.isSuccess());
        assertEquals(2, albums.getData().size());
        Album album = albums.getData().get(0);
        assertEquals("Science Today", album.getName());

        String json = api.getAlbumArticles(album.getId(), 4).blockingFirst();
        // getAlbumArticles returns a raw String here, so the generic BaseApi<List<Article>> type
        // is rebuilt with a TypeToken; a class literal cannot carry type arguments.
        BaseApi<List<Article>> articles = gson.fromJson(json, new TypeToken<BaseApi<List<Article>>>() {
        }.getType());
        assertEquals(album.getArticleCount().intValue(), articles.getData().size());
        assertEquals("Bees and Flowers", articles.getData().get(0).getName());
    }
}

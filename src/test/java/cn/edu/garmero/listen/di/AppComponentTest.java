/*
 * Checks, under Robolectric, the app's dependency graph and its preferences store. The App hands
 * out one cached component, and values in AppPreferences survive into a newly built component. The
 * static setters and the injected instance read the same data. The album search history is capped
 * and has no repeats. Signing out drops the login but keeps the push setting. Every test gets the
 * application from RuntimeEnvironment, so all of them go through that application's component.
 */
package cn.edu.garmero.listen.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.app.DaggerAppComponent;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppComponentTest {

	private App app() {
		return (App) RuntimeEnvironment.getApplication();
	}

	@Test
	public void appManagerPreferencesKeepAValueAcrossANewComponent() {
		// Two calls give the same component and the same AppPreferences, so the app keeps one
		// graph and that graph reuses one preferences object.
		AppComponent component = app().getAppComponent();
		assertSame(component, app().getAppComponent());
		AppPreferences prefs = component.getAppManager();
		assertSame(prefs, component.getAppManager());

		prefs.setPrivacyAgreed(true);
		prefs.setCurIntensiveAlbumId(42L);

		// A second graph, built from a new AppModule over the same application, still reads true
		// and 42, so the values outlive the graph that wrote them.
		AppComponent fresh = DaggerAppComponent.builder().setAppModule(new AppModule(app())).build();
		assertNotSame(component, fresh);
		assertTrue(fresh.getAppManager().isPrivacyAgreed());
		assertEquals(42L, fresh.getAppManager().getCurIntensiveAlbumId());
	}

	@Test
	public void oldStaticCallsAndTheInjectedInstanceShareOneStore() {
		AppPreferences.setCurrentArticleId(app(), 7);
		assertEquals(7, app().getAppComponent().getAppManager().getCurrentArticleId());
	}

	@Test
	public void albumSearchHistoryKeepsTheTenNewestWithoutRepeats() {
		AppPreferences prefs = app().getAppComponent().getAppManager();
		Gson gson = app().getAppComponent().getGson();
		// Twelve keywords k0 to k11 keep only the newest ten, k11 down to k2. Adding k5 again
		// moves it to the front and removes its old place, which still leaves ten entries. The
		// blank keyword is not stored, or it would be first.
		for (int i = 0; i < 12; i++) {
			prefs.addAlbumSearchHistory(gson, "k" + i);
		}
		prefs.addAlbumSearchHistory(gson, "k5");
		prefs.addAlbumSearchHistory(gson, " ");

		List<String> history = prefs.getAlbumSearchHistory(gson);
		assertEquals(Arrays.asList("k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"), history);
	}

	@Test
	public void signingOutClearsTheAccountButKeepsSettings() {
		AppPreferences prefs = app().getAppComponent().getAppManager();
		// Setting a token alone makes isLoggedIn true. setLoggedIn(false) turns it false, and push
		// stays disabled, so sign-out leaves that setting as it was.
		prefs.setToken("t-1");
		prefs.setPushEnabled(false);
		assertTrue(prefs.isLoggedIn());

		prefs.setLoggedIn(false);

		assertEquals(false, prefs.isLoggedIn());
		assertEquals(false, prefs.isPushEnabled());
	}
}

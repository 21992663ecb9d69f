/*
 * Checks that the Application Robolectric builds from the manifest is an App, and that
 * WordApp.getInstance returns that same object.
 */
package cn.edu.garmero.listen.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void manifestApplicationIsTheAppThatWordAppHandsOut() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof App);
		assertSame(app, WordApp.getInstance());
	}
}

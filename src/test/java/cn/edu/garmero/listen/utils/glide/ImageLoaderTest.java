/*
 * Writes a small red PNG to the cache directory and loads it through ImageLoader.loadUrl, using
 * the absolute file path as the URL. The test then waits on Glide's future and checks that the
 * decoded drawable keeps the bitmap's size.
 */
package cn.edu.garmero.listen.utils.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.bumptech.glide.request.FutureTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void loadUrlDecodesTheImageThroughGlide() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File png = new File(context.getCacheDir(), "cover.png");
		// Width and height differ (12 by 7), so swapped dimensions would fail the asserts.
		Bitmap bitmap = Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		FutureTarget<Drawable> future = ImageLoader.loadUrl(context, png.getAbsolutePath()).submit();
		// Gives the load 20 seconds of wall time before the isDone assert fails.
		long end = System.currentTimeMillis() + 20000;
		while (!future.isDone() && System.currentTimeMillis() < end) {
			// Glide decodes on its own threads but completes some steps on the main thread, which
			// only moves forward when the Robolectric main looper is idled.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(future.isDone());
		Drawable drawable = future.get();
		assertEquals(12, drawable.getIntrinsicWidth());
		assertEquals(7, drawable.getIntrinsicHeight());
	}
}

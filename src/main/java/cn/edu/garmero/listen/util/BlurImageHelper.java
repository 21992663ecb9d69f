/*
 * Static bitmap helpers. blur shrinks an image to a quarter of its size, runs a box blur over the
 * pixels and puts the result into an ImageView. compressBitmap and saveBitmap form the avatar
 * path: shrink to at most 320 pixels on the long side, then write a PNG to a fixed file in the
 * app's files directory.
 */
package cn.edu.garmero.listen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片处理：模糊（文章封面）、缩小和保存（头像）
 */
public class BlurImageHelper {
	private static final int AVATAR_SIZE = 320;
	public static final String AVATAR_FILE = "avatar.png";

	/**
	 * 把缩小后做了均值模糊的图片设给 imageView
	 */
	public static void blur(Context context, Bitmap bitmap, ImageView imageView) {
		if (bitmap == null) {
			return;
		}
		// Quarter size but at least one pixel. For example, 800x600 becomes 200x150, which cuts
		// the blur work sixteenfold and adds softness once the ImageView scales it back up.
		int width = Math.max(1, bitmap.getWidth() / 4);
		int height = Math.max(1, bitmap.getHeight() / 4);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
		imageView.setImageBitmap(boxBlur(small, 2));
	}

	/**
	 * Each output pixel is the per-channel mean of the (2*radius+1)² window around it, clipped at
	 * the edges. With radius 2 the window is 5x5, but a corner pixel averages only 9 pixels. n is
	 * at least 1 because the pixel itself is always counted.
	 */
	private static Bitmap boxBlur(Bitmap src, int radius) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] in = new int[w * h];
		int[] out = new int[w * h];
		src.getPixels(in, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = -radius; dy <= radius; dy++) {
					int yy = y + dy;
					if (yy < 0 || yy >= h) {
						continue;
					}
					for (int dx = -radius; dx <= radius; dx++) {
						int xx = x + dx;
						if (xx < 0 || xx >= w) {
							continue;
						}
						int c = in[yy * w + xx];
						// The unsigned shift keeps an opaque alpha (0xFF) from turning negative
						// through sign extension.
						a += c >>> 24;
						r += (c >> 16) & 0xff;
						g += (c >> 8) & 0xff;
						b += c & 0xff;
						n++;
					}
				}
				out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * 头像缩到不大于 320x320（保持比例）
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, Context context) {
		// Images whose long side is already at most 320 are returned as the same object. A 640x480
		// image has scale 0.5 and becomes 320x240.
		int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (max <= AVATAR_SIZE) {
			return bitmap;
		}
		float scale = (float) AVATAR_SIZE / max;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}

	/**
	 * 头像以PNG保存到应用的 files/avatar.png
	 */
	public static File saveBitmap(Bitmap bitmap, Context context) {
		// The same file name is overwritten on every call. The File is returned whether or not
		// writing succeeded, and the compress quality of 100 has no effect on lossless PNG.
		File file = new File(context.getFilesDir(), AVATAR_FILE);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Logger.debug("BlurImageHelper", "save avatar failed: " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
		return file;
	}
}

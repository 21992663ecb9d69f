package cn.edu.garmero.listen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像的压缩与保存，以及列表封面的模糊效果。
 */
public class BlurImageHelper {

    /** 头像最长边 */
    private static final int AVATAR_SIZE = 320;
    private static final String AVATAR_FILE = "avatar.png";
    private static final int BLUR_RADIUS = 4;

    /** 等比缩小到最长边不超过 320 像素；本来就小的原样返回 */
    public static Bitmap compressBitmap(Bitmap bitmap, Context context) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= AVATAR_SIZE) {
            return bitmap;
        }
        float scale = AVATAR_SIZE * 1f / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    public static File getAvatarFile(Context context) {
        return new File(context.getFilesDir(), AVATAR_FILE);
    }

    /** 存到应用私有目录的 avatar.png，覆盖旧的 */
    public static void saveBitmap(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(getAvatarFile(context))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 缩小后做盒式模糊，设给 imageView */
    public static void blur(Context context, Bitmap bitmap, ImageView imageView) {
        if (bitmap == null || imageView == null) {
            return;
        }
        int width = Math.max(1, bitmap.getWidth() / 4);
        int height = Math.max(1, bitmap.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, BLUR_RADIUS);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        imageView.setImageBitmap(blurred);
    }

    /** 先横向再纵向各做一次均值模糊，边缘按最近像素取值 */
    static void boxBlur(int[] pixels, int width, int height, int radius) {
        int[] temp = new int[pixels.length];
        blurPass(pixels, temp, width, height, radius, true);
        blurPass(temp, pixels, width, height, radius, false);
    }

    private static void blurPass(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int count = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int sx = horizontal ? Math.min(width - 1, Math.max(0, x + k)) : x;
                    int sy = horizontal ? y : Math.min(height - 1, Math.max(0, y + k));
                    int p = in[sy * width + sx];
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                out[y * width + x] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}

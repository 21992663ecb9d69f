/*
 * Turns drawables and views into ARGB_8888 bitmaps, stacks bitmaps vertically, and passes bitmaps
 * through JPEG encoding to reduce their quality or scale. It also writes share images to fixed
 * file names in the CacheStorage cache directory.
 */
package cn.edu.garmero.listen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.edu.garmero.listen.cache.CacheStorage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, so the caller shares it with the
        // drawable.
        if (drawable instanceof BitmapDrawable &&
                ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmap;
        // A drawable with no intrinsic size, such as a ColorDrawable that reports -1, is drawn
        // into a 1x1 bitmap.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0)
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        else
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the canvas size so the drawable fills the whole new bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 将 View 转换成图片
     */
    public static Bitmap viewToBitmap(View view) {
        return viewToBitmapSized(view, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static Bitmap viewToBitmapSized(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        // The background, or a light grey fill when there is none, goes down first and the view is
        // drawn over it, so areas the view leaves transparent are not left empty.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.parseColor("#f5f5f5"));
        view.draw(canvas);
        return bitmap;
    }


    public static Bitmap layoutViewToBitmap(View view) {
        // 规定布局尺寸
        if (view.getMeasuredHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // 转成bitmap
        return viewToBitmap(view);
    }

    public static Bitmap mergeBitmapsVertically(Bitmap ... aBitmapList) {
        // An empty call gives null and a single bitmap is returned itself, not copied.
        if (aBitmapList.length == 0)
            return null;
        else if (aBitmapList.length == 1)
            return aBitmapList[0];
        else {
            // 计算总尺寸
            int totalHeight  = 0;
            for (Bitmap bitmap : aBitmapList) {
                totalHeight += bitmap.getHeight();
            }
            // The width comes from the first bitmap, and each bitmap is drawn at x 0 below the one
            // before it; heights 100 and 50 give a result 150 high, with the second bitmap
            // starting at y 100.
            Bitmap resultBitmap = Bitmap.createBitmap(aBitmapList[0].getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            int curY = 0;
            for (Bitmap curBitmap : aBitmapList) {
                canvas.drawBitmap(curBitmap, 0, curY, null);
                curY += curBitmap.getHeight();
            }
            return resultBitmap;
        }
    }

    public static Bitmap compressBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encoding at quality (0 to 100) and decoding back keeps the JPEG loss in the returned
        // bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 对bitmap进行压缩，先转成jpeg格式后质量保存为100%，如果超过1M，
     * 则质量保存为50%，重新生成bitmap，最后根据 aInSampleSize 的大小对相片进行压缩
     * @param aInSampleSize 采样率，如果为2,则会转成一半的大小。
     * @return 压缩后的bitmap。
     */
    public static Bitmap compressBitmapSampled(Bitmap bitmap, int quality, int aInSampleSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if ((baos.toByteArray().length / 1024) > 1024) {
            // reset drops the quality-100 bytes so that only the quality-50 encoding is decoded;
            // the decoded result is then sampled by aInSampleSize and encoded again at quality.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = aInSampleSize;
        return BitmapUtils.compressBitmap(BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options), quality);
    }

    public static File saveShareImage(CacheStorage aCacheStorage, Bitmap aBitmap) {
        if (aBitmap == null)
            return null;
        // Always writes share.jpg at quality 100, replacing any earlier share image; on a write
        // error the stack trace is printed and the File is still returned.
        File file = new File(aCacheStorage.cacheDirPath().getPath() + "/share.jpg");
        try {
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
            aBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    public static File saveShareThumb(CacheStorage aCacheStorage, Bitmap aBitmap) {
        if (aBitmap == null)
            return null;
        // Same steps as saveShareImage, but with its own file name, so the image and its thumbnail
        // can exist side by side.
        File file = new File(aCacheStorage.cacheDirPath().getPath() + "/share_thumb.jpg");
        try {
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
            aBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}

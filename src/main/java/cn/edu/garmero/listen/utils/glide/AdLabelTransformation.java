/*
 * Glide bitmap transformation that paints a text badge in a rounded rectangle at the bottom-right
 * corner of a copy of the loaded image. The label, the colours and the pixel text size fully
 * determine the output. For that reason equals, hashCode and the disk cache key are all built from
 * those fields plus a fixed ID, so Glide reuses a cached result only for an identical badge.
 */
package cn.edu.garmero.listen.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 在图片右下角画一个角标 (如广告的"推广"), 文字颜色/底色/字号(sp)由调用方给出
 */
public class AdLabelTransformation extends BitmapTransformation {

    private static final String ID = "cn.edu.garmero.listen.utils.glide.AdLabelTransformation";

    private final String label;
    private final int textColor;
    private final int bgColor;
    private final float textSizePx;

    public AdLabelTransformation(Context context, String label, int textColor, int bgColor, int textSizeSp) {
        this.label = label;
        this.textColor = textColor;
        this.bgColor = bgColor;
        // The sp size is turned into pixels once, using the screen's scaledDensity; for example 10
        // sp at a scaledDensity of 3 gives 30 px.
        this.textSizePx = textSizeSp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Draws on a mutable ARGB_8888 copy, so nothing is painted onto the source bitmap.
        Bitmap result = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSizePx);
        // Padding is a third of the text size: with 30 px text, pad is 10, the box is 50 px tall
        // and 20 px wider than the measured label, and its corner radius is also 10.
        float pad = textSizePx / 3f;
        float w = textPaint.measureText(label) + pad * 2;
        float h = textSizePx + pad * 2;
        RectF box = new RectF(result.getWidth() - w, result.getHeight() - h, result.getWidth(), result.getHeight());
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);
        canvas.drawRoundRect(box, pad, pad, bgPaint);
        // The baseline sits pad above the bottom of the box and is raised by half the descent, so
        // descenders stay inside the box.
        canvas.drawText(label, box.left + pad, box.bottom - pad - textPaint.descent() / 2, textPaint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + label + textColor + bgColor + textSizePx).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdLabelTransformation)) return false;
        AdLabelTransformation t = (AdLabelTransformation) o;
        return label.equals(t.label) && textColor == t.textColor && bgColor == t.bgColor && textSizePx == t.textSizePx;
    }

    @Override
    public int hashCode() {
        return (ID + label + textColor + bgColor + textSizePx).hashCode();
    }
}

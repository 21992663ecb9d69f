/*
 * Glide bitmap transformation that scales the source to cover a target size and crops the
 * overflow. transform resolves the target size from the configured width and height, takes an
 * output bitmap from the shared pool or creates one, and picks a scale that fills both dimensions.
 * It centres the image horizontally, places it vertically by cropType, and then draws the source
 * into the output. getId feeds updateDiskCacheKey, so each combination of width, height and crop
 * type caches separately.
 */
package cn.edu.garmero.listen.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 功能：主要负责对图片进行裁剪再显示
 */
public class CropTransformation implements Transformation<Bitmap> {
    //用于后面的缓存
    private BitmapPool bitmapPool;

    /**
     * A value of 0 means use the source dimension; a negative height means derive it from the
     * width and the source's aspect ratio.
     */
    private int width;
    private int height;
    private CropType cropType = CropType.CENTER;

    // 根据图片的高低设置初始位置
    public enum CropType {
        TOP,
        CENTER,
        BOTTOM
    }

    public CropTransformation(BitmapPool pool, int width, int height, CropType cropType) {
        this.bitmapPool = pool;
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    public CropTransformation(Context context, int width) {
        // Passes -1 as height, so the output height follows the source proportions.
        this(Glide.get(context).getBitmapPool(), width, -1);
    }

    public CropTransformation(Context context, int width, int height) {
        this(Glide.get(context).getBitmapPool(), width, height);
    }

    public CropTransformation(BitmapPool bitmapPool, int width, int height) {
        this(bitmapPool, width, height, CropType.CENTER);
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        // 如果width或height有一个未设置，则其值与原图的一致，若高度小于0，则高度根据宽度比例计算得到
        int width = (this.width == 0) ? source.getWidth() : this.width;
        int height = (this.height == 0) ? source.getHeight() : this.height;
        // The resolved sizes stay local, so getId and later transforms see the configured
        // values. Example: width 1080, height -1 and a 1000x500 source give height 540.
        if (height < 0) {
            height = (int) (width * 1f * source.getHeight() / source.getWidth());
        }

        // 若Bitmap的配置存在，则使用原Bitmap的配置，否则将使用ARGB_8888
        Bitmap.Config config = (source.getConfig() != null) ? source.getConfig() : Bitmap.Config.ARGB_8888;

        // 尝试从缓存中获取相应的Bitmap
        Bitmap outBitmap = bitmapPool.get(width, height, config);
        // 如果缓存中获取不到，则根据宽和高创建Bitmap，参数为最终展示的高度与宽度
        if (outBitmap == null) {
            outBitmap = Bitmap.createBitmap(width, height, config);
        }

        // 计算缩放的比例
        float scale = Math.max((float) width / (float) source.getWidth(), (float) height / (float) source.getHeight());

        // 根据原图的宽或高缩放相应的比例后，确定缩放后的宽和高
        float scaleWidth = scale * source.getWidth();
        float scaleHeight = scale * source.getHeight();

        // 计算缩放后的图片在目标展示区域中的位置
        float left = (width - scaleWidth) / 2f;
        // Continuing the example, TOP gives top 0, CENTER gives -50 and BOTTOM gives -100; a
        // negative offset pushes the hidden part above the canvas.
        float top = calculateOffset(scaleHeight, height);
        RectF targetRect = new RectF(left, top, left + scaleWidth, top + scaleHeight);

        Canvas canvas = new Canvas(outBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // A null source rectangle draws the whole source scaled into targetRect, and anything
        // outside the output bitmap is clipped.
        canvas.drawBitmap(source, null, targetRect, paint);

        // Wrapping the bitmap with the pool lets Glide return it to the pool when the resource is
        // recycled.
        return BitmapResource.obtain(outBitmap, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(java.security.MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(java.nio.charset.Charset.forName("UTF-8")));
    }

    public String getId() {
        return "CropTransformation(width=" + width + ", height=" + height + ", cropType=" + cropType + ")";
    }


    private float calculateOffset(float scaleHeight, int height) {
        float offX = 0f;
        switch (cropType) {
            case TOP:
                offX = 0f;
                break;
            case CENTER:
                offX = (height - scaleHeight) / 2f;
                break;
            case BOTTOM:
                offX = height - scaleHeight;
                break;
        }
        return offX;
    }
}

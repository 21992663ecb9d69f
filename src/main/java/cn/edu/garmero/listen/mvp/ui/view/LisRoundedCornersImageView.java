/*
 * Image view, dimmed in night mode by LisAutoAlphaImageView, that rounds the corners of any bitmap
 * given to setImageBitmap. roundBitmap takes a target bitmap from Glide's bitmap pool and paints
 * the source into it through a clamped BitmapShader. drawRoundedCorners then chooses by cornerType
 * which shapes to fill: rounded rectangles make curved corners and plain rectangles fill the rest,
 * so only the chosen corners are curved. setup fixes a 3 dp radius, zero offset and rounding on
 * all corners.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import cn.edu.garmero.listen.utils.DisplayUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class LisRoundedCornersImageView extends LisAutoAlphaImageView {

    /**
     * Radius in pixels.
     */
    private int radius;

    /**
     * Diameter in pixels.
     */
    private int diameter;

    /**
     * Offset in pixels.
     */
    private int offset;

    /**
     * Kept so roundBitmap can reach Glide's bitmap pool.
     */
    private Context context;

    /**
     * Chooses the branch in drawRoundedCorners; setup sets ALL.
     */
    private RoundedCornersTransformation.CornerType cornerType;

    public LisRoundedCornersImageView(Context context) {
        super(context);
        setup(context);
    }

    public LisRoundedCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public LisRoundedCornersImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(Context context) {
        this.context = context;
        this.offset = 0;
        // Radius is 3 dp converted to pixels; where dp2px gives 6, the diameter is 12.
        this.radius = DisplayUtils.dp2px(context, 3.0F);
        this.diameter = this.radius * 2;
        this.cornerType = RoundedCornersTransformation.CornerType.ALL;
    }

    /**
     * Resources and drawables are shown as given, without rounding; only setImageBitmap goes
     * through roundBitmap.
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Round the corners before handing the bitmap to the existing implementation.
        if (bitmap != null) {
            // A null bitmap skips rounding and goes straight to the superclass.
            bitmap = roundBitmap(bitmap);
        }
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    private Bitmap roundBitmap(Bitmap bitmap) {
        // The pool may hand back a released bitmap of this size and config; when it has none, the
        // null check below creates a fresh one.
        BitmapPool pool = Glide.get(context).getBitmapPool();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // ARGB_8888 has an alpha channel, so pixels outside the drawn shapes can stay transparent;
        // covered pixels take the source.
        Bitmap rounded = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (rounded == null) {
            rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(rounded);
        // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas,
        // smoothing the curved edges.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Target and source share a size, so each shape shows the source pixels under it; CLAMP
        // only repeats edge pixels past the source.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        drawRoundedCorners(canvas, paint, width, height);

        // A separate bitmap is returned; the source is only read through the shader.
        return rounded;
    }

    private void drawRoundedCorners(Canvas canvas, Paint paint, float width, float height) {
        RectF rectF;
        // Right and bottom move in by offset to match the left and top inset; with offset 0 the
        // shapes span the full bitmap.
        width -= offset;
        height -= offset;

        // Each case covers the image area with drawRoundRect where a corner should curve and
        // drawRect elsewhere; overlaps repaint the same source pixels.
        switch (cornerType) {
            // Example: a 100 by 80 bitmap with radius 6 becomes one rounded rectangle from (0,0)
            // to (100,80) with 6-pixel corners.
            case ALL:
                rectF = new RectF(offset, offset, width, height);
                canvas.drawRoundRect(rectF, radius, radius, paint);
                break;
            case TOP_LEFT:
                drawTopLeftCorner(canvas, paint, width, height);
                break;
            case TOP_RIGHT:
                drawTopRightCorner(canvas, paint, width, height);
                break;
            case BOTTOM_LEFT:
                drawBottomLeftCorner(canvas, paint, width, height);
                break;
            case BOTTOM_RIGHT:
                drawBottomRightCorner(canvas, paint, width, height);
                break;
            case TOP:
                drawTopEdge(canvas, paint, width, height);
                break;
            case BOTTOM:
                drawBottomEdge(canvas, paint, width, height);
                break;
            case LEFT:
                drawLeftEdge(canvas, paint, width, height);
                break;
            case RIGHT:
                drawRightEdge(canvas, paint, width, height);
                break;
            case OTHER_TOP_LEFT:
                drawOtherTopLeftCorner(canvas, paint, width, height);
                break;
            case OTHER_TOP_RIGHT:
                drawOtherTopRightCorner(canvas, paint, width, height);
                break;
            case OTHER_BOTTOM_LEFT:
                drawOtherBottomLeftCorner(canvas, paint, width, height);
                break;
            case OTHER_BOTTOM_RIGHT:
                drawOtherBottomRightCorner(canvas, paint, width, height);
                break;
            case DIAGONAL_FROM_TOP_LEFT:
                drawDiagonalFromTopLeft(canvas, paint, width, height);
                break;
            case DIAGONAL_FROM_TOP_RIGHT:
                drawDiagonalFromTopRight(canvas, paint, width, height);
                break;
            // Any other corner type falls back to rounding all four corners.
            default:
                rectF = new RectF(offset, offset, width, height);
                canvas.drawRoundRect(rectF, radius, radius, paint);
                break;
        }
    }

    private void drawTopLeftCorner(Canvas canvas, Paint paint, float width, float height) {
        // Trace with width 100, height 80, offset 0, radius 6. A 12-pixel rounded square at the
        // top left gives the curve, a strip x 0..6 from y 6 to 80 fills below it, and a block x
        // 6..100 covers the full height, so only the top-left corner curves.
        RectF rectF = new RectF(offset, offset, offset + diameter, offset + diameter);
        canvas.drawRoundRect(rectF, radius, radius, paint); // TopLeft
        rectF = new RectF(offset, offset + radius, offset + radius, height);
        canvas.drawRect(rectF, paint); // BottomLeft
        rectF = new RectF(offset + radius, offset, width, height);
        canvas.drawRect(rectF, paint); // Right

    }

    private void drawTopRightCorner(Canvas canvas, Paint paint, float width, float height) {
        // Mirror of the top-left case: the rounded square sits at the right edge, and the left
        // block stops one radius short of it.
        RectF rectF = new RectF(width - diameter, offset, width, offset + diameter);
        canvas.drawRoundRect(rectF, radius, radius, paint); // TopRight
        rectF = new RectF(offset, offset, width - radius, height);
        canvas.drawRect(rectF, paint); // Left
        rectF = new RectF(width - radius, offset + radius, width, height);
        canvas.drawRect(rectF, paint); // BottomRight
    }

    private void drawBottomLeftCorner(Canvas canvas, Paint paint, float width, float height) {
        // The rounded square sits at the bottom; the strip above it runs from the top down to
        // height minus radius.
        RectF rectF = new RectF(offset, height - diameter, offset + diameter, height);
        canvas.drawRoundRect(rectF, radius, radius, paint); // BottomLeft
        rectF = new RectF(offset, offset, offset + diameter, height - radius);
        canvas.drawRect(rectF, paint); // Left
        rectF = new RectF(offset + radius, offset, width, height);
        canvas.drawRect(rectF, paint); // Right
    }

    private void drawBottomRightCorner(Canvas canvas, Paint paint, float width, float height) {
        // With width 100, height 80, radius 6: the rounded square spans x 88..100, y 68..80, the
        // left block x 0..94, and a strip x 94..100 from y 0 to 74 closes the right side above the
        // curve.
        RectF rectF = new RectF(width - diameter, height - diameter, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint); // BottomRight
        rectF = new RectF(offset, offset, width - radius, height);
        canvas.drawRect(rectF, paint); // Left
        rectF = new RectF(width - radius, offset, width, height - radius);
        canvas.drawRect(rectF, paint); // TopRight
    }

    private void drawTopEdge(Canvas canvas, Paint paint, float width, float height) {
        // A full-width rounded strip one diameter tall curves both top corners; the rectangle from
        // radius downward squares off its lower corners.
        RectF rectF = new RectF(offset, offset, width, offset + diameter);
        canvas.drawRoundRect(rectF, radius, radius, paint); // Top
        rectF = new RectF(offset, offset + radius, width, height);
        canvas.drawRect(rectF, paint); // BottomLeft, BottomRight
    }

    private void drawBottomEdge(Canvas canvas, Paint paint, float width, float height) {
        // Same pattern as drawTopEdge, flipped to the bottom edge.
        RectF rectF = new RectF(offset, height - diameter, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint); // Bottom
        rectF = new RectF(offset, offset, width, height - radius);
        canvas.drawRect(rectF, paint); // TopLeft, TopRight
    }

    private void drawLeftEdge(Canvas canvas, Paint paint, float width, float height) {
        // A full-height rounded strip curves both left corners; the block from radius rightward
        // squares off its right side.
        RectF rectF = new RectF(offset, offset, offset + diameter, height);
        canvas.drawRoundRect(rectF, radius, radius, paint); // Left
        rectF = new RectF(offset + radius, offset, width, height);
        canvas.drawRect(rectF, paint); // TopRight, BottomRight
    }

    private void drawRightEdge(Canvas canvas, Paint paint, float width, float height) {
        // Mirror of drawLeftEdge on the right edge.
        RectF rectF = new RectF(width - diameter, offset, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint); // Right
        rectF = new RectF(offset, offset, width - radius, height);
        canvas.drawRect(rectF, paint); // TopLeft, BottomLeft
    }

    private void drawOtherTopLeftCorner(Canvas canvas, Paint paint, float width, float height) {
        // Draw all corners except TopLeft corner
        RectF rectF = new RectF(offset, height - diameter, width, height);
        // Rounded strips along the bottom and the right curve three corners; the rectangle ending
        // a radius short of width and height squares off the top left.
        canvas.drawRoundRect(rectF, radius, radius, paint); // Bottom
        rectF = new RectF(width - diameter, offset, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint); // Right
        rectF = new RectF(offset, offset, width - radius, height - radius);
        canvas.drawRect(rectF, paint); // TopLeft
    }

    private void drawOtherTopRightCorner(Canvas canvas, Paint paint, float width, float height) {
        // Draw all corners except TopRight corner
        RectF rectF = new RectF(offset, offset, offset + diameter, height);
        // Rounded strips on the left and bottom; the rectangle from radius rightward and down to
        // height minus radius keeps the top right square.
        canvas.drawRoundRect(rectF, radius, radius, paint); // Left
        rectF = new RectF(offset, height - diameter, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint); // Bottom
        rectF = new RectF(offset + radius, offset, width, height - radius);
        canvas.drawRect(rectF, paint); // TopRight
    }

    private void drawOtherBottomLeftCorner(Canvas canvas, Paint paint, float width, float height) {
        // Draw all corners except BottomLeft corner
        RectF rectF = new RectF(offset, offset, width, offset + diameter);
        // Rounded strips on the top and right; the rectangle from radius down, ending a radius
        // short of the right, keeps the bottom left square.
        canvas.drawRoundRect(rectF, radius, radius, paint); // Top
        rectF = new RectF(width - diameter, offset, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint); // Right
        rectF = new RectF(offset, offset + radius, width - radius, height);
        canvas.drawRect(rectF, paint); // BottomLeft
    }

    private void drawOtherBottomRightCorner(Canvas canvas, Paint paint, float width, float height) {
        // Draw all corners except BottomRight corner
        RectF rectF = new RectF(offset, offset, width, offset + diameter);
        // Rounded strips on the top and left; the rectangle starting a radius in from both edges
        // keeps the bottom right square.
        canvas.drawRoundRect(rectF, radius, radius, paint); // Top
        rectF = new RectF(offset, offset, offset + diameter, height);
        canvas.drawRoundRect(rectF, radius, radius, paint); // Left
        rectF = new RectF(offset + radius, offset + radius, width, height);
        canvas.drawRect(rectF, paint); // BottomRight
    }

    private void drawDiagonalFromTopLeft(Canvas canvas, Paint paint, float width, float height) {
        // Draw TopLeft and BottomRight corners
        RectF rectF = new RectF(offset, offset, offset + diameter, offset + diameter);
        canvas.drawRoundRect(rectF, radius, radius, paint); // TopLeft
        rectF = new RectF(width - diameter, height - diameter, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint); // BottomRight

        // Each rectangle stops short of one rounded corner and covers the opposite square corner,
        // so top right and bottom left stay square.
        rectF = new RectF(offset, offset + radius, width - diameter, height);
        canvas.drawRect(rectF, paint);
        rectF = new RectF(offset + diameter, offset, width, height - radius);
        canvas.drawRect(rectF, paint);
    }


    private void drawDiagonalFromTopRight(Canvas canvas, Paint paint, float width, float height) {
        // Draw TopRight and BottomLeft corners
        RectF rectF = new RectF(width - diameter, offset, width, offset + diameter);
        canvas.drawRoundRect(rectF, radius, radius, paint); // TopRight
        rectF = new RectF(offset, height - diameter, offset + diameter, height);
        canvas.drawRoundRect(rectF, radius, radius, paint); // BottomLeft

        // These overlap in the middle and square off the top-left and bottom-right corners,
        // leaving the other two to the rounded squares.
        rectF = new RectF(offset, offset, width - radius, height - radius);
        canvas.drawRect(rectF, paint);
        rectF = new RectF(offset + radius, offset + radius, width, height);
        canvas.drawRect(rectF, paint);
    }

}

/*
 * Paints a filled center disc and, while a repeating ValueAnimator runs, three rings that grow
 * from the disc edge to the view edge as they fade. startWave creates the animator, whose updates
 * write phase and request a redraw. stopWave cancels and drops the animator and resets phase.
 * onDraw paints rings only while isWaving reports the animator running, and detaching from the
 * window stops the animation too.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.edu.garmero.listen.R;

/**
 * 播放单词时的“声波球”：中间一个实心圆，播放时向外扩散的圆环逐渐变淡。
 */
public class WaveBall extends View {

    /**
     * Rings are spaced a third of a cycle apart, and one 0-to-1 cycle lasts 1500 ms.
     */
    private static final int RING_COUNT = 3;
    private static final long PERIOD = 1500;

    private final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public WaveBall(Context context) {
        this(context, null);
    }

    public WaveBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = ContextCompat.getColor(context, R.color.mainutil_wave_ball);
        ballPaint.setColor(color);
        ringPaint.setColor(color);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public boolean isWaving() {
        return animator != null && animator.isRunning();
    }

    public void startWave() {
        // Prevents a second animator from being created while one is already running.
        if (isWaving()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(PERIOD);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopWave() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0;
        invalidate();
    }

    /** 界面销毁时调用，停止动画 */
    public void cancelSubscriptions() {
        stopWave();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopWave();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        float ballRadius = maxRadius * 0.5f;
        if (isWaving()) {
            for (int i = 0; i < RING_COUNT; i++) {
                // Each ring's progress is phase shifted by i/3 and wrapped into [0,1); at phase
                // 0.5 the three rings sit at 0.5, 0.833 and 0.167.
                float progress = (phase + i * 1f / RING_COUNT) % 1f;
                // Radius grows linearly from the disc radius to half the shorter side: with
                // maxRadius 100 and progress 0.5 it is 75, and the alpha is 255*0.5 truncated to
                // 127.
                float radius = ballRadius + (maxRadius - ballRadius) * progress;
                ringPaint.setAlpha((int) (255 * (1 - progress)));
                // Subtracting half the stroke width keeps the ring's outer edge inside the view as
                // progress nears 1.
                canvas.drawCircle(cx, cy, radius - ringPaint.getStrokeWidth() / 2, ringPaint);
            }
        }
        // The disc is drawn last, so it covers any ring that overlaps it, and it is drawn whether
        // or not the view is waving.
        canvas.drawCircle(cx, cy, ballRadius, ballPaint);
    }
}

/*
 * Flips a two-sided card held in a ViewFlipper. The visible side scales horizontally to zero
 * around its centre. At the end of that animation the flipper switches to the other side, which
 * then scales back out. The reverse flag records which side the next toggle starts from.
 */
package cn.edu.garmero.listen.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

/**
 * 卡片翻转：在ViewFlipper的正面和背面之间切换，先把当前面横向压扁，再展开另一面。
 */
public class CardSwitchAnimator {
	private static final long HALF_DURATION = 150;
	private final ViewFlipper flipper;
	private final RelativeLayout frontLayout;
	private final RelativeLayout backLayout;
	private boolean reverse = false; // true 表示正显示背面

	public CardSwitchAnimator(ViewFlipper flipper, RelativeLayout frontLayout, RelativeLayout backLayout) {
		this.flipper = flipper;
		this.frontLayout = frontLayout;
		this.backLayout = backLayout;
	}

	/**
	 * 是否正显示背面
	 */
	public boolean isReverse() {
		return reverse;
	}

	public void toggleAnimation() {
		// The flag flips before the animation runs, so isReverse() already reports the target side
		// while the card is still turning.
		final View from = reverse ? backLayout : frontLayout;
		final View to = reverse ? frontLayout : backLayout;
		reverse = !reverse;

		// Shrinks the x scale from 1 to 0 around the view's centre while y stays at 1. Together
		// with the grow step, one flip lasts 300 ms.
		ScaleAnimation shrink = new ScaleAnimation(1f, 0f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		shrink.setDuration(HALF_DURATION);
		shrink.setInterpolator(new AccelerateInterpolator());
		shrink.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The child switches at the midpoint, while the old side is invisible. If the
				// target layout is not a direct child of the flipper, showNext() is used instead.
				int index = flipper.indexOfChild(to);
				if (index >= 0) {
					flipper.setDisplayedChild(index);
				} else {
					flipper.showNext();
				}
				ScaleAnimation grow = new ScaleAnimation(0f, 1f, 1f, 1f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				grow.setDuration(HALF_DURATION);
				grow.setInterpolator(new DecelerateInterpolator());
				to.startAnimation(grow);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		from.startAnimation(shrink);
	}
}

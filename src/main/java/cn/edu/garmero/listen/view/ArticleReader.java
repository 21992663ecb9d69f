/*
 * Plays an article through ArticlePlayer with a one-time start offset and a repeat hint. The first
 * play seeks to startTime and then clears it, so later plays continue from the player's own
 * position. Each play shows hintImage and hintLayout only while repeat is true, and stop(boolean)
 * picks between pausing and a full stop.
 */
package cn.edu.garmero.listen.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.activity.base.ListenFullArticleBaseActivity;

/**
 * 历史文章连播用的 ArticlePlayer：中间的播放键暂停/继续，复读时显示复读提示图标；
 * stop 可以只暂停（保留播放器）或彻底停下。startTime 是下次 play 开始的位置。
 */
public class ArticleReader extends ArticlePlayer {
	/** 下次 play 从这里开始（毫秒） */
	public long startTime;
	private final ImageView hintImage;
	private final RelativeLayout hintLayout;

	public ArticleReader(ListenFullArticleBaseActivity activity, ViewPager viewPager, SeekBar seekBar, ImageView playView,
			TextView currentTimeView, TextView totalTimeView, int articleId, long startTime, ImageView hintImage,
			RelativeLayout hintLayout, ViewFlipper repeatFlipper) {
		// The constructor's startTime goes to the parent and is also kept here so the first play
		// can seek to it.
		super(activity, viewPager, seekBar, playView, currentTimeView, totalTimeView, null, repeatFlipper, articleId, startTime);
		this.startTime = startTime;
		this.hintImage = hintImage;
		this.hintLayout = hintLayout;
	}

	@Override
	public void play(boolean repeat, boolean paused) {
		// Zero or negative means no pending offset; zeroing it after the seek makes the offset
		// apply to one play only.
		if (startTime > 0) {
			seekTo(startTime);
			startTime = 0;
		}
		super.play(repeat, paused);
		if (hintImage != null) {
			hintImage.setVisibility(repeat ? View.VISIBLE : View.GONE);
		}
		if (hintLayout != null) {
			hintLayout.setVisibility(repeat ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * pauseOnly 为 true 时只暂停，为 false 时释放播放器
	 */
	public void stop(boolean pauseOnly) {
		if (pauseOnly) {
			pause();
		} else {
			stop();
		}
	}
}

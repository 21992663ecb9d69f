/*
 * Drives one article's listening screen. The constructor loads the sentences from the article's
 * lyric file and the cover, prepares a MediaPlayer synchronously from the local MP3 and starts
 * playback. If preparing fails, player stays null and every method that uses it returns without
 * effect. While playing, the refresher reposts itself every 200 ms, and each refresh moves the
 * seek bar, the time text and the sentence page, and in locked repeat mode pulls playback back
 * into the repeated sentence. stop releases the player and ends the refresher.
 */
package cn.edu.garmero.listen.view;

import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.activity.base.ListenFullArticleBaseActivity;
import cn.edu.garmero.listen.bean.Sentence;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.utils.LyricHelper;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 精听全文的播放器：播放文章音频，ViewPager 每页一句字幕并跟着播放翻页，进度条和时间每
 * 200 毫秒刷新。复读时在当前句的起止时间之间循环（页面上显示“正在复读第n句”）；点封面
 * 暂停/继续，点复读图标开关复读，点“上一句”回到上一句。播完时交给页面 onListenComplete。
 */
public class ArticlePlayer {
	private static final long REFRESH_INTERVAL = 200;

	private final ListenFullArticleBaseActivity activity;
	private final ViewPager viewPager;
	private final SeekBar seekBar;
	private final TextView currentTimeView;
	private final TextView totalTimeView;
	private final int articleId;
	/**
	 * Uses the main looper, so refresh always runs on the UI thread together with the view updates
	 * it makes.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Sentence> sentences = new ArrayList<Sentence>();
	private MediaPlayer player;

	/** 暂停中 */
	public boolean paused = false;
	/** 复读当前句 */
	public boolean repeating = false;
	/** 复读的句子被锁定（复读开始后不随播放翻页） */
	public boolean locked = false;
	/** 当前播放位置（毫秒） */
	public long currentProgress;
	public long currentTime;
	/** 复习时保存在内存里的进度 */
	public long playProgress;
	/**
	 * Index of the sentence being repeated, or -1 when there is none; it only matters while locked
	 * is true.
	 */
	private int repeatIndex = -1;

	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			refresh();
			// Stops rescheduling once playback pauses or completes, so no refresh loop runs while
			// idle.
			if (player != null && player.isPlaying()) {
				handler.postDelayed(this, REFRESH_INTERVAL);
			}
		}
	};

	public ArticlePlayer(ListenFullArticleBaseActivity activity, ViewPager viewPager, SeekBar seekBar, ImageView coverView,
			TextView currentTimeView, TextView totalTimeView, ImageView prevView, ViewFlipper repeatFlipper,
			int articleId, long startTime) {
		this.activity = activity;
		this.viewPager = viewPager;
		this.seekBar = seekBar;
		this.currentTimeView = currentTimeView;
		this.totalTimeView = totalTimeView;
		this.articleId = articleId;
		Article article = WordFactory.getInstance(activity).getArticleById(articleId);
		File lrc = new File(ArticleFileUtil.getFilePath(article, Article.DOWNLOAD_LRC));
		if (lrc.exists()) {
			// Without a lyric file the sentence list stays empty: there are no pages, no repeat
			// lock, and the previous-sentence button does nothing.
			sentences.addAll(new LyricHelper(lrc).sentences);
		}
		File cover = new File(ArticleFileUtil.getFilePath(article, Article.DOWNLOAD_IMG));
		if (coverView != null && cover.exists()) {
			coverView.setImageBitmap(BitmapFactory.decodeFile(cover.getAbsolutePath()));
		}
		if (viewPager != null) {
			// Set after the sentences are loaded, because the adapter's count must not change
			// later without notifyDataSetChanged.
			viewPager.setAdapter(new SentencePagerAdapter());
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(ArticleFileUtil.getFilePath(article, Article.DOWNLOAD_MP3));
			// Prepared synchronously on the calling thread; a failure leaves player null and skips
			// all listener setup and the first play.
			player.prepare();
		} catch (Exception e) {
			Logger.debug("ArticlePlayer", "cannot play article " + articleId + ": " + e);
			player.release();
			player = null;
			activity.showToast("文章音频无法播放");
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				handler.removeCallbacks(refresher);
				ArticlePlayer.this.activity.onListenComplete();
			}
		});
		// getDuration can report -1 when the length is unknown, so it is clamped to 0.
		int duration = Math.max(0, player.getDuration());
		seekBar.setMax(duration);
		totalTimeView.setText(format(duration));
		// A saved start time is used only if it lies strictly inside the track.
		if (startTime > 0 && startTime < duration) {
			player.seekTo((int) startTime);
		}
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Only user drags seek, so the setProgress calls made by refresh do not loop back
				// into seekTo.
				if (fromUser && player != null) {
					player.seekTo(progress);
					refresh();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		if (coverView != null) {
			coverView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (paused) {
						paused = false;
						setPlayState(repeating, false);
					} else {
						pause();
					}
				}
			});
		}
		if (repeatFlipper != null) {
			repeatFlipper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArticlePlayer.this.activity.clickToRepeat();
				}
			});
		}
		if (prevView != null) {
			prevView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the last refreshed position; from sentence 0, or before the first
					// sentence, nothing happens. While a repeat is locked, the next refresh pulls
					// playback back into the locked sentence.
					int index = sentenceAt(currentProgress);
					if (index > 0 && player != null) {
						player.seekTo((int) sentences.get(index - 1).getFromTime());
						refresh();
					}
				}
			});
		}
		play(false, false);
	}

	/**
	 * 从当前位置开始播放；repeat 为 true 时复读当前句；paused 为 true 时只停在当前位置
	 */
	public void play(boolean repeat, boolean paused) {
		// The repeat flag is set and the sentence locked before playback starts, so the first
		// refresh already loops within that sentence.
		setRepeat(repeat);
		refreshRepeat();
		setPlayState(repeat, paused);
	}

	public void setPlayState(boolean repeat, boolean paused) {
		if (player == null) {
			return;
		}
		repeating = repeat;
		this.paused = paused;
		if (paused) {
			if (player.isPlaying()) {
				player.pause();
			}
			handler.removeCallbacks(refresher);
		} else {
			player.start();
			// Removing the refresher first keeps a single refresher chain, even when this is
			// called while already playing.
			handler.removeCallbacks(refresher);
			handler.post(refresher);
		}
		refresh();
	}

	public void pause() {
		setPlayState(repeating, true);
	}

	public void setRepeat(boolean repeat) {
		repeating = repeat;
	}

	public void setRepeating(boolean repeat) {
		setRepeat(repeat);
		activity.setRepeating(repeat);
	}

	/**
	 * 按 repeating 锁定（或放开）要复读的句子
	 */
	public void refreshRepeat() {
		if (repeating) {
			// Locks the sentence under the last refreshed position, not the player's live
			// position.
			repeatIndex = sentenceAt(currentProgress);
			locked = repeatIndex >= 0;
			if (locked) {
				activity.showRepeatHint(repeatIndex);
			}
		} else {
			repeatIndex = -1;
			locked = false;
		}
	}

	public void applyRepeat() {
		refreshRepeat();
	}

	/** 跳到 time（毫秒） */
	public void seekTo(long time) {
		if (player != null) {
			player.seekTo((int) time);
			refresh();
		}
	}

	/** 从头播放 */
	public void restart() {
		if (player != null) {
			player.seekTo(0);
			refresh();
		}
	}

	public void stop() {
		handler.removeCallbacks(refresher);
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * 保存进度（复习时只记在内存）
	 */
	public void saveProgress(boolean review) {
		if (review) {
			playProgress = currentProgress;
		} else {
			// Outside review, the position is stored through WordFactory under the article id.
			WordFactory.getInstance(activity).setStep24Progres(articleId, currentProgress);
		}
	}

	private void refresh() {
		if (player == null) {
			return;
		}
		int position = player.getCurrentPosition();
		if (locked && repeatIndex >= 0 && repeatIndex < sentences.size()) {
			Sentence sentence = sentences.get(repeatIndex);
			// Example: with the locked sentence running from 5000 to 8000 ms, a position of 8100
			// or 4000 seeks back to 5000, so the sentence repeats until the lock is released.
			if (position >= sentence.getToTime() || position < sentence.getFromTime()) {
				player.seekTo((int) sentence.getFromTime());
				position = (int) sentence.getFromTime();
			}
		}
		currentProgress = position;
		currentTime = position;
		seekBar.setProgress(position);
		currentTimeView.setText(format(position));
		int index = sentenceAt(position);
		if (viewPager != null && index >= 0 && index != viewPager.getCurrentItem()) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Linear scan for the last sentence whose start is at or before time, relying on the sentences
	 * being ordered by start. With starts of 0, 3000 and 7000 ms, a time of 5000 gives 1, and a
	 * time before the first start gives -1.
	 */
	private int sentenceAt(long time) {
		int found = -1;
		for (int i = 0; i < sentences.size(); i++) {
			if (sentences.get(i).getFromTime() <= time) {
				found = i;
			} else {
				break;
			}
		}
		return found;
	}

	/**
	 * Shows whole seconds as mm:ss, so 125000 ms gives "02:05"; past 99 minutes the minute field
	 * simply grows wider.
	 */
	static String format(int millis) {
		int seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * 每页一句：英文和中文
	 */
	class SentencePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return sentences.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the test is identity.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(activity);
			page.setGravity(Gravity.CENTER);
			Sentence sentence = sentences.get(position);
			String cn = sentence.getContentCn();
			// Shows the English alone when there is no Chinese, otherwise English and Chinese on
			// two lines.
			page.setText(cn == null || cn.length() == 0 ? sentence.getContentEn() : sentence.getContentEn() + "\n" + cn);
			container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

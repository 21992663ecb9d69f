/*
 * Plays an article's downloaded MP3 on the study page and keeps a seek bar, a play/pause button
 * and two time labels in step with it. The constructor prepares the player synchronously and seeks
 * to the saved position. It then wires the seek bar and the button and starts playback at once. A
 * self-rescheduling main-thread runnable moves the bar while audio plays. pause stores the current
 * position through WordFactory. Completion resets that position, records study degree 2 and hands
 * off to the progress page and the activity.
 */
package cn.edu.garmero.listen.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.edu.garmero.listen.activity.StudyFullArticleExtensiveActivity;
import cn.edu.garmero.listen.activity.StudyProgressActivity;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.util.Locale;

/**
 * 泛听文章的播放器：从保存的进度开始播放文章音频，进度条和时间每半秒刷新，
 * 播放键暂停/继续，拖动进度条跳转；暂停时保存进度，播完时记下第二步完成、打开进度页，再交给页面 onListenComplete。
 */
public class ArticleProgressPlayer {
	/**
	 * Refresh period in milliseconds; the labels show whole seconds, so two updates a second keep
	 * them current.
	 */
	private static final long REFRESH_INTERVAL = 500;

	private final StudyFullArticleExtensiveActivity activity;
	private final SeekBar seekBar;
	private final ImageView playView;
	private final TextView currentTimeView;
	private final TextView totalTimeView;
	private final int articleId;
	/**
	 * Bound to the main looper, so refresh() runs on the UI thread and may touch the views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Null when preparing failed or after pause(true); every public method and refresh() returns
	 * early in that case.
	 */
	private MediaPlayer player;
	/** 用户按了暂停（或页面暂停了播放） */
	public boolean paused = false;

	/**
	 * Reposts itself only while the player is playing, so the loop stops by itself after a pause
	 * or at the end of the track.
	 */
	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			refresh();
			if (player != null && player.isPlaying()) {
				handler.postDelayed(this, REFRESH_INTERVAL);
			}
		}
	};

	public ArticleProgressPlayer(StudyFullArticleExtensiveActivity activity, SeekBar seekBar, ImageView playView,
			TextView currentTimeView, TextView totalTimeView, int articleId, long startProgress) {
		this.activity = activity;
		this.seekBar = seekBar;
		this.playView = playView;
		this.currentTimeView = currentTimeView;
		this.totalTimeView = totalTimeView;
		this.articleId = articleId;
		Article article = WordFactory.getInstance(activity).getArticleById(articleId);
		player = new MediaPlayer();
		try {
			player.setDataSource(ArticleFileUtil.getFilePath(article, Article.DOWNLOAD_MP3));
			player.prepare();
		} catch (Exception e) {
			Logger.debug("ArticleProgressPlayer", "cannot play article " + articleId + ": " + e);
			player.release();
			player = null;
			activity.showToast("文章音频无法播放");
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				handler.removeCallbacks(refresher);
				// A finished article starts from the beginning next time.
				WordFactory.getInstance(ArticleProgressPlayer.this.activity).setStep24Progres(ArticleProgressPlayer.this.articleId, 0);
				WordFactory.getInstance(ArticleProgressPlayer.this.activity).updateArticleStudyDegree(ArticleProgressPlayer.this.articleId, 2);
				StudyProgressActivity.launch(ArticleProgressPlayer.this.activity, ArticleProgressPlayer.this.articleId, 2);
				ArticleProgressPlayer.this.activity.onListenComplete();
			}
		});
		// MediaPlayer.getDuration() can return -1 when the length is unknown; clamping gives a
		// seek bar maximum of 0 instead of a negative one.
		int duration = Math.max(0, player.getDuration());
		seekBar.setMax(duration);
		totalTimeView.setText(format(duration));
		// The saved position is used only when it lies strictly inside the track. A saved 0, or a
		// value at or past the end, starts from the beginning.
		if (startProgress > 0 && startProgress < duration) {
			player.seekTo((int) startProgress);
		}
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// The fromUser check keeps refresh()'s own setProgress calls from feeding back
				// into seekTo.
				if (fromUser && player != null) {
					player.seekTo(progress);
					currentTimeView.setText(format(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		playView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click while playing goes through pause(false), so pausing by hand also saves
				// the position.
				if (paused) {
					paused = false;
					setPlayState(false);
				} else {
					pause(false);
				}
			}
		});
		// Playback starts as soon as the player is built; paused stays false.
		setPlayState(false);
	}

	/**
	 * paused 为 true 时停在当前位置并显示播放键，为 false 时播放并显示暂停键
	 */
	public void setPlayState(boolean paused) {
		if (player == null) {
			return;
		}
		if (paused) {
			if (player.isPlaying()) {
				player.pause();
			}
			handler.removeCallbacks(refresher);
			playView.setImageResource(android.R.drawable.ic_media_play);
		} else {
			player.start();
			playView.setImageResource(android.R.drawable.ic_media_pause);
			// Removing before posting leaves exactly one refresher loop, even when start is
			// requested while already playing.
			handler.removeCallbacks(refresher);
			handler.post(refresher);
		}
		refresh();
	}

	/**
	 * 暂停并保存进度；finished 为 true（页面结束）时释放播放器
	 */
	public void pause(boolean finished) {
		if (player == null) {
			return;
		}
		// The flag is set before setPlayState(true) so the button toggles correctly. The position
		// is read after pausing so the stored value matches where playback stopped.
		paused = true;
		setPlayState(true);
		WordFactory.getInstance(activity).setStep24Progres(articleId, player.getCurrentPosition());
		if (finished) {
			player.release();
			player = null;
		}
	}

	private void refresh() {
		if (player == null) {
			return;
		}
		int position = player.getCurrentPosition();
		seekBar.setProgress(position);
		currentTimeView.setText(format(position));
	}

	/**
	 * Truncates to whole seconds and does not wrap minutes. For example, 125000 ms becomes 125 s,
	 * shown as "02:05", and 3725000 ms is shown as "62:05".
	 */
	static String format(int millis) {
		int seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}

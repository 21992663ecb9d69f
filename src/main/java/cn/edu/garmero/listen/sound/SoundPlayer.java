/*
 * Singleton that resolves a lemma and accent to a local mp3 file, stops whatever is playing, then
 * prepares and starts a new MediaPlayer and asks PlaybackManager to run the visualizer. stop and
 * playFile synchronize on the instance, and player holds the current MediaPlayer until the next
 * stop.
 */
package cn.edu.garmero.listen.sound;

import android.content.Context;
import android.media.MediaPlayer;

import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.util.PlaybackManager;
import cn.edu.garmero.listen.view.VisualizerView;

import java.io.File;

/**
 * 单词发音：播放本地的单词 mp3（按口音分目录，由文章下载时取来），播放时驱动声波动画。
 * 同一时间只播放一个发音，新的发音会停掉上一个。
 */
public class SoundPlayer {
	private static SoundPlayer instance;
	private final Context context;
	private MediaPlayer player;

	private SoundPlayer(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized SoundPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new SoundPlayer(context);
		}
		return instance;
	}

	/**
	 * 设置的口音（AppPreferences.getAccentIndex）的单词发音
	 */
	public void play(String lemma, VisualizerView visualizer) {
		play(lemma, AppPreferences.getAccentIndex(context), visualizer);
	}

	/**
	 * 某个口音的单词发音
	 */
	public void play(String lemma, int accent, VisualizerView visualizer) {
		playFile(ArticleFileUtil.getFile(lemma, ArticleFileUtil.getWordDirectory(context, accent)), visualizer);
	}

	public void playWithVoice(String lemma, int voiceIndex, VisualizerView visualizer) {
		play(lemma, voiceIndex, visualizer);
	}

	/**
	 * 当前发音的时长（毫秒），没有发音时为0
	 */
	public int getDuration() {
		try {
			// MediaPlayer can report -1 when the duration is unknown; that is clamped to 0.
			return player == null ? 0 : Math.max(0, player.getDuration());
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	public synchronized void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		PlaybackManager.getInstance().stopVisualizer();
	}

	private synchronized void playFile(File file, VisualizerView visualizer) {
		stop();
		// stop has already run, so even a missing file ends the previous sound and the visualizer.
		if (!file.exists()) {
			Logger.debug("没有发音文件: " + file);
			return;
		}
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(file.getAbsolutePath());
			// prepare is synchronous. player is assigned only after it succeeds, so getDuration
			// never reads an unprepared player.
			mp.prepare();
		} catch (Exception e) {
			Logger.debug("发音文件无法播放: " + file);
			// Released on failure so the native player is freed; player stays null.
			mp.release();
			return;
		}
		player = mp;
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer m) {
				// Completion only stops the visualizer. The player is kept until the next stop, so
				// getDuration still reports its length.
				PlaybackManager.getInstance().stopVisualizer();
			}
		});
		if (visualizer != null) {
			PlaybackManager.getInstance().startVisualizer(visualizer, 0);
		}
		mp.start();
	}
}

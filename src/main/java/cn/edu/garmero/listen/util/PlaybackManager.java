/*
 * Singleton that animates one VisualizerView at a time by invalidating it on the main thread every
 * 60 ms. Starting a new view stops the previous one. Stopping removes the pending redraw and puts
 * the view into its paused form for the mode it was started with.
 */
package cn.edu.garmero.listen.util;

import android.os.Handler;
import android.os.Looper;

import cn.edu.garmero.listen.view.VisualizerView;

/**
 * 播放时的声波动画：开始后每 REFRESH_INTERVAL 毫秒重绘一次 VisualizerView，
 * 停止时让它停在静止的波形上。同一时间只驱动一个 VisualizerView。
 */
public class PlaybackManager {
	private static final long REFRESH_INTERVAL = 60;
	private static PlaybackManager instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private VisualizerView visualizerView;
	/**
	 * The mode passed to startVisualizer, kept so stopVisualizer can hand the same value to
	 * setPausedMode.
	 */
	private int mode;

	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			// Once stopVisualizer clears the view, a run already under way does not repost itself,
			// which ends the loop.
			if (visualizerView != null) {
				visualizerView.invalidate();
				handler.postDelayed(this, REFRESH_INTERVAL);
			}
		}
	};

	private PlaybackManager() {
	}

	public static synchronized PlaybackManager getInstance() {
		if (instance == null) {
			instance = new PlaybackManager();
		}
		return instance;
	}

	public void startVisualizer(VisualizerView view, int mode) {
		// Stopping first removes any pending redraw and puts the previous view into its paused
		// state, so two loops never run.
		stopVisualizer();
		this.visualizerView = view;
		this.mode = mode;
		view.setMode(mode);
		// The first redraw comes one interval after start, not at once.
		handler.postDelayed(refresher, REFRESH_INTERVAL);
	}

	public void stopVisualizer() {
		handler.removeCallbacks(refresher);
		if (visualizerView != null) {
			visualizerView.setPausedMode(mode);
			visualizerView = null;
		}
	}

	/**
	 * 停止播放动画
	 */
	public void stop() {
		stopVisualizer();
	}
}

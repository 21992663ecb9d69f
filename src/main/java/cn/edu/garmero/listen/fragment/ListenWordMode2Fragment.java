/*
 * Shows words as a two-sided card: the front holds the lemma and phonetic, the back holds the
 * senses. Words come from the head of the list and progress is reported to the activity. A tap
 * flips the card through CardSwitchAnimator, a horizontal swipe on the front advances, and the
 * done button stops playback and advances. Each word posts delayedShowTask after 300 ms, which
 * resets the tip text and then posts playTask, so playback always follows the tip reset.
 * onCreateView shows the first word through setPlayEnabled(false), and an empty list stops the
 * player and calls activity.onStepDone().
 */
package cn.edu.garmero.listen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.StudyWordsActivity;
import cn.edu.garmero.listen.data.OneWord;
import cn.edu.garmero.listen.sound.SoundPlayer;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.CardSwitchAnimator;
import cn.edu.garmero.listen.util.FontHelper;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.util.PlaybackManager;
import cn.edu.garmero.listen.utils.ToastUtils;
import cn.edu.garmero.listen.view.VisualizerView;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.util.List;

public class ListenWordMode2Fragment extends Fragment implements
		View.OnClickListener {

	StudyWordsActivity activity;
	private List<OneWord> words; // 单词列表

	private int accent = -1;
	private OneWord currentWord;

	public boolean canPlay = false;

	private ViewFlipper flipper;
	private TextView lemmaView;
	private TextView phoneticView;
	private TextView sensesView;
	private Button doneButton;

	RelativeLayout frontPanel;
	private RelativeLayout backPanel;
	private RelativeLayout touchArea;
	private View rootView;
	TextView tipView;

	String showTipText = "点击屏幕可查看当前释义";
	String hideTipText = "点击屏幕隐藏单词释义";

	private int totalCount;
	private int doneCount;

	private int articleId;
	private VisualizerView visualizer;

	public ListenWordMode2Fragment() {
	}

	public ListenWordMode2Fragment(StudyWordsActivity activity,
			List<OneWord> words, boolean familiar, int articleId) {
		this.activity = activity;
		this.words = words;
		// totalCount is taken from the list here, before showNextWord consumes it.
		this.articleId = articleId;
		accent = 1;
		totalCount = words.size();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_listen_word_mode2, null);
		findViews();
		setupListeners();
		setPlayEnabled(false);
		return rootView;
	}

	Handler handler = new Handler();

	/**
	 * true replays the current word and resets the tip without advancing; false advances to the
	 * next word, which is how onCreateView shows the first one. The parameter shadows the canPlay
	 * field and does not set it.
	 */
	public void setPlayEnabled(boolean canPlay) {
		if (canPlay) {
			handler.post(delayedShowTask);
		} else {
			showNextWord();
		}
	}

	/**
	 * 显示下一个单词
	 */
	final void showNextWord() {
		if (AppUtils.isMuted(activity)) {
			ToastUtils.getInstance(activity).show("当前静音，听不到声音", 1000);
		}
		flipper.setDisplayedChild(0);
		handler.removeCallbacks(advanceTask);
		if (words.size() > 0) {
			/*
			 * 如果是最后一个,修改完成按钮的文字
			 */
			if (words.size() == 1) {
				doneButton.setText("完成");
			}
			currentWord = words.get(0);
			words.remove(0);
			// Example: totalCount 5; after removing the first word 4 remain, so doneCount is 1.
			doneCount = totalCount - words.size();
			activity.setProgress(doneCount, totalCount);
			phoneticView.setText(currentWord.getPhonetic(accent));
			lemmaView.setText(currentWord.getLemma());
			sensesView.setText(currentWord.getSensesSenior());
			handler.postDelayed(delayedShowTask, 300);
		} else {
			stopPlayer();
			activity.onStepDone();
		}
	}

	private void setupListeners() {

		doneButton.setOnClickListener(this);
		touchArea.setOnTouchListener(touchListener);

		// touchListener calls flipAnimator, so it must be built here, before any touch can reach
		// the views wired above.
		flipAnimator = new CardSwitchAnimator(flipper, frontPanel, backPanel);
	}

	CardSwitchAnimator flipAnimator;

	/**
	 * Written on ACTION_DOWN and read on ACTION_UP; both the touch area and the top view share
	 * these fields through the same listener.
	 */
	float downX;
	float downY;

	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Always consuming the event is what keeps ACTION_UP arriving at this listener after
			// ACTION_DOWN.
			boolean consume = true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// 判断是否是视为点击
				if (isClick(event.getRawX(), event.getRawY(), 20)) {
					flipAnimator.toggleAnimation();
				} else if (isDisplacementHorizontal(event.getRawX(),
						event.getRawY(), 20)) {
					/*
					 * 左右滑
					 */
					float offsetX = event.getRawX() - downX;
					// A positive offset means the finger moved right.
					onSlide(offsetX > 0);
				} 
				break;
			}
			return consume;
		}

		private boolean isClick(float endX, float endY, float range) {
			return (Math.abs(endX - downX) < range)
					&& (Math.abs(endY - downY) < range);
		}

		private boolean isDisplacementHorizontal(float endX, float endY,
				float range) {
			return (Math.abs(endX - downX) > range)
					&& (Math.abs(endY - downY) < range);
		}

		private void onSlide(boolean leftToRight) {
			/*
			 * 根据当前面的情况决定不同的动作
			 */
			if (flipAnimator.isReverse()) {
				/*
				 * 如果当前显示的是释义，根据滑动方向来确定是否修改tip的文字
				 */
				if (leftToRight && !hideTipText.contentEquals(tipView.getText())) {
					tipView.setText(hideTipText);
				}
			} else {
				/*
				 * 如果当前显示的是单词本身，切换到下一个单词
				 */
				advanceWord();
			}
		}
	};

	private void findViews() {
		flipper = (ViewFlipper) rootView
				.findViewById(R.id.flipper_listen_word);

		visualizer = (VisualizerView) rootView
				.findViewById(R.id.visualizer);
		backPanel = (RelativeLayout) rootView
				.findViewById(R.id.rl_listen_word_mode2_card_back);
		lemmaView = (TextView) rootView
				.findViewById(R.id.tv_listen_word_lemma);
		phoneticView = (TextView) rootView
				.findViewById(R.id.tv_listen_word_phonetic);
		FontHelper.getInstance(getActivity()).applyFont(phoneticView);
		tipView = (TextView) rootView
				.findViewById(R.id.tv_listen_word_mode2_tip);
		doneButton = (Button) rootView
				.findViewById(R.id.btn_listen_word_mode2_done);
		touchArea = (RelativeLayout) rootView
				.findViewById(R.id.rl_listen_word_mode2_touch_area);
		sensesView = (TextView) rootView
				.findViewById(R.id.tv_listen_word_mode2_senses);
		frontPanel = (RelativeLayout) rootView
				.findViewById(R.id.rl_listen_word_mode2_card_front);
		
		// 顶部区域同样响应触摸
		rootView.findViewById(R.id.view_listen_word_mode2_top)
				.setOnTouchListener(touchListener);
	}

	int tapCount = 0;

	public void advanceWord() {
		WordFactory.getInstance(getActivity()).addArticleStep1Progress(
				articleId);
		// Clears the old word's pending posts, because showNextWord posts delayedShowTask again
		// and a leftover post would play the new word a second time.
		handler.removeCallbacks(playTask);
		handler.removeCallbacks(delayedShowTask);

		handler.postDelayed(advanceTask, 0);
	}

	Thread advanceTask = new Thread() {

		@Override
		public void run() {
			showNextWord();
		}
	};

	Thread playTask = new Thread() {
		@Override
		public void run() {
			playPronunciation();
		}
	};

	Thread delayedShowTask = new Thread() {
		@Override
		public void run() {
			// Playback is posted rather than called, so it runs on a later handler turn after the
			// tip has been set.
			tipView.setText(showTipText);
			handler.post(playTask);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_listen_word_mode2_done:
			// The tip is reset and any current playback is stopped before the next word is
			// scheduled.
			tipView.setText(showTipText);
			PlaybackManager.getInstance().stop();
			canPlay = false;
			advanceWord();
			break;
		}
	}

	/**
	 * 发音
	 */
	final void playPronunciation() {
		/**
		 * 通过SoundPlayer来发音
		 */
		SoundPlayer.getInstance(activity).play(currentWord.getLemma(), accent, visualizer);
	}

	private void stopPlayer() {
		PlaybackManager.getInstance().stop();
	}

	/**
	 * Only the show task is removed; a playTask that delayedShowTask has already posted can still
	 * run.
	 */
	public void cancelDelayedTask() {
		handler.removeCallbacks(delayedShowTask);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (AppUtils.isScreenOn(activity)) {
			Logger.info("Tag", "使用PowerManager暂停");
			cancelDelayedTask();
		} else{
			// With the screen off, nothing is cancelled and the activity's static pausedInStudy
			// flag is cleared.
			StudyWordsActivity.pausedInStudy = false;
		}
		Logger.info("Tag", "mode2.onPause");
	}
}

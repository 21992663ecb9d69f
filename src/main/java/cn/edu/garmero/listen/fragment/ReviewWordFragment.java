/*
 * Plays a queue of review words one after another and shows each on a card that a tap flips.
 * startPlayback builds a HuanboListManager1 over the words and posts the fragment itself as a
 * Runnable. Each run advances the manager, plays the current word, shows it and schedules the next
 * run after the sound's duration plus HuanboListManager1.INTERVAL_PER_WORD. When the manager
 * reports no next word, audio stops, pending runs are removed and the activity's onStepDone is
 * called. The help dialog pauses the review through WordReviewActivity.instance and resumes it
 * when closed or cancelled.
 */
package cn.edu.garmero.listen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.WordReviewActivity;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.sound.SoundPlayer;
import cn.edu.garmero.listen.data.OneWord;
import cn.edu.garmero.listen.data.huanbo.HuanboListManager1;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.CardSwitchAnimator;
import cn.edu.garmero.listen.util.FontHelper;
import cn.edu.garmero.listen.util.PlaybackManager;
import cn.edu.garmero.listen.view.VisualizerView;
import cn.edu.garmero.listen.view.dialog.ConfirmDialog;

import java.util.List;
import android.view.MotionEvent;
import android.content.DialogInterface;

public class ReviewWordFragment extends Fragment implements View.OnClickListener,
		Runnable {
	
	private RelativeLayout touchArea;
	private VisualizerView visualizerView;
	private ViewFlipper flipper;
	/**
	 * Built in setupListeners; the touch listener checks it for null before flipping.
	 */
	CardSwitchAnimator viewSwitcher;
	/**
	 * Touch-down point, kept to tell a tap from a drag on release.
	 */
	float startX;
	float startY;

	private WordBaseActivity activity;
	
	private TextView lemmaText, phoneticText, sensesText, countText;

	private ImageView helpButton;

	private RelativeLayout nextLayout;
	private RelativeLayout prevLayout;
	private List<OneWord> words;
	private boolean reviewMode;
	/**
	 * Shown by updateCountText; set from words.size() and lowered by decrementCount.
	 */
	private int wordCount;
	/**
	 * Created with the creating thread's looper and drives the playback loop by posting this
	 * fragment.
	 */
	private Handler handler = new Handler();
	/**
	 * -1 plays through SoundPlayer.play; any other value is passed as the voice to playWithVoice.
	 */
	private int voiceIndex = -1;
	/**
	 * Copied into each new manager by startPlayback and read from the manager in run.
	 */
	public boolean repeating = false;
	public boolean paused = false;
	/**
	 * run does nothing while this is true.
	 */
	private boolean stopped = false;
	HuanboListManager1 wordListManager;
	/**
	 * Time the current word began playing, set in run.
	 */
	long wordStartTime;

	private View rootView;
	
	TextView wordText, secondaryText;

	/**
	 * Needed by the system; words and activity stay null here, so WordReviewActivity builds the
	 * fragment again on recreation instead of letting the system restore it.
	 */
	public ReviewWordFragment(){
		
	}
	
	/**
	 * Keeps the activity and list for startPlayback; words must be non-null because its size is
	 * read here.
	 */
	public ReviewWordFragment(WordBaseActivity activity,
			List<OneWord> words, boolean reviewMode) {
		this.activity = activity;
		this.words = words;
		wordCount = words.size();
		this.reviewMode = reviewMode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_review_word, null);
		
		initViews();
		setupListeners();
		startPlayback();
		
		return rootView;
	}


	/**
	 * Replaces the queue and restarts with a new manager; the views must already exist, since
	 * setupListeners uses the flipper and touch area.
	 */
	public void setWords(List<OneWord> words){
		this.words = words;
		wordCount = words.size();
		
		setupListeners();
		startPlayback();
	}
	
	private void initViews(){
		flipper = (ViewFlipper) rootView.findViewById(R.id.review_flipper);
		touchArea = (RelativeLayout) rootView.findViewById(R.id.touch_area);
		visualizerView = (VisualizerView) rootView.findViewById(R.id.visualizerView);

		countText = (TextView)rootView.findViewById(R.id.count_text);
		wordText = (TextView)rootView.findViewById(R.id.word_text);
		secondaryText = (TextView)rootView.findViewById(R.id.review_secondary_text);
		nextLayout = (RelativeLayout)rootView.findViewById(R.id.review_layout);
		prevLayout = (RelativeLayout)rootView.findViewById(R.id.text_layout);
		lemmaText = (TextView)rootView.findViewById(R.id.review_lemma);
		sensesText = (TextView)rootView.findViewById(R.id.review_senses_text);
		phoneticText = (TextView)rootView.findViewById(R.id.review_phonetic);
		helpButton = (ImageView)rootView.findViewById(R.id.help_button);
		
		// The outer layout gets the same tap listener, so taps on it flip the card too.
		rootView.findViewById(R.id.layout).setOnTouchListener(touchListener);
	}
	
	public void updateCountText(){
		countText.setText("复习队列中还有"+wordCount+"个单词");
	}
	
	public void decrementCount(){
		wordCount --;
		updateCountText();
	}
	
	/**
	 * Resets the flipper to its first child and builds a new CardSwitchAnimator over the two
	 * layouts, so each new queue starts on the same face.
	 */
	private void setupListeners(){
		flipper.setOnTouchListener(touchListener);
		touchArea.setOnTouchListener(touchListener);
		helpButton.setOnClickListener(this);
		flipper.setDisplayedChild(0);
		updateCountText();
		
		viewSwitcher = new CardSwitchAnimator(flipper, prevLayout, nextLayout);
	}
	
	View.OnTouchListener touchListener = new ReviewTouchListener(this);
	
	/**
	 * With repeating on, the manager's next is called once here before the first run is posted. A
	 * null or empty list posts nothing and shows a toast instead.
	 */
	public void startPlayback(){
		if (words != null && words.size() > 0) {
			wordListManager = new HuanboListManager1(words, activity, this,
					reviewMode);
			wordListManager.repeating = repeating;
			if (wordListManager.repeating)
				wordListManager.next();
			
			handler.post(this);
		} else {
			Toast.makeText(activity, "没有需要听的单词", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Opening help pauses the review; the dialog's close area and its cancel both resume it.
		if (v == helpButton) {
			showHelpDialog(v);
			WordReviewActivity.instance.pauseReview();
		}
	}


	/**
	 * next returning false marks the end of the queue: audio stops, pending runs are removed and
	 * onStepDone tells the activity. Otherwise the word is played, shown and the next run is
	 * posted, e.g. if getDuration gives 1200 the next word starts 1200 ms plus INTERVAL_PER_WORD
	 * later.
	 */
	@Override
	public void run() {
		if(!stopped){
			if (!wordListManager.next()) {
				stopAudio();
				handler.removeCallbacks(this);
				activity.onStepDone();
			} else {
				wordStartTime = System.currentTimeMillis();
				// In repeating mode pre is called right after next, and the current word's repeat
				// count is raised.
				if (wordListManager.repeating) {
					wordListManager.pre();
					wordListManager.addCurWordRepeatingCount();
				}
				if (voiceIndex != -1) {
					SoundPlayer.getInstance(activity).playWithVoice(wordListManager.getCurWord().getLemma(),
							voiceIndex, visualizerView);
	
				} else {
					SoundPlayer.getInstance(activity).play(wordListManager.getCurWord().getLemma(),
							visualizerView);
				}
				showCurrentWord();
				// The delay uses the duration SoundPlayer reports after play has been started for
				// this word.
				int duration = SoundPlayer.getInstance(activity).getDuration();
				handler.postDelayed(this, duration
						+ HuanboListManager1.INTERVAL_PER_WORD);
	
			}
		}
	}

	/**
	 * 展示当前的单词内容
	 */
	void showCurrentWord() {
		lemmaText.setText(wordListManager.getCurWord().getLemma());

		sensesText.setText(wordListManager.getCurWord().getSensesSenior());

		phoneticText.setText(wordListManager.getCurWord().getPhonetic(activity));
		FontHelper.getInstance(getActivity()).apply(phoneticText);

	}

	private void showHelpDialog(View v) {
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.layout_word_coursedetail_help, null);
		TextView textView = (TextView) layout
				.findViewById(R.id.tv_course_detail_help_detail);
		String ms1 = activity.getResources().getString(
				R.string.layout_course_detail_played_help1);
		String ms2 = activity.getResources().getString(
				R.string.layout_course_detail_played_help2);
		String ms3 = activity.getResources().getString(
				R.string.layout_course_detail_played_help3);
		String ms4 = activity.getResources().getString(
				R.string.layout_course_detail_played_help4);
		// 制定结果的串
		String infoText = AppUtils.formatLine(ms1) + "\n" + AppUtils.formatLine(ms2) + "\n"
				+ AppUtils.formatLine(ms3) + "\n" + AppUtils.formatLine(ms4);
		textView.setText(infoText);
		RelativeLayout know_layout = (RelativeLayout) layout
				.findViewById(R.id.rl_course_detail_know_layout);
		ConfirmDialog mClearDialog = new ConfirmDialog(activity, layout,
				R.style.dialog, false);
		// Touching outside cancels the dialog, which goes through HelpDialogCancelListener and
		// resumes the review as well.
		mClearDialog.setCanceledOnTouchOutside(true);
		know_layout.setOnClickListener(new HelpDialogCloseListener(this, mClearDialog));
		mClearDialog.setOnCancelListener(new HelpDialogCancelListener(this));
		mClearDialog.show();

	}


	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 停止后续的播放
	 */
	public void stopPlayback() {
		// Only removes pending runs; sound already playing keeps going until stopAudio.
		handler.removeCallbacks(this);
	}

	@Override
	public void onDestroy() {
		// Pending runs and current audio are both stopped, so no posted run fires after the
		// fragment is destroyed.
		super.onDestroy();
		stopPlayback();
		stopAudio();
	}

	/**
	 * 关闭音频
	 */
	private void stopAudio() {
			PlaybackManager.getInstance().stop();
	}
	

	/**
	 * 点一下卡片翻面（单词/释义）
	 */
	static class ReviewTouchListener implements View.OnTouchListener {
		private final ReviewWordFragment fragment;

		ReviewTouchListener(ReviewWordFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true for ACTION_DOWN makes the view keep delivering the gesture, so
			// ACTION_UP arrives here.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fragment.startX = event.getX();
					fragment.startY = event.getY();
					return true;
				case MotionEvent.ACTION_UP:
					// A short move is a tap; longer moves are ignored.
					if (Math.abs(event.getX() - fragment.startX) < 20
							&& Math.abs(event.getY() - fragment.startY) < 20
							&& fragment.viewSwitcher != null) {
						fragment.viewSwitcher.toggleAnimation();
					}
					return true;
				default:
					return true;
			}
		}
	}

	/**
	 * 关闭帮助对话框，继续复习
	 */
	static class HelpDialogCloseListener implements View.OnClickListener {
		private final ReviewWordFragment fragment;
		private final ConfirmDialog dialog;

		HelpDialogCloseListener(ReviewWordFragment fragment, ConfirmDialog dialog) {
			this.fragment = fragment;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// instance may be null once the review activity is gone; resuming is skipped then.
			if (WordReviewActivity.instance != null) {
				WordReviewActivity.instance.resumeReview();
			}
		}
	}

	static class HelpDialogCancelListener implements DialogInterface.OnCancelListener {
		private final ReviewWordFragment fragment;

		HelpDialogCancelListener(ReviewWordFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			if (WordReviewActivity.instance != null) {
				WordReviewActivity.instance.resumeReview();
			}
		}
	}
}

/*
 * Presents words one at a time, taking them from the head of the list, reporting progress to the
 * activity and playing each pronunciation 300 ms after the word appears. All scheduling goes
 * through one Handler; the Thread fields are only posted to it as Runnables, so their code runs on
 * the handler's thread. Tapping the card once after the first playback flips to the second child
 * and plays the word again. The "too easy" and "unfamiliar" buttons reclassify the word through
 * DataManager, mark it in WordFactory, record article progress and post the next word. An empty
 * list ends the step through activity.onStepDone().
 */
package cn.edu.garmero.listen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.StudyWordsActivity;
import cn.edu.garmero.listen.data.DataManager;
import cn.edu.garmero.listen.data.OneWord;
import cn.edu.garmero.listen.sound.SoundPlayer;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.FontHelper;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.utils.ToastUtils;
import cn.edu.garmero.listen.view.SelfAdapterTextSizeView;
import cn.edu.garmero.listen.view.VisualizerView;
import cn.edu.garmero.listen.view.dialog.ConfirmDialog;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.util.List;

public class ListenWordMode1Fragment extends Fragment implements
		View.OnClickListener {
	private StudyWordsActivity activity;
	private List<OneWord> wordList; // 单词列表
	private int accent;
	private OneWord currentWord;
	
	private SelfAdapterTextSizeView phoneticView;
	private SelfAdapterTextSizeView lemmaView;

	private ViewFlipper flipper;
	private Button tooEasyButton;
	private Button unfamiliarButton;
	private ImageView hintButton;

	private int wordTotal;
	private int wordDone;
	private Handler handler = new Handler();
	private int articleId;

	private ToastUtils toastUtil;
	private VisualizerView visualizer;

	public ListenWordMode1Fragment() {
	}

	public ListenWordMode1Fragment(List<OneWord> wordList,
			StudyWordsActivity activity, int preferedAccent, int articleId) {
		this.wordList = wordList;

		this.activity = activity;
		accent = 1;
		this.articleId = articleId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_listen_word_mode1, null);
		flipper = (ViewFlipper) view
				.findViewById(R.id.flipper_listen_word);

		tooEasyButton = (Button) view
				.findViewById(R.id.btn_listen_word_step1_too_easy);

		unfamiliarButton = (Button) view
				.findViewById(R.id.btn_listen_word_step1_unfamiliar);

		lemmaView = (SelfAdapterTextSizeView) view
				.findViewById(R.id.tv_listen_word_lemma);
		
		visualizer = (VisualizerView) view.findViewById(R.id.visualizer);
		hintButton = (ImageView) view.findViewById(R.id.btn_listen_word_mode1_hint);
		toastUtil = ToastUtils.getInstance(getActivity());
		
		phoneticView = (SelfAdapterTextSizeView) view
				.findViewById(R.id.tv_listen_word_phonetic);
		FontHelper.getInstance(getActivity()).applyFont(phoneticView);
		
		// bindListeners must run before prepareWord: it records wordTotal from the full list, and
		// showNextWord then removes the first word, so swapping them would undercount the total by
		// one.
		bindListeners();
		prepareWord();
		return view;
	}

	private void prepareWord() {
		showNextWord();
	}

	/**
	 * Gates the tap-to-replay on the card; it becomes true once playTask has called play, so taps
	 * during the initial 300 ms delay do nothing.
	 */
	boolean voiceFinished = false;

	/**
	 * 显示下一个单词
	 */
	final void showNextWord() {
		if (AppUtils.isMuted(activity)) {
			showToast("当前静音，听不到声音");
		}
		flipper.setDisplayedChild(0);
		// Drops any pending advance so a direct call here cannot be followed by a second, queued
		// advance.
		handler.removeCallbacks(nextWordTask);
		if (wordList.size() > 0) {
			currentWord = wordList.get(0);
			wordList.remove(0);
			// Example: wordTotal 10; after removing the first word 9 remain, so progress reads 1
			// of 10.
			wordDone = wordTotal - wordList.size();
			activity.setProgress(wordDone, wordTotal);
			phoneticView.setText(currentWord.getPhonetic(accent));
			lemmaView.setText(currentWord.getLemma());
			handler.postDelayed(playTask, 300);
		} else {
			release();
			activity.onStepDone();
		}
	}

	/**
	 * Subclasses Thread only to serve as a Runnable for the Handler; it is never started as a
	 * thread here.
	 */
	Thread nextWordTask = new Thread(){
		@Override
		public void run() {
			showNextWord();
		};
	};
	
	Thread playTask = new Thread() {
		@Override
		public void run() {
			playPronunciation();
			voiceFinished = true;
		}
	};

	private void bindListeners() {
		flipper.setOnClickListener(this);
		tooEasyButton.setOnClickListener(this);
		unfamiliarButton.setOnClickListener(this);
		hintButton.setOnClickListener(this);
		/*
		 * 记录本次任务的单词总数
		 */
		wordTotal = wordList.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_listen_word_step1_too_easy:
			DataManager.getInstance().changeUnLearnToTooEasy(currentWord,
					getActivity());
			WordFactory.getInstance(getActivity())
					.markCurrentHuanboWord(currentWord);
			showToast(currentWord.getLemma() + "已升级为太简单");
			activity.showPicker();
			advance();
			break;
		case R.id.btn_listen_word_step1_unfamiliar:
			DataManager.getInstance().changeUnLearnToUnFamiliar(currentWord,
					getActivity());
			WordFactory.getInstance(getActivity())
					.markCurrentHuanboWord(currentWord);
			advance();
			break;
		case R.id.flipper_listen_word:
			// Only one replay is allowed: child 0 flips to child 1 and plays again, and any tap on
			// child 1 just shows the limit toast.
			if (flipper.getDisplayedChild() == 0 && voiceFinished) {
				flipper.setDisplayedChild(1);
				playPronunciation();
			} else if (flipper.getDisplayedChild() == 1){
				Toast.makeText(getActivity(), "只有2遍发音哦~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_listen_word_mode1_hint:
			showHintPopup(v);
			break;
		}
	}
	
	private void showHintPopup(View anchorView){
		View hintPopupContent = LayoutInflater.from(activity).inflate(R.layout.dialog_card_switch_set_tip, null);
		TextView tipView = (TextView) hintPopupContent.findViewById(R.id.tv_dialog_card_switch_tip);
		
		String tapTip = activity.getResources().getString(R.string.tip_tap);
		String doubleTapTip = activity.getResources().getString(R.string.tip_double_tap);
		String leftTapTip = activity.getResources().getString(R.string.tip_hide_tap);
		tipView.setText(AppUtils.formatTip(tapTip) + "\n" + AppUtils.formatTip(doubleTapTip) + "\n" + AppUtils.formatTip(leftTapTip));
		
		RelativeLayout layout = (RelativeLayout) hintPopupContent
				.findViewById(R.id.rl_dialog_tip);
		final ConfirmDialog d = new ConfirmDialog(activity, hintPopupContent,
				R.style.dialog, false);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				d.dismiss();
			}

		});
		d.setCanceledOnTouchOutside(true);
		d.show();
	}

	/**
	 * Runs for both classification buttons, so article progress grows once per word classified.
	 */
	public void advance() {
		WordFactory.getInstance(getActivity()).addArticleStep1Progress(
				articleId);
		// The old playTask post is still pending if the user answers within 300 ms; since it reads
		// currentWord when it runs, leaving it would play the next word twice.
		handler.removeCallbacks(playTask);
		// A zero delay still defers showNextWord until after the click handler returns.
		handler.postDelayed(nextWordTask, 0);
	}

	/**
	 * 调用SoundPlayer发音
	 */
	final void playPronunciation() {
		// currentWord is read when the method runs, not when the task was posted.
		SoundPlayer.getInstance(activity).play(currentWord.getLemma(), accent, visualizer);
	}

	private void release() {
	}

	private void showToast(String msg) {
		toastUtil.show(msg, 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.info("Tag", "调用ListenWordMode1Fragment的onPause");
		// Pending tasks are cancelled only while the screen is on; with the screen off, queued
		// playback and advances still run.
		if (AppUtils.isScreenOn(activity)) {
			Logger.info("Tag", "使用PowerManager暂停");
			pause();
		}
	}

	public void pause() {
		handler.removeCallbacks(nextWordTask);
		handler.removeCallbacks(playTask);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		release();
	}
}

/*
 * Runs a sentence-copying exercise for one article. Each sentence flagged for spelling gets some
 * words blanked, its audio clip is played, and the learner taps alphabetically sorted choices to
 * fill the blanks from left to right. onCreate binds views and calls startArticle, which either
 * downloads the article first (ProgressHandler then calls loadSentences) or goes straight to
 * loadSentences. That method prepares the MediaPlayer, parses the sentences and resumes from the
 * saved index through showNextSentence. One background PlayRunnable thread pauses the player at
 * each sentence's end time and waits until playSentence wakes it; the index is saved in onPause.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.config.NetworkStateChecker;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.data.OneWord;
import cn.edu.garmero.listen.bean.Sentence;
import cn.edu.garmero.listen.download.ArticleDownloader;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.sound.SoundPlayer;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.utils.span.WordResolver;
import cn.edu.garmero.listen.util.FontHelper;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.util.PlaybackManager;
import cn.edu.garmero.listen.utils.LyricHelper;
import cn.edu.garmero.listen.mvp.ui.view.FlowLayout;
import cn.edu.garmero.listen.view.VisualizerView;
import cn.edu.garmero.listen.view.WrapLayoutParams;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.os.Message;
import cn.edu.garmero.listen.download.ArticleDownloadListener;

public class StudySpellSentenceActivity extends WordBaseActivity implements
		View.OnClickListener {

	private Context context;

	/**
	 * Tokens of the current English sentence; index i matches child i of sentenceLayout and
	 * spellFlags[i].
	 */
	String[] words;
	/**
	 * Number of sentences flagged for spelling, used as the denominator of the progress text.
	 */
	private int wordCount;
	int articleId;
	private Article article;
	/**
	 * Wrong-pick budget: playSentence and every correct pick reset it to 3, and each wrong pick
	 * lowers it; at 0 or below the tip asks for a replay.
	 */
	int playCount = 3;
	/**
	 * Set when all sentences are done or the dialog is cancelled, so onPause stores -1 instead of
	 * the current index.
	 */
	private boolean finished = false;
	private boolean exited = false;
	OneWord currentWord;
	ImageView favoriteIcon;
	TextView favoriteText;
	/**
	 * Degree read in showWordDetail; 1 or 2 makes refreshFavoriteState skip its reload, so the
	 * favorite listeners set it to -1 to force one.
	 */
	int voiceDegree;
	boolean isFavorite;
	/*UI*/
	TextView progressText, markView;
	ViewFlipper playFlipper, answerFlipper, stateFlipper;
	FlowLayout sentenceLayout, choiceLayout;
	TextView nextButton;
	TextView prevButton;
	ImageView statusIcon;
	TextView tipView;
	ImageView undoButton;
	/**
	 * 10dp converted to pixels in initListeners; used as padding for blanks and choices.
	 */
	private int blankPadding;
	private VisualizerView visualizerView;
	private View rootView;
	/*Music*/
	MediaPlayer mediaPlayer;
	/**
	 * Created once per loadSentences; its own monitor is what PlayRunnable waits on and what
	 * playSentence notifies.
	 */
	Thread playThread;
	private String audioPath;
	/**
	 * Last wrongly picked choice; playSentence gives it the plain blank style again.
	 */
	TextView hintView;
	/*Sentence*/
	List<Sentence> sentences;
	/**
	 * Index into sentences of the shown sentence, or -1 before the first; showNextSentence always
	 * searches from sentenceIndex + 1.
	 */
	int sentenceIndex;
	private Sentence currentSentence;
	/**
	 * 1 marks a blank still to fill, 0 a word shown or already filled.
	 */
	int[] spellFlags;
	private final int modeSpell = 0;
	private final int modeListen = 1;

	/**
	 * Built while the activity is constructed on the main thread, so download messages and the
	 * play thread's posts run on the UI thread.
	 */
	Handler handler = new ProgressHandler(this);

	/**
	 * The id travels as the articleId extra, which onCreate reads with a default of 0.
	 */
	public static void launch(Context context, int articleId) {
		Intent intent = new Intent(context, StudySpellSentenceActivity.class);
		intent.putExtra("articleId", articleId);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		articleId = getIntent().getIntExtra("articleId", 0);
		article = WordFactory.getInstance(this).getArticleById(articleId);

		LayoutInflater inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(2130903070, null);
		setContentView(rootView);

		// 设置Actionbar
		setTitleMode(1, "句子临摹");

		bindViews();
		initListeners();
		AppUtils.afterCreate(this);
	}

	private void bindViews() {
		sentenceLayout = (FlowLayout) rootView.findViewById(R.id.sentence);
		choiceLayout = (FlowLayout) rootView.findViewById(R.id.choice);
		playFlipper = (ViewFlipper) rootView.findViewById(R.id.vf_sound);
		answerFlipper = (ViewFlipper) rootView.findViewById(R.id.vf_answer);
		visualizerView = (VisualizerView) rootView
				.findViewById(R.id.visualizerView);
		nextButton = (TextView) rootView.findViewById(R.id.btn_next_word);
		prevButton = (TextView) rootView.findViewById(R.id.btn_next_prev);
		statusIcon = (ImageView) rootView.findViewById(R.id.iv_state);
		undoButton = (ImageView) rootView.findViewById(R.id.btn_redo);
		progressText = (TextView) rootView.findViewById(R.id.tv_progress);
		stateFlipper = (ViewFlipper) rootView.findViewById(R.id.vf_state);
		tipView = (TextView) rootView.findViewById(R.id.tv_tip);
		markView = (TextView) rootView.findViewById(R.id.tv_mark);

	}
	private void initListeners() {
		context = this;
		playFlipper.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		statusIcon.setOnClickListener(this);
		undoButton.setOnClickListener(this);
		tipView.setOnClickListener(this);
		blankPadding = AppUtils.dip2px(this, 10);
		setArticleTitle(getTitleView(), articleId);
		setRightButton(null, 2130837656, new ActionCallback(this));
		// Runs last so every view, listener and the title exist before sentences load.
		startArticle();
	}

	void startArticle() {
		// stateFlipper child 0 stays visible during a download; showNextSentence switches to child
		// 1.
		if (ArticleDownloader.needDownload(article)) {
			stateFlipper.setDisplayedChild(0);
			/*Check the network state before downloading the article audio*/
			NetworkStateChecker networkState = NetworkStateChecker.getInstance(this);
			// Downloads at once on Wi‑Fi or when isDownloadAllowed says so; otherwise a connected
			// device asks through SpellCallback, and an offline one gets the error dialog.
			if (networkState.isWifi() || ArticleDownloader.isDownloadAllowed(articleId)) {
				ArticleDownloader downloader = ArticleDownloader.getInstance(this,
						articleId, handler, false);
				downloader.setRootView(rootView);
				downloader.start();
			} else {
				if (networkState.isConnected()) {
					ArticleDownloader.showDownloadDialog(this, new SpellCallback(this), true);
				} else {
					ArticleDownloader.showNetworkErrorDialog(this, true);
				}
			}
		} else {
			loadSentences();
		}
	}

	final void loadSentences() {
		// The stored index is the sentence to resume at, so one is subtracted for
		// showNextSentence's forward search: stored 4 gives 3, and the search starts at 4. A
		// stored -1 becomes -2, is mapped to -1, and the search starts at 0.
		sentenceIndex = WordFactory.getInstance(this).getStep3Progress(articleId) - 1;
		if (sentenceIndex == -2) {
			sentenceIndex = -1;
			Logger.info("Tag", "currentIndex" + "为-1,现在为" + sentenceIndex);
		}
		audioPath = ArticleFileUtil.getArticleFilePath(article, 3);

		// prepare mp3 mediaplayer
		mediaPlayer = new MediaPlayer();
		prepareAudio(audioPath);

		// Parse the sentences of the article
		LyricHelper parser = new LyricHelper(new File(
				getAudioPath(audioPath)));
		sentences = parser.sentences;

		// Used as the denominator of the progress text.
		wordCount = parser.countSpellable();
		// Only created here; the first playSentence call starts it.
		playThread = new Thread(new PlayRunnable(this));

		showNextSentence();

	}

	private void showNextSentence() {
		// Skips sentences not flagged for spelling.
		int i = sentenceIndex + 1;
		for (; i < sentences.size(); i++) {
			Sentence sen = sentences.get(i);
			if (sen.getIsToSpell()) {
				break;
			}
		}
		// No flagged sentence is left: record step 3 as studied, open the progress page, and set
		// finished so onPause stores -1.
		if (i > sentences.size() - 1) {
			// All sentences done, show the study progress
			WordFactory.getInstance(this).updateArticleStudyDegree(articleId,3);
			StudyProgressActivity.launch(this, articleId, 3);
			WordFactory.getInstance(this).setStep24Progres(articleId, 0L);
			finished = true;
			pausePlayback();
			// releasePlayer nulls mediaPlayer, which ends PlayRunnable at its next poll.
			releasePlayer();

			finish();
		} else {
			sentenceIndex = i;
			if (AppUtils.isSilentMode(this)) {
				Toast.makeText(this, "当前静音，听不到声音", Toast.LENGTH_SHORT).show();
			}// Show the sentence
			// Includes the current sentence, so a value above 1 means an earlier flagged sentence
			// exists for the previous button.
			int passedSentence = countSpelledWords();
			// Check the previous button
			if (passedSentence > 1) {
				prevButton.setVisibility(View.VISIBLE);
			} else {
				prevButton.setVisibility(View.INVISIBLE);
			}
			progressText.setText(passedSentence + "/" + wordCount);

			nextButton.setVisibility(View.VISIBLE);

			undoButton.setVisibility(View.INVISIBLE);
				statusIcon.setVisibility(View.INVISIBLE);
				// The last flagged sentence gets a different status icon.
				if (passedSentence == wordCount) {
					statusIcon.setBackgroundResource(2130837642);
				} else {
					statusIcon.setBackgroundResource(2130837667);
				}
			markView.setBackgroundResource(2130837688);

			stateFlipper.setDisplayedChild(1);
			buildSentence(sentenceIndex);

			playSentence();
		}
	}

	private void buildSentence(int sentencePoi) {
		choiceLayout.removeAllViews();
		sentenceLayout.removeAllViews();
		words = null;

		currentSentence = sentences.get(sentencePoi);
		Logger.debug("当前句子", currentSentence.getContentEn()+"");
		List<String> hiddenWords = new ArrayList<String>();
		// Trimmed and split on runs of spaces, so punctuation stays attached; for example "tea."
		// is one token and fails the exact stop-word match.
		words = currentSentence.getContentEn().trim().split(" +");
		spellFlags = new int[words.length];
		int numNotSpelled = words.length;

		// The number of blanks allowed shrinks as sentences grow, clamped to 5..15. For 8 words,
		// -4+25=21 clamps to 15; 30 words give 10; 50 words give 0, clamped to 5.
		int showStopThreshold = (int) (-0.5 * words.length + 25.0);
		if (showStopThreshold > 15) {
			showStopThreshold = 15;
		}
		if (showStopThreshold < 5) {
			showStopThreshold = 5;
		}

		for (int i = 0; i < words.length; i++) {
			TextView bubble = new TextView(this);
			applyDefaultStyle(bubble);

			// Stop words are shown only while more than the threshold remain hidden, and the count
			// is rechecked at each word, so later stop words can stay blank.
			if (numNotSpelled > showStopThreshold && isStopWord(words[i])) {
				spellFlags[i] = 0;
				numNotSpelled--;
				bubble.setText(words[i]);
			} else {
				spellFlags[i] = 1;
				hiddenWords.add(words[i]);

				bubble.setBackgroundResource(2130837825);
				// Blanks carry no text, so a minimum width keeps them visible.
				bubble.setMinWidth(AppUtils.dip2px(this, 30));
			}
			sentenceLayout.addView(bubble);
		}

		// Reveal random hidden words until few enough remain to spell
		while (numNotSpelled > showStopThreshold) {
			int wordIndex = (int) (Math.random() * words.length);
			if (spellFlags[wordIndex] == 1) {
				spellFlags[wordIndex] = 0;
				numNotSpelled--;
				// Removes the first equal string, which is enough because duplicate tokens are
				// equal.
				hiddenWords.remove(words[wordIndex]);
				TextView dashV = (TextView) sentenceLayout
						.getChildAt(wordIndex);
				dashV.setBackgroundDrawable(null);
				dashV.setText(words[wordIndex]);
			}
		}

		// Alphabetical order keeps the choices from revealing sentence order.
		Collections.sort(hiddenWords);
		for (int i = 0; i < hiddenWords.size(); i++) {
			String theWord = hiddenWords.get(i);
			TextView choiceView = new TextView(this);
			applyBlankStyle(choiceView);
			choiceView.setText(AppUtils.formatWord(theWord));
			choiceLayout.addView(choiceView);
			choiceView.setOnClickListener(new WordClickListener(this,
					choiceView));
		}
	}

	/**
	 * Blanks are filled strictly left to right, so the expected answer is the lowest index still
	 * flagged 1. Returns 0 when nothing is flagged, so callers must check the flag at the returned
	 * index.
	 */
	final int findFirstHidden() {
		for (int i = 0; i < spellFlags.length; i++)
			if (spellFlags[i] == 1)
				return i;
		return 0;
	}

	/**
	 * Also used by playSentence to restore a choice that was picked wrongly.
	 */
	private void applyBlankStyle(TextView bubble) {
		bubble.setBackgroundResource(2130837805);
		bubble.setTextColor(getResources().getColor(2131165195));
		bubble.setTextSize(20);
		bubble.setPadding(blankPadding, blankPadding, blankPadding,
				blankPadding);
	}

	private void applyDefaultStyle(TextView bubble) {
		bubble.setTextColor(Color.BLACK);
		bubble.setTextSize(20);
		bubble.setGravity(android.view.Gravity.CENTER);
	}

	private void applyCorrectStyle(TextView bubble) {
		bubble.setBackgroundResource(2130837804);
		bubble.setTextColor(getResources().getColor(2131165389));
		bubble.setPadding(blankPadding, blankPadding, blankPadding,
				blankPadding);
	}
	@Override
	public void onClick(View v) {
		// A tap replays only when nothing is playing.
		if (v == playFlipper) {
			if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
				playSentence();
			}
		} else if (v == nextButton) {
			showNextSentence();
		} else if (v == prevButton ) {
			// Finds the previous flagged sentence and sets sentenceIndex one below it so
			// showNextSentence lands on it: at index 5, with 3 as the previous flagged one,
			// sentenceIndex becomes 2 and the search from 3 stops at 3.
			int i=sentenceIndex -1;
				for (; i >=0 ; i--) {
					Sentence sen = sentences.get(i);
					if (sen.getIsToSpell()) {
						break;
					}
				}

			if ( i>=0 ) {
				sentenceIndex= i-1;
			}			showNextSentence();
		} else if (v == statusIcon) {
				showNextSentence();
		} else if (v == undoButton) {
			// Stepping back one makes showNextSentence rebuild the current flagged sentence with a
			// fresh random set of blanks.
			sentenceIndex--;
			showNextSentence();
		}  else if(v == tipView&&!mediaPlayer.isPlaying()&&!tipView.getText().toString().equals("选错了3次，再听一遍")){
			answerFlipper.setDisplayedChild(0);
		}else if(v == tipView&&tipView.getText().toString().equals("选错了3次，再听一遍")){
			playSentence();
		}
	}

	private void playSentence() {
		if (mediaPlayer != null) {
			if (hintView != null) {
				applyBlankStyle(hintView);
			}
			tipView.setText(Html
					.fromHtml("<font color='gray'>建议多听几遍<br/>听懂句子后再开始临摹效果更佳</font>"));
			// Each replay restores the full wrong-pick budget.
			playCount = 3;
			playFlipper.setDisplayedChild(1);
			// The answer area shows child 1 during play, except when the undo button is visible.
			if (undoButton.getVisibility() != View.VISIBLE) {
				answerFlipper.setDisplayedChild(1);
			}
			// Seeks to the sentence's start time, rounded to whole milliseconds.
			mediaPlayer.seekTo(Math.round(sentences.get(sentenceIndex)
					.getFromTime()));

			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
			startVisualizer();
			// The first call starts the thread. Later calls wake it only in WAITING, meaning it
			// parked after the previous clip ended; holding its monitor is required for notifyAll
			// and matches the monitor PlayRunnable waits on.
			if (!playThread.isAlive()) {
				playThread.start();
			} else {
				Thread.State state = playThread.getState();
				if (state == Thread.State.WAITING) {
					synchronized (playThread) {
						playThread.notifyAll();
					}
				}
			}
		}
	}

	/**
	 * Reached from the clip-end post, the completion listener, onPause and the end of the article;
	 * the tap-to-start hint is set only while the next button is visible.
	 */
	final void pausePlayback() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		playFlipper.setDisplayedChild(0);
		if (nextButton.getVisibility() == View.VISIBLE) {
			tipView.setTextColor(Color.GRAY);
			tipView.setText(Html
					.fromHtml("<br/><font color='gray'>点击屏幕开始拼写 <br/></font>"));
		}
	}

	/**
	 * Called by WordClickListener once every flag is 0: the blanks are replaced by the whole
	 * sentence plus its Chinese line.
	 */
	final void showResult() {
		/*Notify pass*/
		markView.setBackgroundResource(2130837541);
		prevButton.setVisibility(View.VISIBLE);
		choiceLayout.removeAllViews();
		sentenceLayout.removeAllViews();
		AppUtils.showWords(this, words, sentenceLayout);

		TextView chinese = new TextView(this);
		chinese.setText(currentSentence.getContentCn());
		chinese.setTextColor(Color.rgb(102, 102, 102));
		chinese.setGravity(Gravity.LEFT);
		chinese.setLayoutParams(new WrapLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams cnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sentenceLayout.addView(chinese, cnParams);
		
		// The rate tip appears at most once; it hides on a tap or when it loses focus.
		if(AppPreferences.isShowRateTip(context)) {
			LinearLayout rate_layout=(LinearLayout) this.findViewById(R.id.rate_layout);
			AppPreferences.setRateTipShown(context);
			rate_layout.setVisibility(View.VISIBLE);
			rate_layout.setFocusable(true);
			rate_layout.setFocusableInTouchMode(true);
			rate_layout.requestFocus();
			rate_layout.setOnClickListener(new ContinueClickListener(this));
			rate_layout.setOnFocusChangeListener(new FocusChangeListener(this));
		}
	}

	@Override
	public void onDialogCancel() {
		exited = true;
		finish();
		AppUtils.afterFinish(this);
	}

	/**
	 * reset lets the player take a new source. Setup errors are only printed, and the completion
	 * listener is attached either way.
	 */
	private void prepareAudio(String audioPath) {
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(audioPath);
			mediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.setOnCompletionListener(new CompletionListener(this));
	}
	
	/**
	 * Returns the article file of kind 2, which loadSentences parses for sentence texts and times.
	 */
	private String getAudioPath(String audioPath) {
		String audioParentPath = ArticleFileUtil.getArticleFilePath(
				article, 2);
		return audioParentPath;
	}
	
	/**
	 * Matched by exact equality against the lowercased token.
	 */
	private String[] stopWords = { "a", "an", "the", "is", "am", "are", "of",
	"to", "and", "was", "be", "were" };
	private boolean isStopWord(String word) {
		boolean isStop = false;
		for (String stop : stopWords) {
			if (stop.equals(word.toLowerCase())) {
				isStop = true;
				break;
			}
		}
		return isStop;
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计时长
		MobclickAgent.onResume(this);
		// Refresh the favorite state of the shown word
		refreshFavoriteState();
	}
	/**
	 * Saves only when the screen is on; loadSentences reads the index back and subtracts one.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Logger.info("onPause", "执行到暂停方法");
		if (AppUtils.isScreenOn(this)) {
			Logger.info("Tag", "使用PowerManager暂停");
			pausePlayback();
			if(!finished&&!exited) {
				WordFactory.getInstance(context).setStep3Progres(articleId,sentenceIndex);
			}else{
				WordFactory.getInstance(context).setStep3Progres(articleId,-1);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing first and then interrupting makes a parked PlayRunnable leave through
		// InterruptedException.
		releasePlayer();
		if (playThread != null) {
			playThread.interrupt();
		}
	}

	final void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back always finishes the page and reports the key as unhandled.
		case KeyEvent.KEYCODE_BACK:
			this.finish();
		}
		return false;
	}
	private void startVisualizer() {
		PlaybackManager.getInstance().startVisualizer(visualizerView, 0);
	}

	final void stopVisualizer() {
		PlaybackManager.getInstance().stopVisualizer();
	}
	
	@Override
	public void onWordSelected(String wordLabel) {
		// The label "-1" closes the detail by flipping to child 0; the out animation is cleared
		// right after so later flips are not animated.
		if (wordLabel.equals("-1")) {
			answerFlipper.setOutAnimation(this, 2130968589);
			answerFlipper.setDisplayedChild(0);
			answerFlipper.setOutAnimation(null);
		} else {
			// Lookup order: lowercased lemma, raw label, base form of the lowercased label, then
			// base form of the raw label; the first hit wins.
			currentWord = WordFactory.getInstance(context).getOneWordByLemma(
					wordLabel.toLowerCase());
			if (currentWord == null) {
				currentWord = WordFactory.getInstance(context)
						.getOneWordByLemma(wordLabel);
			}
			if (currentWord == null) {
				String unknownWord = wordLabel.toLowerCase();
				String lemma = WordResolver.getInstance(context).findBaseForm(
						unknownWord);
				if (lemma != null) {
					currentWord = WordFactory
							.getInstance(context).getOneWordByLemma(
									lemma.toLowerCase());
				}
			}
			if (currentWord == null) {
				String unknownWord = wordLabel;
				String lemma = WordResolver.getInstance(context).findBaseForm(
						unknownWord);
				if (lemma != null) {
					currentWord = WordFactory
							.getInstance(context).getOneWordByLemma(lemma);
				}
			}
			if (currentWord != null) {
				showWordDetail();
			} else {
				Toast.makeText(context, "找不到您要查询的单词", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	@Override
	protected void onBackgroundPause() {
		pausePlayback();
	}
	/**
	 * Counts flagged sentences among 0..sentenceIndex: at index 4, with sentences 1 and 3
	 * unflagged, it gives 5-2=3.
	 */
	private int countSpelledWords() {
		int passedSentence = sentenceIndex + 1;
		for (int i = 0; i <= sentenceIndex; i++) {
			Sentence sen = sentences.get(i);
			if (!sen.getIsToSpell()) {
				passedSentence--;
			}
		}
		return passedSentence;
	}
	@Override
	public void setupListeners() {
		getTitleBackView().setOnClickListener(new ReplayClickListener(this));
	}
	/**
	 * Show the word defination
	 */
	protected void showWordDetail() {
		// Needs currentWord set by onWordSelected. It fills the detail panel, then flips
		// answerFlipper to child 2 with a one-off in animation.
		TextView lemma = (TextView) findViewById(R.id.choice_lemma);
		TextView phonetic = (TextView) findViewById(R.id.choice_phonetic);
		FontHelper.getInstance(this).setPhoneticFont(phonetic);
		TextView grade = (TextView) findViewById(R.id.choice_grade);
		TextView sensesCn = (TextView) findViewById(R.id.choice_senses_cn);
		LinearLayout playButton = (LinearLayout) findViewById(R.id.choice_play);
		LinearLayout favoriteButton = (LinearLayout) findViewById(R.id.choice_favorite);
		LinearLayout addButton = (LinearLayout) findViewById(2131362272);
		favoriteIcon = (ImageView) findViewById(R.id.iv_border_white);
		favoriteText = (TextView) findViewById(R.id.tv_border_favorite);


		lemma.setText(currentWord.getLemma());
		phonetic.setText(currentWord.getPhonetic(context));
		currentWord.setBook_id(WordFactory.getInstance(context)
				.getLevelByWordId(currentWord.getIndex_word_id()));
		grade.setText(currentWord.getGrade());
		sensesCn.setText(currentWord.getSensesSenior());
		favoriteButton.setOnClickListener(new SpeakClickListener(this));

		// Degrees 1 and 2 both count as already marked.
		isFavorite = ((currentWord.getVoice_degree_fm() == 1) || (currentWord
				.getVoice_degree_fm()) == 2);
		voiceDegree = currentWord.getVoice_degree_fm();
		if (isFavorite) {
			favoriteIcon.setBackgroundResource(2130837617);
			favoriteText.setText("已为生词");
			favoriteText.setTextColor(Color.GRAY);
			TextView removeButton = (TextView) findViewById(R.id.choice_remove);
			removeButton.setVisibility(View.GONE);
		} else {
			favoriteText.setTextColor(getResources().getColorStateList(
					2130837821));
			favoriteIcon.setBackgroundResource(2130837623);
			favoriteText.setText("加为生词");
			// The remove hint shows at most once, after which AppPreferences records it.
			if (AppPreferences.isShowRemoveTip(context)) {
				TextView removeButton = (TextView) findViewById(R.id.choice_remove);
				removeButton.setVisibility(View.VISIBLE);
				removeButton.setOnClickListener(new ToggleClickListener(this));
				AppPreferences.setRemoveTipShown(context);
			}
			addButton.setOnClickListener(new AddFavoriteListener(this));
		}
		// When a voice file exists, the pronunciation plays at once and can be replayed from the
		// play button.
		if (ArticleFileUtil.hasWordVoice(context, currentWord.getLemma(), AppPreferences.getVoiceType(context))) {
			playButton.setVisibility(View.VISIBLE);
			SoundPlayer.getInstance(context).play(currentWord.getLemma(), null);
			playButton.setOnClickListener(new DetailClickListener(this));
		} else {
			playButton.setVisibility(View.GONE);
		}
		answerFlipper.setInAnimation(this, 2130968588);
		answerFlipper.setDisplayedChild(2);
		answerFlipper.setInAnimation(null);
	}
	protected void refreshFavoriteState() {
		// The answerFlipper not in WordDetail state
		if (answerFlipper.getDisplayedChild() != 2) {
			return;
		}

		if (currentWord == null) {
			return;
		}

		// We got the voice_degree of current word in showWordDetail()
		if (voiceDegree == 1 || voiceDegree == 2) {
			return;
		}

		// Reloads by id to read the degree the listeners just stored, then updates the icon and
		// label.
		currentWord = WordFactory.getInstance(context).getOneWordById(
				currentWord.getIndex_word_id());
		isFavorite = ((currentWord.getVoice_degree_fm() == 1) || (currentWord
				.getVoice_degree_fm()) == 2);
		if (isFavorite) {
			favoriteIcon
					.setBackgroundResource(2130837619);
			favoriteText.setText("移出生词");
		} else {
			favoriteIcon
					.setBackgroundResource(2130837618);
			favoriteText.setText("加为生词");
		}
	}

	/**
	 * 下载器的消息：下载完成后开始拼写，失败时提示
	 */
	static class ProgressHandler extends Handler {
		private final StudySpellSentenceActivity activity;

		ProgressHandler(StudySpellSentenceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// FINISH_DOWNLOADING starts the exercise; STOP_DOWNLOADING only shows a toast and
			// leaves the loading child visible.
			switch (msg.what) {
			case ArticleDownloader.FINISH_DOWNLOADING:
				activity.loadSentences();
				break;
			case ArticleDownloader.STOP_DOWNLOADING:
				Toast.makeText(activity, "文章下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	/** 下载确认：确定就下载，取消就退出 */
	static class SpellCallback implements ArticleDownloadListener {
		private final StudySpellSentenceActivity activity;

		SpellCallback(StudySpellSentenceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void startDownloadNow() {
			// Runs after the user confirms the dialog; its result arrives through the same handler
			// as in startArticle.
			ArticleDownloader downloader = ArticleDownloader.getInstance(activity, activity.articleId, activity.handler, true);
			downloader.setRootView(activity.rootView);
			downloader.start();
		}

		@Override
		public void onClickCancel() {
			activity.finish();
		}
	}

	/**
	 * 放到当前句的结束时间就暂停，然后等下一次 playSentence 唤醒
	 */
	static class PlayRunnable implements Runnable {
		private final StudySpellSentenceActivity activity;

		PlayRunnable(StudySpellSentenceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Polls every 100 ms until the page finishes.
			while (!activity.isFinishing()) {
				try {
					Thread.sleep(100);
					// Read at every poll because releasePlayer can null it.
					MediaPlayer player = activity.mediaPlayer;
					if (player == null) {
						return;
					}
					Sentence sentence = activity.sentences.get(activity.sentenceIndex);
					// The clip end is reached: the pause is posted to the UI thread, and this
					// thread parks on its own monitor until playSentence notifies it.
					if (player.isPlaying() && player.getCurrentPosition() >= sentence.getToTime()) {
						activity.handler.post(new Runnable() {
							@Override
							public void run() {
								activity.pausePlayback();
								activity.stopVisualizer();
							}
						});
						synchronized (activity.playThread) {
							activity.playThread.wait();
						}
					}
				} catch (InterruptedException e) {
					return;
				} catch (RuntimeException e) {
					// The player was released while the page closed.
					return;
				}
			}
		}
	}

	/**
	 * 点一个备选单词：是第一个空的答案就填上，全部填完显示结果；选错3次提示再听一遍
	 */
	static class WordClickListener implements View.OnClickListener {
		private final StudySpellSentenceActivity activity;
		private final TextView choice;

		WordClickListener(StudySpellSentenceActivity activity, TextView choice) {
			this.activity = activity;
			this.choice = choice;
		}

		@Override
		public void onClick(View v) {
			int index = activity.findFirstHidden();
			if (activity.spellFlags[index] != 1) {
				return;
			}
			String answer = AppUtils.formatWord(activity.words[index]);
			if (answer.equals(choice.getText().toString())) {
				activity.spellFlags[index] = 0;
				TextView blank = (TextView) activity.sentenceLayout.getChildAt(index);
				blank.setText(activity.words[index]);
				activity.applyCorrectStyle(blank);
				activity.choiceLayout.removeView(choice);
				activity.playCount = 3;
				boolean done = true;
				// The sentence is complete only when every flag is 0.
				for (int flag : activity.spellFlags) {
					done &= flag == 0;
				}
				if (done) {
					activity.showResult();
				}
			} else {
				activity.playCount--;
				// Remembered so the next playSentence restores its style.
				activity.hintView = choice;
				if (activity.playCount <= 0) {
					activity.tipView.setText("选错了3次，再听一遍");
				} else {
					Toast.makeText(activity, "选错了", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/** 点评分提示：关掉提示 */
	static class ContinueClickListener implements View.OnClickListener {
		private final StudySpellSentenceActivity activity;

		ContinueClickListener(StudySpellSentenceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			v.setVisibility(View.GONE);
		}
	}

	static class FocusChangeListener implements View.OnFocusChangeListener {
		private final StudySpellSentenceActivity activity;

		FocusChangeListener(StudySpellSentenceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				v.setVisibility(View.GONE);
			}
		}
	}

	/** 音频放完：停下 */
	static class CompletionListener implements MediaPlayer.OnCompletionListener {
		private final StudySpellSentenceActivity activity;

		CompletionListener(StudySpellSentenceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Also handles the audio running out before a sentence's end time is seen.
			activity.pausePlayback();
			activity.stopVisualizer();
		}
	}

	/** 标题栏右边的按钮：再听一遍当前句 */
	static class ActionCallback implements View.OnClickListener {
		private final StudySpellSentenceActivity activity;

		ActionCallback(StudySpellSentenceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Ignores taps before sentences load or before the first sentence is shown.
			if (activity.sentences != null && activity.sentenceIndex >= 0) {
				activity.playSentence();
			}
		}
	}

	/** 标题栏返回：和返回键一样离开页面 */
	static class ReplayClickListener implements View.OnClickListener {
		private final StudySpellSentenceActivity activity;

		ReplayClickListener(StudySpellSentenceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/**
	 * 释义里的“加为生词/移出生词”：改单词的熟悉度并刷新按钮
	 */
	static class SpeakClickListener implements View.OnClickListener {
		private final StudySpellSentenceActivity activity;

		SpeakClickListener(StudySpellSentenceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			OneWord word = activity.currentWord;
			if (word == null) {
				return;
			}
			// Toggles the mark: a marked word is set to degree 0, an unmarked one to 1.
			if (activity.isFavorite) {
				WordFactory.getInstance(activity).markWordDegree(word, 0);
			} else {
				word.setVoice_degree_fm(1);
				WordFactory.getInstance(activity).markWordDegree(word);
			}
			// -1 defeats the early return in refreshFavoriteState so the new degree is reloaded.
			activity.voiceDegree = -1;
			activity.refreshFavoriteState();
		}
	}

	/** “移出”提示：点一下就收起 */
	static class ToggleClickListener implements View.OnClickListener {
		private final StudySpellSentenceActivity activity;

		ToggleClickListener(StudySpellSentenceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			v.setVisibility(View.GONE);
		}
	}

	/** 加为生词 */
	static class AddFavoriteListener implements View.OnClickListener {
		private final StudySpellSentenceActivity activity;

		AddFavoriteListener(StudySpellSentenceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			OneWord word = activity.currentWord;
			// Acts only on an unmarked word, so a second tap does nothing.
			if (word != null && !activity.isFavorite) {
				word.setVoice_degree_fm(1);
				WordFactory.getInstance(activity).markWordDegree(word);
				activity.voiceDegree = -1;
				activity.refreshFavoriteState();
			}
		}
	}

	/** 再听一遍单词的发音 */
	static class DetailClickListener implements View.OnClickListener {
		private final StudySpellSentenceActivity activity;

		DetailClickListener(StudySpellSentenceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.currentWord != null) {
				SoundPlayer.getInstance(activity).play(activity.currentWord.getLemma(), null);
			}
		}
	}
}

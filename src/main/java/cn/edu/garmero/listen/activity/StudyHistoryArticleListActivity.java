/*
 * Plays history articles one at a time in one of three modes held in playMode: 0 steps through
 * articles in order, 1 repeats one article, 2 steps through shuffledArticles, a copy shuffled once
 * in onCreate. loadArticle resolves currentArticle for the mode and refreshes it from WordFactory.
 * It downloads only the article that was clicked (startIndex) and skips any other article that
 * lacks audio. Otherwise it builds an ArticleReader starting from 0. pausePlay copies the reader's
 * position and repeat flag into savedTime and repeating, and onResume and ReadyListener feed those
 * back. The next and previous buttons, and the end of an article, go through playNext or
 * playPrevious, which reset the controls, stop the reader, step currentIndex for the mode and call
 * loadArticle again.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.activity.base.ListenFullArticleBaseActivity;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.view.MyLinearLayout;
import cn.edu.garmero.listen.view.ArticleReader;
import cn.edu.garmero.listen.download.ArticleDownloader;
import cn.edu.garmero.listen.config.NetworkStateChecker;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.utils.ToastUtils;
import cn.edu.garmero.listen.R;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import android.content.DialogInterface;
import android.os.Message;

/**
 * 此类拥有跳转到另外的文章的功能，跳转到的不一定是复习文章。
 *
 */
public class StudyHistoryArticleListActivity extends ListenFullArticleBaseActivity implements View.OnClickListener{

	/**
	 * Self-reference assigned in onCreate and used as the Context for WordFactory, toasts and
	 * ToastUtils.
	 */
	StudyHistoryArticleListActivity activity;
	private ArrayList<Article> articles; // 全部听力列表
	/**
	 * Holds the same elements as articles in random order; mode 2 indexes it with the same
	 * currentIndex, which works because both lists have the same size.
	 */
	private ArrayList<Article> shuffledArticles; // 打乱后的列表
	/**
	 * The only article loadArticle will download; other articles without audio are skipped.
	 */
	int startIndex; // 第一篇播放的文章的index
	Article currentArticle;
	/**
	 * Starts at 0 and cycles 0→1→2→0 on each modeButton click; it also indexes modeIcons.
	 */
	private int playMode; // 文章播放模式，列表循环、单篇循环、随机播放
	private boolean repeating = false; // 是否正在单句复读
	private ArticleReader reader;
	/**
	 * Stays true until the start article has been handled once, so the "no material" toast cannot
	 * appear on the very first load.
	 */
	private boolean firstLoad = false;
	/**
	 * Set once any article other than the start one has been played; after that, coming back to
	 * startIndex no longer counts as a failed loop.
	 */
	private boolean skipped = false;
	private ImageView modeButton; // 模式切换图标按钮
	private ImageView prevButton; // 上一篇
	ImageView hintImage;
	private RelativeLayout hintLayout;
	ImageView repeatImage; // 中间播放按钮
	View contentView;
	private ViewFlipper contentFlipper;
	private MyLinearLayout container;
	private SeekBar progressBar; // 进度条
	private ImageView playImage; // 播放、暂停按钮
	private TextView currentTimeText; // 当前播放的时间
	private TextView totalTimeText; // 总时间
	private TextView repeatText; // 单句复读计数
	private ViewFlipper repeatFlipper; // 单句复读view切换
	private ViewPager viewPager; // 文章查看器
	private ImageView nextButton; // 下一篇

	int sentenceCount; // 句子总数
	/**
	 * Zeroed in showPlayer, so every newly loaded article plays from its beginning; only a pause
	 * and resume of the same reader uses a nonzero value.
	 */
	long savedTime; // 上次暂停时记录的听力播放时间，对应播放器中的currentTime


	int[] playIcons = new int[] { 2130837693, 2130837694 };
	// 文章播放模式图标，依次为列表循环、单篇循环、随机播放
	private int[] modeIcons = new int[] { 2130837690, 2130837692,
			2130837691 };

	public static void start(Context context, int index, ArrayList<Article> myArticleList) {
		Intent starter = new Intent(context, StudyHistoryArticleListActivity.class);
		starter.putExtra("index", index);
		starter.putExtra("articlesList", myArticleList);
		context.startActivity(starter);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		currentIndex = getIntent().getIntExtra("index", 0);
		startIndex = currentIndex;
		articles = (ArrayList<Article>) getIntent().getSerializableExtra("articlesList");
		shuffledArticles = new ArrayList<Article>();
		// The shuffle happens once per activity, so random mode keeps the same order for as long
		// as the activity lives.
		shuffledArticles.addAll(articles);
		Collections.shuffle(shuffledArticles);
		firstLoad = true;

		contentView = LayoutInflater.from(activity).inflate(2130903071, null);
		setContentView(contentView);
		bindViews();
		init();
	}

	private void bindViews() {
		contentFlipper = (ViewFlipper) contentView.findViewById(R.id.flipper);
		repeatFlipper = (ViewFlipper) contentView.findViewById(R.id.repeatFlipper);
		viewPager = (ViewPager) contentView.findViewById(R.id.vpArticle);
		progressBar = (SeekBar) contentView.findViewById(R.id.skbProgress);
		playImage = (ImageView) contentView.findViewById(R.id.ibtnPlay);
		currentTimeText = (TextView) contentView.findViewById(R.id.tvCurrentTime);
		totalTimeText = (TextView) contentView.findViewById(R.id.tvTotalTime);
		repeatImage = (ImageView) contentView.findViewById(R.id.ivPrev);
		modeButton = (ImageView) contentView.findViewById(R.id.ivMode);
		prevButton = (ImageView) contentView.findViewById(R.id.ivPrevArticle);
		nextButton = (ImageView) contentView.findViewById(R.id.ivNextArticle);
		hintImage = (ImageView) contentView.findViewById(R.id.ivNext);
		hintLayout = (RelativeLayout) contentView.findViewById(R.id.ryoutHintRight);
		container = (MyLinearLayout) contentView.findViewById(R.id.container);
		repeatText = (TextView) contentView.findViewById(R.id.tvRepeatText);
	}

	private void init() {
		setupListPanel(getListPanel(), articles);
		setRightButton(null, 2130837656, new PrepareCallback(this));
		setStartListener(new ReadyListener(this));
		modeButton.setOnClickListener(this);

		// With a single article there is nothing to step to, so both buttons are disabled and
		// shown with other icons.
		if (articles.size() == 1) {
			nextButton.setEnabled(false);
			prevButton.setEnabled(false);
			nextButton.setImageResource(2130837664);
			prevButton.setImageResource(2130837697);
		}
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);

		loadArticle();
	}

	/**
	 * 从当前index开始找，直到找到有效的听力文件才结束
	 */
	private void loadArticle() {
		setTitleMode(1, "复习历史文章");
		
		// In mode 1 the index refers to articles; playNext and playPrevious leave it unchanged,
		// and onClick moves it itself when the user presses next or previous.
		if (playMode == 2) {
			currentArticle = shuffledArticles.get(currentIndex);
		} else
			currentArticle = articles.get(currentIndex);

		// Example: with 3 articles, a start index of 0 and article 0 already played, playNext
		// looks at 1 and 2. If both lack audio, the index wraps to 0, where firstLoad and skipped
		// are both false, so the toast shows and article 0 is played again.
		if (startIndex == currentIndex && !firstLoad && !skipped && articles.size() > 1 && playMode != 1)
			// 第二次调用到这里，说明播放器全部遍历完了
			Toast.makeText(activity, "剩余历史文章没有材料", Toast.LENGTH_SHORT).show();
		// Replaced with the WordFactory copy, found by id, so the download checks and the reader
		// see stored data rather than the copy from the intent.
		currentArticle = WordFactory.getInstance(activity).getArticleById(currentArticle.getId());

		// 需要下载
		if (ArticleDownloader.isDownloadUnfinished(currentArticle.getId()) || ArticleDownloader.needsDownload(currentArticle)) {
			// 如果是第一次点击的那个
			if (startIndex == currentIndex) {
				Logger.debug("Tag", "是历史文章点击的第一篇,需要下载材料,index=" + currentIndex);

				downloadArticle();
				// 之后再回到这一篇，就不认为是第一次加载了
				firstLoad = false;
			} else {
				currentIndex++;
				if (currentIndex == articles.size())
					currentIndex = 0;
				Logger.debug("Tag", "缺音频，跳下一篇文章,index=" + currentIndex);
				loadArticle();
			}
		} else {
			Logger.debug("Tag", "不需要下载材料");
			// Playing the start article clears firstLoad; playing any other article marks that the
			// loop found something.
			if (startIndex == currentIndex) {
				firstLoad = false;
			} else {
				skipped = true;
			}
			showPlayer();
		}
	}

	private void downloadArticle() {
		Logger.debug("Tag", "开始下载材料");
		contentFlipper.setDisplayedChild(0);

		NetworkStateChecker checker = NetworkStateChecker.getInstance(this);
		// Downloads at once on Wi-Fi, or on any network when a partial download already exists;
		// otherwise a dialog asks, with DownloadCallback attached only when some connection
		// exists.
		if (checker.isWifiConnected() || (!checker.isWifiConnected() && ArticleDownloader.isDownloadUnfinished(currentArticle.getId()))) {
			ArticleDownloader downloader = ArticleDownloader.create(StudyHistoryArticleListActivity.this,
					currentArticle.getId(), handler, false);
			downloader.attachTo(contentView);
			downloader.start();
		} else {
			if (checker.isConnected())
				ArticleDownloader.showNetworkDialog(this, new DownloadCallback(this), true);
			else
				ArticleDownloader.showNetworkDialog(this, true);
		}
	}

	/**
	 * Receives FINISH_DOWNLOADING or STOP_DOWNLOADING from the downloader started in
	 * downloadArticle or DownloadCallback.
	 */
	Handler handler = new HistoryPlayHandler(this);

	/**
	 * 为播放器加载听力文件
	 */
	final void showPlayer() {
		contentFlipper.setDisplayedChild(1);
		savedTime=0;
		// The seek bar and play button are looked up again by the same ids bindViews uses; a new
		// reader replaces any earlier one.
		reader = new ArticleReader(activity, viewPager, (SeekBar)contentView.findViewById(R.id.skbProgress),
				(ImageView)contentView.findViewById(R.id.ibtnPlay), currentTimeText, totalTimeText, currentArticle.getId(),
				savedTime, hintImage, hintLayout, repeatFlipper);
		viewPager.setOnPageChangeListener(new HistoryPageListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		requestAudioFocus();

		Logger.info("Tag", "复习文章,onResume---isPaused=" + isPaused + ",isRepeating="
				+ repeating);

		if (reader != null) {
			// Resumes only after pausePlay has run, with the saved position and repeat flag
			// restored first.
			if (isPaused) {
				// 暂停过了，才能重启
				reader.startTime = savedTime;
				reader.play(repeating, true);
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// pausePlay runs here only when isPaused is already set, which refreshes savedTime from
		// the reader.
		if(isPaused){
			pausePlay();
		}
	}

	@Override
	public void pausePlay() {
		Logger.verbose("复习文章,调用toPause()");
		
		if (this.reader != null) {
			// The reader's repeat flag and position are read after stop(true), and onResume and
			// ReadyListener use them to continue from the same spot.
			this.reader.stop(true);
			repeating = this.reader.repeating;
			this.savedTime = this.reader.currentTime;
		}
		isPaused = true;
		Logger.debug("Tag", "toPause()中startTime=" + savedTime);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (reader != null) {
			reader.stop(false);
		}
		abandonAudioFocus();
	}

	@Override
	public void onListenComplete() {
		Logger.info("setStep24Progress when complete", "0");
		playNext();
	}

	@Override
	public void onClick(View v) {
		// When switching modes, currentIndex is mapped to the playing article's position in the
		// list the new mode reads from. Entering mode 1 keeps it, because mode 0 already used
		// indices into articles.
		if (v == modeButton) {
			playMode++;
			if (playMode == 3)
				playMode = 0;
			modeButton.setImageResource(modeIcons[playMode]);

			ToastUtils toastUtil = ToastUtils.getInstance(activity); 
			switch (playMode) {
			case 0:
				currentIndex = findIndex(articles, currentArticle);
				Logger.debug("Tag", "目前是列表循环，正在播放的文章在articleList中的index=" + currentIndex + ",playArticle" +
						".getId=" + currentArticle.getId());
				toastUtil.show("列表循环", 500);
				break;

			case 1:
				toastUtil.show("单篇循环", 500);
				break;

			case 2:
				currentIndex = findIndex(shuffledArticles, currentArticle);
				Logger.debug("Tag", "目前是随机播放，正在播放的文章在shuffleList中的index=" + currentIndex + ",playArticle.getId" +
						"=" + currentArticle.getId());

				toastUtil.show("随机播放", 500);
				break;
			}
		} else if (v == prevButton) {
			// playPrevious does not move the index in mode 1, so it is stepped here; for example,
			// with 4 articles, index 0 becomes 3.
			if (playMode == 1) {
				currentIndex--;
				if (currentIndex == -1)
					currentIndex = articles.size() - 1;
			}
			playPrevious();
		} else if (v == nextButton) {
			if (playMode == 1) {
				currentIndex++;
				if (currentIndex == articles.size())
					currentIndex = 0;
			}
			playNext();
		}
	}

	@Override
	public void clickToRepeat() {
		Logger.trace("调用clickToRepeat");
		if(reader!=null) {
			// Toggling is ignored while the reader is locked or paused; repeatFlipper page 1 shows
			// the repeat counter.
			if (reader.locked || isPaused)
				return;
			
			if (!repeating) {
				reader.setRepeating(true);
				repeating = true;
				repeatFlipper.setDisplayedChild(1);
			} else {
				reader.setRepeating(false);
				repeating = false;
				repeatFlipper.setDisplayedChild(0);
			}
			reader.applyRepeat();
		}
	}

	/**
	 * 在list中查找article
	 * @param list 可能是乱序的articles或者是打乱后的shuffledArticles，他们的size是相等的
	 * @return index 查找到了就返回index，没查找到返回-1
	 */
	private int findIndex(ArrayList<Article> list, Article article) {
		for (int i = 0; i < list.size(); i++) {
			if (article.getId() == list.get(i).getId()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 新文章加载前重置播放器
	 */
	private void resetPlayer() {
		// Hides the hint image and puts the centre button back to the play icon before the next
		// article loads.
		hintImage.setImageResource(2130837788);
		hintImage.setVisibility(View.GONE);
		repeatImage.setImageResource(playIcons[0]);
		// isPaused is cleared so the next onResume does not try to resume the outgoing article.
		isPaused = false;
	}

	/**
	 * 播放上一篇
	 */
	private void playPrevious() {
		// The old reader is stopped before loadArticle can build a new one. Mode 1 falls through
		// the switch, so the index is kept.
		resetPlayer();
		
		if (reader != null) {
			reader.stop(false);
		}
		
		switch (playMode) {
		case 0:
			currentIndex--;
			if (currentIndex == -1)
				currentIndex = articles.size() - 1;
			break;
		case 2:
			currentIndex--;
			if (currentIndex == -1)
				currentIndex = shuffledArticles.size() - 1;
			break;
		}
		loadArticle();
	}

	/**
	 * 播放下一篇
	 */
	private void playNext() {
		// Worked wrap in mode 0: with 5 articles, index 4 becomes 0; mode 2 wraps the same way
		// over shuffledArticles, and mode 1 keeps the index.
		resetPlayer();
		
		if (reader != null) {
			reader.stop(false);
		}
		
		switch (playMode) {
		case 0:
			currentIndex++;
			if (currentIndex == articles.size())
				currentIndex = 0;
			break;
		case 2:
			currentIndex++;
			if (currentIndex == shuffledArticles.size())
				currentIndex = 0;
			break;
		}
		loadArticle();
	}

	/**
	 * Starts at -1 so the first hint is always written; later calls with the same sentence leave
	 * the text alone.
	 */
	int repeatSentence = -1;
	@Override
	public void showRepeatHint(int sentence) {
		if (sentence != repeatSentence) {
			repeatText.setText("正在复读第" + (1 + sentence) + "句...");
			repeatSentence=sentence;
		}
	}
	@Override
	public int getSentenceCount() {
		return sentenceCount;
	}
	@Override
	public void onInterrupted() {
		Logger.trace("历史文章中失去焦点");
		// An interruption is handled like a user pause, so onResume or the start button can
		// continue from savedTime.
		pausePlay();
	}
	@Override
	public void onDialogCancel() {
		exitReview();
	}

	final void exitReview() {
		// Stops the reader without the true flag pausePlay passes, then closes the activity;
		// reached when the network dialog is cancelled.
		if (reader != null) {
			reader.stop(false);
		}
		finish();
	}

	/** 标题栏右边的按钮：显示/收起文章列表 */
	static class PrepareCallback implements View.OnClickListener {
		private final StudyHistoryArticleListActivity activity;

		PrepareCallback(StudyHistoryArticleListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Toggles the article list panel between visible and gone; a missing panel is ignored.
			View panel = activity.getListPanel();
			if (panel != null) {
				panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		}
	}

	/** “开始复习”：从暂停处继续 */
	static class ReadyListener implements View.OnClickListener {
		private final StudyHistoryArticleListActivity activity;

		ReadyListener(StudyHistoryArticleListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Restores the saved position and repeat flag before playing; clearing isPaused keeps
			// the next onResume from calling play again.
			if (activity.reader != null) {
				activity.reader.startTime = activity.savedTime;
				activity.reader.play(activity.repeating, false);
				activity.isPaused = false;
			}
		}
	}

	/** 移动网络下确认继续下载 */
	static class DownloadCallback implements DialogInterface.OnCancelListener {
		private final StudyHistoryArticleListActivity activity;

		DownloadCallback(StudyHistoryArticleListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// The download starts when the network dialog is cancelled, with true as the last
			// argument where downloadArticle passes false.
			ArticleDownloader downloader = ArticleDownloader.create(activity,
					activity.currentArticle.getId(), activity.handler, true);
			downloader.attachTo(activity.contentView);
			downloader.start();
		}
	}

	/** 下载完成后开始播放 */
	static class HistoryPlayHandler extends Handler {
		private final StudyHistoryArticleListActivity activity;

		HistoryPlayHandler(StudyHistoryArticleListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// A successful download builds the reader; a failed one only shows a toast and leaves
			// the download page shown.
			switch (msg.what) {
			case ArticleDownloader.FINISH_DOWNLOADING:
				activity.showPlayer();
				break;
			case ArticleDownloader.STOP_DOWNLOADING:
				Toast.makeText(activity, "文章下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	/** 翻到句子页时记下句子数 */
	static class HistoryPageListener implements ViewPager.OnPageChangeListener {
		private final StudyHistoryArticleListActivity activity;

		HistoryPageListener(StudyHistoryArticleListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			// The sentence count is the adapter's page count, refreshed on each page selection and
			// 0 until the first one.
			if (activity.viewPager.getAdapter() != null) {
				activity.sentenceCount = activity.viewPager.getAdapter().getCount();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}

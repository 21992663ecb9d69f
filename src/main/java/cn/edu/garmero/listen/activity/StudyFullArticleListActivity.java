/*
 * Plays a list of review articles back to back, starting at the index passed to start() and
 * wrapping around the list until it comes back to that first article, then closing. For each
 * article, loadArticle either shows the download page and waits for the downloader to post
 * FINISH_DOWNLOADING to handler, or builds an ArticlePlayer that resumes from the position stored
 * as the article's step-24 progress in WordFactory. pausePlay writes that position back.
 * onListenComplete zeroes it, records the review and posts a CountDownTask on the same handler,
 * which calls loadArticle for the next index about three seconds later. The inherited
 * currentIndex, isPaused and isCountingDown fields are shared by these paths and by the nested
 * listener classes.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.activity.base.ListenFullArticleBaseActivity;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.view.MyLinearLayout;
import cn.edu.garmero.listen.view.ArticlePlayer;
import cn.edu.garmero.listen.download.ArticleDownloader;
import cn.edu.garmero.listen.config.NetworkStateChecker;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.util.DateUtil;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.R;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.Toast;

/**
 * 复习文章
 * 
 */
public class StudyFullArticleListActivity extends ListenFullArticleBaseActivity {
	
	/**
	 * Set to the most recently created instance in onCreate; used as the Context for WordFactory
	 * and AppPreferences calls.
	 */
	public static StudyFullArticleListActivity instance;
	/**
	 * The review loop ends when onListenComplete wraps currentIndex back around to this value.
	 */
	private int startIndex; // 第一篇复习的文章的index
	ArrayList<Article> articleList; // 整个复习的文章列表
	ArticlePlayer player; // 播放器
	/**
	 * Set by onListenComplete and cleared by showPlayer and finishOnCountDown; pausePlay uses it
	 * to choose between saving the position and closing the activity.
	 */
	private boolean finished = false;
	/**
	 * Start position handed to ArticlePlayer, read from the article's step-24 progress in
	 * showPlayer.
	 */
	long latestTime;

	private CountDownTask countDownTask; // 倒计时任务
	
	View contentView;
	private ViewFlipper contentFlipper;
	private MyLinearLayout container;
	private Button button;
	private SeekBar progressBar; // 进度条
	private ImageView playImage; // 播放、暂停按钮
	private TextView currentTimeText; // 当前播放的时间
	private TextView totalTimeText; // 总时间
	private TextView repeatText; // 单句复读计数
	private ViewFlipper repeatFlipper; // 单句复读view切换
	private ViewPager viewPager; // 文章查看器
	
	ImageView prev;
	ImageView next;
	int[] playIcons = new int[] { 2130837693, 2130837694 };
	private boolean isRepeating = false;
	private boolean barShown = false;


	/**
	 * The index and list travel under the "index" and "articlesList" keys that onCreate reads
	 * back; the list goes as a Serializable extra.
	 */
	public static void start(Context context, int index,
			ArrayList<Article> articleList) {
		Intent starter = new Intent(context, StudyFullArticleListActivity.class);
		starter.putExtra("index", index);
		starter.putExtra("articlesList", articleList);

		context.startActivity(starter);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Falls back to the first article when no index extra is present.
		currentIndex = getIntent().getIntExtra("index", 0);
		startIndex = currentIndex;
		articleList = (ArrayList<Article>) getIntent().getSerializableExtra(
				"articlesList");

		// setContentView must run before bindViews, because most lookups there call the activity's
		// findViewById, which searches the content view that has been set.
		contentView =LayoutInflater.from(instance).inflate(
				2130903057, null);
		setContentView(contentView);
		bindViews();
		init();
	}

	private void bindViews() {
		button = (Button) contentView.findViewById(R.id.btnStartReview);
		contentFlipper = (ViewFlipper) contentView.findViewById(R.id.flipper);
		container = (MyLinearLayout) contentView.findViewById(R.id.container);
		progressBar = (SeekBar) findViewById(R.id.skbProgress);
		playImage = (ImageView) findViewById(R.id.ibtnPlay);
		currentTimeText = (TextView) findViewById(R.id.tvCurrentTime);
		totalTimeText = (TextView) findViewById(R.id.tvTotalTime);
		repeatText = (TextView) findViewById(R.id.tvRepeatText);
		viewPager = (ViewPager) findViewById(R.id.vpArticle);
		prev = (ImageView) findViewById(R.id.ivPrev);
		next = (ImageView) findViewById(R.id.ivNext);
		repeatFlipper = (ViewFlipper) findViewById(R.id.repeatFlipper);
	}

	private void init() {
		setupListPanel(getListPanel(),
				articleList);
		setRightButton(null, 2130837656,
				new PrepareListener(this));
		setStartListener(new ClickListener(this));
		loadArticle();
	}

	/**
	 * Runs at startup and again from CountDownTask when the countdown reaches zero, so it always
	 * acts on the current value of currentIndex.
	 */
	void loadArticle() {
		setTitleMode(1, "复习文章");
		
		if(ArticleDownloader.needsDownload(articleList.get(currentIndex))) {
			// 需要下载
			downloadArticle();
		} else {
			// 初始化播放器
			showPlayer();
		}
	}
	
	/**
	 * Shows flipper page 0 (the download page); completion or failure comes back as a message on
	 * handler.
	 */
	private void downloadArticle(){
		Logger.debug("Tag", "开始下载材料");
		contentFlipper.setDisplayedChild(0);
		
		NetworkStateChecker checker = NetworkStateChecker.getInstance(this);
		// Downloads at once on Wi-Fi, or on any network when a partial download already exists for
		// this article; otherwise the user is asked first.
		if(checker.isWifiConnected() ||(!checker.isWifiConnected() && ArticleDownloader.isDownloadUnfinished(articleList.get(currentIndex).getId()))){
			ArticleDownloader downloader = ArticleDownloader.create(StudyFullArticleListActivity.this, 
					articleList.get(currentIndex).getId(), handler, false);
			downloader.attachTo(contentView);
			downloader.start();
		}else{
			// With a connection the dialog gets a DownloadListener that starts the download on
			// cancel; without one the dialog is shown with no listener.
			if(checker.isConnected())
				ArticleDownloader.showNetworkDialog(this, new DownloadListener(this), true);
			else 
				ArticleDownloader.showNetworkDialog(this, true);
		}
	}
	
	/**
	 * Handles downloader results and also runs CountDownTask; pausePlay removes the countdown from
	 * it.
	 */
	Handler handler = new PlayHandler(this);

	/**
	 * 为播放器加载听力文件
	 */
	final void showPlayer() {
		Logger.verbose("进入到showDisplay---1---" + DateUtil.currentTime() + "\n\n");
		// Every call resets finished and builds a new ArticlePlayer and page listener, starting
		// from the saved position, which pausePlay stores and onListenComplete clears to 0.
		contentFlipper.setDisplayedChild(1);

		finished = false;
		latestTime = WordFactory.getInstance(instance)
				.getStep24Progress(articleList.get(currentIndex).getId());
		player = new ArticlePlayer(this, viewPager, progressBar, playImage,
				currentTimeText, totalTimeText, next, repeatFlipper,
				articleList.get(currentIndex).getId(), latestTime);
		Logger.verbose("进入到showDisplay---2---" + DateUtil.currentTime() + "\n\n");
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	public void clickToRepeat() {
		Logger.trace("调用clickToRepeat");
		// Toggling is ignored while the player is locked or paused; repeatFlipper page 1 shows the
		// repeat counter and page 0 hides it.
		if (player != null) {
			if (player.locked || isPaused)
				return;

			if (!isRepeating) {
				player.setRepeating(true);
				isRepeating = true;
				repeatFlipper.setDisplayedChild(1);
			} else {
				player.setRepeating(false);
				isRepeating = false;
				repeatFlipper.setDisplayedChild(0);
			}
			player.applyRepeat();
		}
	}

	/**
	 * Starts at -1 so the first hint is written whatever sentence it names; sentenceCount is
	 * filled in by PageChangeListener.
	 */
	int repeatSentence = -1;
	int sentenceCount;

	@Override
	public void showRepeatHint(int sentence) {
		// Rewrites the text only when the sentence changes; for example, sentence 0 gives
		// "正在复读第1句...", and further calls with 0 leave it as it is.
		if (sentence != repeatSentence) {
			repeatText.setText("正在复读第" + (1 + sentence) + "句...");
			repeatSentence = sentence;
		}
	}

	@Override
	public int getSentenceCount() {
		return sentenceCount;
	}

	/**
	 * Ends the countdown state and enables the play button again after CountDownTask disabled it.
	 */
	final void resetPlayState() {
		isCountingDown = false;
		playImage.setEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		requestAudioFocus();

		Logger.info("Tag", "复习文章,onResume---isPaused=" + isPaused
				+ ",isRepeating=" + isRepeating);

		if (player != null) {
			// Playback restarts only if pausePlay set isPaused earlier; repeat mode goes through
			// resumeRepeat instead.
			if (isPaused) {
				// 暂停过了，才能重启
				if (isRepeating) {
					resumeRepeat();
				} else {
					Logger.verbose("复习文章--onResume()");
					player.play(isRepeating, true);
				}
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void pausePlay() {
		Logger.verbose("复习文章,调用toPause()");
		if (this.player != null) {
			this.player.pause();
		}
		isPaused = true;
		// Once an article has finished, its stored progress was already cleared to 0 in
		// onListenComplete, so it is not overwritten here.
		if (!finished) {
			if (player != null && currentIndex < articleList.size()) {
				WordFactory.getInstance(instance).setStep24Progres(
						articleList.get(currentIndex).getId(),
						player.currentTime);
				Logger.debug("Tag", "复习文章，保存当前时间currentTime="
						+ player.currentTime);
			}
		} else {
			latestTime = player.currentTime;
		}

		// A pause during the gap between articles cancels the pending countdown, so the next
		// article is not loaded in the background.
		handler.removeCallbacks(countDownTask);
		if (finished) {
			finish();
		}
	}


	@Override
	public void resumePlay() {
		// Called from the start button through ClickListener; clearing isPaused stops the next
		// onResume from calling play again.
		player.play(isRepeating, false);
		isPaused = false;
	}

	@Override
	protected void onDestroy() {
		abandonAudioFocus();
		super.onDestroy();
	}
	/**
	 * Worked wrap: with 3 articles and startIndex 1, the index goes 1→2, 2→0, then 0→1, which
	 * equals startIndex, so finishReview runs after each article has been heard once; a
	 * one-article list finishes straight away.
	 */
	@Override
	public void onListenComplete() {
		finished = true;
		// 记录这篇复习好了
		WordFactory.getInstance(instance).addArticleStudyDegree(articleList.get(currentIndex).getId());

		AppPreferences.increaseReviewCount(instance);
		
		// Resets the stored position to 0 so that this article starts from the beginning the next
		// time it is played.
		WordFactory.getInstance(instance).setStep24Progres(
				articleList.get(currentIndex).getId(), 0); 

		// 开始设置下一篇听力信息
		currentIndex++;
		if (currentIndex == articleList.size()) {
			currentIndex = 0;
		}

		if (currentIndex == startIndex) {
			// 全部听力听完了
			finishReview();
		} else {
			player.pause();
			// Posted with no delay, so "3秒后播放下一篇" shows at once; ticks for 3, 2 and 1 follow a
			// second apart, and loadArticle runs on the fourth run.
			countDownTask = new CountDownTask(this, 3);
			handler.postDelayed(countDownTask, 0);
			isCountingDown = true;
			player.stop();
			// sentenceCount is nonzero only after a page selection has been seen; the pager then
			// goes back to its first page.
			if (sentenceCount != 0)
				viewPager.setCurrentItem(0);
		}
	}

	private void finishReview() {
		Logger.info("review word task", "finish");
		finish();
	}

	@Override
	public void onInterrupted() {
		pausePlay();
	}

	/**
	 * Reverses onListenComplete: cancels the countdown, restarts the current player, steps
	 * currentIndex back (0 wraps to size - 1), lowers the review count and leaves the activity
	 * paused.
	 */
	public void finishOnCountDown() {
		Logger.trace("调用finishOnCountDown()");
		handler.removeCallbacks(countDownTask);

		player.restart();
		player.play(false, true);
		currentIndex--;
		
		if (currentIndex == -1)
			currentIndex = (articleList.size() - 1);
		AppPreferences.decreaseReviewCount(instance);
		finished = false;
		isPaused = true;
		resetPlayState();
	}

	@Override
	public void onDialogCancel() {
		// pausePlay runs first so the position is saved before the activity closes.
		pausePlay();
		finish();
	}	

	/** 回到页面时复读保持暂停，等用户继续 */
	final void resumeRepeat() {
		player.play(true, true);
	}

	/** 标题栏右边的按钮：显示/收起文章列表 */
	static class PrepareListener implements View.OnClickListener {
		private final StudyFullArticleListActivity activity;

		PrepareListener(StudyFullArticleListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			View panel = activity.getListPanel();
			if (panel != null) {
				panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		}
	}

	/** “开始复习”：继续播放 */
	static class ClickListener implements View.OnClickListener {
		private final StudyFullArticleListActivity activity;

		ClickListener(StudyFullArticleListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Ignored during the countdown, so the start button cannot resume the finished article
			// while the next one is pending.
			if (activity.player != null && !activity.isCountingDown) {
				activity.resumePlay();
			}
		}
	}

	/** 移动网络下确认继续下载 */
	static class DownloadListener implements DialogInterface.OnCancelListener {
		private final StudyFullArticleListActivity activity;

		DownloadListener(StudyFullArticleListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// The download starts when the network dialog is cancelled, and passes true where the
			// Wi-Fi path in downloadArticle passes false.
			ArticleDownloader downloader = ArticleDownloader.create(activity,
					activity.articleList.get(activity.currentIndex).getId(), activity.handler, true);
			downloader.attachTo(activity.contentView);
			downloader.start();
		}
	}

	/** 下载完成后开始播放 */
	static class PlayHandler extends Handler {
		private final StudyFullArticleListActivity activity;

		PlayHandler(StudyFullArticleListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// A failed download only shows a toast, and the flipper stays on the download page.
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
	static class PageChangeListener implements ViewPager.OnPageChangeListener {
		private final StudyFullArticleListActivity activity;

		PageChangeListener(StudyFullArticleListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			// The sentence count is the adapter's page count, refreshed on every page selection;
			// it stays 0 until the first selection.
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

	/**
	 * 播完一篇后倒计时，每秒更新提示，到0时加载下一篇
	 */
	static class CountDownTask implements Runnable {
		private final StudyFullArticleListActivity activity;
		private int seconds;

		CountDownTask(StudyFullArticleListActivity activity, int seconds) {
			this.activity = activity;
			this.seconds = seconds;
		}

		@Override
		public void run() {
			// Each tick disables the play button, shows the seconds left, counts down and reposts
			// itself after 1000 ms; at zero it clears the text and loads the article at the
			// already advanced currentIndex.
			if (seconds > 0) {
				activity.playImage.setEnabled(false);
				activity.repeatText.setText(seconds + "秒后播放下一篇");
				seconds--;
				activity.handler.postDelayed(this, 1000);
			} else {
				activity.resetPlayState();
				activity.repeatText.setText("");
				activity.loadArticle();
			}
		}
	}
}

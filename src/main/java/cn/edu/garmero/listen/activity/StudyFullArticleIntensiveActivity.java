/*
 * Plays a stored article for intensive listening, or for review when the "isReviewArticle" extra
 * is true. Downloading follows the same path as loadArticle: download page first, then playback
 * once playHandler sees FINISH_DOWNLOADING. An ArticlePlayer drives a ViewPager of sentences;
 * clickToRepeat toggles sentence repeat, with repeatFlipper showing which mode is active. In
 * normal mode playback starts from the stored step-24 progress and saves progress on pause. Review
 * mode starts at 0 and keeps its position only in savedProgress, restored on resume. Finishing in
 * normal mode opens the progress screen and sets the article's study degree to 4.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.ListenFullArticleBaseActivity;
import cn.edu.garmero.listen.config.NetworkStateChecker;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.download.ArticleDownloadListener;
import cn.edu.garmero.listen.download.ArticleDownloader;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.view.ArticlePlayer;
import cn.edu.garmero.listen.view.MyLinearLayout;
import cn.edu.garmero.listen.view.dialog.ConfirmDialog;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import com.umeng.analytics.MobclickAgent;

/**
 * 精听全文
 * 
 */
public class StudyFullArticleIntensiveActivity extends ListenFullArticleBaseActivity{
	
	/**
	 * Latest created instance, set in onCreate; listeners and dialogs use it as their Context.
	 */
	public static StudyFullArticleIntensiveActivity instance;

	int articleId;
	private Article article;
	
	private SeekBar seekBar;
	private ImageView coverView;
	private TextView currentTimeView, totalTimeView;
	private ArticlePlayer player;
	private TextView repeatHintView;
	private ViewFlipper mainFlipper, repeatFlipper;
	private MyLinearLayout sentenceLayout;
	private ViewPager viewPager;
	ImageView nextView, prevView;
	View rootView;
	RelativeLayout hintLayout;

	/**
	 * isReview comes from the intent. isRepeating mirrors the player's repeat mode. isFinished
	 * stops progress saving once the user has cancelled out.
	 */
	private boolean isReview = false, isRepeating = false,	isFinished = false;

	/**
	 * Review mode's in-memory playback position, taken on pause and written back to the player on
	 * resume.
	 */
	long savedProgress;
	
	public static void start(Context context, int articleId, boolean isReviewArticle){
		Intent intent = new Intent(context, StudyFullArticleIntensiveActivity.class);
		intent.putExtra("articleId", articleId);
		intent.putExtra("isReviewArticle", isReviewArticle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		articleId = getIntent().getIntExtra("articleId", 0);
		article = WordFactory.getInstance(this).getArticleById(articleId);
		isReview = getIntent().getBooleanExtra("isReviewArticle", false);
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_study_article_intensive_full, null);
		setContentView(rootView);
		setTitleMode(1, "全文回顾");
		if(isReview){
			setTitleMode(1, "复习文章");
		}
		bindViews();
		setupViews();
		AppUtils.onStudyCreate(this);
	}

	private void bindViews() {
		seekBar = (SeekBar) rootView.findViewById(R.id.seekbar_listen_progress);
		coverView = (ImageView) rootView.findViewById(R.id.imgbtn_listen_play);
		currentTimeView = (TextView) rootView.findViewById(R.id.text_listen_resttime);
		totalTimeView = (TextView) rootView.findViewById(R.id.text_listen_totaltime);
		repeatHintView = (TextView) rootView.findViewById(R.id.text_article_repeat_hint);
		mainFlipper = (ViewFlipper) rootView.findViewById(R.id.layout_study_article_main_flipper);
		sentenceLayout = (MyLinearLayout) rootView.findViewById(R.id.layout_study_sentence);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_study_sentence);
		nextView = (ImageView) rootView.findViewById(R.id.btn_sentence_next);
		prevView = (ImageView) rootView.findViewById(R.id.btn_sentence_prev);
		repeatFlipper = (ViewFlipper) rootView.findViewById(R.id.layout_article_repeat_flipper);
		hintLayout = (RelativeLayout) rootView.findViewById(R.id.layout_article_intensive_hint);
	}
	
	private void setupViews() {
		if(isReview){
			// Review mode uses its own header variant.
			initReviewArticleHeader(getArticleTitleString(), articleId);
		}else{
			initArticleHeader(getArticleTitleString(), articleId);
		}
		setRightButton(null, R.drawable.icon_header_study_notes, new OnClickListener() {
			@Override
			public void onClick(View v) {
				StudyNotesActivity.start(instance, articleId);
			}
		});

		loadArticle();
		
		// The hint overlay is shown only the first time, and the preference is cleared at once so
		// it never shows again.
		if(AppPreferences.isFirstIntensiveArticle(instance)){
			Logger.debug("Tag", "第一次进入历史文章");
			hintLayout.setVisibility(View.VISIBLE);
			AppPreferences.setFirstIntensiveArticle(instance, false);
		}
	}

	void loadArticle() {
		// Same download-or-play decision as the extensive screen; after FINISH_DOWNLOADING,
		// playHandler runs this again.
		if (ArticleDownloader.needsDownload(article)) { // 文章未下载, 开始下载
			mainFlipper.setDisplayedChild(0);
			NetworkStateChecker checker = NetworkStateChecker.getInstance(this);
			if(checker.isNetworkRestricted() || ArticleDownloader.isDownloading(articleId)){ //无网络权限或无网络情况下，文章可从其他界面下载（如精读界面）
				ArticleDownloader downloader = ArticleDownloader.create(this, articleId, playHandler, false);
				downloader.attachTo(rootView);
				downloader.start();
			}else{ //有网络权限，则根据不同的网络类型自动判断是否能够下载
				if(checker.isWifi()){ //WIFI
					ArticleDownloader.showDownloadDialog(this, new ArticleDownloadListener() {
						@Override
						public void startDownloadNow() {
							ArticleDownloader downloader = ArticleDownloader.create(instance, articleId, playHandler, true);
							downloader.attachTo(rootView);
							downloader.start();
						}
						@Override
						public void onClickCancel() {
							finish();
						}
					}, true);
				}else{ //流量
					ArticleDownloader.showMobileDialog(this, true);
				}
			}
		} else {
			startPlayback();
		}
	}

	final void startPlayback() {
		if(AppUtils.isMuted(this)){
			Toast.makeText(this, "当前静音，听不到声音", Toast.LENGTH_SHORT).show();
		}
		mainFlipper.setDisplayedChild(1);
		long startTime = 0;
		// Review mode always starts at 0; normal mode resumes from the stored step-24 progress.
		if(!isReview){
			startTime = WordFactory.getInstance(this).getStep24Progress(articleId);
		}
		Logger.debug("Tag", "startTime=" + startTime);
		player = new ArticlePlayer(this, viewPager, seekBar, coverView, currentTimeView, totalTimeView, prevView, repeatFlipper, articleId, startTime);
		// Only page selection is tracked, so getCurrentPage can report the sentence page the user
		// is on.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	
	/**
	 * 精听句子模块-------------------------------------<BR>
	 * 
	 */
	int currentPage = 0;

	@Override
	public int getCurrentPage() {
		return currentPage;
	}
	
	/**
	 * Starts at -1 so that the first hint, even for position 0, always updates the text.
	 */
	int currentSentence = -1 ; //用于修改重听提示文字 
	@Override
	public void showRepeatHint(int position) {
		if(position != currentSentence){
			repeatHintView.setText("正在复读第" + (position+1) + "句...");
			currentSentence = position;
		}
	}
	
	/**图标**/
	int[] repeatIcons = new int[]{R.drawable.repeat, R.drawable.repeat_cancel};
	
	/**
	 * STOP_DOWNLOADING is ignored; FINISH_DOWNLOADING runs loadArticle again to start playback.
	 */
	Handler playHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ArticleDownloader.STOP_DOWNLOADING:
				
				break;
			case ArticleDownloader.FINISH_DOWNLOADING:
				Logger.debug("Tag", "文章下载完成");
				loadArticle();
				break;
			}
		};
	};
	
	/* 下面是复读部分 */
	
	@Override
	public void clickToRepeat() {
		Logger.print("调用clickToRepeat");
		// Repeat toggles only while the player exists and neither it nor the screen is paused.
		// Flipper child 1 marks repeat on and child 0 marks it off, and the player refreshes after
		// either change.
		if(player != null && !player.paused && !isPaused){
			if(!isRepeating){ //正在播放
				player.setRepeat(true);
				isRepeating = true;
				repeatFlipper.setDisplayedChild(1);
			}else{ //用户点击要求取消重听
				player.setRepeat(false);
				isRepeating = false;
				repeatFlipper.setDisplayedChild(0);
			}
			player.refreshRepeat();
		}
	}

	@Override
	public void onDialogCancel() {
		isFinished = true;
		Logger.debug("Tag", "ListenFullArticleActivity-----clearAndFinish()");
		AppUtils.onStudyFinish(this);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("Tag", "onResume屏幕状态："+AppUtils.getScreenState(this));
		AppUtils.onStudyResume(this);
		MobclickAgent.onResume(this);
		Logger.debug("Tag", "ListenFullArticleActivity.onResume()，isPause=" + isPaused);
		if (player != null && isPaused) {
			if(isRepeating){
				resumeRepeat();
			}else{
				player.setPlayState(isRepeating, true);
				player.paused = true;
			}
			if(isReview){
				player.playProgress = savedProgress;
			}
		}
	}
	
	/**
	 * 显示彩色的提示框
	 */
	final void showHintDialog() {
		// The two hint strings are joined by a newline. Tapping the layout or touching outside
		// closes the dialog.
		final View contentView = LayoutInflater.from(instance).inflate(R.layout.dialog_listen_color_text, null);
		TextView text = (TextView) contentView.findViewById(R.id.text_dialog_listen_color_text);
		text.setText(getResources().getString(R.string.intensive_hint_1) + "\n" + getResources().getString(R.string.intensive_hint_2));
		RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.listen_dialog_randomcheck_nch_Layout);
		final ConfirmDialog hintDialog = new ConfirmDialog(instance, contentView, R.style.PlainDialog,true);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hintDialog.dismiss();
			}
		});
		hintDialog.setCanceledOnTouchOutside(true);
		hintDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Logger.debug("Tag", "ListenFullArticleActivity.onPause");
		AppUtils.onStudyPause();
		// Playback is paused here only when AppUtils.getScreenState returns true.
		if(AppUtils.getScreenState(this)){
			Logger.debug("Tag", "使用PowerManager暂停");
			pausePlay();
		}
		Logger.debug("Tag", "onPause屏幕状态："+AppUtils.getScreenState(this));
	}

	@Override
	public void onNavigateBack() {
		finish();
	}

	@Override
	public void resumePlay() {
		if (player != null) {
			if (!player.paused) {
				player.setPlayState(isRepeating, false);
				isPaused = false;
			} else {
				player.setPlayState(isRepeating, true);
			}
			if(isReview){
				player.playProgress = savedProgress;
			}
		}
	}
	
	/**
	 * 全文暂停
	 */
	@Override
	public void pausePlay() {
		if(player != null){
			player.pause();
			if(isReview){
				savedProgress = player.currentProgress;
			}else{
				if (!isFinished) {
					player.saveProgress(isReview);
					Logger.debug("Tag", "精听全文，保存进度");
				}
			}
			isPaused = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onListenComplete() {
		if(!isReview){
			StudyProgressActivity.launch(this, articleId, 4);
			WordFactory.getInstance(this).updateArticleStudyDegree(articleId, 4);
		}
		finish();
	}

	@Override
	protected void onInterrupted() {
		pausePlay();
	}

	/**
	 * 回到页面时复读保持暂停，等用户继续
	 */
	final void resumeRepeat() {
		player.setPlayState(true, true);
		player.paused = true;
	}

	@Override
	public void showToast(String string) {
		
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setRepeating(boolean isRepeat) {
		isRepeating = isRepeat;
	}

}

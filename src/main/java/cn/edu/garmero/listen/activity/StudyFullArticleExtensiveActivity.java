/*
 * Plays a stored article for extensive listening with a cover image and an ArticleProgressPlayer.
 * onCreate loads the Article by id, and loadArticle either starts or offers a download (flipper
 * child 0) or starts playback (child 1). When the download finishes, playHandler runs loadArticle
 * again, which this time reaches playback. The cover comes from a local file; otherwise a default
 * image shows while ArticleDownloadTask fetches it and completeHandler redraws. Pause and resume
 * follow the lifecycle, using the inherited isPaused flag.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import cn.edu.garmero.listen.download.ArticleDownloadTask;
import cn.edu.garmero.listen.download.ArticleDownloader;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.ArticleProgressPlayer;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 泛听文章
 * 
 */
public class StudyFullArticleExtensiveActivity extends ListenFullArticleBaseActivity {

	/**
	 * Latest created instance, set in onCreate; the download listener, cover sizing and notes
	 * button use it as their Context.
	 */
	public static StudyFullArticleExtensiveActivity instance;
	
	/**
	 * Read from the intent extra, 0 when the extra is missing.
	 */
	int articleId;
	private Article article;
	
	private ImageView coverView;
	private ProgressBar loadingBar;
	private ImageView playView;
	private TextView currentTimeView, totalTimeView;
	private SeekBar seekBar;
	Bitmap coverBitmap;
	BitmapDrawable coverDrawable;
	private RelativeLayout controlBar;
	
	/**
	 * Set by onDialogCancel and passed to player.pause.
	 */
	private boolean isFinished = false;
	private ArticleProgressPlayer player;
	private ViewFlipper viewFlipper;
	View rootView;
	int currentSentence = -1;

	/**
	 * Opens the screen for one article id; the id travels as the "articleId" extra.
	 */
	public static void start(Context context, int articleId){
		Intent intent = new Intent(context, StudyFullArticleExtensiveActivity.class);
		intent.putExtra("articleId", articleId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		articleId = getIntent().getIntExtra("articleId", 0);
		article = WordFactory.getInstance(this).getArticleById(articleId);
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_listen_full_article, null);
		setContentView(rootView);
		setTitleMode(1, "泛听文章");
		bindViews();
		setupArticle();
		AppUtils.onStudyCreate(this);
	}

	private void bindViews() {
		coverView = (ImageView) findViewById(R.id.img_article_large_image);
		loadingBar = (ProgressBar) findViewById(R.id.progress_article_large_image_loading);
		controlBar = (RelativeLayout) findViewById(R.id.layout_listen_control_bar);
		seekBar = (SeekBar) findViewById(R.id.seekbar_listen_progress);
		playView = (ImageView) findViewById(R.id.imgbtn_listen_play);
		currentTimeView = (TextView) findViewById(R.id.text_listen_resttime);
		totalTimeView = (TextView) findViewById(R.id.text_listen_totaltime);
		viewFlipper = (ViewFlipper) rootView.findViewById(R.id.layout_study_article_main_flipper);
	}
	
	private void setupArticle() {
		initArticleHeader(getArticleTitleString(), articleId);
		setRightButton(null, R.drawable.icon_header_study_notes, new OnClickListener() {
			@Override
			public void onClick(View v) {
				StudyNotesActivity.start(instance, articleId);
			}
		});
		loadArticle();
	}
	
	void loadArticle(){
		// When the article still needs downloading, the download page (flipper child 0) is shown
		// and playback waits for FINISH_DOWNLOADING.
		if(ArticleDownloader.needsDownload(article)){ //文章未下载, 开始下载
			viewFlipper.setDisplayedChild(0);
			NetworkStateChecker checker = NetworkStateChecker.getInstance(this);
			// With restricted network, or a download already running for this id, a downloader is
			// attached to rootView directly. Otherwise Wi-Fi offers a download dialog, and a
			// mobile connection only shows the mobile dialog, without starting a download here.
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
							// Declining the download closes the screen.
							finish();
						}
					}, true);
				}else{ //流量
					ArticleDownloader.showMobileDialog(this, true);
				}
			}
		}else{
			startPlayback();
		}
	}
	
	/**
	 * Warns when muted, switches to the player page and loads the cover. It builds a new player
	 * that resumes from the stored step-24 progress for this article.
	 */
	final void startPlayback(){
		if(AppUtils.isMuted(this)){
			Toast.makeText(this, "当前静音，听不到声音", Toast.LENGTH_SHORT).show();
		}
		viewFlipper.setDisplayedChild(1);
		loadCover();
		long step24Progress = WordFactory.getInstance(this).getStep24Progress(articleId);
		Logger.debug("Tag", "startTime=" + step24Progress);
		player = new ArticleProgressPlayer(this, seekBar, playView, currentTimeView, totalTimeView, articleId, step24Progress);
	}
	
	private void loadCover() {
		// Uses the local cover file when it exists; otherwise it shows the default image with the
		// spinner and starts a task that reports to completeHandler.
		String coverPath = ArticleFileUtil.getFilePath(article, 1);
		if(new File(coverPath).exists()){
			coverBitmap = BitmapFactory.decodeFile(coverPath);
			showCover();
		}else{
			coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_article_default_large);
			showCover();
			loadingBar.setVisibility(View.VISIBLE);
			ArticleDownloadTask.create(this, articleId, completeHandler).start();
		}
	}
	
	final void showCover(){
		// The cover width is the screen width minus 30 dp on each side. For example, a 1080 px
		// screen at density 3 gives 1080 - 90 * 2 = 900 px. showCover draws whatever coverBitmap
		// currently holds, with corners rounded by 10.
		int width = AppUtils.getScreenWidth(instance) - AppUtils.dipToPx(instance, 30) * 2;
		coverDrawable = new BitmapDrawable(AppUtils.getRoundedBitmap(coverBitmap, 10));
		coverView.setImageDrawable(coverDrawable);
		AppUtils.fitImageWidth(instance, coverView, coverDrawable, width);
	}
	
	/**
	 * Only FINISH_DOWNLOADING is handled; loadArticle runs again and now goes straight to
	 * playback.
	 */
	Handler playHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ArticleDownloader.FINISH_DOWNLOADING:
				Logger.debug("Tag", "文章下载完成");
				loadArticle();
				break;
			}
		};
	};
	
	/**
	 * Any message hides the spinner and redraws the cover from coverBitmap.
	 */
	Handler completeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			showCover();
		};
	};
	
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
		MobclickAgent.onResume(this);
		Logger.debug("Tag", "ListenFullArticleActivity.onResume()，isPause=" + isPaused);
		// On return from a pause, the player is kept paused and marked paused, so playback waits
		// for the user.
		if(player != null && isPaused){
			player.setPlayState(true);
			player.paused = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Playback is paused here only when AppUtils.getScreenState returns true.
		if(AppUtils.getScreenState(this)){
			Logger.debug("Tag", "使用PowerManager暂停");
			pausePlay();
		}
		Logger.debug("Tag", "onPause屏幕状态："+AppUtils.getScreenState(this));
	}
	
	@Override
	public void resumePlay() {
		if(player != null){
			if(!player.paused){
				player.setPlayState(false);
				isPaused = false;
			}else{
				player.setPlayState(true);
			}
		}
	}

	@Override
	public void pausePlay() {
		// Does nothing until startPlayback has created the player.
		if(player != null){
			player.pause(isFinished);
			isPaused = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void hideLoading() {
		loadingBar.setVisibility(View.GONE);
	}
	
	@Override
	public void onListenComplete() {
		finish();
	}
	
	@Override
	protected void onInterrupted() {
		pausePlay();
	}
	
	@Override
	public void showToast(String tip) {
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onNavigateBack() {
		finish();
	}
	
}

/*
 * Shows an article's details and cover, and routes the user into the right study screen. onCreate
 * records a first view in the articles log, loads the article, binds views and fills them. The
 * cover comes from a cached file or from ArticleDownloadTask, which reports back through
 * ArticleHandler. The start button runs checkPreviousArticle, which may ask before replacing the
 * article in progress, then startLearning, which arranges a download according to the network,
 * then dispatchStudy, which picks a screen by study progress and closes this screen. The static
 * nested handler and listeners each hold a reference to the activity.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.download.ArticleDownloadTask;
import cn.edu.garmero.listen.download.ArticleDownloader;
import cn.edu.garmero.listen.config.NetworkStateChecker;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.view.dialog.ConfirmDialog;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import com.umeng.analytics.MobclickAgent;
import android.os.Message;
import android.content.DialogInterface;

public class ArticleDetailActivity extends WordBaseActivity{

	/**
	 * Created with the activity, before onCreate, so loadCover can pass it to the download task.
	 */
	Handler handler = new ArticleHandler(this);
	private Article article;
	BitmapDrawable coverDrawable;
	Bitmap coverBitmap;
	int articleId;
	/**
	 * 2 means the screen was opened from search results: the slide animations are used and the
	 * study button is hidden.
	 */
	int fromWhich;
	private WordFactory wordFactory;
	
	/**
	 * Puts the "article_id" and "from_which" extras that onCreate reads, both defaulting to 0 when
	 * missing.
	 */
	public static void start(Context context, int articleId, int fromWhich) {
		Intent intent = new Intent(context, ArticleDetailActivity.class);
		intent.putExtra("article_id", articleId);
		intent.putExtra("from_which", fromWhich);
		context.startActivity(intent);
	}
	
	private ImageView coverView;
	private TextView nameView;
	private TextView engNameView;
	private TextView abstractView;
	private Button actionButton;
	private TextView wordCountView;
	private TextView lengthView;
	private TextView sizeView;
	private TextView issueTimeView;
	private TextView sourceView;

	private RelativeLayout infoLayout;
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		wordFactory = WordFactory.getInstance(this);
		
		articleId = getIntent().getIntExtra("article_id", 0);
		fromWhich = getIntent().getIntExtra("from_which", 0);
		// Checking first keeps the log insert to the first time an article is opened here.
		boolean b = wordFactory.isArticleInserted(articleId);
		if(!b) {
			wordFactory.insertToTableArticlesLog(articleId);
		}
		
		article = wordFactory.getArticleById(articleId);
		// The layout must be set before bindViews looks up views, and article must be loaded
		// before populateInfo reads it.
		setContentView(R.layout.activity_article_detail);
		bindViews();
		populateInfo();
	}
	
	private void initTitleBar() {
		setTitleMode(1, "文章信息");
	}

	@Override
	public void setupListeners() {
		getTitleBackView().setOnClickListener(new CoverClickListener(this));
	}
	
	private void bindViews() {
		coverView = (ImageView) findViewById(R.id.cover);
		nameView = (TextView) findViewById(R.id.name);
		engNameView = (TextView) findViewById(R.id.eng_name);
		abstractView = (TextView) findViewById(R.id.abstract_content);
		actionButton = (Button) findViewById(R.id.button);
		infoLayout = (RelativeLayout) findViewById(R.id.info_layout);
		wordCountView = (TextView) findViewById(R.id.word_count);
		lengthView = (TextView) findViewById(R.id.length);
		sizeView = (TextView) findViewById(R.id.size);
		issueTimeView = (TextView) findViewById(R.id.issue_time);
		sourceView = (TextView) findViewById(R.id.source);
		progressBar = (ProgressBar) findViewById(R.id.progress);
	}
	
	private void populateInfo() {
		infoLayout.setVisibility(View.VISIBLE);
		lengthView.setText("时长:" + article.getVolumnLength());
		sizeView.setText("大小:" + article.getVolumnSizeStr());
		wordCountView.setText("单词数:" + article.getWordCount());
		issueTimeView.setText("发布时间:" + article.getIssumTime());
		
		nameView.setText(article.getName());
		engNameView.setText(article.getEngName());
		abstractView.setText(AppUtils.formatText(article.getAbstractContent()));
		sourceView.setText("来源:" + wordFactory.getSourceName(article.getSourceId()));
		initTitleBar();
		updateStudyButton();
		loadCover();
		
		// 2 表示从搜索结果进入，只展示信息
		if( fromWhich == 2 ) {
			overridePendingTransition(R.anim.in_animation_right, 0);
			actionButton.setVisibility(View.GONE);
		} else {
			// Other entry points show the title bar's right view and wire the study button to
			// checkPreviousArticle.
			showTitleRightView();
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setOnClickListener(new StartClickListener(this));
		}
	}
	/**
	 * Asks before switching only when this article is unfinished (progress below 4), some article
	 * is in progress (pre_id not -1) and it is a different one. For example, progress 2 with
	 * current id 15 and this id 20 shows the dialog; progress 4 goes straight to startLearning.
	 */
	public void checkPreviousArticle(){
		int pre_id = AppPreferences.getCurrentArticleId(this);
		if( article.getStudy_progress() < 4
				&& pre_id != -1 
				&& articleId != pre_id){
			showContinueDialog(pre_id);
		} else {
			startLearning();
		}
	}
	
	protected void showContinueDialog(final int pre_id) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_continue, null);
		final ConfirmDialog dialog = new ConfirmDialog(this, contentView, 2131099678, false);
		Button continueBtn = (Button) contentView.findViewById(R.id.continue_button);
		Button cancelBtn = (Button) contentView.findViewById(R.id.cancel_button);
		TextView content = (TextView) contentView.findViewById(2131362145);
		final Article aInfo;
		aInfo = wordFactory.getArticleById(pre_id);
		// If the article in progress can no longer be loaded, the question is skipped and learning
		// starts directly.
		if( aInfo == null ) {
			startLearning();
			return;
		}
		
		String text = "当前有一篇文章《" + aInfo.getName() + "》正处于学习任务中，"
		        + "如果学习这篇文章，学习任务中的文章将视为自动放弃，是否继续？";
		SpannableString ss = new SpannableString(AppUtils.formatText(text));
		int left = text.indexOf("《");
		int right = text.indexOf("》");
		// The span starts one past 《 and ends at 》, so only the previous article's name is colored
		// black.
		ss.setSpan(new ForegroundColorSpan(Color.BLACK), left + 1, right,
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		content.setText(ss);
		// Continue dismisses the dialog and proceeds with startLearning; cancel only dismisses it.
		continueBtn.setOnClickListener(new ContinueClickListener2(this,dialog));
		
		cancelBtn.setOnClickListener(new CancelClickListener(this,dialog));
		dialog.show();
	}		
	
	/**
	 * When a download is needed: on wifi, or if one is already running, the downloader starts and
	 * study opens at once; on mobile data a confirm dialog defers both to DownloadCallback2; with
	 * no network a dialog is shown and study does not open. Without a needed download, study opens
	 * directly.
	 */
	void startLearning() {
		if( ArticleDownloader.needsDownload(article) ) {
			NetworkStateChecker checker = NetworkStateChecker.getInstance(this);
			if( checker.isWifiConnected() || ArticleDownloader.isDownloading(articleId) ) {
                    ArticleDownloader.create(this, articleId, null, false).start();
                    dispatchStudy();
			} else if( checker.isMobileConnected() ) {
				ArticleDownloader.showMobileNetworkDialog(this, new DownloadCallback2(this), false);
			} else {
				ArticleDownloader.showNoNetworkDialog(this, false);
			}
		} else {
			dispatchStudy();
		}
	}
	
	/**
	 * Requires coverBitmap to be set first; the drawable is shown and the image view is fitted to
	 * the screen width.
	 */
	final void showCover(){
		int imageWidth = AppUtils.getScreenWidth(this);
		coverDrawable = new BitmapDrawable(coverBitmap);
		coverView.setImageDrawable(coverDrawable);
		AppUtils.fitImageToWidth(this, coverView, coverDrawable, imageWidth);
	}
	
	private void loadCover() {
		if( hasCachedCover() ) {
			// 1 为封面图片文件
			coverBitmap = BitmapFactory.decodeFile(ArticleFileUtil
					.getFilePath(article, 1));
			showCover();
			hideProgress();
		} else {
			// With no cached cover, the task fetches it and ArticleHandler shows it and hides the
			// progress bar.
			ArticleDownloadTask task = ArticleDownloadTask.create(this, articleId, handler);
			task.start();
		}
	}
	
	private boolean hasCachedCover() {
		return ArticleFileUtil.fileExists(article, 1);
	}
	
	/**
	 * The label says "continue" for the current article and "start" otherwise. Progress of 4 or
	 * more then overrides the text, background and color, so a finished current article reads as
	 * finished.
	 */
	private void updateStudyButton() {
		int progress = article.getStudy_progress();
		int pre_id = AppPreferences.getCurrentArticleId(this);
		Logger.debug("Tag","SingleArticleActivity---progress="+progress);
		if( articleId == pre_id) {
			actionButton.setText("进行中，继续学习");
		} else {
			actionButton.setText("开始学习");
		}
		
		if ( progress >= 4) {
			actionButton.setBackgroundResource(R.drawable.action_pressed);
			actionButton.setText("已完成，复习一下");
			actionButton.setTextColor(Color.BLACK);
		}
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			finish();
			// The slide-out matches the slide-in used only for entries from search.
			if( fromWhich == 2 ) {
				overridePendingTransition(0, R.anim.out_animation_right);
			}
			break; 
		}
		return false;
	}
	
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        Logger.info("hide ProgressBar", article.getName());
     }
    
    @Override
   protected void onResume() {
       super.onResume();
       MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
       super.onPause();
       MobclickAgent.onPause(this);
    }
    
    /**
     * Closes the task screen's drawer when that screen is alive, then finishes this screen and
     * ArticleMaterialsActivity, so returning from study lands past both.
     */
    void finishAndReturn() {
		if( CurrentTaskActivity.currentInstance != null ) {
			CurrentTaskActivity.currentInstance.closeDrawer();
		}
		finish();
		if( ArticleMaterialsActivity.instance != null ) {
			ArticleMaterialsActivity.instance.finish();
		}
	}

	/**
	 * Clears the study state before recording this article as current, with its level, forum and
	 * task step 0, then opens the progress screen with -1.
	 */
	void resetAndStudy() {
		AppUtils.resetStudyState(this);
		AppPreferences.setCurrentArticleId(this, articleId);
		AppPreferences.setLevelAndForum(this, article.getLevelIndex(), article.getForumIndex());
		AppPreferences.setTaskStep(this, 0);
		StudyProgressActivity.launch(this, articleId, -1);
		finishAndReturn();
	}
	
	void dispatchStudy() {
		 // Progress -1 starts the article fresh and resets study state, updating the task screen
		 // when it is open.
		 if ( article.getStudy_progress() == -1 ) {
			 if ( CurrentTaskActivity.currentInstance != null ) {
	         CurrentTaskActivity.currentInstance.articleTaskShown = true;
	         CurrentTaskActivity.currentInstance.pendingSync = false;
			 CurrentTaskActivity.currentInstance.hasAddButton = false;
			 }
			 resetAndStudy();
		 } else if(article.getStudy_progress() >= 4){
			 StudyFullArticleIntensiveActivity.start(this, articleId, true);
			 finish();
		 } else {
			 startStudyByProgress();
		 }
		// The first-study flag is cleared after every branch.
		if( AppPreferences.isFirstStudy(this) ) {
			AppPreferences.setFirstStudy(this, false);
		 }
	}
	
	/**
	 * Progress 0 opens word study. Progress 1 or 3 with step24 progress 0 opens the progress
	 * screen with the saved word state; otherwise 1 opens extensive reading and 3 opens intensive
	 * reading with false. Progress 2 opens sentence spelling unless step3 progress is -1, which
	 * opens the progress screen; 4 opens the progress screen. Other values launch nothing, and
	 * finishAndReturn runs in every case.
	 */
	public void startStudyByProgress() {
		int state = article.getStudy_progress();
		switch (state) {
		case 0:
			StudyWordsActivity.start(this, articleId);
			break;
		case 1:
		case 3:
			if( article.getStep24_progress() == 0L ) {
				StudyProgressActivity.launchWithWordState(this, articleId, state,AppPreferences.getWordState(this));
			} else if(state == 1) {
				StudyFullArticleExtensiveActivity.start(this, articleId);
			} else {
				StudyFullArticleIntensiveActivity.start(this, articleId, false);
			}
			break;
		case 2:
			if( article.getStep3_progress() != -1) {
				StudySpellSentenceActivity.launch(this, articleId);
			} else {
				StudyProgressActivity.launch(this, articleId, state);
			}
			break;
		case 4:
			StudyProgressActivity.launch(this, articleId, 4);
			break;
		}
		finishAndReturn();
	}

	/** 封面大图下载完成后显示 */
	static class ArticleHandler extends Handler {
		private final ArticleDetailActivity activity;

		ArticleHandler(ArticleDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only an image-loaded message carrying a Bitmap updates the cover, but any message
			// hides the progress bar, so a failed load also stops the spinner.
			if (msg.what == ArticleDownloadTask.MSG_IMAGE_LOADED && msg.obj instanceof Bitmap) {
				activity.coverBitmap = (Bitmap) msg.obj;
				activity.showCover();
			}
			activity.hideProgress();
		}
	}

	/** 标题栏返回 */
	static class CoverClickListener implements View.OnClickListener {
		private final ArticleDetailActivity activity;

		CoverClickListener(ArticleDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Finishes without the slide-out that onKeyDown plays for entries from search.
			activity.finish();
		}
	}

	/** 开始学习 */
	static class StartClickListener implements View.OnClickListener {
		private final ArticleDetailActivity activity;

		StartClickListener(ArticleDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.checkPreviousArticle();
		}
	}

	/** 放弃学习中的文章，学这一篇 */
	static class ContinueClickListener2 implements View.OnClickListener {
		private final ArticleDetailActivity activity;
		private final ConfirmDialog dialog;

		ContinueClickListener2(ArticleDetailActivity activity, ConfirmDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			activity.startLearning();
		}
	}

	static class CancelClickListener implements View.OnClickListener {
		private final ArticleDetailActivity activity;
		private final ConfirmDialog dialog;

		CancelClickListener(ArticleDetailActivity activity, ConfirmDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/** 移动网络下确认下载：开始下载并进入学习 */
	static class DownloadCallback2 implements DialogInterface.OnCancelListener {
		private final ArticleDetailActivity activity;

		DownloadCallback2(ArticleDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			ArticleDownloader.create(activity, activity.articleId, null, true).start();
			activity.dispatchStudy();
		}
	}
}

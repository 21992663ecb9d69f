/*
 * Fills a list of articles for either the study log or the review log, read from WordFactory, and
 * shows each article's names, forum and a blurred preview image. In study mode each row also gets
 * a download/play control driven by ArticleDownloader. Every row gets a listen button that opens
 * an activity with the whole list. The constructor links an EmptyCallback handler back to this
 * adapter, so any message it gets reloads the list and reports when the list is empty.
 * notifyDataSetChanged re-queries the database, so callers refresh through it instead of editing
 * articleList.
 */
package cn.edu.garmero.listen.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.StudyFullArticleListActivity;
import cn.edu.garmero.listen.activity.StudyHistoryArticleListActivity;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.download.ArticleDownloader;
import cn.edu.garmero.listen.config.NetworkStateChecker;
import cn.edu.garmero.listen.util.ArticleItemHolder;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.view.ImageView.AdImageView;
import cn.edu.garmero.listen.view.RoundProgressBar;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.util.ArrayList;
import android.os.Message;

public class StudyLogArticleAdapter extends BaseAdapter{
	Context mContext;
	boolean forReview = false;// 用于说明是学习日志还是复习日志的adapter
	private LayoutInflater inflater;
	/**
	 * Scratch state for the current getView call: setArticleImg reads mArticle and mHoloder, so it
	 * must run after getView has set both.
	 */
	private Article mArticle;
	private ArticleItemHolder mHoloder;
	private WordFactory mFactory;
	private Handler refreshHandler;// 加载完Bitmap后通知此handler更新图片

	ArrayList<Article> articleList;

	SparseArray<ArticleItemHolder> holderMap;// 保存holder，key为position，value为该holder，点击下载的时候要使用

	public StudyLogArticleAdapter(Context context, boolean forReview, Handler refreshHandler) {
		this.mContext = context;
		this.forReview = forReview;
		this.refreshHandler = refreshHandler;
		// Only an EmptyCallback gets a back-reference; any other handler just receives messages
		// without refreshing this adapter.
		if (refreshHandler instanceof EmptyCallback) {
			((EmptyCallback) refreshHandler).adapter = this;
		}
		inflater = LayoutInflater.from(context);
		mFactory = WordFactory.getInstance(context);
		holderMap = new SparseArray<ArticleItemHolder>();
		// Load the list up front so getCount has data before the first notifyDataSetChanged.
		getArticleList();
	}

	@Override
	public void notifyDataSetChanged() {
		// Reload from the database first, so the views redraw from the fresh list rather than the
		// old one.
		getArticleList();
		super.notifyDataSetChanged();
	}

	private void getArticleList() {
		articleList = new ArrayList<Article>();
		if (forReview) {
			// The review list depends on the stored review setting, so changing that setting
			// changes the rows after the next refresh.
			articleList = mFactory.getReviewAricle(AppPreferences.getReviewSetting(mContext));
		} else {
			articleList = mFactory.getStudyCompleteArticles();
		}
	}

	@Override
	public int getCount() {
		return articleList.size();
	}

	@Override
	public Object getItem(int position) {
		return articleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup parent) {
		if (convertView == null) {
			//得到的是item_study_log_article_list.xml的view
			convertView = inflater.inflate(R.layout.item_study_log_article_list, null);
			mHoloder = new ArticleItemHolder();
			mHoloder.articleImage = (AdImageView) convertView.findViewById(R.id.iv_article_img);// imageview
			mHoloder.downloadImage = (ImageView) convertView.findViewById(R.id.iv_download);// download img
			mHoloder.nameText = (TextView) convertView.findViewById(R.id.tv_article_name);// 文章名称，如《红头发的阿米莉亚》
			mHoloder.engNameText = (TextView) convertView.findViewById(R.id.tv_engName);
			mHoloder.listenLayout = (RelativeLayout) convertView.findViewById(R.id.rl_listen);// "听"view
			mHoloder.listenDownloadLayout = (RelativeLayout) convertView.findViewById(R.id.rl_listen_download);
			mHoloder.forumText = (TextView) convertView.findViewById(R.id.tv_main_page_articl_forum);// 论坛，如新东方论坛
			mHoloder.flipper = (ViewFlipper) convertView.findViewById(R.id.vf_main);
			mHoloder.downloadLayout = (RelativeLayout) convertView.findViewById(R.id.rl_main_page_download);
			mHoloder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.rpb_main_page_article_progress);// 下载的进度条
			convertView.setTag(mHoloder);
		} else {
			mHoloder = (ArticleItemHolder) convertView.getTag();
		}
		// Click listeners look the holder up by position at click time, because mHoloder is
		// overwritten by the next getView call.
		holderMap.put(position, mHoloder);
		
		mArticle = articleList.get(position);
		mHoloder.nameText.setText(mArticle.getName());
		mHoloder.engNameText.setText(mArticle.getEngName());
		if (forReview) {// 复习日志列表，不能“下载听”
			mHoloder.downloadImage.setVisibility(View.INVISIBLE);
			mHoloder.listenDownloadLayout.setVisibility(View.GONE);
		} else {// 学习日志列表
			// A paused download is re-bound to this row's holder, and the flipper shows page 1,
			// the progress page.
			if(ArticleDownloader.isPaused(mArticle.getId())) { //该article对应的下载已经暂停了
				ArticleDownloader dwnloader = ArticleDownloader.getInstance(mContext, mArticle.getId(), null, true);
				dwnloader.bindHolder(mHoloder, mArticle);
				mHoloder.flipper.setDisplayedChild(1);
			}else{// 否则显示flipper的第0页
				if (ArticleDownloader.isDownloaded(mArticle)) {// 如果当前Article音频已经下载完成，则是“播放”按钮（播放）
					mHoloder.flipper.setDisplayedChild(0);
					mHoloder.downloadImage.setImageResource(R.drawable.play_main_page_selector);
				} else {// 否则，显示“下载”按钮
					mHoloder.flipper.setDisplayedChild(0);
					mHoloder.downloadImage.setImageResource(R.drawable.download_selector);
				}
			}
			
			
			// 点击下载
			mHoloder.downloadLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// Read at click time, so the article and holder match the row as it is
						// bound when the user taps.
						final Article article = articleList.get(position);
						final ArticleItemHolder holder = holderMap.get(position);

						if (holder.flipper.getDisplayedChild() == 0) {// 如果flipper现在指向的是“下载”，则点击只能开始器下载
							// Returns when the audio is already downloaded, so the code below only
							// runs for articles not yet downloaded.
							if (ArticleDownloader.isDownloaded(article)) {
								return;
							}
							NetworkStateChecker checker = NetworkStateChecker.getInstance(mContext);
							// On WiFi, or when this article already has a task, start the download
							// at once, bind it to the holder, then switch to the progress page.
							if (checker.isWifi() || ArticleDownloader.hasTask(article.getId())){// 如果是WIFI，则下载
								ArticleDownloader downloader = ArticleDownloader.getInstance(mContext, article.getId(), null, true);
								downloader.start();
								downloader.bindHolder(holder, article);
								holder.flipper.setDisplayedChild(1);
							} else {
								// When connected but not on WiFi, a warning dialog is shown, and
								// the download starts only from that dialog's cancel callback.
								if (checker.isConnected()) {// 如果是使用GPRS上网，则显示警告框
									DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											ArticleDownloader downloader = ArticleDownloader.getInstance(mContext, article.getId(), null, true);
											downloader.start();
											downloader.bindHolder(holder, article);
											holder.flipper.setDisplayedChild(1);
										}
									};
									ArticleDownloader.showNetworkWarning(mContext, cancelListener, false);
								} else {// 提示网络未连接
									Toast.makeText(mContext, "网络未连接，无法下载", Toast.LENGTH_SHORT).show();
								}
							}
						}
				}
			});
		}
		
		
		// The forum name is shown in both modes.
		mHoloder.forumText.setVisibility(View.VISIBLE);
		mHoloder.forumText.setText(WordFactory.getInstance(mContext).getForumName(mArticle.getForum()));

		//设置图片
		setArticleImg();

		// 点击“听”按钮，转进听的界面
		mHoloder.listenLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Logger.debug("Tag", "forReview=" + forReview);
				if (forReview) {// 复习日志列表的听
					// Both branches pass the tapped position together with the whole current list.
					StudyFullArticleListActivity.start(mContext, position, articleList);
				} else {// 学习日志
					StudyHistoryArticleListActivity.start(mContext, position, articleList);
				}
			}
		});
		
		return convertView;
	}

	private void setArticleImg() {
		// refreshHandler is passed along; per its field comment, it is told when the bitmap
		// finishes loading. A null result leaves the row's image as it was.
		Bitmap bitmap = mArticle.getPriviewBitmap(mContext, refreshHandler);
		if (bitmap != null) {
			mHoloder.articleImage.setImageBitmap(bitmap);
			// 模糊bitmap，然后设置给ImageView
			cn.edu.garmero.listen.util.BlurImageHelper.blur(mContext, bitmap, mHoloder.articleImage);
			mHoloder.articleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}

	/**
	 * 列表的刷新 handler：文章图片载入后（任一消息）刷新列表，刷新后列表为空时 notifyEmpty
	 */
	public static abstract class EmptyCallback extends Handler {
		StudyLogArticleAdapter adapter;

		public abstract void notifyEmpty();

		@Override
		public void handleMessage(Message msg) {
			// The adapter is set only when this handler is given to the adapter constructor;
			// messages that arrive before that are ignored.
			if (adapter == null) {
				return;
			}
			adapter.notifyDataSetChanged();
			// The count is checked after the reload, so notifyEmpty reflects the refreshed data.
			if (adapter.getCount() == 0) {
				notifyEmpty();
			}
		}
	}
}

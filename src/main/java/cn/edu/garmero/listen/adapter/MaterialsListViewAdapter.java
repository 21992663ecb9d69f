/*
 * Builds one row per Article for a materials list. Each getView call inflates a fresh row, fills
 * in the titles, issue time, preview image, study status and download state, and attaches two
 * click handlers. The adapter keeps its own copy of the articles, filled at construction and
 * refilled by setmList, and the click handlers read that list again by position when tapped. The
 * current article id is read once at construction for the title colour, while setProgress reads it
 * from preferences again on every call. On a VIP page, tapping an article whose study progress is
 * -1 sends users without VIP access to the VIP introduction screen.
 */
package cn.edu.garmero.listen.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.ArticleDetailActivity;
import cn.edu.garmero.listen.activity.VipIntroduceActivity;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.account.VipStatus;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.download.ArticleDownloader;
import cn.edu.garmero.listen.config.NetworkStateChecker;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.ArticleItemHolder;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.view.ImageView.AdImageView;
import cn.edu.garmero.listen.view.RoundProgressBar;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.util.ArrayList;

public class MaterialsListViewAdapter extends ArrayListAdapter<Article> {
	/**
	 * setmList clears and refills this same list instead of replacing it, so a reference returned
	 * by getmList keeps showing the current contents.
	 */
	ArrayList<Article> mList = new ArrayList<Article>();
	Context mContext;
	WordFactory wordFactory;
	boolean isVipPage;
	/**
	 * Read only in the constructor; -1 means there is no current article, and nowArticle then
	 * stays null.
	 */
	private int currentArticleId;
	private Article nowArticle;
	private Handler refreshHandler;
	int fromWhich;
	private LayoutInflater mInflater;
	/**
	 * One span built from the vip_icon drawable and reused for every VIP title.
	 */
	private ImageSpan vipImgSpan;
	/**
	 * The icon span covers exactly these four characters, so the text "vip " is drawn as the icon.
	 */
	private String vipAffix = "vip ";

	public MaterialsListViewAdapter(Context context, ArrayList<Article> list,
			int fromWhich, Handler handler, boolean isVipPage) {
		mContext = context;
		mList.addAll(list);
		this.fromWhich = fromWhich;
		this.refreshHandler = handler;
		this.isVipPage = isVipPage;

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		wordFactory = WordFactory.getInstance(mContext);
		currentArticleId = AppPreferences.getCurrentArticleId(mContext);
		initVipImageSpan();
		if (currentArticleId != -1)
			nowArticle = wordFactory.getArticleById(currentArticleId);
	}

	private void initVipImageSpan() {
		Drawable drawable = mContext.getResources().getDrawable(
				R.drawable.vip_icon);
		// An ImageSpan draws its drawable within the drawable's bounds, so the bounds must be set
		// to the intrinsic size or the icon has no size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		vipImgSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
	}

	public ArrayList<Article> getmList() {
		return mList;
	}

	public void setmList(ArrayList<Article> list) {
		mList.clear();
		mList.addAll(list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Article getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the article.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each row gets a fresh
		// holder; the tag is set but not read back here.
		final View view = mInflater.inflate(R.layout.adapter_materials_article,
				null);
		final ArticleItemHolder holder = new ArticleItemHolder();
		holder.adImage = (AdImageView) view.findViewById(R.id.ad_image);
		holder.statusIcon = (ImageView) view.findViewById(R.id.status_icon);
		holder.nameView = (TextView) view.findViewById(R.id.name);
		holder.engNameView = (TextView) view.findViewById(R.id.eng_name);
		holder.itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
		holder.studyLayout = (RelativeLayout) view
				.findViewById(R.id.study_layout);
		holder.studyStatusView = (TextView) view
				.findViewById(R.id.study_status_view);
		holder.viewFlipper = (ViewFlipper) view.findViewById(R.id.switcher);
		holder.progressBar = (RoundProgressBar) view
				.findViewById(R.id.progress_bar);
		holder.downloadLayout = (RelativeLayout) view
				.findViewById(R.id.download_layout);
		holder.issueTimeView = (TextView) view
				.findViewById(R.id.issue_time_view);

		// 自动以省略号的形式显示
		holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
		holder.engNameView.setEllipsize(TextUtils.TruncateAt.END);
		view.setTag(holder);

		final Article article = mList.get(position);
		holder.issueTimeView.setText(article.getIssumTime());
		String name = AppUtils.formatTitle(article.getName());
		holder.nameView.setText(name);
		// Must run after the title's setText, because it prepends the icon to the text already in
		// the view.
		showOrHiddenVip(holder.nameView);
		holder.engNameView.setText(AppUtils
				.formatTitle(article.getEngName()));
		// set picture of article
		setArticleImg(holder, article);
		// set progress of studying article
		setCurrentArticle(holder, article);
		// The order matters: setProgress sets the title colour in its finished and not-started
		// branches and so overrides setCurrentArticle's colour. It leaves that colour in place
		// only when the article matches the id stored in preferences at draw time.
		setProgress(holder, article);

		// set download status of article
		if (ArticleDownloader.isDownloading(article.getId())) {
			ArticleDownloader downloader = ArticleDownloader
					.getInstance(mContext, article.getId(), null, true);
			downloader.bindHolder(holder, article);
			holder.viewFlipper.setDisplayedChild(1);
		} else if (ArticleDownloader.isDownloadable(article)) {
			// Child 0 shows the status icon: the arrow when isDownloadable returns true, and the
			// download icon otherwise.
			holder.viewFlipper.setDisplayedChild(0);
			holder.statusIcon.setImageResource(R.drawable.home_arrow);
		} else {
			holder.viewFlipper.setDisplayedChild(0);
			holder.statusIcon.setImageResource(R.drawable.download);
		}

		holder.downloadLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing while child 1, the download progress, is showing, or when
				// isDownloadable returns false.
				if (holder.viewFlipper.getDisplayedChild() == 0) {
					if (ArticleDownloader.isDownloadable(article)) {
						NetworkStateChecker checker = NetworkStateChecker
								.getInstance(mContext);
						// The download starts at once on Wi-Fi or when the article is already
						// queued. On any other connected network, the start is handed to the
						// dialog's cancel listener. With no connection, only a toast is shown.
						if (checker.isWifi()
								|| ArticleDownloader.isQueued(article.getId())) {
							ArticleDownloader downloader = ArticleDownloader
									.getInstance(mContext, article.getId(), null, true);
							downloader.start();
							downloader.bindHolder(holder, article);
							holder.viewFlipper.setDisplayedChild(1);
						} else if (checker.isConnected()) {
							ArticleDownloader.showNetworkDialog(mContext,
									new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {
											ArticleDownloader downloader = ArticleDownloader
													.getInstance(mContext,
															article.getId(),
															null, true);
											downloader.start();
											downloader.bindHolder(holder, article);
											holder.viewFlipper
													.setDisplayedChild(1);
										}
									}, false);
						} else {
							Toast.makeText(mContext, "网络未连接，无法下载",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The article is looked up in mList when tapped, not when the row was built, so it
				// follows any later setmList call.
				Article work = mList.get(position);
				// On first open, the id is logged to the articles table and the in-memory progress
				// is set to -1. Otherwise the stored record is fetched so that its saved progress
				// is used.
				if (!wordFactory.isArticleInserted(work.getId())) {
					wordFactory.insertToTableArticlesLog(work.getId());
					work.setStudy_progress(-1);
				} else
					work = wordFactory.getArticleById(work.getId());

				if (isVipPage) {
					Logger.debug("mList.get(position).getStudy_progress()="
							+ mList.get(position).getStudy_progress());
					// Progress -1, for example an article logged for the first time a few lines
					// above, needs VIP access. Any other value opens the detail screen directly.
					if (work.getStudy_progress() == -1) {
						// Access is granted when preferences report a valid VIP user, or when the
						// account manager's status is VIP_OPEN. Everyone else is sent to the VIP
						// introduction.
						if (AppPreferences.isVipUser(mContext)
								&& AppPreferences.isVipValid(mContext)) {
							ArticleDetailActivity.start(mContext,
									work.getId(), fromWhich);
						} else if (AccountManager.getInstance(mContext).getVipStatus() == VipStatus.VIP_OPEN) {
							ArticleDetailActivity.start(mContext,
									work.getId(), fromWhich);
						} else
							mContext.startActivity(new Intent(mContext,
									VipIntroduceActivity.class));
					} else
						ArticleDetailActivity.start(mContext, work.getId(),
								fromWhich);
				} else
					ArticleDetailActivity.start(mContext, work.getId(),
							fromWhich);
			}
		});
		return view;
	}

	private void showOrHiddenVip(TextView nameTextView) {
		if (isVipPage) {
			// 在高级课程版面，在非vip用户状态，显示vip标注，否则不显示
			if (!AppPreferences.isVipUser(mContext)
					|| !AppPreferences.isVipValid(mContext)) {
				// For example, a title "Lesson 1" becomes "vip Lesson 1", and characters 0 to 3
				// are then drawn as the icon.
				SpannableString ss = new SpannableString(vipAffix
						+ nameTextView.getText());
				// INCLUSIVE_EXCLUSIVE extends the span to text inserted at its start but not at
				// its end.
				ss.setSpan(vipImgSpan, 0, vipAffix.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				nameTextView.setText(ss);
			}
		}
	}

	private void setArticleImg(ArticleItemHolder holder, Article article) {
		Bitmap bitmap = article.getPriviewBitmap(mContext, refreshHandler);
		holder.adImage.setImageBitmap(bitmap);
		// FIT_XY stretches the bitmap to fill the view without keeping its aspect ratio.
		holder.adImage.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * set different status according to article's progress
	 */
	private void setProgress(ArticleItemHolder holder, Article article) {
		int studyProgress = article.getStudy_progress();
		int articleId = article.getId();
		// This compares against a fresh preference read, not the currentArticleId field. The
		// matching row shows the in-progress label and keeps whatever title colour it already had.
		if (articleId == AppPreferences.getCurrentArticleId(mContext)) {
			holder.studyLayout.setVisibility(View.VISIBLE);
			holder.studyStatusView.setText("进行中");
		} else if (studyProgress >= 4) {
			holder.studyLayout.setVisibility(View.VISIBLE);
			holder.studyStatusView.setText("已完成");
			int fontColor = mContext.getResources().getColor(R.color.blue);
			holder.nameView.setTextColor(fontColor);
		} else {
			// Below 4, and not current, the status area is removed from the layout and the title
			// gets the default text colour.
			holder.studyLayout.setVisibility(View.GONE);
			int fontColor = mContext.getResources().getColor(R.color.text_1);
			holder.nameView.setTextColor(fontColor);
		}
	}

	private void setCurrentArticle(ArticleItemHolder holder, Article article) {
		// Uses the id captured at construction, so it can differ from what setProgress reads
		// later.
		if (currentArticleId == article.getId()) {
			int fontColor = mContext.getResources().getColor(
					R.color.material_current_article);
			holder.nameView.setTextColor(fontColor);
		}
	}
}

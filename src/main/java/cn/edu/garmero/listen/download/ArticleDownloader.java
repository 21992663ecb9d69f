/*
 * Downloads an article's subtitles, audio and word pronunciations, with one downloader per article
 * ID kept in a static map. getInstance registers or reuses a downloader, bindHolder or attachTo
 * give it views to update, and start queues download on a single shared thread, so articles
 * download one after another. Progress is a 0 to 100 int written by the worker and drawn on the
 * main thread through MAIN; the end state is sent to the handler. Static helpers answer state
 * questions by ID, and the dialog methods ask or warn before a download.
 */
package cn.edu.garmero.listen.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.data.OneWord;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.util.ArticleItemHolder;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 旧版文章下载：一篇文章一个下载器（按文章id登记），在后台依次下载字幕、音频和文章单词的
 * 两种口音的发音到 ArticleFileUtil 的位置，进度显示在绑定的列表行或页面上，完成时向 handler 发送
 * FINISH_DOWNLOADING，失败时发送 STOP_DOWNLOADING。另有下载前的几种提示对话框。
 */
public class ArticleDownloader {
	public static final int FINISH_DOWNLOADING = 0x2201;
	public static final int STOP_DOWNLOADING = 0x2202;

	private static final int STATE_QUEUED = 0;
	private static final int STATE_DOWNLOADING = 1;
	private static final int STATE_PAUSED = 2;
	private static final int STATE_FINISHED = 3;

	/**
	 * Keyed by article ID; finished downloaders stay in the map until getInstance replaces them.
	 */
	private static final Map<Integer, ArticleDownloader> tasks = new HashMap<Integer, ArticleDownloader>();
	/**
	 * One thread for all articles: a second start waits in the queue until the running download
	 * ends.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final Context context;
	private final int articleId;
	private Handler handler;
	/** 用户已确认（或无需确认）可以下载 */
	private final boolean allowed;
	/**
	 * QUEUED on creation, DOWNLOADING once started, then FINISHED or PAUSED after failure;
	 * volatile because the worker writes it and the main thread reads it.
	 */
	private volatile int state = STATE_QUEUED;
	private volatile int progress;
	private ArticleItemHolder holder;
	private Article holderArticle;
	private View rootView;

	private ArticleDownloader(Context context, int articleId, Handler handler, boolean allowed) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.articleId = articleId;
		this.handler = handler;
		this.allowed = allowed;
	}

	/**
	 * 取这篇文章的下载器，没有时新建并登记；已有的下载器改用新的handler（为null时保留原来的）
	 */
	public static synchronized ArticleDownloader getInstance(Context context, int articleId, Handler handler, boolean allowed) {
		// allowed is only taken when a new downloader is made; an existing one keeps its first
		// value. A FINISHED entry is replaced so the article can be downloaded again.
		ArticleDownloader downloader = tasks.get(articleId);
		if (downloader == null || downloader.state == STATE_FINISHED) {
			downloader = new ArticleDownloader(context, articleId, handler, allowed);
			tasks.put(articleId, downloader);
		} else if (handler != null) {
			downloader.handler = handler;
		}
		return downloader;
	}

	public static ArticleDownloader create(Context context, int articleId, Handler handler, boolean allowed) {
		return getInstance(context, articleId, handler, allowed);
	}

	private static synchronized ArticleDownloader task(int articleId) {
		return tasks.get(articleId);
	}

	/**
	 * Finished entries count as no task.
	 */
	public static boolean hasTask(int articleId) {
		ArticleDownloader d = task(articleId);
		return d != null && d.state != STATE_FINISHED;
	}

	public static boolean isDownloading(int articleId) {
		ArticleDownloader d = task(articleId);
		return d != null && d.state == STATE_DOWNLOADING;
	}

	public static boolean isPaused(int articleId) {
		ArticleDownloader d = task(articleId);
		return d != null && d.state == STATE_PAUSED;
	}

	public static boolean isQueued(int articleId) {
		ArticleDownloader d = task(articleId);
		return d != null && d.state == STATE_QUEUED;
	}

	/** 下载开始过但没有完成（失败后停下） */
	public static boolean isDownloadUnfinished(int articleId) {
		// Failure leaves a downloader PAUSED, so this is the same check as isPaused.
		return isPaused(articleId);
	}

	/** 用户已同意下载这篇文章 */
	public static boolean isDownloadAllowed(int articleId) {
		ArticleDownloader d = task(articleId);
		return d != null && d.allowed;
	}

	/** 字幕和音频都在本地 */
	public static boolean isDownloaded(Article article) {
		return ArticleFileUtil.fileExists(article, Article.DOWNLOAD_LRC)
				&& ArticleFileUtil.fileExists(article, Article.DOWNLOAD_MP3);
	}

	public static boolean needsDownload(Article article) {
		return !isDownloaded(article);
	}

	public static boolean needDownload(Article article) {
		return needsDownload(article);
	}

	/** 还没下载、也不在下载中 */
	public static boolean isDownloadable(Article article) {
		// Queued or paused articles still count as downloadable; only DOWNLOADING excludes them.
		return needsDownload(article) && !isDownloading(article.getId());
	}

	/**
	 * 把进度显示到列表的一行上（行被复用时换成新行）
	 */
	public void bindHolder(ArticleItemHolder holder, Article article) {
		this.holder = holder;
		this.holderArticle = article;
		showProgress();
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
		showProgress();
	}

	/**
	 * 进度显示在页面里的 progress_download（进度条）和 text_download_progress（百分比）上
	 */
	public void attachTo(View rootView) {
		setRootView(rootView);
	}

	public synchronized void start() {
		// Synchronized with a state check so repeated calls don't queue the same article twice;
		// QUEUED or PAUSED may start, so a failed download can be retried.
		if (state == STATE_DOWNLOADING || state == STATE_FINISHED) {
			return;
		}
		state = STATE_DOWNLOADING;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				download();
			}
		});
	}

	private void download() {
		Article article = WordFactory.getInstance(context).getArticleById(articleId);
		// Short-circuit order: subtitles fill 0 to 10, audio 10 to 90, and a failed subtitle skips
		// audio and word sounds. Example: halfway through a 1000-byte audio file progress is 10 +
		// 80*500/1000 = 50.
		boolean ok = article != null
				&& fetch(article.getTimelineUrl(), new File(ArticleFileUtil.getFilePath(article, Article.DOWNLOAD_LRC)), 0, 10)
				&& fetch(article.getVolumnUrl(), new File(ArticleFileUtil.getFilePath(article, Article.DOWNLOAD_MP3)), 10, 80);
		if (ok) {
			// Word sound failures are ignored; ok depends only on the subtitle and audio files.
			fetchWordSounds(article);
		}
		// On failure progress keeps its last value, so the views show where it stopped.
		state = ok ? STATE_FINISHED : STATE_PAUSED;
		if (ok) {
			progress = 100;
		}
		// handler is read when the post runs, so a handler swapped in by getInstance meanwhile
		// receives the message.
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				showProgress();
				if (handler != null) {
					handler.sendEmptyMessage(state == STATE_FINISHED ? FINISH_DOWNLOADING : STOP_DOWNLOADING);
				}
			}
		});
	}

	/**
	 * 文章单词的发音（口音0英音、1美音），下载到各口音的单词目录；没下到的单词不影响文章
	 */
	private void fetchWordSounds(Article article) {
		// Blank entries between commas are skipped; each other entry is parsed as an int word ID.
		String ids = article.getWordIds() == null ? "" : article.getWordIds();
		for (String id : ids.split(",")) {
			OneWord word = id.trim().length() == 0 ? null : WordFactory.getInstance(context).getOneWordById(Integer.parseInt(id.trim()));
			for (int accent = 0; word != null && accent < 2; accent++) {
				// Base 90 with span 0 keeps progress at 90 during word sounds, since 0*done/total
				// is 0. The URL ends in uk for accent 0 and us for 1, with the lemma URI-encoded.
				fetch(ApiUrls.url(ApiUrls.WORD_AUDIO + (accent == 0 ? "uk" : "us") + "?word=" + Uri.encode(word.getLemma())),
						ArticleFileUtil.getFile(word.getLemma(), ArticleFileUtil.getWordDirectory(context, accent)), 90, 0);
			}
		}
	}

	/**
	 * 下载一个文件（已有时跳过），进度从 base 到 base+span
	 */
	private boolean fetch(String url, File file, int base, int span) {
		// An existing file counts as success without a network call, so a restart after a pause
		// skips parts already saved.
		if (file.exists()) {
			return true;
		}
		if (url == null || url.length() == 0) {
			return false;
		}
		// Data goes to a .tmp file and is renamed at the end, so a partial download never sits at
		// the real path and passes the exists check.
		File tmp = new File(file.getAbsolutePath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// getContentLength is -1 when the length is unknown; progress is then not updated for
			// this file.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					if (total > 0) {
						// done is long, so span*done is long arithmetic and large files do not
						// overflow int before the division.
						progress = base + (int) (span * done / total);
						// Views are touched only on the main thread, so each chunk posts a redraw
						// rather than calling showProgress here.
						MAIN.post(new Runnable() {
							@Override
							public void run() {
								showProgress();
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return tmp.renameTo(file);
		} catch (Exception e) {
			Logger.debug("ArticleDownloader", "download failed: " + url + " " + e);
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void showProgress() {
		// The row is updated only while the article bound with it is this downloader's article.
		if (holder != null && holderArticle != null && holderArticle.getId() == articleId && holder.progressBar != null) {
			holder.progressBar.setMax(100);
			holder.progressBar.setProgress(progress);
		}
		if (rootView != null) {
			// Views are looked up by ID and type-checked, so a page without them is skipped.
			View bar = rootView.findViewById(R.id.progress_download);
			if (bar instanceof ProgressBar) {
				((ProgressBar) bar).setMax(100);
				((ProgressBar) bar).setProgress(progress);
			}
			View text = rootView.findViewById(R.id.text_download_progress);
			if (text instanceof TextView) {
				((TextView) text).setText(progress + "%");
			}
		}
	}

	// ---- 下载前的提示 ----

	/**
	 * Wi-Fi 下确认下载：确定时 startDownloadNow，取消时 onClickCancel
	 */
	public static void showDownloadDialog(Context context, final ArticleDownloadListener listener, boolean finishOnCancel) {
		// With finishOnCancel true the dialog cannot be closed by back or an outside touch, so the
		// user must pick a button.
		new AlertDialog.Builder(context)
				.setMessage("文章音频还没有下载，现在下载吗？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.startDownloadNow();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClickCancel();
					}
				})
				.setCancelable(!finishOnCancel)
				.show();
	}

	/**
	 * 移动网络下不下载，只提示；finish 为 true 时关闭提示也关闭页面
	 */
	public static void showMobileDialog(Context context, boolean finish) {
		showTip(context, "当前是移动网络，请连接Wi-Fi后再下载文章", finish);
	}

	public static void showNetworkErrorDialog(Context context, boolean finish) {
		showTip(context, "网络连接失败，无法下载文章", finish);
	}

	public static void showNoNetworkDialog(Context context, boolean finish) {
		showTip(context, "网络未连接，无法下载文章", finish);
	}

	public static void showNetworkDialog(Context context, boolean finish) {
		showTip(context, "当前不是Wi-Fi网络，无法下载文章", finish);
	}

	/**
	 * 移动网络下载提醒：点“继续下载”会取消（cancel）对话框，由 onContinue 开始下载；点“取消”只关闭
	 */
	public static void showNetworkDialog(final Context context, DialogInterface.OnCancelListener onContinue, final boolean finish) {
		// The continue button calls cancel, which fires onContinue; setCancelable(false) keeps
		// back or outside touches from firing it too. The negative button dismisses, which does
		// not trigger the cancel listener.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage("当前是移动网络，下载会使用流量，继续下载吗？")
				.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.cancel();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
						if (finish && context instanceof Activity) {
							((Activity) context).finish();
						}
					}
				})
				.setCancelable(false)
				.create();
		dialog.setOnCancelListener(onContinue);
		dialog.show();
	}

	public static void showNetworkWarning(Context context, DialogInterface.OnCancelListener onContinue, boolean finish) {
		showNetworkDialog(context, onContinue, finish);
	}

	public static void showMobileNetworkDialog(Context context, DialogInterface.OnCancelListener onContinue, boolean finish) {
		showNetworkDialog(context, onContinue, finish);
	}

	private static void showTip(final Context context, String message, final boolean finish) {
		// The dismiss listener runs however the tip closes, so with finish true an Activity
		// context is finished whichever way the user leaves.
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("知道了", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (finish && context instanceof Activity) {
							((Activity) context).finish();
						}
					}
				})
				.show();
	}
}

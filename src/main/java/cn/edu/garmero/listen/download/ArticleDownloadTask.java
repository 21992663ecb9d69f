/*
 * Loads an article's large picture on a new thread and reports to the given Handler. start spawns
 * a named thread that runs load, which looks the article up, reuses the cached file when present
 * or downloads it through a temp file, then decodes it. Any null result, from a missing URL, a
 * non-200 reply, an I/O error or an undecodable file, becomes MSG_IMAGE_FAILED.
 */
package cn.edu.garmero.listen.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台下载文章的大图（ArticleFileUtil 类型 1）。完成后向 handler 发送 MSG_IMAGE_LOADED
 * （obj 为图片），失败时发送 MSG_IMAGE_FAILED。
 */
public class ArticleDownloadTask {
	public static final int MSG_IMAGE_LOADED = 2;
	public static final int MSG_IMAGE_FAILED = 3;

	private final Context context;
	private final int articleId;
	private final Handler handler;

	private ArticleDownloadTask(Context context, int articleId, Handler handler) {
		// Keeps the application context when there is one, so the task does not hold on to the
		// caller's context.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.articleId = articleId;
		this.handler = handler;
	}

	public static ArticleDownloadTask create(Context context, int articleId, Handler handler) {
		return new ArticleDownloadTask(context, articleId, handler);
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = load();
				// A null handler still lets the download run and cache the file; only the message
				// is skipped.
				if (handler != null) {
					if (bitmap != null) {
						handler.sendMessage(handler.obtainMessage(MSG_IMAGE_LOADED, bitmap));
					} else {
						handler.sendEmptyMessage(MSG_IMAGE_FAILED);
					}
				}
			}
		}, "article-image-" + articleId).start();
	}

	private Bitmap load() {
		Article article = WordFactory.getInstance(context).getArticleById(articleId);
		if (article == null || article.getbPicUrl() == null || article.getbPicUrl().length() == 0) {
			return null;
		}
		File file = new File(ArticleFileUtil.getFilePath(article, Article.DOWNLOAD_IMG));
		if (!file.exists()) {
			// Writing to .tmp and renaming means the final path only ever holds a completed
			// download, so the exists check above can rely on it.
			File tmp = new File(file.getAbsolutePath() + ".tmp");
			HttpURLConnection conn = null;
			try {
				file.getParentFile().mkdirs();
				conn = (HttpURLConnection) new URL(article.getbPicUrl()).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
				// A failed rename returns null; the .tmp file stays until a later attempt
				// overwrites it.
				if (!tmp.renameTo(file)) {
					return null;
				}
			} catch (Exception e) {
				Logger.debug("ArticleDownloadTask", "image download failed: " + e);
				tmp.delete();
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		// decodeFile returns null for an unreadable image, which start reports as
		// MSG_IMAGE_FAILED.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}

/*
 * Fetches article thumbnails on a shared pool of two threads and notifies a Handler with the
 * article when one is saved. loadPreview skips articles without a small-picture URL, uses the
 * loading set to drop a request while the same article is in flight, and clears the ID again when
 * the job ends. download streams the reply into a temp file and renames it into place.
 */
package cn.edu.garmero.listen.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台下载文章的小图，下载完成后向 handler 发送 MSG_PREVIEW_LOADED（obj 为文章）。
 * 同一篇文章同时只下载一次。
 */
public class ArticleImageLoader {
	public static final int MSG_PREVIEW_LOADED = 0x1101;
	private static ArticleImageLoader instance;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Set<Integer> loading = new HashSet<Integer>();

	private ArticleImageLoader() {
	}

	/**
	 * The context is not used; one loader instance is shared by all callers.
	 */
	public static synchronized ArticleImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ArticleImageLoader();
		}
		return instance;
	}

	public void loadPreview(final Handler handler, final Article article) {
		final String url = article.getsPicUrl();
		if (url == null || url.length() == 0) {
			return;
		}
		// add returns false when the ID is already present, so a second request for an article in
		// progress is dropped rather than queued.
		synchronized (loading) {
			if (!loading.add(article.getId())) {
				return;
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(ArticleFileUtil.getFilePath(article, Article.DOWNLOAD_SMALL_IMG));
					// There is no exists check here, so every accepted request downloads again;
					// success with a null handler saves the file without notifying.
					if (download(url, file) && handler != null) {
						article.setPriviewBitmap(null);
						Message msg = handler.obtainMessage(MSG_PREVIEW_LOADED, article);
						handler.sendMessage(msg);
					}
				} finally {
					// In finally so the ID is released even if the download throws, letting a
					// later call try again.
					synchronized (loading) {
						loading.remove(article.getId());
					}
				}
			}
		});
	}

	private static boolean download(String url, File file) {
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
			// A failed rename counts as failure, so no message is sent.
			return tmp.renameTo(file);
		} catch (Exception e) {
			Logger.debug("ArticleImageLoader", "download failed: " + url + " " + e);
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

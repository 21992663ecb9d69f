/*
 * Main-thread handler that refreshes the materials list when a preview image finishes loading. It
 * reacts only to MSG_PREVIEW_LOADED and ignores any other what value.
 */
package cn.edu.garmero.listen.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.edu.garmero.listen.download.ArticleImageLoader;
import cn.edu.garmero.listen.fragment.MaterialsFragment;

/**
 * 材料列表的刷新 handler：文章小图载入（ArticleImageLoader.MSG_PREVIEW_LOADED）后刷新列表
 */
public class ArticleLoader extends Handler {
	private final MaterialsFragment fragment;

	public ArticleLoader(MaterialsFragment fragment) {
		// Bound to the main looper, so handleMessage runs on the UI thread even when a message is
		// sent from another thread.
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// isAdded skips the refresh for a fragment that was removed while an image was still
		// loading.
		if (msg.what == ArticleImageLoader.MSG_PREVIEW_LOADED && fragment.isAdded()) {
			fragment.notifyDataChanged();
		}
	}
}

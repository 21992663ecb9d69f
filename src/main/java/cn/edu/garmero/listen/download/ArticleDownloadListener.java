/*
 * Callback pair for the download confirmation dialog: confirm starts now, cancel backs out.
 */
package cn.edu.garmero.listen.download;

/**
 * 下载确认对话框的回调：确认立即下载，或取消
 */
public interface ArticleDownloadListener {
	void startDownloadNow();

	void onClickCancel();
}

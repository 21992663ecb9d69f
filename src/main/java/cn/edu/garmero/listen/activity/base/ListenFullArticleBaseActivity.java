package cn.edu.garmero.listen.activity.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

public class ListenFullArticleBaseActivity extends WordBaseActivity {
    public static int instanceCount = 0;
    public boolean isPaused = false;
    public boolean isListening = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // 监听来电状态
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // Every created instance registers its own CallStateListener and asks only for
            // call-state changes.
            tm.listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * These call and playback hooks do nothing here; subclasses override them. getCurrentPosition
     * defaults to 0.
     */
    public void onCallStarted() {
        onInterrupted();
    }

    public void onCallStateChange(int state) {

    }

    public void onCallEnded() {

    }

    public void setListeningState(boolean state) {

    }

    public void refreshPlayState() {
    }

    public int getCurrentPosition() {
        return 0;
    }

    /**
     * 播放被打断（来电）时调用，由子类暂停播放
     */
    protected void onInterrupted() {
    }

    /** 继续/暂停播放，由子类实现 */
    public void resumePlay() {
    }

    public void pausePlay() {
    }

    /** 文章播完时由播放器调用，由子类实现 */
    public void onListenComplete() {
    }

    public void showToast(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * 标题栏显示文章标题
     */
    public void initArticleHeader(String title, int articleId) {
        setSubtitle(title);
    }

    /** 复习时标题栏显示文章标题 */
    public void initReviewArticleHeader(String title, int articleId) {
        setSubtitle("复习：" + title);
    }

    /** 当前显示的句子页，由子类实现 */
    public int getCurrentPage() {
        return 0;
    }

    /** 复读第 position 句（从0起）时的提示，由子类实现 */
    public void showRepeatHint(int position) {
    }

    /** 点复读图标，由子类实现 */
    public void clickToRepeat() {
    }

    /** 播放器的复读状态改变 */
    public void setRepeating(boolean repeating) {
    }

    /**
     * 页面所学文章（extra "articleId"）的标题
     */
    public String getArticleTitleString() {
        Article article = WordFactory.getInstance(this).getArticleById(getIntent().getIntExtra("articleId", 0));
        return article == null ? "" : article.getName();
    }

    /**
     * 返回键：确认后退出学习（onDialogCancel）
     */
    @Override
    public void onBackKey() {
        new AlertDialog.Builder(this)
                .setMessage("确定退出学习吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDialogCancel();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 来电监听：响铃或通话时通知页面暂停，挂断后通知恢复
     */
    static class CallStateListener extends PhoneStateListener {
        private final ListenFullArticleBaseActivity activity;

        CallStateListener(ListenFullArticleBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            activity.onCallStateChange(state);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    activity.onCallStarted();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    activity.onCallEnded();
                    break;
                default:
                    break;
            }
        }
    }
}

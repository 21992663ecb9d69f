/*
 * Base for full-article listening pages. It registers a phone call listener in onCreate, removes
 * it in onDestroy, and turns call states into hooks; for example, onCallStarted calls
 * onInterrupted so the subclass can pause playback. It also provides pieces shared by listening
 * screens: the article list panel filled from Article names, title bar text for study and review,
 * the start-review button, and the title of the article named by the "articleId" extra. Many
 * playback methods here are empty hooks or return 0 until a subclass supplies them.
 */
package cn.edu.garmero.listen.activity.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.edu.garmero.listen.R;

import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.util.ArrayList;
import java.util.List;

public class ListenFullArticleBaseActivity extends WordBaseActivity {
    public static int instanceCount = 0;
    public boolean isPaused = false;
    public boolean isListening = false;
    /** 文章列表页：当前文章在列表里的下标 */
    public int currentIndex = 0;
    /** 文章列表页：播完一篇后正在倒计时进入下一篇 */
    public boolean isCountingDown = false;
    private CallStateListener callStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // 监听来电状态
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            callStateListener = new CallStateListener(this);
            // Call state callbacks keep arriving until onDestroy passes LISTEN_NONE for this same
            // listener object.
            tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy and clears the field, so a repeated call does
        // nothing.
        if (callStateListener != null) {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener = null;
        }
        super.onDestroy();
    }

    public void onCallStarted() {
        // Both ringing and an answered call arrive here, so onInterrupted may run twice for one
        // call.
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
        // articleId is not read; only the subtitle changes.
        setSubtitle(title);
    }

    /** 复习时标题栏显示文章标题 */
    public void initReviewArticleHeader(String title, int articleId) {
        // Same as initArticleHeader, with the literal review label put in front of the title.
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

    /** 文章的句子数，由子类实现 */
    public int getSentenceCount() {
        return 0;
    }

    /**
     * 文章列表面板（页面里的 list_panel），没有时为null
     */
    public View getListPanel() {
        // Returns null when the page's layout has no list_panel view.
        return findViewById(R.id.list_panel);
    }

    /**
     * 在列表面板里列出文章的标题，当前文章选中
     */
    public void setupListPanel(View panel, List<Article> articles) {
        // A panel that is not a ListView (including null), or a null article list, leaves the
        // panel untouched.
        if (!(panel instanceof ListView) || articles == null) {
            return;
        }
        List<String> names = new ArrayList<String>();
        for (Article article : articles) {
            names.add(article.getName());
        }
        ListView listView = (ListView) panel;
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // The row is checked only when currentIndex is inside the list. With three articles, an
        // index of 3 or -1 leaves nothing checked.
        if (currentIndex >= 0 && currentIndex < names.size()) {
            listView.setItemChecked(currentIndex, true);
        }
    }

    /**
     * “开始复习”按钮（btnStartReview）的监听
     */
    public void setStartListener(View.OnClickListener listener) {
        // Looked up on each call; pages without btnStartReview are skipped quietly.
        View button = findViewById(R.id.btnStartReview);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    /**
     * 页面所学文章（extra "articleId"）的标题
     */
    public String getArticleTitleString() {
        // A missing extra reads as id 0. When WordFactory finds no article, the title is an empty
        // string.
        Article article = WordFactory.getInstance(this).getArticleById(getIntent().getIntExtra("articleId", 0));
        return article == null ? "" : article.getName();
    }

    /**
     * 返回键：确认后退出学习（onDialogCancel）
     */
    @Override
    public void onBackKey() {
        // Reached from WordBaseActivity.onKeyDown for the back key. Only the positive button calls
        // onDialogCancel; the negative button just closes the dialog.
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
            // Every state goes to onCallStateChange first. Then ringing and off-hook both count as
            // a call starting, idle counts as a call ending, and other values are ignored.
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

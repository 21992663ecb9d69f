/*
 * Runs a listening review over a list of words in two steps: step 0 plays the words in a
 * ReviewWordFragment, and step 1 shows the completion page in a ViewFlipper. fromWhich picks the
 * word source (0 for review words, otherwise unfamiliar words), the title and the finish-page
 * buttons. onStepDone advances the step, and restartTask returns to step 0, reusing the fragment
 * with a fresh list. Audio focus is requested on each resume and abandoned on destroy, and a lost
 * focus stops playback and marks it to resume on return.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.data.OneWord;
import cn.edu.garmero.listen.fragment.ReviewWordFragment;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @Description: 单词复习界面的activity
 */
public class WordReviewActivity extends WordBaseActivity implements View.OnClickListener{

    /**
     * Set in onCreate before restartTask, so the fragment built in showStep receives this
     * activity.
     */
    public static WordReviewActivity instance;

    private int fromWhich;

    private ViewFlipper flipper;

    private Button confirmButton, nextButton;
    private TextView hintText;

    private ReviewWordFragment reviewFragment;
    private WordFactory wordFactory = WordFactory.getInstance(this);

    private int step;
    /**
     * Set when audio focus is lost; onResume restarts playback once and clears it, only while
     * still on step 0.
     */
    public boolean pendingResume = false;

    public static void start(Context context, int fromWhich){
        Intent intent = new Intent(context, WordReviewActivity.class);
        intent.putExtra("fromWhich",fromWhich);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The review fragment holds its words and this activity only from its constructor, and
        // restartTask below builds it again, so the system is not left to restore it empty.
        super.onCreate(null);
        setContentView(R.layout.activity_list_word_review);
        instance = this;
        fromWhich = getIntent().getIntExtra("fromWhich",0);

        if(fromWhich == 0){ // 复习播放单词
            setTitleMode(1, "复习听力词汇");
        }else{ // 听生词
            setTitleMode(1, "生词听音训练");
        }
        bindViews();
        setupViews();
        restartTask();
    }

    /**
     * 初始化或者重做一个练习
     */
    private void restartTask() {
        // Step 0 loads a new word list, so this serves both the first run and the again button.
        step = 0;
        showStep();
    }

    /**
     * 退出复习
     */
    public void exitReview() {
        pauseReview();
        finish();
    }

    private void bindViews() {
        flipper = (ViewFlipper) findViewById(R.id.activity_word_review_vf);
        confirmButton = (Button) findViewById(R.id.activity_word_review_bu_confirm);
        nextButton = (Button) findViewById(R.id.activity_word_review_bu_next);
        hintText = (TextView) findViewById(R.id.activity_word_review_tv_hint);
    }

    private void setupViews() {
        if (AppUtils.isSilentMode(this)){
            Toast.makeText(this, "手机处于静音模式", Toast.LENGTH_SHORT).show();
        }
        confirmButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Source 1 relabels the confirm button, shows the again button and sets its own finish
        // text.
        if(fromWhich == 1){
            confirmButton.setText("完成");
            nextButton.setVisibility(View.VISIBLE);
            hintText.setText("恭喜，所有的生词的听音训练\n顺利完成！");
        }
        // Lets the base activity report focus loss and title-bar exit to this page.
        setCallback(new ReviewCallback(this));
    }

    @Override
    public void onClick(View view) {
        // Confirm finishes directly; the back key instead goes through exitReview, which stops
        // playback first.
        if(view == confirmButton ){ // 退出
            finish();
            return;
        }
        if(view == nextButton){ // 再来一次
            restartTask();
        }
    }

    /**
     * 练习的几个步骤
     * 0.听单词；1.显示完成页面
     */
    private void showStep() {
        switch (step) {
            case 0:{
                List<OneWord> wordList = null;
                // 是从复习单词过来还是从生词按钮点击过来需要的单词
                if(fromWhich == 0) {
                    wordList = wordFactory.getReviewWord();
                }else{
                    wordList = wordFactory.getUnFamiliarWords();
                }
                // Drops words whose article file is missing under the article path before checking
                // whether anything is left to play.
                filterExistingWords(this, wordList);
                // With no playable words the page shows a toast and closes.
                if(wordList.size() == 0) {
                    Toast.makeText(this, "没有需要听的单词", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                }
                // The first run creates and adds the fragment; later runs hand the new list to the
                // existing one.
                if (reviewFragment == null) {
                    reviewFragment = new ReviewWordFragment(WordReviewActivity.instance, wordList,
                    (fromWhich==0 ?true :false));
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.activity_word_review_content, reviewFragment);
                    transaction.commit();
                } else {
                    reviewFragment.setWords(wordList);
                }
                flipper.setDisplayedChild(0);
                break;
            }
            case 1:{
                // Only the review-words source records the task as finished and logs the event.
                if (fromWhich==0){
                    AppPreferences.setReviewFinished(this, true);
                    Logger.event("review word task", "finish");
                }
                flipper.setDisplayedChild(1);
                break;
            }
        }

    }

    /**
     * 移除没有对应文件的单词
     * @param context 上下文
     * @param list 单词列表
     * @return 剩余单词数
     */
    private int filterExistingWords(Context context, List<OneWord> list) {
        // Removes in place; after a removal i is stepped back so the element that moved into slot
        // i is checked: for [a, b, c] with no file for b, b is removed at i = 1, i drops to 0,
        // then the loop checks c at 1.
        for (int i = 0; i < list.size(); i++) {
            if (ArticleFileUtil.getArticleFile(list.get(i).getLemma(), AppPreferences.getArticlePath(context)).exists()) {
                continue;
            }
            list.remove(i);
            i--;
        }
        return list.size();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:{
                exitReview();
                break;
            }
        }
        // Back exits the review; false is returned for every key.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestAudioFocus();
        MobclickAgent.onResume(this);
        // Playback resumes only if focus was lost during step 0.
        if (pendingResume && step==0){
            resumeReview();
            pendingResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the audio focus requested in onResume.
        abandonAudioFocus();
    }

    @Override
    public void onStepDone() {
        // Advances one step; from step 0 this shows the completion page.
        step++;
        showStep();
    }

    @Override
    protected void suspendFragment() {
        // Stops the fragment's playback; used by pauseReview and on focus loss.
        reviewFragment.stopPlayback();
    }

    @Override
    public void resumeFragment() {
        reviewFragment.startPlayback();
    }

    public void pauseReview(){
        suspendFragment();
    }

    public void resumeReview(){
        resumeFragment();
    }

    @Override
    public void onFocusLost() {
        Logger.info("单词训练,失去焦点");
        // Marks playback for resumption before stopping it, so onResume can restart it.
        pendingResume = true;
        suspendFragment();
    }

    @Override
    public void onExitRequested() {
        exitReview();
    }

    /**
     * 失去音频焦点时暂停复习，标题栏返回时退出复习
     */
    static class ReviewCallback implements WordBaseActivity.PageCallback {
        private final WordReviewActivity activity;

        ReviewCallback(WordReviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFocusLost() {
            // Forwards to the activity's own handler.
            activity.onFocusLost();
        }

        @Override
        public void onExitRequested() {
            activity.onExitRequested();
        }
    }
}

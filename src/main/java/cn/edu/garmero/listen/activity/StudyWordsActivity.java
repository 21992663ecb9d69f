/*
 * Runs the word-study session for one article as a chain of steps. onCreate loads the article
 * whose id arrives in the "articleId" extra, and initStep begins at step 0. Each call to
 * onStepDone, reached directly or through nextStep, raises step by one and then either shows that
 * step's fragment or hands off to StudyProgressActivity and finishes. Step 0 filters words fetched
 * by index range, step 1 is a summary and step 2 is listening training. The static instance is
 * given to every step fragment, and the static pausedInStudy flag links onPause to onResume.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.data.OneWord;
import cn.edu.garmero.listen.fragment.ListenWordMode1Fragment;
import cn.edu.garmero.listen.fragment.ListenWordMode2Fragment;
import cn.edu.garmero.listen.fragment.ListenWordMsgFragment;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习单词Activity
 * 按步骤依次承载单词筛选、筛选小结和单词听音训练的fragment
 */
public class StudyWordsActivity extends WordBaseActivity implements View.OnClickListener {

    /**
     * Static handle to the study screen, set in onCreate. It is passed to each step fragment and
     * to StudyProgressActivity, so it always points at the most recently created instance.
     */
    public static StudyWordsActivity instance;
    /**
     * Set in onPause when the whole app goes to the background. onResume clears it only when the
     * screen is back at step 2, where it re-enables the training fragment's playback.
     */
    public static boolean pausedInStudy = false;
    private RelativeLayout contentContainer;
    private TextView progressText;
    private ViewFlipper viewFlipper;
    private ListenWordMode1Fragment mode1Fragment;
    private ListenWordMode2Fragment mode2Fragment;
    private ListenWordMsgFragment msgFragment;
    private View rootView; //根视图
    /**
     * Last progress value passed to setProgress.
     */
    int currentIndex;
    private List<OneWord> oneWords;
    private WordFactory wordFactory;
    /**
     * Current stage: 0 is filtering, 1 is the summary and 2 is training. Reaching 3 ends the
     * session in onStepDone.
     */
    private int step;
    private int articleId;
    private Article article;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The step fragments hold their words and this activity only from their constructors, and
        // initStep below builds the current step again from the article's saved progress, so the
        // system is not left to restore them empty (e.g. after a rotation).
        super.onCreate(null);
        instance = this;
        wordFactory = WordFactory.getInstance(this);
        // Defaults to 0 when the screen is started without the extra; start() always supplies it.
        articleId = getIntent().getIntExtra("articleId", 0);
        article = WordFactory.getInstance(this).getArticleById(articleId);

        LayoutInflater inflater = LayoutInflater.from(StudyWordsActivity.this);
        rootView = inflater.inflate(R.layout.activity_study_words, null);
        setContentView(rootView);
        initViews();
        initData();
        AppUtils.onStudyStart(this);
    }

    private void initViews() {
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.vf_mode_switch);
        progressText = (TextView) rootView.findViewById(R.id.progress);
        contentContainer = (RelativeLayout) rootView.findViewById(R.id.study_words_bottom);
    }

    private void initData() {
        // Writes the header as "first/second". Here the first value is the article's step-1
        // progress and the second is its id, so 4 and 17 give "4/17".
        setProgress(article.getStep1_progress(), articleId);
        setRightButton(null, R.drawable.top_icon_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });

        initStep();
    }

    private void initStep() {
        step = 0;
        // A step-1 progress of 10 or more skips filtering. The session then starts at the summary,
        // or finishes at once if onStepDone finds no words.
        if (article.getStep1_progress() >= 10) {
            nextStep();
        } else {
            // Asks for the range 0 to 10 minus progress, so progress 3 gives getOneWordsRange(0,
            // 7). An article with no word ids yields an empty list.
            oneWords = getOneWordsRange(0, 10 - article.getStep1_progress());
            // When there is nothing to filter, step 0 is skipped the same way as a finished one.
            if (oneWords.size() == 0) {
                nextStep();
            } else {
                showCurrentMode();
            }
        }
    }

    public void nextStep() {
        onStepDone();
    }

    public void finishActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns an empty list without querying the word store when the article has no word ids.
     * Otherwise it passes the ids and count straight to getOneWordsByIds. Steps 1 and 2 call it
     * with 1, and an empty result at step 1 ends the session.
     */
    private List<OneWord> getOneWords(int count) {
        List<OneWord> oneWords = new ArrayList<>();
        if (article.getWordIds() != null && article.getWordIds().length() != 0) {
            oneWords = wordFactory.getOneWordsByIds(article.getWordIds(), count);
        }
        return oneWords;
    }

    private List<OneWord> getOneWordsRange(int start, int end) {
        List<OneWord> oneWords = new ArrayList<>();
        if (article.getWordIds() != null && article.getWordIds().length() != 0) {
            oneWords = wordFactory.getOneWordsByIds(article.getWordIds(), start, end);
        }
        return oneWords;
    }

    @Override
    public void onExitRequested() {
        finishActivity();
        // Uses the static instance rather than this; both refer to the same object while this is
        // the latest screen created.
        AppUtils.onStudyEnd(instance);
    }

    public void setProgress(int progress, int total) {
        currentIndex = progress;
        progressText.setText(progress + "/" + total);
    }

    /**
     * Installs the same voice-toggle handler that initData passes to setRightButton.
     */
    @Override
    public void setupListeners() {
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
    }

    /**
     * Only toggles the voice setting in AppPreferences; nothing is shown.
     */
    public void showPicker() {
        AppPreferences.toggleVoice(this);
    }

    /**
     * Builds a new fragment for the current step and adds it to that step's own container. It then
     * flips viewFlipper to the child whose index equals step. Earlier fragments are added and
     * never removed, so each flip only changes which container is visible.
     */
    private void showCurrentMode() {
        switch (step) {
            case 0:
                setTitleMode(1, "单词筛选");
                mode1Fragment = new ListenWordMode1Fragment(oneWords, instance, article.getVoiceType(), articleId);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.mode1_fragment_content, mode1Fragment);
                ft.commit();
                // The bottom container stays visible for the two word steps and is hidden on the
                // summary page.
                contentContainer.setVisibility(View.VISIBLE);
                viewFlipper.setDisplayedChild(0);
                break;
            case 1:
                setTitleMode(1, "筛选小结");
                // The summary receives the studied-word count from preferences and the size of
                // getOneWords(1).
                msgFragment = new ListenWordMsgFragment(instance, AppPreferences.getStudiedWordCount(this), getOneWords(1).size());
                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.add(R.id.word_msg_fragment_content, msgFragment);
                ft1.commit();
                contentContainer.setVisibility(View.GONE);
                viewFlipper.setDisplayedChild(1);
                break;
            case 2:
                setTitleMode(1, "单词听音训练");
                mode2Fragment = new ListenWordMode2Fragment(instance, getOneWords(1), false, articleId);
                FragmentManager fm2 = getSupportFragmentManager();
                FragmentTransaction ft2 = fm2.beginTransaction();
                ft2.add(R.id.mode2_fragment_content, mode2Fragment);
                ft2.commit();
                contentContainer.setVisibility(View.VISIBLE);
                viewFlipper.setDisplayedChild(2);
                break;
            // Step 3 and above show nothing, because onStepDone finishes before calling this.
            default:
                return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                break;
        }
        // Returns false for every key, including back after finishing, and never calls the
        // superclass handler.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Playback is re-enabled only when the app returns from the background during training. At
        // any other step the flag stays set.
        if (pausedInStudy && step == 2) {
            resumeFragment();
            pausedInStudy = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Logger.debug("Tag", "StudyWordActivity.onPause");
        // Pausing for another screen of this app leaves the flag untouched, so onResume does
        // nothing extra.
        if (AppUtils.isAppInBackground(this)) {
            pausedInStudy = true;
        }
    }

    @Override
    public void resumeFragment() {
        // mode2Fragment is created only at step 2, so this step check also keeps the field from
        // being null.
        if (step == 2) {
            mode2Fragment.setPlayEnabled(true);
        }
    }

    @Override
    public void onStepDone() {
        // Steps run 0, 1, 2, 3. Reaching 1 with an empty getOneWords(1) ends early with word state
        // 1 and study step 1. Reaching 3 ends with word state 2 and study step 2. Both exits set
        // the article's study degree to 1, and any other step is shown.
        step++;
        if (step == 1 && getOneWords(1).size() == 0) {
            StudyProgressActivity.launchWithWordState(instance, articleId, 1, 1);
            AppPreferences.setWordsStudyStep(instance, 1);
            wordFactory.updateArticleStudyDegree(articleId, 1);
            finishActivity();
        } else if (step == 3) {
            StudyProgressActivity.launchWithWordState(instance, articleId, 1, 2);
            AppPreferences.setWordsStudyStep(instance, 2);
            wordFactory.updateArticleStudyDegree(articleId, 1);
            finishActivity();
        } else {
            showCurrentMode();
        }

    }

    @Override
    protected void suspendFragment() {
        // Cancels the training fragment's pending delayed work; the step check plays the same role
        // as in resumeFragment.
        if (step == 2) {
            mode2Fragment.cancelDelayedTask();
        }
    }

    /**
     * Launches the screen for one article; onCreate reads the id back from the "articleId" extra.
     */
    public static void start(Context context, int articleId) {
        Intent intent = new Intent(context, StudyWordsActivity.class);
        intent.putExtra("articleId", articleId);
        context.startActivity(intent);
    }
}

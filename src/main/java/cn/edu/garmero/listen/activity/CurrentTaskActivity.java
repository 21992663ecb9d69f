/*
 * Shows today's study tasks as cards inside a two-page flipper: word review, article study and
 * article review on the first page, and a finished view with an add button on the second. onCreate
 * binds the views, wires the click handlers and starts a main-info request. Each onResume re-reads
 * preferences and the word database, then either flips to the finished view or shows, hides or
 * animates out each card. The reviewTaskShown, articleTaskShown and articleReviewShown flags and
 * animatingView carry state between onResume, postHide and hideWithAnimation. Card clicks route
 * into the study screens by article progress, and the back key and the urgent notice dialog have
 * their own handling.
 */
package cn.edu.garmero.listen.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.BroadcastReceiver.AlarmReceiver;
import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.BaseMenuActivity;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.data.DataManager;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.manager.ServiceController;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.config.NetworkStateChecker;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.HttpRequestManager;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.view.dialog.ConfirmDialog;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import android.os.Message;
import android.content.DialogInterface;
import rx.functions.Action0;
import cn.edu.garmero.listen.mvp.ui.activity.BindPhoneNumActivity;

/**
 * 目前任务界面的activity
 */
public class CurrentTaskActivity extends BaseMenuActivity implements View.OnClickListener {

    /**
     * 复习单词的view
     */
    private TextView reviewWordCountView;
    /**
     * 文章名称的view
     */
    private TextView articleTitleView;
    /**
     * 复习文章的view
     */
    private TextView reviewArticleCountView;
    /**
     * Shows the level name of the current article; hidden when there is no article to continue.
     */
    private TextView levelView;
    /**
     * Set in onCreate before the layout is inflated, and used as the Context for most later calls,
     * including the static listener classes.
     */
    public static CurrentTaskActivity currentInstance;
    /**
     * 绑定提示的layout
     */
    private RelativeLayout bindTipLayout;
    /**
     * 任务的flipper
     */
    private ViewFlipper taskFlipper;
    /**
     * 单词复习的layout
     */
    RelativeLayout wordReviewLayout;
    /**
     * 文章学习任务的layout
     */
    RelativeLayout articleTaskLayout;
    /**
     * 文章复习任务的layout
     */
    RelativeLayout articleReviewLayout;
    /**
     * 添加按钮
     */
    TextView addWordButton;
    /**
     * Loaded in initListeners; its listener resets it when it ends.
     */
    Animation slideAnimation;
    /**
     * 学习任务的layout
     */
    private RelativeLayout studyTaskLayout;
    private RelativeLayout tipLayout;
    private RelativeLayout historyButtonLayout;

    /**
     * True for about 3 seconds after the first back press; a second press inside that window stops
     * services and finishes the activity.
     */
    boolean exitPending = false;

    /**
     * 是否曾展示过添加按钮
     */
    public boolean hasAddButton = true;
    /**
     * 是否展示过单词复习任务
     */
    public boolean reviewTaskShown = false;
    /**
     * 是否展示过文章学习任务
     */
    public boolean articleTaskShown = false;
    /**
     * 是否展示过文章复习
     */
    public boolean articleReviewShown = false;
    public boolean pendingSync = false;

    /**
     * 是否需要在本界面同步，由启动来源决定
     */
    private boolean shouldSync = false;
    /**
     * The card hideWithAnimation collapses; postHide assigns it just before each hide runs.
     */
    View animatingView;
    /**
     * Read once in onCreate from AppPreferences.getBookId.
     */
    int bookId;
    /**
     * 用于延时执行动画
     */
    private Handler uiHandler = new Handler();


    private View rootView;
    String messageUrl = "http://m.vocab.example/app/notice.html";

    /**
     * Message code that makes SyncHandler show the loading dialog; code 1 marks sync completion.
     */
    private static final int MESSAGE_WHAT_SYNC_START = 0;

    private Runnable delayedRunnable = new DelayedTaskRunnable(this);

    /**
     * 同步进度的handler
     */
    Handler syncHandler = new SyncHandler(this);

    /**
     * Seconds left before the "我知道了" button on the urgent notice can be tapped;
     * KnowButtonCountdown lowers it by one per tick. It is an activity field, so a later notice in
     * the same activity starts from whatever value is left.
     */
    int count = 5;

    /**
     * 启动当前任务界面
     */
    public static void start(Context context, int fromWhich) {
        // parseFromWhich reads this extra, and values 2 and 3 turn on the daily sync.
        Intent intent = new Intent(context, CurrentTaskActivity.class);
        intent.putExtra("fromWhich", fromWhich);
        context.startActivity(intent);
        AppUtils.afterStartActivity(context);
    }


    /**
     * 更新主界面的数据
     */
    private void loadMainInfo(){
        HashMap<String, String> params = new HashMap<String, String>();
        // State 0 is written before the request; the listeners overwrite it with 1 on success or
        // -1 on failure, so 0 means the result is still pending.
        AppPreferences.setMainInfoState(context, 0);
        // The "getMainInfo" tag matches the cancel call in onStop. The params map is sent empty.
        HttpRequestManager.getInstance(context).request(ApiUrls.MAIN_INFO, new MainInfoResponseListener(this),
                new MainInfoErrorListener(this), params, "getMainInfo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty stored username means no login, so the activity finishes before any view is set
        // up. onResume repeats this check.
        if ("".equals(AppPreferences.getUsername(CurrentTaskActivity.this))) {
            Log.e("not login", "not login");
            this.finish();
            return;
        }
        // A current book id of -1 means no book is chosen, which also ends the activity.
        if (AppPreferences.getCurrentBookId(this) == -1) {
            Log.e("not set book", "not set book");
            this.finish();
            return;
        }

        // 进入动画
        overridePendingTransition(R.anim.slide_in_leaf, 0);
        // Must be assigned before the inflate below and before bindViews, because both use this
        // reference.
        currentInstance = CurrentTaskActivity.this;

        /**
         * 设置标题栏按钮
         */
        showActionButton("", R.drawable.techsign, new HeaderMenuListener(this));

        bookId = AppPreferences.getBookId(context);

        rootView = LayoutInflater.from(currentInstance).inflate(R.layout.currouter_task_info, null);
        setContentView(rootView);

        // bindViews must run first because initListeners attaches listeners to the views it finds.
        // loadMainInfo comes last.
        bindViews();
        initListeners();
        loadMainInfo();
    }

    private void bindViews() {
        reviewWordCountView = (TextView) findViewById(R.id.textview_review_word_count);
        articleTitleView = (TextView) findViewById(R.id.textview_article_title);
        reviewArticleCountView = (TextView) findViewById(R.id.reviewArticleCount);
        levelView = (TextView) findViewById(R.id.textview_level);
        taskFlipper = (ViewFlipper) findViewById(R.id.layout_task_flipper);
        bindTipLayout = (RelativeLayout) findViewById(R.id.layout_bind_wechat);
        addWordButton = (TextView) findViewById(R.id.button_add_book_outside);
        studyTaskLayout = (RelativeLayout) findViewById(R.id.layout_study_task);
        historyButtonLayout = (RelativeLayout) findViewById(R.id.layout_article_history);
        practiceLayout = (LinearLayout) findViewById(R.id.layout_study_task_inside);
        wordReviewLayout = (RelativeLayout) findViewById(R.id.layout_word_review);
        articleTaskLayout = (RelativeLayout) findViewById(R.id.layout_article_task);
        articleReviewLayout = (RelativeLayout) findViewById(R.id.layout_article_review);
        tipLayout = (RelativeLayout) findViewById(R.id.layout_tip);
    }

    private void initListeners() {
        // Sets shouldSync here, before the first onResume, so that syncCurrentTask already sees
        // the launch source.
        parseFromWhich();
        wordReviewLayout.setOnClickListener(this);
        articleTaskLayout.setOnClickListener(this);
        articleReviewLayout.setOnClickListener(this);
        studyTaskLayout.setOnClickListener(this);
        historyButtonLayout.setOnClickListener(this);
        //监听动画完成的事件
        slideAnimation = AnimationUtils.loadAnimation(CurrentTaskActivity.this, R.anim.google_translate_slide);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                // Resetting the animation after it ends lets the same instance be started again.
                if (animation == slideAnimation) {
                    slideAnimation.reset();
                }
            }
        });
    }

    /**
     * 解析fromWhich字段
     */
    private void parseFromWhich() {
        // A missing extra gives -1, which falls to the default case, so no sync is done.
        int fromWhichPage = getIntent().getIntExtra("fromWhich", -1);
        switch (fromWhichPage) {
            case 2:
            case 3:
                shouldSync = true;
                break;
            default:
                shouldSync = false;
                break;
        }
    }


    /**
     * 带动画消失的方法
     */
    protected void hideWithAnimation() {
        // Collapses animatingView from its measured height to 0 over 500 ms, then sets it to GONE.
        // animatingView must not be null; it is set just before this method runs.
        final View view = animatingView;
        // The card is captured in a final local, so a later postHide that reassigns animatingView
        // cannot redirect this animation. The params object is then shrunk in place on every
        // frame. Measuring first gives the start height: a card measured at 300 px animates from
        // 300 to 0 over 500 ms.
        final ViewGroup.LayoutParams params = animatingView.getLayoutParams();
        AppUtils.measureView(animatingView);
        ValueAnimator animator = ValueAnimator.ofInt(animatingView.getMeasuredHeight(), 0).setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @SuppressWarnings("deprecation")
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the card has collapsed, its "shown" flag is set to false.
                view.setVisibility(View.GONE);
                if (view == wordReviewLayout) {
                    reviewTaskShown = false;
                } else if (view == articleTaskLayout) {
                    articleTaskShown = false;
                } else if (view == articleReviewLayout) {
                    articleReviewShown = false;
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当前动画的高度值，从测量高度递减到0
                int currentHeight = (Integer) animation.getAnimatedValue();
                // The height written here stays in the params after the animation ends, so
                // restoreDisplayHeight must replace the params to bring the article card back.
                params.height = currentHeight;
                view.setLayoutParams(params);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("Tag", "调用CurrentTaskActivity的onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to the analytics agent; onPause reports the matching pause.
        MobclickAgent.onResume(this);
        // Runs before the login and book checks, so the notice can be set up even on a resume that
        // then finishes the activity.
        showUrgentNotice();
        if ("".equals(AppPreferences.getUsername(CurrentTaskActivity.this))) {
            Log.e("not login", "not login");
            this.finish();
            return;
        }
        if (AppPreferences.getCurrentBookId(this) == -1) {
            Log.e("not set book", "not set book");
            this.finish();
            return;
        }
        updateBackground();
        // Opening this screen cancels any reminder notification posted by AlarmReceiver.
        AlarmReceiver.cancelNotification(this);
        int currentArticleId = AppPreferences.getCurrentArticleId(this);
        // The bind tip shows only when the tip is enabled, there is no current article, and the
        // account manager reports no login.
        if (AppPreferences.isBindTipEnabled(currentInstance)
                && currentArticleId == -1
                && !AccountManager.getInstance(CurrentTaskActivity.this).isLoggedIn()) {
            bindTipLayout.setVisibility(View.VISIBLE);
        } else {
            bindTipLayout.setVisibility(View.GONE);
        }

        //今天的任务全部完成且没有待隐藏的任务时，展示完成界面
        if (DataManager.getInstance().checkIsTodayTaskFinish(CurrentTaskActivity.this)
                && !articleReviewShown
                && !reviewTaskShown && !articleTaskShown) {
            showTaskView();
        } else {
            // Child 0 is the task list; showTaskView switches to child 1.
            taskFlipper.setDisplayedChild(0);
            // Clearing this lets a later showTaskView animate the add button in, once all tasks
            // are finished.
            hasAddButton = false;

            int reviewWordCount = WordFactory.getInstance(CurrentTaskActivity.this).getReviewWordCount();
            int reviewAricleCount = WordFactory.getInstance(CurrentTaskActivity.this)
                    .getReviewAricleCount(AppPreferences.getArticleReviewType(currentInstance));
            reviewWordCountView.setText(reviewWordCount + "个单词");
            reviewArticleCountView.setText(reviewAricleCount + "篇");
            Logger.info("reviewWordCount", reviewWordCount + "个单词");
            Logger.info("reviewArticleCount", reviewAricleCount + "篇");
            Article currentAricle = WordFactory.getInstance(CurrentTaskActivity.this).getArticleById(currentArticleId);

            // A study progress of 4 or more counts as finished, so the card offers a new article
            // instead of resuming the old one.
            if (currentArticleId == -1 || currentAricle == null || WordFactory.getInstance(currentInstance).getArticleStudyProgress(currentArticleId) >= 4) {
                articleTitleView.setText("选择新文章");
                levelView.setVisibility(View.GONE);
            } else {
                articleTitleView.setText(currentAricle.getName());
                levelView.setVisibility(View.VISIBLE);
                int levelId = currentAricle.getLevel();
                // Arrays.binarySearch requires Article.LEVEL_ID to be sorted ascending. The index
                // it finds selects the matching entry of the parallel LEVEL_NAME array.
                int index = Arrays.binarySearch(Article.LEVEL_ID, levelId);
                levelView.setText(Article.LEVEL_NAME[index]);
            }

            //如果已经学完了当天的单词复习，就设置隐藏
            if (AppPreferences.isWordReviewFinished(this)) {
                // A card that was never shown is hidden at once. A card that was on screen is
                // disabled and collapses after 800 ms. For example, if review was pending on the
                // last resume and is now finished, the card greys out, shrinks away, and
                // reviewTaskShown becomes false.
                if (!reviewTaskShown) {
                    wordReviewLayout.setVisibility(View.GONE);
                } else {
                    animatingView = wordReviewLayout;
                    animatingView.setEnabled(false);
                    // Each posted hide sets animatingView to its own view just before it runs.
                    postHide(wordReviewLayout);
                }
            } else {
                // An unfinished review re-enables and shows the card, and marks it shown so that
                // finishing it later collapses it with animation.
                wordReviewLayout.setEnabled(true);
                wordReviewLayout.setVisibility(View.VISIBLE);
                reviewTaskShown = true;
                Logger.info("有复习单词任务", "有复习单词任务");
            }


            // Undoes a previous collapse when there is a current article again or the card is
            // still marked shown. restoreDisplayHeight also sets articleTaskShown.
            if (articleTaskLayout.getVisibility() == View.GONE && (currentArticleId != -1 || articleTaskShown)) {
                restoreDisplayHeight();
            }
            //如果文章学习任务已完成且没有当前文章
            if (AppPreferences.isArticleTaskFinished(this) && currentArticleId == -1) {
                if (!articleTaskShown) {
                    articleTaskLayout.setVisibility(View.GONE);
                } else {
                    // The card must be visible before it collapses, or the animation would not be
                    // seen.
                    articleTaskLayout.setVisibility(View.VISIBLE);
                    animatingView = articleTaskLayout;
                    animatingView.setEnabled(false);
                    postHide(articleTaskLayout);
                }
            } else {
                articleTaskLayout.setEnabled(true);
                restoreDisplayHeight();
            }

            //如果没有文章复习任务
            if (AppPreferences.getArticleReviewType(this) == 0) {
                if (!articleReviewShown) {
                    articleReviewLayout.setVisibility(View.GONE);
                } else {
                    animatingView = articleReviewLayout;
                    animatingView.setEnabled(false);
                    postHide(articleReviewLayout);
                }
            } else {
                articleReviewLayout.setEnabled(true);
                articleReviewLayout.setVisibility(View.VISIBLE);
                articleReviewShown = true;
                Logger.info("有复习文章任务", "有复习文章任务");
            }
        }
        // Runs on every resume, whichever page is shown; its own conditions decide whether a sync
        // actually starts.
        syncCurrentTask(CurrentTaskActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void updateBackground() {
        LinearLayout background = (LinearLayout) findViewById(R.id.layout_background);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 6 to 18 inclusive use the day image. At 18:59 the hour is 18 and the day image is
        // used; at 19:00 and at 5:59 the night image is used.
        if (hour < 19 && hour >= 6) {
            background.setBackgroundResource(R.drawable.sunrise_background);
        } else {
            background.setBackgroundResource(R.drawable.night_backgound);
        }
    }

    /**
     * 恢复高度
     */
    @SuppressWarnings("deprecation")
    void restoreDisplayHeight() {
        Logger.debug("Tag", "需要高度恢复");
        // Fresh MATCH_PARENT and WRAP_CONTENT params replace the fixed height that
        // hideWithAnimation left behind, which may be 0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Reapplies 12 dp side padding and 10 dp top padding with no bottom padding, converted to
        // pixels for this device.
        int paddingHorizontal = AppUtils.dpToPx(currentInstance, 12);
        int paddingTop = AppUtils.dpToPx(currentInstance, 10);
        articleTaskLayout.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, 0);

        articleTaskLayout.setLayoutParams(params);
        articleTaskLayout.setVisibility(View.VISIBLE);
        // The measurement here only feeds the debug log below.
        AppUtils.measureView(articleTaskLayout);
        Logger.debug("Tag", "恢复后的高度为:" + articleTaskLayout.getMeasuredHeight());
        articleTaskShown = true;
    }

    /**
     * 目前任务的view
     */
    private LinearLayout practiceLayout;

    /**
     * Waits 800 ms before collapsing the card, so the disabled card stays visible briefly after
     * the screen returns.
     */
    private void postHide(final View view) {
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                animatingView = view;
                hideWithAnimation();
            }
        }, 800);
    }

    /**
     * Posted by showTaskView 800 ms after it flips pages, only when hasAddButton is false. At that
     * point it slides the add button in from the left and hides the practice layout; otherwise the
     * practice layout stays visible.
     */
    private Runnable addButtonRunnable = new Runnable() {

        @Override
        public void run() {
            if (!hasAddButton) {
                Animation moveInFromLeftAnimation = AnimationUtils.loadAnimation(currentInstance, R.anim.move_in_from_left);
                addWordButton.startAnimation(moveInFromLeftAnimation);
                addWordButton.setVisibility(View.VISIBLE);
                practiceLayout.setVisibility(View.INVISIBLE);
            } else {
                addWordButton.setVisibility(View.INVISIBLE);
                practiceLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Switches the flipper to the finished page. An invisible add button that has not yet been
     * shown slides in from the right at once, and the add-button runnable is posted as well.
     */
    final void showTaskView() {
        Logger.debug("Tag", "hasDisplayAddBtn=" + hasAddButton);
        //不曾展示过添加按钮
        if (!hasAddButton && addWordButton.getVisibility() == View.INVISIBLE) {
            practiceLayout.clearAnimation();
            addWordButton.clearAnimation();
            Animation moveInRightAnimation = AnimationUtils.loadAnimation(currentInstance, R.anim.move_in_from_right);
            addWordButton.startAnimation(moveInRightAnimation);
            addWordButton.setVisibility(View.VISIBLE);
            practiceLayout.setVisibility(View.INVISIBLE);
        }
        taskFlipper.setDisplayedChild(1);
        if (hasAddButton) {
            addWordButton.setVisibility(View.INVISIBLE);
            practiceLayout.setVisibility(View.VISIBLE);
        } else {
            uiHandler.postDelayed(addButtonRunnable, 800);
        }
    }

    public void closeDrawer() {
        // slidingPane comes from BaseMenuActivity.
        slidingPane.closePane();
    }

    @SuppressWarnings("warnings")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the side pane open only closes the pane and returns false. Back with the pane
        // closed returns true and goes through handleExit. Every other key returns false without
        // calling super.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (slidingPane.isOpen()) {
                    slidingPane.closePane();
                    break;
                }
                handled = true;
                handleExit();
                break;
            default:
                break;
        }
        return handled;
    }

    final void handleExit() {
        // A press at 0 s shows the toast. A second press at 2 s stops services and finishes. A
        // press at 4 s shows the toast again, because the helper thread has already cleared the
        // flag.
        if (exitPending) {
            stopService();
            finish();
        } else {
            Toast.makeText(this, R.string.exit_tip, Toast.LENGTH_SHORT).show();
            exitPending = true;
            new Thread() {
                public void run() {
                    try {
                        sleep(3000);
                    } catch (InterruptedException e) {
                    }
                    exitPending = false;
                }
            }.start();
        }
    }

    /**
     * 停止一些服务
     */
    private void stopService() {
        // Called only on the confirmed exit path in handleExit.
        ServiceController.getInstance(CurrentTaskActivity.this).stop();
    }

    /**
     * 继续当前文章的学习，或选择新文章
     */
    void startStudy() {
        int currentArticleId = AppPreferences.getCurrentArticleId(currentInstance);
        // With no current article, a stored id whose article is missing, or progress of 4 or more,
        // the user goes to the material list with argument 0 instead.
        if (currentArticleId == -1
                || WordFactory.getInstance(this).getArticleById(currentArticleId) == null
                || WordFactory.getInstance(this).getArticleStudyProgress(currentArticleId) >= 4) {
            ArticleMaterialsActivity.start(currentInstance, 0);
            return;
        }

        int studyProgress = WordFactory.getInstance(currentInstance).getArticleStudyProgress(currentArticleId);
        Logger.log("currentArticleId=" + currentArticleId + ",studyProgress=" + studyProgress);
        // Progress 0 studies the article's words; -1 opens the progress screen; 1 and 3 go to
        // full-article study; 2 goes to sentence spelling or progress. Any other value does
        // nothing.
        switch (studyProgress) {
            case 0:
                startStudyWords(currentArticleId, studyProgress);
                return;
            case -1:
            case 4:
                StudyProgressActivity.launch(currentInstance, currentArticleId, studyProgress);
                return;
            case 1:
                startFullArticle(currentArticleId, studyProgress);
                return;
            case 2:
                startSpellOrProgress(currentArticleId, studyProgress);
                return;
            case 3:
                startFullArticle(currentArticleId, studyProgress);
                return;
            default:
                return;
        }
    }

    /**
     * 开始学习文章中的单词
     */
    private void startStudyWords(int articleId, int studyProgress) {
        StudyWordsActivity.start(currentInstance, articleId);
    }

    /**
     * 第三步尚未开始时进入进度界面，否则进入拼写句子界面
     */
    private void startSpellOrProgress(int articleId, int studyProgress) {
        if (WordFactory.getInstance(currentInstance).getStep3Progress(articleId) == -1) {
            StudyProgressActivity.launch(currentInstance, articleId, studyProgress);
        } else {
            StudySpellSentenceActivity.launch(currentInstance, articleId);
        }
    }

    /**
     * 进入全文学习，进度为0时先进入进度界面
     */
    private void startFullArticle(int articleId, int studyProgress) {
        if (WordFactory.getInstance(currentInstance).getStep24Progress(articleId) == 0) {
            StudyProgressActivity.launchWithWordState(currentInstance, articleId, studyProgress, AppPreferences.getWordStateSource(currentInstance));
        } else {
            // Progress 1 opens extensive reading. Any other value, here 3, opens intensive reading
            // with a false flag.
            if (studyProgress == 1) {
                StudyFullArticleExtensiveActivity.start(currentInstance, articleId);
            } else {
                StudyFullArticleIntensiveActivity.start(currentInstance, articleId, false);
            }
        }
    }

    /**
     * 各任务入口的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_article_history:
                ArticleHistoryListActivity.start((Context) currentInstance);
                break;
            case R.id.layout_study_task:
                hasAddButton = true;//用户选择添加新文章替换
                startStudy();
                break;
            case R.id.layout_article_task:
                // Clears the article task's "new" marker before routing with startStudy.
                AppPreferences.setArticleTaskNew(currentInstance, false);
                startStudy();
                break;
            case R.id.layout_word_review:
                // Opens word review with argument 0.
                WordReviewActivity.start(currentInstance, 0);
                break;
            case R.id.layout_article_review:
                ArticleReviewActivity.start((Context) currentInstance);
                break;
        }
    }

    /**
     * 同步单词方法
     */
    protected void syncCurrentTask(Context context) {
        Logger.log("CurrentTaskActivity界面的同步,shouldSync=" + shouldSync);
        int today = cn.edu.garmero.listen.util.DateUtil.getToday();
        int syncDate = cn.edu.garmero.listen.app.AppPreferences.getLastSyncDate(context);
        // A sync starts only when the user is logged in, the last sync date differs from today,
        // and the launch source set shouldSync. Example: launched with fromWhich 3, logged in,
        // last synced yesterday, so sync starts; SyncHandler then clears shouldSync, and later
        // resumes skip it.
        if (AccountManager.getInstance(this).isLoggedIn() && syncDate != today && shouldSync) {
            // Code 0 is sent first so the loading dialog is up before AccountManager.sync begins.
            // That call is given the handler and the value 1.
            syncHandler.sendMessage(syncHandler.obtainMessage(MESSAGE_WHAT_SYNC_START));
            AccountManager.getInstance(context).sync(syncHandler, 1);
        }
    }


    private void showUrgentNotice() {
        // Nothing is shown when a notice record already exists, when the user is not logged in, or
        // when there is no network.
        if (AppPreferences.getUrgentNoticeRecord(this) != null
                || !AccountManager.getInstance(this).isLoggedIn()
                || !NetworkStateChecker.getInstance(this).isNetworkAvailable()) {
            return;
        }
        boolean realNameRequired = AppPreferences.isRealNameRequired(this);
        // The notice is shown either when verification is required or when the optional tip is
        // enabled.
        if (!realNameRequired && !AppPreferences.isRealNameTipEnabled(this)) {
            return;
        }
        String zpgTipInfo = AppPreferences.getRealNameRewardInfo(this);
        // The reward info must split on commas into exactly two parts. A value like "a,b" passes;
        // "a" or "a,b,c" stops here. The first part goes into the highlighted span of the message,
        // and the second is the amount of beans shown.
        if (zpgTipInfo == null || zpgTipInfo.length() <= 0 || zpgTipInfo.split(",").length != 2)
            return;
        // An earlier notice still on screen is closed before a new one replaces urgentDialog.
        if (urgentDialog != null && urgentDialog.isShowing()) {
            urgentDialog.dismiss();
        }
        // Turns the notice flag off before the dialog is built.
        AppPreferences.setUrgentNoticeEnabled(this, false);
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_real_name_verify_required, null);
        TextView tvContent = (TextView) customView.findViewById(R.id.dialog_message);
        TextView tvTitle = (TextView) customView.findViewById(R.id.dialog_title);
        Button btnKnow = (Button) customView.findViewById(R.id.btn_know);
        Button btnVerifyNow = (Button) customView.findViewById(R.id.btn_verify_now);
        LinearLayout btnContainer = (LinearLayout) customView.findViewById(R.id.btn_container);
        Button btnSingleVerifyNow = (Button) customView.findViewById(R.id.btn_verify_now_single);
        urgentDialog = new ConfirmDialog(this, customView, R.style.dialog, false);
        // When verification is required there is one verify button and no countdown. Outside
        // touches and back are both blocked, so verifying is the only way out of the dialog.
        if (realNameRequired) {
            btnContainer.setVisibility(View.GONE);
            btnSingleVerifyNow.setVisibility(View.VISIBLE);
            btnSingleVerifyNow.setText("马上验证");
            btnSingleVerifyNow.setOnClickListener(new SingleVerifyClickListener(this));
        } else {
            btnVerifyNow.setText("马上验证");
            btnKnow.setText("我知道了");
            btnKnow.setClickable(false);
            btnVerifyNow.setOnClickListener(new VerifyClickListener(this));
            // Ticks on the main thread with no initial delay, then once per second, driving the
            // "我知道了" countdown.
            Subscription countDown = AndroidSchedulers.mainThread().createWorker()
                    .schedulePeriodically(new KnowButtonCountdown(this, btnKnow), 0, 1, TimeUnit.SECONDS);

            // Dismissing the dialog by any path stops the countdown ticks.
            urgentDialog.setOnDismissListener(new UnSubsribeProgressDialog(this, countDown));
        }
        tvTitle.setText("小乐紧急通知！");
        tvContent.setText(Html.fromHtml("根据国家最近发布的《移动互联网应用程序信息服务管理规定》，自2016年8月1日起各应用程序需要对注册用户进行实名验证。"
                + "为响应国家政策，请大家尽快完成<font color=\"#43c494\">手机实名验证</font>，未通过实名验证的用户可能会影响软件的正常使用。"
                + "为了表达小乐的歉意，<font color=\"#43c494\">" + zpgTipInfo.split(",")[0]
                + "</font>每位完成实名验证的用户，可以获得小乐送出的" + zpgTipInfo.split(",")[1] + "乐学豆哦~"
        ));

        urgentDialog.setCanceledOnTouchOutside(false);
        // This key listener swallows the back key while the notice is open.
        urgentDialog.setOnKeyListener(new UrgentNoticeKeyListener(this));
        urgentDialog.show();
    }

    /**
     * The notice currently built by showUrgentNotice; the click listeners dismiss it through this
     * field.
     */
    ConfirmDialog urgentDialog;

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the main-info request by its tag, so its listeners stop updating the stored
        // state once the screen has stopped.
        HttpRequestManager.getInstance(context).cancel("getMainInfo");
    }

    /** 延后执行的任务：刷新任务视图 */
    static class DelayedTaskRunnable implements Runnable {
        private final CurrentTaskActivity activity;

        DelayedTaskRunnable(CurrentTaskActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.showTaskView();
        }
    }

    /**
     * 同步进度：开始时显示进度框，完成（what 1）时关掉并提示
     */
    static class SyncHandler extends Handler {
        private final CurrentTaskActivity activity;

        SyncHandler(CurrentTaskActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_SYNC_START:
                    activity.showLoadingDialog();
                    break;
                case 1:
                    activity.dismissLoadingDialog();
                    // Clearing shouldSync keeps syncCurrentTask from starting another sync on
                    // later resumes of this instance.
                    activity.shouldSync = false;
                    Toast.makeText(activity, "同步完成", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // Any other code just closes the dialog and leaves shouldSync set, so a later
                    // resume may try again if the last sync date still is not today.
                    activity.dismissLoadingDialog();
                    break;
            }
        }
    }

    /** 主页信息取到了：记下状态 1 */
    static class MainInfoResponseListener implements HttpRequestManager.ResponseListener {
        private final CurrentTaskActivity activity;

        MainInfoResponseListener(CurrentTaskActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            AppPreferences.setMainInfoState(activity, 1);
        }
    }

    /** 主页信息取失败：记下状态 -1 */
    static class MainInfoErrorListener implements HttpRequestManager.ErrorListener {
        private final CurrentTaskActivity activity;

        MainInfoErrorListener(CurrentTaskActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(String reason) {
            AppPreferences.setMainInfoState(activity, -1);
        }
    }

    /** 标题栏左边的按钮：打开/关上侧边菜单 */
    static class HeaderMenuListener implements View.OnClickListener {
        private final CurrentTaskActivity activity;

        HeaderMenuListener(CurrentTaskActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Toggles the side pane: an open pane closes, a closed pane opens.
            if (activity.slidingPane.isOpen()) {
                activity.slidingPane.closePane();
            } else {
                activity.slidingPane.openPane();
            }
        }
    }

    /** 实名验证：去绑定手机号 */
    static class SingleVerifyClickListener implements View.OnClickListener {
        private final CurrentTaskActivity activity;

        SingleVerifyClickListener(CurrentTaskActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.urgentDialog.dismiss();
            activity.startActivity(new Intent(activity, BindPhoneNumActivity.class));
        }
    }

    /**
     * Verify button of the two-button layout: it closes the notice and opens phone binding, like
     * the single-button listener.
     */
    static class VerifyClickListener implements View.OnClickListener {
        private final CurrentTaskActivity activity;

        VerifyClickListener(CurrentTaskActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.urgentDialog.dismiss();
            activity.startActivity(new Intent(activity, BindPhoneNumActivity.class));
        }
    }

    /**
     * “我知道了”按钮倒数 count 秒后才能点，点了关闭通知
     */
    static class KnowButtonCountdown implements Action0 {
        private final CurrentTaskActivity activity;
        private final Button button;

        KnowButtonCountdown(CurrentTaskActivity activity, Button button) {
            this.activity = activity;
            this.button = button;
        }

        @Override
        public void call() {
            // With count at 5, the ticks at 0 s through 4 s show 5 down to 1. The tick at 5 s sees
            // 0 and enables the button.
            if (activity.count > 0) {
                button.setText("我知道了(" + activity.count + ")");
                activity.count--;
            } else if (!button.isClickable()) {
                button.setText("我知道了");
                button.setClickable(true);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.urgentDialog.dismiss();
                    }
                });
            }
        }
    }

    /** 通知关闭时停掉倒数 */
    static class UnSubsribeProgressDialog implements DialogInterface.OnDismissListener {
        private final CurrentTaskActivity activity;
        private final Subscription countDown;

        UnSubsribeProgressDialog(CurrentTaskActivity activity, Subscription countDown) {
            this.activity = activity;
            this.countDown = countDown;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            countDown.unsubscribe();
        }
    }

    /** 通知显示时返回键不起作用 */
    static class UrgentNoticeKeyListener implements DialogInterface.OnKeyListener {
        private final CurrentTaskActivity activity;

        UrgentNoticeKeyListener(CurrentTaskActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes back; every other key returns false and is handled normally.
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    }
}

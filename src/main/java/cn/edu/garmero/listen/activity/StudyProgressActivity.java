/*
 * Shows the four-step listening study guide for one article, marks which step comes next from the
 * studyProgress extra, and launches the chosen step's screen. onCreate reads articleId and
 * studyProgress from the Intent, builds the four step rows in initViews, sets colors and the
 * title-bar button in initData, then trackStudyLink picks the title, calls updateStepUi for the
 * current step and logs an analytics event. Touches reach StepTouchListener, which either starts
 * the current step through startCurrentStep or, for the step just finished, asks through
 * showExitDialog whether to redo it with startNextStep. Both launch methods end in exitStudy,
 * which closes the screen and, once all four steps are done, resets the stored study state.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.data.MobclickAgentData;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.view.dialog.ConfirmDialog;
import cn.edu.garmero.listen.R;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import com.umeng.analytics.MobclickAgent;
import android.view.MotionEvent;

/**
 * 听力学习流程引导活动
 */
public class StudyProgressActivity extends WordBaseActivity implements View.OnClickListener {
    /**
     * Self-reference used as the Context for the factory, preference, dialog and launcher calls.
     */
    private StudyProgressActivity activity;
    private WordFactory wordFactory;
    private int articleId;
    /**
     * Package-private so StepTouchListener can read it; it is the index of the next step to take,
     * 4 means all four are done, and -1 is handled like 0.
     */
    int studyProgress;
    private Button confirmButton;
    private TextView tipText;
    private TextView hintText;
    private RelativeLayout tipLayout;
    //流程布局
    private RelativeLayout[] stepLayouts = new RelativeLayout[4];
    //流程内布局
    RelativeLayout[] stepInnerLayouts = new RelativeLayout[4];
    //引导虚线
    private TextView[] stepTags = new TextView[4];
    //正常的文章流程icon
    ImageView[] stepIcons = new ImageView[4];
    //已激活环节的标记
    private ImageView[] stepMarks = new ImageView[4];
    //标题
    private TextView[] stepTitleViews = new TextView[4];
    //描述
    private TextView[] stepDescriptionViews = new TextView[4];
    //标题的title或description
    private int[] titleTextIds = {R.id.step_title, R.id.step_description};
    //step布局的ids
    private int[] stepLayoutIds = {R.id.step1, R.id.step2, R.id.step3, R.id.step4};
    //标题
    private String[] stepTitles = {"听新单词", "泛听文章", "句子临摹", "全文回顾"};
    //标题的描述
    private String[] stepDescriptions = {"熟悉生词，减轻听力障碍", "通篇默听，了解大意", "逐句拼写，精准把握", "温故补缺，听力无忧"};
    //正常的icon
    private int[] stepIconResIds = {2130837602, 2130837599, 2130837600, 2130837601};
    //激活之后的icon
    private int[] stepActiveIconResIds = {2130837606, 2130837603, 2130837604, 2130837605};
    /**
     * One listener instance is shared by every touchable step row and icon; it tells them apart by
     * comparing the view against stepInnerLayouts and stepIcons.
     */
    View.OnTouchListener touchListener = new StepTouchListener(this);
    /**
     * Stays 0 until initData fills it; activateStep reads it, which is why initData must run
     * before trackStudyLink.
     */
    private int highlightColor;

    /**
     * Starts the guide without a word_state extra, so updateStepUi falls back to 2 and, at
     * progress 1, hides the tip.
     */
    public static void launch(Context context, int articleId, int progress) {
        Intent intent = new Intent(context, StudyProgressActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("studyProgress", progress);
        context.startActivity(intent);
    }

    /**
     * 带状态提示的启动入口
     * @param context 上下文
     * @param articleId 文章id
     * @param progress 学习进度
     * @param wordState 生词提示触发判断
     */
    public static void launchWithWordState(Context context, int articleId, int progress, int wordState) {
        Intent intent = new Intent(context, StudyProgressActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("studyProgress", progress);
        // Read only when progress is 1: 0 or 1 shows a tip and disables the word step, and any
        // other value hides the tip.
        intent.putExtra("word_state", wordState);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Missing extras default to 0, which is treated as the first step.
        articleId = getIntent().getIntExtra("articleId", 0);
        studyProgress = getIntent().getIntExtra("studyProgress", 0);
        wordFactory = WordFactory.getInstance(activity);
        setContentView(2130903067);
        // Order matters: initViews fills the view arrays that initData and updateStepUi use, and
        // initData sets highlightColor before trackStudyLink paints the active steps.
        initViews();
        initData();
        trackStudyLink();
    }

    /**
     * 按当前环节设置标题、刷新页面，并进行友盟统计
     */
    private void trackStudyLink() {
        // Title text is chosen by range: 0 or less for the guide, 1 to 3 for moving on, 4 or more
        // for done.
        if (studyProgress <= 0) {
            setTitleMode(1, "流程引导");
        } else if (studyProgress < 4) {
            setTitleMode(1, "进入下一环节");
        } else {
            setTitleMode(1, "完成");
        }
        // Values outside -1 to 4 get a title but no step refresh and no event; each case looks up
        // the article by id to send its name with the event.
        switch (studyProgress) {
            case -1:
            case 0:
                updateStepUi(0);
                MobclickAgentData.studyLink0(this, WordFactory.getInstance(activity).getArticleById(articleId).getName());
                break;
            case 1:
                updateStepUi(1);
                MobclickAgentData.studyLink1(this, WordFactory.getInstance(activity).getArticleById(articleId).getName());
                break;
            case 2:
                updateStepUi(2);
                MobclickAgentData.studyLink2(this, WordFactory.getInstance(activity).getArticleById(articleId).getName());
                break;
            case 3:
                updateStepUi(3);
                MobclickAgentData.studyLink3(this, WordFactory.getInstance(activity).getArticleById(articleId).getName());
                break;
            case 4:
                updateStepUi(4);
                MobclickAgentData.studyLink4(this, WordFactory.getInstance(activity).getArticleById(articleId).getName());
                break;
        }
    }

    /**
     * Sets 13dp bottom padding; it is called again after each setBackgroundResource because a new
     * background drawable can replace the view's padding with its own.
     */
    private void applyPadding(View view) {
        view.setPadding(0, 0, 0, AppUtils.dipToPx(activity, 13));
    }

    private void initViews() {
        //初始化流程中间布局和引导icon，文字布局
        for (int i = 0; i < 4; i++) {
            // Each step layout holds the same child ids, so its children are looked up inside that
            // layout rather than on the whole screen.
            stepLayouts[i] = (RelativeLayout) findViewById(stepLayoutIds[i]);
            stepInnerLayouts[i] = (RelativeLayout) stepLayouts[i].findViewById(R.id.step_bg);
            applyPadding(stepInnerLayouts[i]);
            stepIcons[i] = (ImageView) stepLayouts[i].findViewById(R.id.step_icon);
            stepIcons[i].setImageResource(stepIconResIds[i]);
            stepTitleViews[i] = (TextView) stepLayouts[i].findViewById(titleTextIds[0]);
            stepTitleViews[i].setText(stepTitles[i]);
            stepDescriptionViews[i] = (TextView) stepLayouts[i].findViewById(titleTextIds[1]);
            stepDescriptionViews[i].setText(stepDescriptions[i]);
            stepTags[i] = (TextView) stepLayouts[i].findViewById(R.id.line_tag);
            stepMarks[i] = (ImageView) stepLayouts[i].findViewById(R.id.step_select);
        }
        //第一步不需要有线
        stepLayouts[0].findViewById(R.id.line_tag).setVisibility(View.INVISIBLE);

        confirmButton = (Button) findViewById(R.id.btn);
        //听力学习的时候注意点
        tipLayout = (RelativeLayout) findViewById(R.id.study_tip);
        tipText = (TextView) findViewById(R.id.tip_content);
        //流程提示，前几次进入时显示
        hintText = (TextView) findViewById(R.id.tip);

    }

    private void initData() {
        confirmButton.setOnClickListener(this);
        highlightColor = getResources().getColor(2131165188);
        //取消最后一段虚线
        stepTags[3].setVisibility(View.GONE);
        //尚未完成全部四个环节
        if (studyProgress < 4) {
            // Only while steps remain: shows the article title and a right title-bar button whose
            // StepStartListener starts the current step.
            setArticleTitle(getTitleView(), articleId);
            setRightButton(null, 2130837656, new StepStartListener(this));
        }
    }

    /**
     * 按照流程来刷新页面
     * @param step 当前环节
     */
    private void updateStepUi(int step) {
        // Steps 0 to 3 are activated; at 4 nothing is activated and only the finished styling
        // below applies.
        if (step < 4) {
            //激活这一步 蓝色标记
            activateStep(step);
            // On the first visit both step 0 and step 1 get the active look and touch listener,
            // though StepTouchListener acts only on step 0 at that point.
            if (step == 0) {
                //激活第二步 蓝色标记
                activateStep(step + 1);
                // The hint shows only while the stored count is below 3, and the count is raised
                // each time, so it appears on the first three entries into the guide.
                if (AppPreferences.getStudyHintShowTimes(this) < 3) {
                    hintText.setVisibility(View.VISIBLE);
                    AppPreferences.addStudyHintShowTimes(this);
                }
            }
        }
        if (step > 0) {
            // Defaults to 2 when launched without word_state.
            int wordState = getIntent().getIntExtra("word_state", 2);
            if (step == 1) {
                // Progress 1 means the word step was just done; state 0 or 1 means it had nothing
                // to practise, so a tip explains why and step 0's row and icon are disabled.
                if (wordState == 0) {
                    tipText.setText("本篇文章没有听力词汇需要学习");
                    tipLayout.setVisibility(View.VISIBLE);
                    stepInnerLayouts[step - 1].setEnabled(false);
                    stepIcons[step - 1].setEnabled(false);
                } else if (wordState == 1) {
                    tipLayout.setVisibility(View.VISIBLE);
                    tipText.setText("本篇文章没有单词需要听音训练");
                    stepInnerLayouts[step - 1].setEnabled(false);
                    stepIcons[step - 1].setEnabled(false);
                } else {
                    tipLayout.setVisibility(View.GONE);
                }
            }
            //置前面已完成的环节为黑色
            int i = 0;
            // Steps before the just-finished one get the completed style with their normal icon;
            // for example, step 3 styles indices 0 and 1 here.
            for (; i < step - 1; i++) {
                stepInnerLayouts[i].setBackgroundResource(2130837793);
                applyPadding(stepInnerLayouts[i]);
                stepIcons[i].setImageResource(stepIconResIds[i]);
                stepTitleViews[i].setTextColor(getResources().getColor(2131165304));
                stepDescriptionViews[i].setTextColor(getResources().getColor(2131165357));
            }
            //刚完成的环节
            if (i == step - 1) {
                stepIcons[i].setImageResource(2130837598);
                stepInnerLayouts[i].setBackgroundResource(2130837790);
                applyPadding(stepInnerLayouts[i]);
                stepTitleViews[i].setTextColor(highlightColor);
                stepDescriptionViews[i].setTextColor(getResources().getColor(2131165304));
            }
            // For steps 1 to 3 the just-finished row is made touchable so StepTouchListener can
            // offer a redo; the background and colors set here override those set just above.
            if (step <= 3) {
                //前三个环节完成后，刚完成的环节可再次点击
                stepInnerLayouts[step - 1].setOnTouchListener(touchListener);
                stepIcons[step - 1].setOnTouchListener(touchListener);
                stepInnerLayouts[step - 1].setBackgroundResource(2130837790);
                stepTitleViews[step - 1].setTextColor(getResources().getColor(2131165281));
                stepDescriptionViews[step - 1].setTextColor(getResources().getColor(2131165281));
            }
            // At the end the fourth row is also touchable for a redo, and the confirm button
            // appears; exitStudy later checks that button's visibility.
            if (step == 4) {
                stepInnerLayouts[step - 1].setOnTouchListener(touchListener);
                stepIcons[step - 1].setOnTouchListener(touchListener);
                confirmButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 激活step step, 左边需要蓝色的icon被选中
     */
    private void activateStep(int step) {
        stepIcons[step].setImageResource(stepActiveIconResIds[step]);//激活的图标出现
        stepTitleViews[step].setTextColor(highlightColor);//被选中的title颜色改变成highlightColor
        stepDescriptionViews[step].setTextColor(getResources().getColor(2131165304));
        // Showing the activated mark and attaching the shared touch listener is what makes an
        // activated row react to touches.
        stepMarks[step].setVisibility(View.VISIBLE);
        stepInnerLayouts[step].setOnTouchListener(touchListener);
        stepIcons[step].setOnTouchListener(touchListener);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is registered with this listener, in initData.
        if (view == confirmButton) {
            exitStudy();
        }
    }

    /**
     * Pressed look for the just-finished step at index studyProgress - 1; StepTouchListener calls
     * it only when that index matched, so studyProgress is at least 1 here.
     */
    final void markPreviousStep() {
        stepInnerLayouts[studyProgress - 1].setBackgroundResource(2130837791);
        applyPadding(stepInnerLayouts[studyProgress - 1]);
        stepTitleViews[studyProgress - 1].setTextColor(getResources().getColor(2131165389));
        stepDescriptionViews[studyProgress - 1].setTextColor(getResources().getColor(2131165389));
    }

    /**
     * Restores the just-finished row's background and recolors its texts when a redo press is
     * released or cancelled.
     */
    protected void resetStepHighlight() {
        stepInnerLayouts[studyProgress - 1].setBackgroundResource(2130837790);
        applyPadding(stepInnerLayouts[studyProgress - 1]);
        stepTitleViews[studyProgress - 1].setTextColor(getResources().getColor(2131165188));
        stepDescriptionViews[studyProgress - 1].setTextColor(getResources().getColor(2131165188));
    }

    /**
     * Clears the pressed look of the current step; it indexes the arrays with studyProgress
     * directly, so it expects a value from 0 to 3.
     */
    final void resetCurrentStep() {
        stepInnerLayouts[studyProgress].setBackgroundResource(2130837790);
        applyPadding(stepInnerLayouts[studyProgress]);
    }

    /**
     * Pressed look for the current step, undone by resetCurrentStep on release or cancel.
     */
    final void markCurrentStep() {
        stepInnerLayouts[studyProgress].setBackgroundResource(2130837792);
        applyPadding(stepInnerLayouts[studyProgress]);
    }

    final void showExitDialog() {
        View view = LayoutInflater.from(activity).inflate(2130903106, null);
        TextView contentView = (TextView) view.findViewById(R.id.dialog_content);
        contentView.setText(AppUtils.formatText("确定再来一遍句子临摹吗？"));
        Button cancelBtn = (Button) view.findViewById(R.id.disagree);
        Button okBtn = (Button) view.findViewById(R.id.agree);
        // The dialog is handed to ConfirmOkListener so it can be dismissed there; the cancel
        // button goes straight to startCurrentStep, which finishes this screen.
        final ConfirmDialog dialog = new ConfirmDialog(activity, view, 2131099678, false);
        cancelBtn.setOnClickListener(new ConfirmCancelListener(this));
        okBtn.setOnClickListener(new ConfirmOkListener(this, dialog));
        dialog.show();
    }

    /**
     * 点击物理返回键退出流程引导
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs exitStudy, which finishes the screen; the method then returns false whatever
        // the key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitStudy();
                break;
            default:
                break;
        }
        return false;
    }

    final void startCurrentStep() {
        // Starts the step at index studyProgress; only steps 0 and 1 also store a study degree
        // here, and at 4 or any other value no screen starts.
        switch (studyProgress) {
            case -1:
            case 0:
                //开始第一步 听新单词
                AppPreferences.markStudyStarted(activity);
                StudyWordsActivity.start(activity, articleId);
                wordFactory.updateArticleStudyDegree(articleId, 0);
                break;
            case 1:
                //开始第二步 泛听文章
                wordFactory.updateArticleStudyDegree(articleId, 1);
                StudyFullArticleExtensiveActivity.start(activity, articleId);
                break;
            case 2:
                //开始第三步 句子临摹
               StudySpellSentenceActivity.launch(activity, articleId);
                break;
            case 3:
                //开始第四步 全文回顾
                StudyFullArticleIntensiveActivity.start(activity, articleId, false);
                break;
        }
        // The guide closes whether or not a step was started.
        exitStudy();
    }

    final void startNextStep() {
        // Rolls the stored degree back to the just-finished step and relaunches it; for example,
        // progress 3 stores 2 and reopens sentence spelling.
        wordFactory.updateArticleStudyDegree(articleId, studyProgress - 1);
        switch (studyProgress) {
            case 1:
                //重新学习第一步 听新单词
                StudyWordsActivity.start(activity, articleId);
                break;
            case 2:
                //重新学习第二步 泛听文章
                StudyFullArticleExtensiveActivity.start(activity, articleId);
                break;
            case 3:
                //重新学习第三步 句子临摹
               StudySpellSentenceActivity.launch(activity, articleId);
                break;
            case 4:
                //重新学习第四步 全文回顾
                StudyFullArticleIntensiveActivity.start(activity, articleId, false);
                break;
        }
        exitStudy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause so MobclickAgent can report the time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    final void exitStudy() {
        // updateStepUi(4) makes the confirm button visible; while it is visible, leaving clears
        // the study state before finishing.
        if (confirmButton.getVisibility() == View.VISIBLE) {
            resetStudyState();
        }
        finish();
    }

    @Override
    public void setupListeners() {
        // The title bar's back view exits the same way as the back key.
        getTitleBackView().setOnClickListener(new BackButtonListener(this));
    }

    @Override
    public void onDialogCancel() {
        // Closes the guide first, then returns to the main screen.
        exitStudy();
        AppUtils.backToMain(activity);
    }

    @Override
    protected String getTitleName() {
        // Appends the progress number; for example, progress 2 adds " 环节2" after the base title.
        return super.getTitleName() + " 环节" + studyProgress;
    }

    /**
     * Stores -1 as the article being studied, flags the study as finished and saves degree 4 for
     * this article.
     */
    private void resetStudyState() {
        AppPreferences.setStudyingArticleId(this, -1);
        AppPreferences.setStudyFinished(this, true);
        WordFactory.getInstance(this).updateArticleStudyDegree(articleId, 4);
    }

    /**
     * 点环节：按下时显示按下的样子，抬起时开始当前环节；点刚完成的环节时先问是否再来一遍
     */
    static class StepTouchListener implements View.OnTouchListener {
        private final StudyProgressActivity activity;

        StepTouchListener(StudyProgressActivity activity) {
            this.activity = activity;
        }

        /**
         * Maps a touched view to its step index by matching either the row or the icon; any other
         * view gives -1.
         */
        private int indexOf(View v) {
            for (int i = 0; i < 4; i++) {
                if (v == activity.stepInnerLayouts[i] || v == activity.stepIcons[i]) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int index = indexOf(v);
            // A progress of -1 counts as step 0 here.
            int current = Math.max(activity.studyProgress, 0);
            // redo holds only for the just-finished step; for example, progress 2 makes index 1 a
            // redo and index 2 the current step.
            boolean redo = index >= 0 && index == activity.studyProgress - 1;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (redo) {
                        activity.markPreviousStep();
                    } else if (index == current && current < 4) {
                        activity.markCurrentStep();
                    }
                    // Returning true on down lets the listener receive the later up or cancel
                    // event for the same touch.
                    return true;
                case MotionEvent.ACTION_UP:
                    if (redo) {
                        activity.resetStepHighlight();
                        activity.showExitDialog();
                    } else if (index == current && current < 4) {
                        activity.resetCurrentStep();
                        activity.startCurrentStep();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (redo) {
                        activity.resetStepHighlight();
                    } else if (index == current && current < 4) {
                        activity.resetCurrentStep();
                    }
                    return true;
                default:
                    // Any other action, such as a move, is consumed without change.
                    return true;
            }
        }
    }

    /** 标题栏右边的开始按钮：开始当前环节 */
    static class StepStartListener implements View.OnClickListener {
        private final StudyProgressActivity activity;

        StepStartListener(StudyProgressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Does the same as releasing a touch on the current step, without the pressed look.
            activity.startCurrentStep();
        }
    }

    /** 不再来一遍：接着学当前环节 */
    static class ConfirmCancelListener implements View.OnClickListener {
        private final StudyProgressActivity activity;

        ConfirmCancelListener(StudyProgressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Declining the redo still starts the current step, which also finishes this screen.
            activity.startCurrentStep();
        }
    }

    /** 再来一遍刚完成的环节 */
    static class ConfirmOkListener implements View.OnClickListener {
        private final StudyProgressActivity activity;
        private final ConfirmDialog dialog;

        ConfirmOkListener(StudyProgressActivity activity, ConfirmDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Dismissed before startNextStep finishes the activity.
            dialog.dismiss();
            activity.startNextStep();
        }
    }

    static class BackButtonListener implements View.OnClickListener {
        private final StudyProgressActivity activity;

        BackButtonListener(StudyProgressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.exitStudy();
        }
    }
}

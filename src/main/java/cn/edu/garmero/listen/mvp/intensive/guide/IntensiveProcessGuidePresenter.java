/*
 * Drives the four-step intensive study guide for one article. On view creation it reads the
 * article from the fragment arguments and loads that article's saved step from the model. It then
 * hands the view four click listeners and marks each step enabled, locked, completed or disabled
 * from that step. The articleStep field is shared between the UI update and the step-3 click,
 * which asks for confirmation when step 3 is the saved step. Steps 2 to 4 first pass through
 * ensureArticleFile, and step 1 depends on the new-word status that prepareArticleStep writes to
 * preferences.
 */
package cn.edu.garmero.listen.mvp.intensive.guide;

import android.os.Bundle;
import android.view.View;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.callback.NextListener;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.mvp.study.model.StudyDataModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveProcessGuideFragment;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.ConfirmDialog;
import cn.edu.garmero.listen.utils.NetworkMonitor;
import cn.edu.garmero.listen.utils.PunchManager;

public class IntensiveProcessGuidePresenter extends BasePresenter<StudyDataModel, IntensiveProcessGuideFragment> {

    private AppHolder appHolder;
    private LisArticle article;
    private int articleStep;
    /**
     * Index i holds the listener for step i + 1; the array is built once in initClickListeners and
     * then handed to the view.
     */
    private View.OnClickListener[] clickListeners;


    public IntensiveProcessGuidePresenter(StudyDataModel model, IntensiveProcessGuideFragment view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // The listeners must exist before setStepContent below receives the array, and the article
        // must be parsed before its saved progress can be looked up.
        initClickListeners();
        article = ArticleStudyUtils.parseFirstArticle(view.getArguments());
        articleStep = model.getStudyProgress(article.getArticleId());
        view.setStepContent(model.modeNames, model.modeDescriptions, clickListeners);
        updateStepUi();
    }


    private void initClickListeners() {
        clickListeners = new View.OnClickListener[4];
        for (int i = 0; i < clickListeners.length; i++) {
            // Copy of the loop counter, so each anonymous listener keeps its own value: the
            // listener at index 0 runs startStep1 and the one at index 3 runs startStep4.
            final int index = i;
            clickListeners[i] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (index + 1) {
                        case 1:
                            startStep1();
                            break;
                        case 2:
                            startStep2();
                            break;
                        case 3:
                            startStep3();
                            break;
                        case 4:
                            startStep4();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    private void startStep1() {
        // Status 2 is what prepareArticleStep writes when the studied-word count is positive.
        // Status 0 shows one message, and any other value shows the second.
        if (appHolder.appPreference.getNewWordStatus() == 2) {
            view.stepNavigator.intoStep1();
        } else if (appHolder.appPreference.getNewWordStatus() == 0) {
            appHolder.toaster.show("本篇文章没有新单词需要学习");
        } else {
            appHolder.toaster.show("本篇文章没有单词需要听音训练");
        }
    }

    private void startStep2() {
        ensureArticleFile(new NextListener() {
            @Override
            public void continueNext() {
                // Progress is reset to 0 before entering, so step 2 starts from the beginning;
                // startStep4 does the same for step 4.
                view.stepNavigator.setStep24Progress(0L);
                view.stepNavigator.intoStep2();
            }
        });
    }

    private void startStep3() {
        ensureArticleFile(new NextListener() {
            @Override
            public void continueNext() {
                // When step 3 is the saved progress, repeating it needs confirmation through the
                // dialog. Otherwise progress is set to -1 and step 3 opens directly.
                if (articleStep == 3) {
                    confirmRereadSentences();
                } else {
                    view.stepNavigator.setStep3Progress(-1);
                    view.stepNavigator.intoStep3();
                }
            }
        });
    }

    private void confirmRereadSentences() {
        new ConfirmDialog()
                .setMessage((CharSequence) "确定再来一遍句子临摹吗？")
                .setClickListener(new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onLisClickListener() {
                        // Same reset and entry as the unconfirmed path, run only when the user
                        // confirms.
                        view.stepNavigator.setStep3Progress(-1);
                        view.stepNavigator.intoStep3();
                    }
                }, true).show(view.activity);
    }

    private void startStep4() {
        ensureArticleFile(new NextListener() {
            @Override
            public void continueNext() {
                view.stepNavigator.setStep24Progress(0L);
                view.stepNavigator.intoStep4();
            }
        });
    }

    private void updateStepUi() {
        // When articleStep is below 1, steps 1 and 2 are open and steps 3 and 4 are locked. Each
        // higher value disables earlier steps, completes the saved step and enables the next one.
        // A value above 4 matches no branch and changes nothing.
        if (articleStep < 1) {
            view.setStepsEnabled(1, 2);
            view.setStepsLocked(3, 4);
            prepareArticleStep();
        } else if (articleStep == 1) {
            // Step 1 shows as completed only when preferences say there were words to learn;
            // otherwise it is pending.
            if (appHolder.appPreference.getNewWordStatus() == 2) {
                view.setStepsCompleted(1);
            } else {
                view.setStepsPending(1);
            }
            view.setStepsEnabled(2);
            view.setStepsLocked(3, 4);
        } else if (articleStep == 2) {
            view.setStepsDisabled(1);
            view.setStepsCompleted(2);
            view.setStepsEnabled(3);
            view.setStepsLocked(4);
        } else if (articleStep == 3) {
            view.setStepsDisabled(1, 2);
            view.setStepsCompleted(3);
            view.setStepsEnabled(4);
        } else if (articleStep == 4) {
            view.setStepsDisabled(1, 2, 3);
            view.setStepsCompleted(4);
            // The finish button is shown only for logged-in users, the same check
            // onFinishStudyClick makes.
            view.setFinishVisible(model.isUserLoggedIn());
            PunchManager.recordMissedPunch(appHolder);
        }
    }

    private void prepareArticleStep() {
        Article dbArticle = model.getArticle(article.getArticleId());
        // 步骤1完成标记
        int step1Progress = model.getStep1Progress(article.getArticleId());
        // The limit passed is 10 minus the step-1 progress; for example, progress 3 gives 7.
        int studiedCount = model.countWordsInAlbum(dbArticle.getWordIds(), 10 - step1Progress, article.getAlbumId());
        int havingCount = model.countWords(dbArticle.getWordIds());
        // 有推荐单词时第一步可进入（startStep1 读取此状态）
        appHolder.appPreference.setNewWordStatus(studiedCount > 0 ? 2 : 0);
        // When all three counts are zero, the article is marked studied for step 0 and articleStep
        // becomes 1, so a later step-3 click sees 1. The step states already set in updateStepUi
        // are not re-evaluated; only step 1 is set pending, after having been enabled.
        if (step1Progress == 0 && studiedCount == 0 && havingCount == 0) {
            // 没有需要学习的单词时直接标记第一步完成
            model.markStudied(0, article.getArticleId());
            articleStep = 1;
            view.setStepsPending(1);
        }
    }


    private void ensureArticleFile(NextListener listener) {
        // If the files are already present, the listener runs at once; otherwise NetworkMonitor
        // receives the listener along with the activity.
        if (appHolder.articleFileManager.hasArticleFiles(article.getArticleId())) {
            listener.continueNext();
        } else {
            NetworkMonitor.getInstance().checkNetworkAndContinue(view.activity, appHolder, listener);
        }
    }


    /**
     * A user who has punched today finishes the study; otherwise the finish button punches.
     */
    public void onFinishStudyClick() {
        // The branch rests on isUserLoggedIn, the same condition that controls the finish button's
        // visibility in updateStepUi.
        if (model.isUserLoggedIn()) {
            view.stepNavigator.finishStudy();
        } else {
            view.stepNavigator.punch();
        }
    }


}

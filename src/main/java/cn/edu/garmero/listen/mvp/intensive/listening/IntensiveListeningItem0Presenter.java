/*
 * Presents the first home card for intensive listening. On each onStart2 it rebinds the
 * new-article, review-word and review-article item views through the model and shows or hides the
 * punch hint. Its click handlers either show a status toast or open another activity. Nothing is
 * bound in onViewCreated, so the card's content comes only from onStart2.
 */
package cn.edu.garmero.listen.mvp.intensive.listening;

import android.os.Bundle;
import android.view.View;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.mvp.word.model.intensive.IntensiveModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ArticleListActivity;
import cn.edu.garmero.listen.mvp.ui.activity.CheckPermissionActivity;
import cn.edu.garmero.listen.mvp.ui.activity.IntensiveSubscribeActivity;
import cn.edu.garmero.listen.mvp.ui.activity.ListenWordActivity;
import cn.edu.garmero.listen.mvp.ui.activity.PunchCalendarActivity;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningItem0Fragment;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.PunchManager;
import cn.edu.garmero.listen.utils.TimeUtils;

public class IntensiveListeningItem0Presenter extends BasePresenter<IntensiveModel, IntensiveListeningItem0Fragment> {

    private AppHolder appHolder;

    public IntensiveListeningItem0Presenter(IntensiveModel model, IntensiveListeningItem0Fragment view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
    }

    private void bindProgressViews() {
        model.isStudyDue();
        // Item views are addressed by position: 0 for the new article, 1 for review words and 2
        // for review articles.
        model.bindNewArticle(view.itemViews[0], this.view);
        model.bindReviewWords(view.itemViews[1]);
        model.bindReviewArticles(view.itemViews[2]);
        updateHintPunchVisibility();
    }

    public void onWordTaskClick() {
        // With no review words counted, the message depends on whether any review words exist,
        // which tells "already done" apart from "none yet".
        if (this.model.getReviewWordCount() == 0) {
            if (model.hasReviewWords()) {
                appHolder.toaster.show("已完成复习听力词汇任务");
            } else {
                appHolder.toaster.show("还没有复习听力词汇任务，去学习新文章吧～");
            }
        } else {
            Bundle bundle = new Bundle();
            // learnType 0 is passed to ListenWordActivity, and today's date is stored only when
            // that screen is actually opened.
            bundle.putInt("learnType", 0);
            AppNavigator.startActivity(this.view.activity, ListenWordActivity.class, bundle);
            appHolder.appPreference.setLearnWordDate(TimeUtils.getTodayDateInt());
        }


    }

    public void onStudyClick() {
        if (model.hasPendingArticle()) {
            // Both the pending article id and the album id come from preferences. Without a
            // pending article the subscribe screen opens, just as onSubscribeClick does.
            ArticleStudyUtils.startIntensiveStudy(appHolder, new LisArticle(appHolder.appPreference.getPendingArticleId(), appHolder.appPreference.getPendingAlbumId()), view);
        } else {
            AppNavigator.startActivity(view.activity, IntensiveSubscribeActivity.class);
        }
    }

    public void onArticleTaskClick() {
        if (this.model.getReviewArticleCount() > 0) {
            Bundle bundle = new Bundle();
            // The article list is reached through CheckPermissionActivity, which receives the
            // target class name and the two storage permissions to request. List type 3 travels in
            // the same bundle, and today's date is saved afterwards.
            bundle.putInt("articleListType", 3);
            bundle.putString("class", ArticleListActivity.class.getName());
            bundle.putStringArray("permission", new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
            AppNavigator.startActivity(view.activity, CheckPermissionActivity.class, bundle);
            appHolder.appPreference.setLearnArticleDate(TimeUtils.getTodayDateInt());
        } else {
            if (model.hasReviewArticles()) {
                appHolder.toaster.show("已完成复习文章任务");
            } else {
                appHolder.toaster.show("还没有复习文章任务，去学习新文章吧～");
            }
        }
    }


    @Override
    public void onStart2() {
        super.onStart2();
        // Rebinding here rather than in onViewCreated refreshes the counts and the punch hint each
        // time the card starts again.
        bindProgressViews();
    }


    public void onSubscribeClick() {
        AppNavigator.startActivity(view.activity, IntensiveSubscribeActivity.class);
    }




    private void updateHintPunchVisibility() {
        if (PunchManager.hasPendingPunch(appHolder)) {
            view.hintPunchLayout.setVisibility(View.VISIBLE);
        } else {
            view.hintPunchLayout.setVisibility(View.GONE);
        }
    }

    public void onPunchCalendarClick() {
        Bundle bundle = new Bundle();
        // The flag is added only when yesterday is the sole pending punch; otherwise the calendar
        // opens with an empty bundle.
        if (PunchManager.isOnlyYesterdayPending(appHolder)) {
            bundle.putBoolean("showYesterdayMonth", true);
        }
        AppNavigator.startActivity(view.activity, PunchCalendarActivity.class, bundle);

    }

}

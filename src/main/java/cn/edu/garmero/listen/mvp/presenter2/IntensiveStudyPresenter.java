/*
 * Loads an article with its words and its album, stores the article list as JSON in a bundle for
 * the step fragments, and resumes the study flow at the progress saved in the article's intensive
 * log. resumeAtProgress picks either the process guide or a step fragment, based on that progress
 * and the per-step progress in the log. The startStep methods record the next progress before
 * calling it. Each step fragment records its own zero-based status through setStudyState.
 * finishStudy records 4 and shows the closing guide, and it and a confirmed abandonment both set
 * the finished flag.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.Punch;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.mvp.model.activity.IntensiveStudyModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.LoginActivity;
import cn.edu.garmero.listen.mvp.ui.activity.study.IntensiveStudyActivity;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveProcessGuideFragment;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep1Fragment;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep2Fragment;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep3Fragment;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep4Fragment;
import cn.edu.garmero.listen.utils.AlbumHelper;
import cn.edu.garmero.listen.utils.AnalyticsUtils;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.ConfirmDialog;
import cn.edu.garmero.listen.utils.Optional;
import cn.edu.garmero.listen.utils.PunchManager;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

/**
 * Runs the intensive study flow. Progress -1 is the guide, 0 to 3 are the four steps, and 4 means
 * finished. The finished flag stops progress writes once the user has abandoned or finished.
 */
public class IntensiveStudyPresenter extends BasePresenter<IntensiveStudyModel, IntensiveStudyActivity> {

	/**
	 * Instance constants for studyState: STEP_ONE while a guide or steps one to three are showing,
	 * STEP_TWO once the step four fragment has been shown.
	 */
	public final int STEP_ONE = 1;
	public final int STEP_TWO = 2;
	public int studyState;

	private boolean finished;

	/**
	 * Filled by loadArticles and handed out by getArticleBundle; it stays empty until the first
	 * successful load.
	 */
	Bundle articleBundle;
	AppHolder appHolder;

	public IntensiveStudyPresenter(IntensiveStudyModel model, IntensiveStudyActivity activity, AppHolder appHolder) {
		super(model, activity);
		this.appHolder = appHolder;
		articleBundle = new Bundle();
	}

	public void loadArticles() {
		// zip waits for both sources and keeps only the article. The album is loaded alongside but
		// discarded, and an error from either one goes to onError and the empty view.
		Observable.zip(ArticleStudyUtils.loadArticleWithWords(appHolder, model.getArticleId()),
				AlbumHelper.loadAlbum(model.getAlbumId(), appHolder),
				new BiFunction<Optional<Article>, Album, Optional<Article>>() {
					@Override
					public Optional<Article> apply(Optional<Article> articleOptional, Album album) throws Exception {
						return articleOptional;
					}
				}).compose(RxTransformers.progressTransformer((Activity) view, "加载中..."))
				.compose(RxTransformers.bindLifecycle(view))
				.compose(RxTransformers.ioMainTransformer())
				.subscribe(new ErrorToastObserver<Optional<Article>>() {
					@Override
					public void onNext(Optional<Article> articleOptional) {
						// Without an article, or with an article but no intensive log, the empty
						// view is shown instead of any step.
						if (articleOptional.get() != null) {
							articleBundle.putString("lisArticleList", appHolder.gson.toJson(model.buildArticleList(articleOptional.get())));
							IntensiveArticlesLog intensiveLog = model.getIntensiveLog();
							if (intensiveLog != null) {
								resumeAtProgress(intensiveLog.getStudy_progress());
							} else {
								showEmptyState();
							}
						} else {
							showEmptyState();
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						showEmptyState();
					}
				});
	}

	private void showEmptyState() {
		this.view.showEmptyView();
	}

	public Bundle getArticleBundle() {
		return articleBundle;
	}

	public void pausePlayback() {
		if (!finished) {
			// Removes the article through the model; like the two setters below, it is skipped
			// once finished is set.
			model.removeArticle();
		}
	}

	public void setProgress(long progress) {
		if (!finished) {
			model.setAlbumId(progress);
		}
	}

	public void setCurrentIndex(int index) {
		if (!finished) {
			model.setArticleProgress(index);
		}
	}

	// 从指定进度开始学习流程
	private void resumeAtProgress(int progress) {
		// Every resume resets studyState to STEP_ONE; only showStep4Fragment raises it.
		studyState = STEP_ONE;
		IntensiveArticlesLog log = model.getIntensiveLog();
		// Progress -1, 0 and 4 need no values from the log. For 1 and 3, a step24 progress of 0
		// shows the guide first; for 2, a step3 progress of -1 does. For example, progress 2 with
		// step3 progress -1 shows the guide titled guideTitles[1] instead of step three. Any other
		// progress value shows nothing.
		switch (progress) {
			case -1:
				showGuideFragment(progress);
				break;
			case 0:
				showStep1Fragment();
				break;
			case 1:
				if (log.getStep24_progress() == 0) {
					showGuideFragment(progress);
				} else {
					showStep2Fragment();
				}
				break;
			case 2:
				if (log.getStep3_progress() == -1) {
					showGuideFragment(progress);
				} else {
					showStep3Fragment();
				}
				break;
			case 3:
				if (log.getStep24_progress() == 0) {
					showGuideFragment(progress);
				} else {
					showStep4Fragment();
				}
				break;
			case 4:
				showStep4Fragment();
				break;
		}
	}

	/**
	 * Writes the article status to the model; this is separate from the studyState field.
	 */
	private void setStudyState(int progress) {
		model.setArticleStatus(progress);
	}

	////// 学习流程 //////

	public void startStep1() {
		// Each startStep method records the next progress first, and the fragment it leads to
		// records the same value again. For example, startStep1 records 1, then
		// resumeAtProgress(1) shows either the guide or step two, which also records 1.
		setStudyState(1);
		resumeAtProgress(1);
	}

	public void startStep2() {
		setStudyState(2);
		// Also passes 0 to setProgress before moving on.
		setProgress(0);
		resumeAtProgress(2);
	}

	public void startStep3() {
		setStudyState(3);
		// Also passes -1 to setCurrentIndex before moving on.
		setCurrentIndex(-1);
		resumeAtProgress(3);
	}

	// 完成学习流程
	public void finishStudy() {
		// The player reports its stop more than once; the flow finishes once.
		if (finished) return;
		setStudyState(4);
		setProgress(0);
		showGuideFragment(4);
		AnalyticsUtils.trackIntensiveStudy(view, "完成学习流程");
		view.hiddenAllMenu();
		model.startDefaultStudy();
		model.markGuideShown();
		// Set after setProgress(0), which would otherwise be skipped by the finished check.
		finished = true;
	}

	public void closeActivity() {
		view.finish();
	}

	// 第一步
	public void showStep1Fragment() {
		// Step one records status 0 and, unlike steps two to four, leaves the title unchanged.
		setStudyState(0);
		IntensiveStep1Fragment step1 = new IntensiveStep1Fragment();
		view.setFragment(step1);
		AnalyticsUtils.trackIntensiveStudy(view, "开始听新单词");
	}

	// 第二步
	public void showStep2Fragment() {
		view.setIntensiveTitle(model.stepTitles[1]);
		setStudyState(1);
		IntensiveStep2Fragment step2 = new IntensiveStep2Fragment();
		view.setFragment(step2);
		AnalyticsUtils.trackIntensiveStudy(view, "开始通篇默听");
	}

	// 第三步
	public void showStep3Fragment() {
		view.setIntensiveTitle(model.stepTitles[2]);
		setStudyState(2);
		IntensiveStep3Fragment step3 = new IntensiveStep3Fragment();
		view.setFragment(step3);
		AnalyticsUtils.trackIntensiveStudy(view, "开始句子临摹");
	}

	// 第四步：全文回顾
	public void showStep4Fragment() {
		view.setIntensiveTitle(model.stepTitles[3]);
		setStudyState(3);
		IntensiveStep4Fragment step4 = new IntensiveStep4Fragment();
		view.setFragment(step4);
		studyState = STEP_TWO;
		AnalyticsUtils.trackIntensiveStudy(view, "开始全文回顾");
	}

	// 学习流程引导页
	private void showGuideFragment(int progress) {
		// Only the title differs: the opening guide title for -1, the closing one for 4, and the
		// between-steps one for any other progress.
		if (progress == -1) {
			view.setIntensiveTitle(model.guideTitles[0]);
		} else if (progress == 4) {
			view.setIntensiveTitle(model.guideTitles[2]);
		} else {
			view.setIntensiveTitle(model.guideTitles[1]);
		}

		IntensiveProcessGuideFragment guide = new IntensiveProcessGuideFragment();
		view.setFragment(guide);
	}

	// 放弃学习
	public void confirmAbandon() {
		new ConfirmDialog()
				.setMessage((CharSequence) "确定要放弃本篇文章的学习吗？\n放弃后，该文章不会出现在复习文章任务中")
				.setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
					@Override
					public void onLisClickListener() {
						// finished is set before the activity finishes, so progress writes
						// triggered while it closes are skipped.
						model.startStudy();
						finished = true;
						view.finish();
					}
				}, true).show(view);
	}

	public void retryLoad() {
		// Hides the empty view before reloading; loadArticles shows it again on failure.
		view.hiddenEmptyView();
		loadArticles();
	}

	public void onPunchClick() {
		// Users who are not logged in are sent to the login screen without punching.
		if (!appHolder.appPreference.isLoggedIn()) {
			AppNavigator.startActivity((Context) view, LoginActivity.class);
			AnalyticsUtils.trackIntensiveStudy(view, "点击打卡-未登录");
		} else {
			AnalyticsUtils.trackIntensiveStudy(view, "点击打卡-已登录");
			long time = PunchManager.getCurrentPunchTime();
			// Punches at the time PunchManager reports. On success the completion screen opens and
			// this activity closes; an unsuccessful punch leaves the screen as it is.
			PunchManager.punchCard(appHolder, time)
					.compose(RxTransformers.bindLifecycle(view))
					.compose(RxTransformers.progressTransformer((Activity) view, "正在打卡..."))
					.compose(RxTransformers.ioMainTransformer())
					.subscribe(new ErrorToastObserver<Punch>() {
						@Override
						public void onNext(Punch punch) {
							if (punch.isSuccess()) {
								// 打卡完成页（打卡界面另行提供）按类名打开
								((Context) view).startActivity(new Intent().setClassName((Context) view,
										"cn.edu.garmero.listen.mvp.ui.activity.PunchCompleteActivity"));
								closeActivity();
							}
						}
					});
		}
	}
}

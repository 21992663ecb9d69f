/*
 * Plays a list of articles one after another for intensive listening, built on the shared article
 * menu presenter. The article list and the playback settings both come from the launching intent's
 * extras. loadArticleList parses the list through the model, and playList reads the interval,
 * repeat counts and start position into one MediaPlayTask. Between items, clearLastMediaId flips
 * the view to a countdown page that counts the stored interval down before flipping back to the
 * lyric page. listType, also read from the intent, is reported through getExtra and selects an
 * extra page when it is 3.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.LisArticleID;
import cn.edu.garmero.listen.bean.MediaPlayItem;
import cn.edu.garmero.listen.bean.MediaPlayTask;
import cn.edu.garmero.listen.mvp.presenter.ArticleListPresenter;
import cn.edu.garmero.listen.mvp.player.base.ArticleMenuPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.study.IntensiveListStudyActivity;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;
import cn.edu.garmero.listen.utils.rx.SilentObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class IntensiveListPresenter extends ArticleMenuPresenter<ArticleListPresenter, IntensiveListStudyActivity> {

	private int listType;

	/**
	 * Defaults to 3 but is overwritten by playList, so the gap countdown uses the same interval
	 * the play task was built with.
	 */
	private int intervalSeconds = 3;
	private AppHolder appHolder3;

	public IntensiveListPresenter(ArticleListPresenter articleListModel, IntensiveListStudyActivity intensiveListStudyActivity, AppHolder appHolder) {
		super(articleListModel, intensiveListStudyActivity, appHolder);
		this.appHolder3 = appHolder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = view.getIntent();
		// Falls back to 2 when the extra is absent.
		listType = intent.getIntExtra("articleListType", 2);
		setupLyricFragment();
	}

	private void setupLyricFragment() {
		FragmentManager fm = view.getSupportFragmentManager();
		FragmentTransaction t = fm.beginTransaction();
		t.replace(view.getLyricFragmentResId(), view.getLyricFragment());
		// commitAllowingStateLoss lets the swap go through even after the activity has saved its
		// state, where a plain commit would throw.
		t.commitAllowingStateLoss();
	}

	@Override
	protected List<LisArticle> loadArticleList() {
		return model.parseArticleList(view.getIntent().getExtras());
	}

	@Override
	protected void playList(List<MediaPlayItem> lisArticles) {
		Bundle bundle = view.getIntent().getExtras();
		// Each setting falls back to a default when its key is missing: a 3-second gap, one play
		// per item, one pass over the list, and a start at the first item.
		intervalSeconds = bundle.getInt("KEY_INTERVAL_IN_SEC", 3);
		int repeatCountPerMedia = bundle.getInt("KEY_REPEAT_COUNT_PER_MEDIA", 1);
		int repeatCountAllList = bundle.getInt("KEY_REPEAT_COUNT_ALL_LIST", 1);
		int startPosition = bundle.getInt("KEY_START_POSITION", 0);
		playTask(new MediaPlayTask(lisArticles, repeatCountPerMedia, intervalSeconds, repeatCountAllList, true, startPosition));
	}

	@Override
	protected int getExtra() {
		return listType;
	}

	@Override
	protected void onMediaLoaded(String mediaId) {
		// Switches back to page 0 with lyrics shown before the base class handles the load.
		view.viewFlipper.setDisplayedChild(0);
		view.getLyricFragment().setLyricVisible(true);
		super.onMediaLoaded(mediaId);
	}

	@Override
	protected void onDurationChanged(String mediaId, String duration) {
		super.onDurationChanged(mediaId, duration);
	}

	@Override
	protected void onPlaying() {
		super.onPlaying();
		// Both fields belong to the base presenter and are set again each time playback starts.
		currentMediaClass = IntensiveListStudyActivity.class;
		pausedByUser = true;
	}

	@Override
	protected void clearLastMediaId() {
		super.clearLastMediaId();
		view.getLyricFragment().setLyricVisible(false);
		view.viewFlipper.setDisplayedChild(1);
		// Emits 0 up to intervalSeconds, starting at once and one second apart, and maps each
		// value to a countdown. With the default of 3, the view shows 3, 2 and 1 at 0, 1 and 2
		// seconds. On the 0 at 3 seconds it returns to page 0. The chain is bound to the view's
		// lifecycle, so it ends with the activity.
		Observable.interval(0, 1, TimeUnit.SECONDS)
				.take(intervalSeconds + 1)
				.map(new Function<Long, Long>() {
					@Override
					public Long apply(Long l) throws Exception {
						return intervalSeconds - l;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.compose(RxTransformers.bindLifecycle(view))
				.subscribe(new ErrorToastObserver<Long>() {
					@Override
					public void onNext(Long countDown) {
						if (countDown <= 0) {
							view.viewFlipper.setDisplayedChild(0);
						} else {
							view.countDownTv.setText(countDown + "");
						}
					}
				});
	}

	@Override
	protected void clearCurrentMediaClass() {
		super.clearCurrentMediaClass();
		// Only list type 3 shows page 2; other types keep whatever page was showing.
		if (listType == 3) {
			view.getLyricFragment().setLyricVisible(false);
			view.viewFlipper.setDisplayedChild(2);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected long getLyricKey(long realtimeMs) {
		return 0;
	}

	@Override
	protected void onArticleReady(LisArticleID lisArticleID) {

	}

	@Override
	protected void setArticle(LisArticleID lisArticleID) {
		super.setArticle(lisArticleID);
		// Records a view of the article; the result goes to a SilentObserver and does not affect
		// playback.
		ArticleStudyUtils.recordArticleView(lisArticleID.getArticleId(), appHolder3)
				.subscribe(new SilentObserver());
	}

	@Override
	protected int getMediaType() {
		return 1;
	}

	public void createMediaBrowser() {
		// Only stops playback; nothing else happens here.
		stop();
	}
}

/*
 * Backs the first-run guide screen. onCreate hands the model's guide images to the view, and
 * canStart reports the model's decision on whether the guide should appear. The navigate methods
 * open the next screen. The preference and login routes pass a clearTask flag in the extras.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.content.Context;
import android.os.Bundle;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.GuideModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ChooseStudyPreferenceActivity;
import cn.edu.garmero.listen.mvp.ui.activity.GuideActivity;
import cn.edu.garmero.listen.mvp.ui.activity.LoginActivity;
import cn.edu.garmero.listen.mvp.ui.activity.MainActivity;
import cn.edu.garmero.listen.utils.AppInfoUtils;
import cn.edu.garmero.listen.utils.AppNavigator;

public class GuidePresenter extends BasePresenter<GuideModel, GuideActivity> {

	private AppHolder appHolder;

	public GuidePresenter(GuideModel model, GuideActivity view, AppHolder appHolder) {
		super(model, view);
		this.appHolder = appHolder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView();
		view.initGuide(model.guideImages());
	}

	public void navigateAfterGuide() {
		// A stored preference of -1 sends the user to choose a study preference first; otherwise
		// the user goes straight to the main screen. Both routes go through startActivityClearTop.
		if (appHolder.appPreference.getStudyPreference() == -1) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("clearTask", true);
			AppNavigator.startActivityClearTop(view, ChooseStudyPreferenceActivity.class, bundle);
		} else {
			AppNavigator.startActivityClearTop(view, MainActivity.class);
		}
		// Records the current version code after navigating, so the last guide version matches
		// this build.
		appHolder.appPreference.setLastGuideVersion(AppInfoUtils.getVersionCode());
	}

	public void navigateToPreference() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("clearTask", true);
		// Unlike navigateAfterGuide, this uses plain startActivity and records no guide version;
		// navigateToLogin below works the same way.
		AppNavigator.startActivity((Context) view, ChooseStudyPreferenceActivity.class, bundle);
	}

	public void navigateToLogin() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("clearTask", true);
		AppNavigator.startActivity((Context) view, LoginActivity.class, bundle);
	}

	private void setupView() {

	}

	/**
	 * Delegates entirely to the model.
	 */
	public boolean canStart() {
		return model.shouldShowGuide();
	}
}

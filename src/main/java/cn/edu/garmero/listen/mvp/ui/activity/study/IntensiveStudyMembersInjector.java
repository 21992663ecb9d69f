/*
 * Dagger members injector for IntensiveStudyActivity; create and the constructor only keep the
 * presenter provider, which is read once per injection and handed with the activity to
 * BaseActivityInjector.injectPresenter.
 */
package cn.edu.garmero.listen.mvp.ui.activity.study;

import cn.edu.garmero.listen.mvp.presenter2.IntensiveStudyPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntensiveStudyMembersInjector implements MembersInjector {

    private final Provider<IntensiveStudyPresenter> presenterProvider;

    public IntensiveStudyMembersInjector(Provider<IntensiveStudyPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<IntensiveStudyActivity> create(Provider<IntensiveStudyPresenter> presenterProvider) {
        return new IntensiveStudyMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(Object activity) {
        injectActivity((IntensiveStudyActivity) activity);
    }

    public void injectActivity(IntensiveStudyActivity activity) {
        // get() runs on every injection, so whether two activities share a presenter depends on
        // how the provider is scoped.
        BaseActivityInjector.injectPresenter(activity, presenterProvider.get());
    }
}

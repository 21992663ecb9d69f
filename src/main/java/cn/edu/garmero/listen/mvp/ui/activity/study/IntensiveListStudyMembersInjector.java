/*
 * Dagger members injector for IntensiveListStudyActivity: create wraps a presenter provider, and
 * each injection pulls one presenter from it and passes it with the activity to
 * BaseActivityInjector.injectPresenter.
 */
package cn.edu.garmero.listen.mvp.ui.activity.study;

import cn.edu.garmero.listen.mvp.presenter2.IntensiveListPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntensiveListStudyMembersInjector implements MembersInjector {

    private final Provider<IntensiveListPresenter> presenterProvider;

    public IntensiveListStudyMembersInjector(Provider<IntensiveListPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<IntensiveListStudyActivity> create(Provider<IntensiveListPresenter> presenterProvider) {
        return new IntensiveListStudyMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(Object activity) {
        // The raw MembersInjector signature takes Object, so any argument that is not an
        // IntensiveListStudyActivity fails here with ClassCastException.
        injectActivity((IntensiveListStudyActivity) activity);
    }

    public void injectActivity(IntensiveListStudyActivity activity) {
        BaseActivityInjector.injectPresenter(activity, presenterProvider.get());
    }
}

/*
 * Dagger members injector for SpellActivity: injectMembers casts its raw Object argument to
 * SpellActivity, then injectActivity fetches a SpellPresenter from the provider and hands both to
 * BaseActivityInjector.injectPresenter.
 */
package cn.edu.garmero.listen.mvp.ui.activity.study;

import cn.edu.garmero.listen.mvp.presenter2.SpellPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivityInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpellMembersInjector implements MembersInjector {

    private final Provider<SpellPresenter> presenterProvider;

    public SpellMembersInjector(Provider<SpellPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SpellActivity> create(Provider<SpellPresenter> presenterProvider) {
        return new SpellMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(Object activity) {
        // A non-SpellActivity argument fails here with ClassCastException.
        injectActivity((SpellActivity) activity);
    }

    public void injectActivity(SpellActivity activity) {
        BaseActivityInjector.injectPresenter(activity, presenterProvider.get());
    }
}

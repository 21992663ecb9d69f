/*
 * Wires the extensive word list screen: the fragment the module was built with, and an
 * IntensiveWordModel made from the AppHolder. It also provides an ExtensiveWordListPresenter that
 * joins model, fragment and holder.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.word.model.intensive.IntensiveWordModel;
import cn.edu.garmero.listen.mvp.presenter2.ExtensiveWordListPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.extensive.ExtensiveWordListFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class ExtensiveWordListModule {

    /**
     * Kept from the constructor and handed back unchanged by provideExtensiveWordListFragment.
     */
    ExtensiveWordListFragment fragment;

    public ExtensiveWordListModule(ExtensiveWordListFragment fragment) {
        this.fragment = fragment;
    }

    @ActivityScope
    @Provides
    IntensiveWordModel provideIntensiveWordModel(AppHolder appHolder) {
        return new IntensiveWordModel(appHolder);
    }

    @ActivityScope
    @Provides
    ExtensiveWordListFragment provideExtensiveWordListFragment() {
        return fragment;
    }

    /**
     * The model and fragment arguments are bound by the two provide methods above; the AppHolder
     * comes from outside this module.
     */
    @ActivityScope
    @Provides
    ExtensiveWordListPresenter provideExtensiveWordListPresenter(IntensiveWordModel m, ExtensiveWordListFragment f, AppHolder h){
        return new ExtensiveWordListPresenter(m, f, h);
    }
}

/*
 * Dagger module that binds three objects: the ExtensiveListeningItem0Fragment passed to its
 * constructor, a CommonModel built from the AppHolder, and a RecommendPresenter built from that
 * model, that fragment and the holder. Each binding is @ServiceScope, so a component of that scope
 * reuses one instance of each.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.RecommendPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem0Fragment;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.CommonModel;

import dagger.Module;
import dagger.Provides;

@Module
public class ExtensiveListeningItem0Module {
    /**
     * Set only by the constructor and returned unchanged by provideItem0Fragment, whose factory
     * throws if it is null.
     */
    private ExtensiveListeningItem0Fragment fragment;

    public ExtensiveListeningItem0Module(ExtensiveListeningItem0Fragment fragment) {
        this.fragment = fragment;
    }

    @ServiceScope
    @Provides
    CommonModel provideItem0Model(AppHolder holder) {
        return new CommonModel(holder);
    }

    @ServiceScope
    @Provides
    ExtensiveListeningItem0Fragment provideItem0Fragment() {
        return fragment;
    }

    @ServiceScope
    @Provides
    RecommendPresenter provideItem0Presenter(CommonModel model, ExtensiveListeningItem0Fragment fragment, AppHolder holder) {
        return new RecommendPresenter(model, fragment, holder);
    }

}

/*
 * Dagger module that binds three objects: the ExtensiveListeningItem1Fragment passed to its
 * constructor, a RecommendModel built from the AppHolder, and a ClassifyPresenter built from that
 * model, that fragment and the holder. Each binding is @ServiceScope, so a component of that scope
 * reuses one instance of each.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.ClassifyPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningItem1Fragment;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.RecommendModel;

import dagger.Module;
import dagger.Provides;

@Module
public class ExtensiveListeningItem1Module {
    /**
     * Set only by the constructor and returned unchanged by provideItem1Fragment, whose factory
     * throws if it is null.
     */
    private ExtensiveListeningItem1Fragment fragment;

    public ExtensiveListeningItem1Module(ExtensiveListeningItem1Fragment fragment) {
        this.fragment = fragment;
    }

    @ServiceScope
    @Provides
    RecommendModel provideItem1Model(AppHolder holder) {
        return new RecommendModel(holder);
    }

    @ServiceScope
    @Provides
    ExtensiveListeningItem1Fragment provideItem1Fragment() {
        return fragment;
    }

    @ServiceScope
    @Provides
    ClassifyPresenter provideItem1Presenter(RecommendModel model, ExtensiveListeningItem1Fragment fragment, AppHolder holder) {
        return new ClassifyPresenter(model, fragment, holder);
    }

}

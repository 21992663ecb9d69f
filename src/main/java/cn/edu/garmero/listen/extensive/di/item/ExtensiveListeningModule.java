/*
 * Dagger module that binds three objects: the ExtensiveListeningFragment passed to its
 * constructor, a TabModel, and an ExtensiveListeningPresenter built from the model, the fragment
 * and the AppHolder. The model takes no inputs. Each binding is @ServiceScope, so a component of
 * that scope reuses one instance of each.
 */
package cn.edu.garmero.listen.extensive.di.item;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.ExtensiveListeningPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item0.ExtensiveListeningFragment;
import cn.edu.garmero.listen.mvp.word.model.extensive.home.TabModel;

import dagger.Module;
import dagger.Provides;

@Module
public class ExtensiveListeningModule {
    /**
     * Set only by the constructor and handed out as is, so a null here fails in
     * ExtensiveListeningFragmentFactory's null check.
     */
    private ExtensiveListeningFragment fragment;

    public ExtensiveListeningModule(ExtensiveListeningFragment fragment) {
        this.fragment = fragment;
    }

    @ServiceScope
    @Provides
    TabModel provideExtensiveListeningModel() {
        return new TabModel();
    }

    @ServiceScope
    @Provides
    ExtensiveListeningFragment provideExtensiveListeningFragment() {
        return fragment;
    }

    @ServiceScope
    @Provides
    ExtensiveListeningPresenter provideExtensiveListeningPresenter(TabModel model, ExtensiveListeningFragment fragment, AppHolder holder) {
        return new ExtensiveListeningPresenter(model, fragment, holder);
    }

}

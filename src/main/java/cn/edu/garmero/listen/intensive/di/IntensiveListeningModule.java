/*
 * Supplies the objects for the intensive listening container screen to Dagger: the fragment passed
 * to the constructor, a TaskTabModel created with no arguments, and a presenter built from that
 * model and fragment. The presenter's parameters are resolved through this module's model and
 * fragment providers.
 */
package cn.edu.garmero.listen.intensive.di;

import cn.edu.garmero.listen.api.ApiService;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.mvp.ui.fragment.home.item1.IntensiveListeningFragment;
import cn.edu.garmero.listen.mvp.word.model.intensive.TaskTabModel;
import cn.edu.garmero.listen.mvp.intensive.listening.IntensiveListeningPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class IntensiveListeningModule {
    /**
     * Fixed at construction; provideFragment hands back this exact instance.
     */
    private IntensiveListeningFragment fragment;

    public IntensiveListeningModule(IntensiveListeningFragment fragment) {
        this.fragment = fragment;
    }

    @ServiceScope
    @Provides
    TaskTabModel provideModel(ApiService service) {
        return new TaskTabModel();
    }

    @ServiceScope
    @Provides
    IntensiveListeningFragment provideFragment() {
        return fragment;
    }

    @ServiceScope
    @Provides
    IntensiveListeningPresenter providePresenter(TaskTabModel model, IntensiveListeningFragment fragment) {
        return new IntensiveListeningPresenter(model, fragment);
    }
}

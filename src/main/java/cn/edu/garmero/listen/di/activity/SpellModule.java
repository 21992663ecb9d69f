/*
 * Binds the pieces of one SpellActivity screen under @ActivityScope: the activity given to the
 * constructor, a PlaceholderModel that takes no inputs, and a SpellPresenter built from both plus
 * an AppHolder bound elsewhere.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.PlaceholderModel;
import cn.edu.garmero.listen.mvp.presenter2.SpellPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.study.SpellActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class SpellModule {

    /**
     * Set once by the constructor and returned unchanged by provideActivity.
     */
    private SpellActivity activity;
    public SpellModule(SpellActivity activity) {
        this.activity = activity;
    }
    @ActivityScope
    @Provides
    PlaceholderModel provideModel() {
        return new PlaceholderModel();
    }

    @ActivityScope
    @Provides
    SpellActivity provideActivity() {
        return activity;
    }

    @ActivityScope
    @Provides
    SpellPresenter providePresenter(PlaceholderModel model, SpellActivity activity, AppHolder holder) {
        // model and activity come from this module's own bindings. The AppHolder has to be bound
        // by another module of the component.
        return new SpellPresenter(model, activity, holder);
    }
}

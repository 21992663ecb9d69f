/*
 * Binds the objects of one WebActivity screen under @ActivityScope: the activity passed to the
 * constructor, a WebBeanModel built from the AppHolder, and a WebPagePresenter built from the
 * model and the activity.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.WebBeanModel;
import cn.edu.garmero.listen.mvp.presenter2.WebPagePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.WebActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class WebModule {

    /**
     * Set once by the constructor and returned unchanged by provideActivity.
     */
    private WebActivity activity;
    public WebModule(WebActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    WebBeanModel provideModel(AppHolder holder) {
        return new WebBeanModel(holder);
    }

    @ActivityScope
    @Provides
    WebActivity provideActivity() {
        return activity;
    }

    @ActivityScope
    @Provides
    WebPagePresenter providePresenter(WebBeanModel model, WebActivity activity) {
        // The AppHolder reaches the presenter only through the model; the presenter takes no
        // holder of its own.
        return new WebPagePresenter(model, activity);
    }
}

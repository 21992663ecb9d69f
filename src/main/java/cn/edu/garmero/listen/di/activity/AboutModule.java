/*
 * Supplies the objects the about screen is wired from. It holds the AboutActivity passed to its
 * constructor, builds a ContactInfoModel from the AppHolder, then builds a presenter from that
 * model, the activity and the same AppHolder.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.ContactInfoModel;
import cn.edu.garmero.listen.mvp.presenter2.AboutPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.AboutActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class AboutModule {
    /**
     * Set once by the constructor and returned unchanged by provideAboutActivity.
     */
    private AboutActivity activity;

    public AboutModule(AboutActivity activity)
    {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    ContactInfoModel provideAboutModel(AppHolder appHolder){
        return new ContactInfoModel(appHolder);
    }

    @ActivityScope
    @Provides
    AboutActivity provideAboutActivity(){
        return activity;
    }

    @ActivityScope
    @Provides
    AboutPresenter provideAboutPresenter(ContactInfoModel model, AboutActivity activity, AppHolder appHolder)
    {
        return new AboutPresenter(model, activity, appHolder);
    }
}

/*
 * Dagger module that tells the graph how to build a ReminderModel from the AppHolder and a
 * DailyStateChecker.
 */
package cn.edu.garmero.listen.injection.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ApplicationScope;
import cn.edu.garmero.listen.mvp.reminder.ReminderModel;
import cn.edu.garmero.listen.utils.DailyStateChecker;

import dagger.Module;
import dagger.Provides;

@Module
public class PresenterModule {

    @ApplicationScope
    @Provides
    ReminderModel providePresenter(AppHolder appHolder, DailyStateChecker dailyStateChecker) {
        return new ReminderModel(appHolder, dailyStateChecker);
    }
}

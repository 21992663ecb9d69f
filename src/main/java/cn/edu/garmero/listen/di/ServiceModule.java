/*
 * Supplies the service objects. VipChecker and DataCleaner are created with no arguments, while
 * ArticleWordSyncer and DailyStateChecker are built around an AppHolder, with the syncer also
 * receiving a DataCleaner. All four methods are marked @FragmentScope, so a component with that
 * scope reuses one instance of each instead of calling the method again.
 */
package cn.edu.garmero.listen.di;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.FragmentScope;
import cn.edu.garmero.listen.data2.ArticleWordSyncer;
import cn.edu.garmero.listen.data2.DataCleaner;
import cn.edu.garmero.listen.data2.VipChecker;
import cn.edu.garmero.listen.utils.DailyStateChecker;

import dagger.Module;
import dagger.Provides;

@Module
public class ServiceModule {
    @FragmentScope
    @Provides
    ArticleWordSyncer provideEventDispatcher(AppHolder holder, DataCleaner dataCleaner) {
        return new ArticleWordSyncer(holder, dataCleaner);
    }

    @FragmentScope
    @Provides
    VipChecker provideEventHub()  {
        return new VipChecker();
    }

    @FragmentScope
    @Provides
    DataCleaner provideEventBus()  {
        return new DataCleaner();
    }

    @FragmentScope
    @Provides
    DailyStateChecker providePlayerUtils(AppHolder holder) {
        return new DailyStateChecker(holder);
    }
}

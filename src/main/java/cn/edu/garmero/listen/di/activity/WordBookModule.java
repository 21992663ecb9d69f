/*
 * Wraps one WordBookActivity and supplies three word book screen bindings: that activity, a
 * WordPagingModel made from the AppHolder, and a WordBookPresenter built from the model, activity
 * and holder.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.presenter.WordPagingModel;
import cn.edu.garmero.listen.mvp.presenter2.WordBookPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.WordBookActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class WordBookModule {
    WordBookActivity activity;

    public WordBookModule(WordBookActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    WordPagingModel provideWordBookModel(AppHolder appHolder) {
        return new WordPagingModel(appHolder);
    }

    @ActivityScope
    @Provides
    WordBookActivity provideWordBookActivity(){
        return activity;
    }

    @ActivityScope
    @Provides
    WordBookPresenter provideWordBookPresenter(WordPagingModel model, WordBookActivity activity, AppHolder appHolder) {
        return new WordBookPresenter(model, activity, appHolder);
    }
}

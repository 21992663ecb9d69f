/*
 * Keeps one WordDetailActivity and supplies three word detail screen bindings: that activity, a
 * WordModel built from the AppHolder, and a WordDetailPresenter made from the model and activity.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.mvp.word.model.WordModel;
import cn.edu.garmero.listen.mvp.presenter2.WordDetailPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.WordDetailActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class WordDetailModule {
    WordDetailActivity activity;

    public WordDetailModule(WordDetailActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    WordModel provideWordDetailModel(AppHolder appHolder) {
        return new WordModel(appHolder);
    }

    @ActivityScope
    @Provides
    WordDetailActivity provideWordDetailActivity(){
        return activity;
    }

    @ActivityScope
    @Provides
    WordDetailPresenter provideWordDetailPresenter(WordModel model, WordDetailActivity activity) {
        return new WordDetailPresenter(model, activity);
    }
}

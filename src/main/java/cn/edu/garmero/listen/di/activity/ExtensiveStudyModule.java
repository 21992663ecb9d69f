/*
 * Declares how the study screen's objects are built for injection. A WordListTabModel is made from
 * the AppHolder and an ArticleDownloader. The module also exposes the activity it was built with,
 * and an ExtensiveStudyPresenter that combines the model, the activity and the holder.
 */
package cn.edu.garmero.listen.di.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.data2.ArticleDownloader;
import cn.edu.garmero.listen.mvp.presenter.WordListTabModel;
import cn.edu.garmero.listen.mvp.presenter2.ExtensiveStudyPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.study.ExtensiveStudyActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ExtensiveStudyModule {

    /**
     * Package-private, set once by the constructor and returned unchanged by
     * provideExtensiveStudyActivity.
     */
    ExtensiveStudyActivity activity;

    public ExtensiveStudyModule(ExtensiveStudyActivity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    WordListTabModel provideWordListTabModel(AppHolder appHolder, ArticleDownloader downloader) {
        return new WordListTabModel(appHolder, downloader);
    }

    @ActivityScope
    @Provides
    ExtensiveStudyActivity provideExtensiveStudyActivity() {
        return activity;
    }

    /**
     * The model argument is bound by provideWordListTabModel and the activity by
     * provideExtensiveStudyActivity, both above.
     */
    @ActivityScope
    @Provides
    ExtensiveStudyPresenter provideExtensiveStudyPresenter(WordListTabModel m, ExtensiveStudyActivity a, AppHolder h) {
        return new ExtensiveStudyPresenter(m, a, h);
    }
}

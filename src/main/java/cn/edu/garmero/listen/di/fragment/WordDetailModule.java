/*
 * Supplies Dagger with the fragment given to the constructor, a WordModel built from AppHolder,
 * and a WordDetailPresenter that receives that model, the fragment and AppHolder.
 */
package cn.edu.garmero.listen.di.fragment;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.mvp.word.model.WordModel;
import cn.edu.garmero.listen.mvp.presenter3.WordDetailPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.WordDetailFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class WordDetailModule {

    WordDetailFragment fragment;
    public WordDetailModule(WordDetailFragment fragment){
        this.fragment = fragment;
    }

    @ServiceScope
    @Provides
    WordDetailFragment provideFragment(){
        return fragment;
    }

    @ServiceScope
    @Provides
    WordModel provideWordDetailModel(AppHolder holder){
        return new WordModel(holder);
    }

    /**
     * Dagger fills these parameters from the two methods above and from the component's AppHolder
     * binding, so changing the model type means changing both this parameter and
     * provideWordDetailModel.
     */
    @ServiceScope
    @Provides
    WordDetailPresenter provideWordDetailPresenter(WordModel wordModel, WordDetailFragment fragment, AppHolder holder){
        return new WordDetailPresenter(wordModel, fragment, holder);
    }

}

/*
 * Gives Dagger the fragment passed in, a fresh EmptyModel that needs no inputs, and a
 * PunchCalendarPresenter built from that model, the fragment and AppHolder.
 */
package cn.edu.garmero.listen.di.fragment;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.mvp.word.model.EmptyModel;
import cn.edu.garmero.listen.mvp.presenter3.PunchCalendarPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.PunchCalendarFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class PunchCalendarModule {

    PunchCalendarFragment fragment;
    public PunchCalendarModule(PunchCalendarFragment f){
        this.fragment = f;
    }

    @ServiceScope
    @Provides
    PunchCalendarFragment provideFragment(){
        return fragment;
    }

    @ServiceScope
    @Provides
    EmptyModel provideCalendarModel(){
        return new EmptyModel();
    }

    /**
     * Under ServiceScope, the model and fragment injected here are the same instances that every
     * other consumer in this component receives.
     */
    @ServiceScope
    @Provides
    PunchCalendarPresenter providePunchCalendarPresenter(EmptyModel model, PunchCalendarFragment f, AppHolder holder){
        return new PunchCalendarPresenter(model, f, holder);
    }
}

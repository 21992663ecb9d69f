/*
 * Declares the Dagger component for ChooseStudyPreferenceActivity, marked with ActivityScope,
 * combining ChooseStudyPreferenceModule with bindings exported by AppComponent.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ChooseStudyPreferenceModule;
import cn.edu.garmero.listen.mvp.ui.activity.ChooseStudyPreferenceActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = {AppComponent.class}, modules = ChooseStudyPreferenceModule.class)
public interface ChooseStudyPreferenceActivityComponent {

    // Fills in the dependencies of the given activity instance.
    void inject(ChooseStudyPreferenceActivity activity);
}

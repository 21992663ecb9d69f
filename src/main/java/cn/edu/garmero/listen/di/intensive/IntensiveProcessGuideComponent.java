/*
 * Declares the injector for the intensive process-guide fragment, a ServiceScope component that
 * draws on AppComponent and IntensiveProcessGuideModule and fills the fragment through inject.
 */
package cn.edu.garmero.listen.di.intensive;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveProcessGuideModule;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveProcessGuideFragment;

import dagger.Component;

@ServiceScope
@Component(dependencies = AppComponent.class, modules = IntensiveProcessGuideModule.class)
public interface IntensiveProcessGuideComponent{

    void inject(IntensiveProcessGuideFragment fragment);
}

/*
 * Declares the injector for the first intensive step's fragment, a ServiceScope component that
 * depends on AppComponent and IntensiveStep1Module and fills the fragment through inject.
 */
package cn.edu.garmero.listen.di.intensive;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveStep1Module;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep1Fragment;

import dagger.Component;

@ServiceScope
@Component(dependencies = AppComponent.class, modules = IntensiveStep1Module.class)
public interface IntensiveStep1Component{

    void inject(IntensiveStep1Fragment fragment);
}

/*
 * Declares the injector for the second intensive step's fragment, a ServiceScope component that
 * depends on AppComponent and IntensiveStep2Module and fills the fragment through inject.
 */
package cn.edu.garmero.listen.di.intensive;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveStep2Module;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep2Fragment;

import dagger.Component;

@ServiceScope
@Component(dependencies = AppComponent.class, modules = IntensiveStep2Module.class)
public interface IntensiveStep2Component {

    void inject(IntensiveStep2Fragment fragment);
}

/*
 * Declares the injector for the fourth intensive step's fragment, a ServiceScope component that
 * depends on AppComponent and IntensiveStep4Module and fills the fragment through inject.
 */
package cn.edu.garmero.listen.di.intensive;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveStep4Module;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep4Fragment;

import dagger.Component;

@ServiceScope
@Component(dependencies = AppComponent.class, modules = IntensiveStep4Module.class)
public interface IntensiveStep4Component {

    void inject(IntensiveStep4Fragment fragment);
}

/*
 * Declares the injector for the third intensive step's fragment, a ServiceScope component that
 * depends on AppComponent and IntensiveStep3Module and fills the fragment through inject.
 */
package cn.edu.garmero.listen.di.intensive;

import cn.edu.garmero.listen.config.scope.ServiceScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveStep3Module;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep3Fragment;

import dagger.Component;

@ServiceScope
@Component(dependencies = AppComponent.class, modules = IntensiveStep3Module.class)
public interface IntensiveStep3Component{

    void inject(IntensiveStep3Fragment fragment);
}

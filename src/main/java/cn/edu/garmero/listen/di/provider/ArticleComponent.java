/*
 * Declares a view-scoped component, built on an AppComponent, whose one method fills in an
 * ArticleProvider's dependencies.
 */
package cn.edu.garmero.listen.di.provider;

import cn.edu.garmero.listen.config.scope.ViewScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.provider.ArticleProvider;

import dagger.Component;

@ViewScope
@Component(dependencies = AppComponent.class)
public interface ArticleComponent {

    void inject(ArticleProvider listProvider);
}

/*
 * Declares the Dagger component for ArticleListActivity, marked with ActivityScope, combining
 * ArticleListModule bindings with those exported by AppComponent.
 */
package cn.edu.garmero.listen.injection.component;

import cn.edu.garmero.listen.config.scope.ActivityScope;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.ArticleListModule;
import cn.edu.garmero.listen.mvp.ui.activity.ArticleListActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = {AppComponent.class}, modules = ArticleListModule.class)
public interface ArticleListActivityComponent {

    // Fills in the given activity's dependencies.
    void inject(ArticleListActivity activity);
}

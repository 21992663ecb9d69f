/*
 * A base Android service whose onCreate fetches the app-wide Dagger component from the App
 * application object and passes it to the subclass's inject, which must populate the injected
 * presenter field.
 */
package cn.edu.garmero.listen.service.base;

import android.app.Service;

import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import javax.inject.Inject;

/**
 * 自定义Service父类
 *
 * @param <M> Model
 */
public abstract class BaseService<M extends BaseModel> extends Service {
    @Inject
    public M presenter;

    @Override
    public void onCreate() {
        super.onCreate();
        AppComponent appComponent = ((App)getApplicationContext()).getAppComponent();
        // Runs after super.onCreate, so presenter stays null until this call returns.
        inject(appComponent);
    }

    protected abstract void inject(AppComponent appComponent);
}

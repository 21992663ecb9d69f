/*
 * Abstract broadcast receiver that defers injection until a broadcast arrives. onReceive passes
 * the app-wide component to the subclass's inject, which populates the public presenter field.
 */
package cn.edu.garmero.listen.receiver.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.edu.garmero.listen.app.App;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import javax.inject.Inject;

public abstract class BaseReceiver<M extends BaseModel> extends BroadcastReceiver {
    @Inject
    public M presenter;

    protected abstract void inject(AppComponent appComponent);

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context must be an App, or the cast throws. Subclasses that override
        // onReceive need to call super before they read presenter.
        inject(((App) context.getApplicationContext()).getAppComponent());
    }
}

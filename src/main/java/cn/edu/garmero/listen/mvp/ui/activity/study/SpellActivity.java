/*
 * Hosts the spell screen. It injects its presenter through a component built with a module around
 * this activity, then inflates a layout whose fragment container id getFragmentLayoutResId
 * exposes. Back simply finishes the activity instead of running the default handling.
 */
package cn.edu.garmero.listen.mvp.ui.activity.study;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.injection.component.DaggerSpellActivityComponent;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.SpellModule;
import cn.edu.garmero.listen.mvp.presenter2.SpellPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;

public class SpellActivity extends BaseActivity<SpellPresenter> {

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_spell);
    }

    @Override
    protected void initInjector(AppComponent appComponent) {
        DaggerSpellActivityComponent.builder().setAppComponent(appComponent).setModule(new SpellModule(this)).build().inject(this);
    }

    @Override
    public void onBackPressed() {
        // Finishing directly means any fragment back stack in this activity is not popped first;
        // one back press always closes the screen.
        finish();
    }

    public int getFragmentLayoutResId() {
        return R.id.activity_spell_fragment_layout;
    }
}

/*
 * Hosts the spelling step by placing an IntensiveStep3Fragment into the activity's fragment
 * container during onCreate. The fragment receives the launching intent's extras, with
 * fromLastIndex forced to false.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.PlaceholderModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.study.SpellActivity;
import cn.edu.garmero.listen.mvp.ui.fragment.intensive.IntensiveStep3Fragment;

public class SpellPresenter extends BasePresenter<PlaceholderModel, SpellActivity> {

    AppHolder appHolder;

    public SpellPresenter(PlaceholderModel model, SpellActivity view, AppHolder component) {
        super(model, view);
        this.appHolder = component;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Requires the launching intent to carry extras, since the next line writes into the
        // returned bundle.
        Bundle bundle = view.getIntent().getExtras();
        bundle.putBoolean("fromLastIndex", false);
        IntensiveStep3Fragment fragment = new IntensiveStep3Fragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = view.getSupportFragmentManager().beginTransaction();
        transaction.replace(view.getFragmentLayoutResId(), fragment);
        // commitAllowingStateLoss lets the replacement go through even if the activity's state has
        // already been saved.
        transaction.commitAllowingStateLoss();
    }
}

/*
 * Recommendation page whose view exposes a container and a scroll view for other code to fill,
 * with refreshing delegated to the presenter.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.home.item0;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.component.extensive.ExtensiveListeningItem0ComponentImpl;
import cn.edu.garmero.listen.extensive.di.item.ExtensiveListeningItem0Module;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.RecommendPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;

/**
 * Item0 推荐页
 */
public class ExtensiveListeningItem0Fragment
        extends BaseFragment<RecommendPresenter>
        {

    /**
     * Public and assigned by the binding class. They are null before binding and after unbind.
     */
    public LinearLayout container;
    public NestedScrollView scrollView;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parameter named container shadows the field; this is the parent ViewGroup, not the
        // bound LinearLayout.
        View view = inflater.inflate(R.layout.fragment_extensive_listening_item0, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }




    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Injects the presenter through a component built with a module that wraps this fragment.
        ExtensiveListeningItem0ComponentImpl.builder()
                .setAppComponent(appComponent)
                .setModule(new ExtensiveListeningItem0Module(this))
                .build()
                .inject(this);
    }

    /**
     * 刷新数据
     */
    public void refreshData(){
        // Requires an injected presenter, because calling it before setupComponent fails with a
        // null presenter.
        presenter.refresh();
    }

}

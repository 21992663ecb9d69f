/*
 * Category page with a search entry. A bound hint view shows a search icon with a label, and a tap
 * on the search layout asks the presenter to open search.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.home.item0;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.component.extensive.ExtensiveListeningItem1ComponentImpl;
import cn.edu.garmero.listen.extensive.di.item.ExtensiveListeningItem1Module;
import cn.edu.garmero.listen.mvp.presenter.fragment.home.item0.ClassifyPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;

/**
 * <pre>
 *     desc   : 精听 分类
 * </pre>
 */
public class ExtensiveListeningItem1Fragment
        extends BaseFragment<ClassifyPresenter> {

    /**
     * The container is public and the hint package-visible so the binding class can assign them.
     */
    public LinearLayout container;
    LisIconTV searchHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extensive_listening_item1, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Combines an icon markup tag scaled to 115% with the label so the icon and text render in
        // one view. The view must already be bound here.
        searchHint.setText(FontLisIcons.lis_search.toTag("115%") + " 搜索");
    }


    /**
     * Package-private because the binding class in the same package calls it from its click
     * listener.
     */
    void onSearchIconClicked() {
        presenter.openSearch();
    }


    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Injects the presenter through a component built with a module that wraps this fragment.
        ExtensiveListeningItem1ComponentImpl.builder()
                .setAppComponent(appComponent)
                .setModule(new ExtensiveListeningItem1Module(this))
                .build()
                .inject(this);
    }
}

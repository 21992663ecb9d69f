/*
 * Shows the words of one article as a list, with separate loading, empty and content states, and a
 * floating listen button that opens listening practice through the presenter. Views are bound by
 * ExtensiveWordListFragment_ViewBinding, and the presenter is injected in setupComponent.
 * showArticle can arrive before injection, so it polls for the presenter before handing the
 * article to loadWords. The presenter then drives the view through setAdapter and the show
 * methods. Each of those methods sets the visibility of every view it touches, so the last call
 * decides what is on screen.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.extensive;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.ExtensiveWordListComponent2;
import cn.edu.garmero.listen.di.activity.ExtensiveWordListModule;
import cn.edu.garmero.listen.mvp.presenter2.ExtensiveWordListPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.utils.RecyclerViewHelper;

import com.joanzapata.iconify.IconDrawable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * <pre>
 *     desc   : 单词列表Fragment
 * </pre>
 */
public class ExtensiveWordListFragment extends BaseFragment<ExtensiveWordListPresenter> {


    /**
     * Left package-visible so the binding class in this package can assign these views, and they
     * stay null after unbind.
     */
    RecyclerView recyclerView;
    LinearLayout emptyView;
    FloatingActionButton listenBtn;
    LinearLayout loadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extensive_word_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tints the listen icon white; this runs after the view is bound, so listenBtn is already
        // set here.
        listenBtn.setImageDrawable(new IconDrawable(activity, FontLisIcons.lis_listen).colorRes(R.color.white));
    }

    /**
     * Called by the debounced click listener that the binding class attaches to the listen button.
     */
    public void onListenBtnClick() {
        presenter.openListenPractice();
    }

    /**
     * 加载文章的单词；presenter尚未注入时等待注入后再加载
     */
    public void showArticle(LisArticle article) {
        // When the presenter is still missing, this checks once a second for up to ten ticks and
        // stops at the first tick that finds it. If all ten ticks fail, first(0L) emits its
        // default and the second null check drops the article.
        if(presenter == null){
            // Observable.interval emits on RxJava's computation scheduler, so the retried call to
            // showArticle and loadWords run off the main thread.
            Observable.interval(1L, TimeUnit.SECONDS)
                    .take(10L)
                    .filter(new Predicate<Long>() {
                        @Override
                        public boolean test(Long tick) throws Exception {
                            return presenter != null;
                        }
                    })
                    .first(0L)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if(presenter != null){
                                // Re-enters with the presenter now set, so this call takes the
                                // else branch.
                                showArticle(article);
                            }
                        }
                    });
        }else {
            presenter.loadWords(article);
        }
    }


    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Builds the component around a module holding this fragment and injects the presenter
        // field through it.
        ExtensiveWordListComponent2.builder()
                .setAppComponent(appComponent)
                .setModule(new ExtensiveWordListModule(this))
                .build()
                .inject(this);
    }


    /**
     * Hides the list in favour of the empty view and also hides the listen button and the loading
     * layout, because the helper only handles the list and empty view.
     */
    public void showEmpty() {
        RecyclerViewHelper.showEmptyView(recyclerView, emptyView);
        listenBtn.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Helper that attaches the adapter and a layout tied to the host activity.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerViewHelper.setupRecyclerView(recyclerView, adapter, activity);
    }


    /**
     * Loading state: only the loading layout is visible.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listenBtn.setVisibility(View.GONE);
    }

    /**
     * Content state: the list and the listen button are visible, and the loading and empty views
     * are hidden.
     */
    public void showContent() {
        loadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        listenBtn.setVisibility(View.VISIBLE);
    }
}

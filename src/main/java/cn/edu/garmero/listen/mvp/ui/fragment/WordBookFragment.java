/*
 * One page of the word book. newInstance stores the page index, setupComponent injects
 * WordBookPresenter, and the public methods show the list, the empty state or a word's details.
 * showAdapter puts an adapter on the recycler view through RecyclerViewHelper, and showEmptyView
 * switches to the empty view and sets its image. openWordDetail starts WordDetailActivity with the
 * word id. getWordCount asks the presenter, so it needs injection to have run.
 */
package cn.edu.garmero.listen.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.component.DaggerWordBookComponent;
import cn.edu.garmero.listen.di.fragment.WordBookModule;
import cn.edu.garmero.listen.mvp.presenter3.WordBookPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.WordDetailActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.base.BaseRecyclerAdapter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.AppNavigator;
import cn.edu.garmero.listen.utils.RecyclerViewHelper;

public class WordBookFragment extends BaseFragment<WordBookPresenter> {

    public static WordBookFragment newInstance(int pageIndex) {
        WordBookFragment fragment = new WordBookFragment();
        Bundle bundle = new Bundle();
        // pageIndex is kept in the arguments, so a re-created page keeps the same index.
        bundle.putInt("pageIndex", pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    public RecyclerView recyclerView;
    View emptyView;
    ImageView emptyImg;
    LisTV emptyTv;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        DaggerWordBookComponent.builder()
                .appComponent(appComponent)
                .wordBookModule(new WordBookModule(this))
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_word_book, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    public void showEmptyView() {
        // RecyclerViewHelper decides how the list and emptyView are toggled; the word-book image
        // is set on the empty view afterwards.
        RecyclerViewHelper.showEmptyView(recyclerView, emptyView);
        emptyImg.setImageResource(R.mipmap.empty_word_book);
    }

    public void showAdapter(BaseRecyclerAdapter adapter) {
        RecyclerViewHelper.setupRecyclerView(recyclerView, adapter, activity);
    }

    public void openWordDetail(long wordId) {
        Bundle args = new Bundle();
        // The word id goes into the bundle handed to AppNavigator, under the key wordId.
        args.putLong("wordId", wordId);
        AppNavigator.startActivity(activity, WordDetailActivity.class, args);
    }

    public int getWordCount() {
        return presenter.getWordCount();
    }
}

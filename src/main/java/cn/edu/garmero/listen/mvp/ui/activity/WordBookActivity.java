package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.WordBookModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.WordBookComponentImpl;
import cn.edu.garmero.listen.mvp.presenter2.WordBookPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.adapter.FragmentTabAdapter;
import cn.edu.garmero.listen.mvp.ui.view.LisTabLayout;

/**
 * 听力词汇本：三个 Tab（生词 / 熟词 / 太简单），每个 Tab 一个 WordBookFragment，
 * 底部按钮听当前 Tab 的单词。
 */
public class WordBookActivity extends BaseActivity<WordBookPresenter> {

    @BindView(R.id.word_book_tab_layout)
    LisTabLayout tabLayout;
    @BindView(R.id.word_book_viewpager)
    public ViewPager viewPager;

    @Override
    protected void initInjector(AppComponent appComponent) {
        WordBookComponentImpl.builder()
                .setComponent(appComponent)
                .setModule(new WordBookModule(this))
                .build().inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        // presenter.onCreate 随后调用 initPager，所以这里先建好界面
        setContentView(R.layout.activity_word_book);
    }

    /**
     * titles 与 fragments 一一对应
     */
    public void initPager(Fragment[] fragments, String[] titles) {
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // 三页都留在内存里，切换 Tab 时单词数（getWordCount）仍可读
        viewPager.setOffscreenPageLimit(fragments.length);
        tabLayout.setupWithViewPager(viewPager);
    }

    @OnClick(R.id.word_book_listen_btn)
    public void onListenBtnClicked() {
        presenter.startListening();
    }
}

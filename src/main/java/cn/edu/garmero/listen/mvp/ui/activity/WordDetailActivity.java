package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.WordDetailModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.WordDetailComponentImpl;
import cn.edu.garmero.listen.mvp.presenter2.WordDetailPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.fragment.WordDetailFragment;

/**
 * 单词详情：承载 WordDetailFragment，Intent 的 extras（wordId）原样作为它的参数。
 */
public class WordDetailActivity extends BaseActivity<WordDetailPresenter> {

    @Override
    protected void initInjector(AppComponent appComponent) {
        WordDetailComponentImpl.builder()
                .setComponent(appComponent)
                .setModule(new WordDetailModule(this))
                .build().inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail);
        // 重建时 FragmentManager 会自己恢复 fragment
        if (savedInstanceState == null) {
            WordDetailFragment fragment = new WordDetailFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args == null ? new Bundle() : args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.word_detail_container, fragment)
                    .commit();
        }
    }
}

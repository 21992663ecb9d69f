package cn.edu.garmero.listen.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.fragment.ListenWordFragment;
import cn.edu.garmero.listen.utils.AppNavigator;

/**
 * 听单词：承载 ListenWordFragment，调用方的 extras（learnType 0-4，learnType 为 4 时还有 wordIds）
 * 原样作为它的参数；播放由 fragment 的 presenter 绑定 ListenWordService 完成。
 * 本界面自己没有 presenter；标题栏的“设置”打开 ListenWordSettingActivity（间隔、重复次数）。
 */
public class ListenWordActivity extends BaseActivity<BasePresenter> {

    @Override
    protected void initInjector(AppComponent appComponent) {
        // 没有自己的组件，ListenWordFragment 自己注入
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_word);
        int learnType = getIntent().getIntExtra("learnType", 0);
        setToolbarTitle(learnType == 0 ? "复习单词" : "听单词");
        if (savedInstanceState == null) {
            ListenWordFragment fragment = new ListenWordFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args == null ? new Bundle() : args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.listen_word_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_listen_word, menu);
        initMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_listen_word_setting) {
            AppNavigator.startActivity(this, ListenWordSettingActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package cn.edu.garmero.listen.mvp.ui.activity.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;

/**
 * 新版界面的基类：presenter 注入与生命周期（见 BasePresenterActivity），
 * 带居中标题的 Toolbar（返回键即 onBackPressed），setContentView 之后 ButterKnife 绑定控件。
 */
public abstract class BaseActivity<P extends BasePresenter> extends BasePresenterActivity<P> {

    protected Toolbar toolbar;
    /** 居中标题 */
    protected TextView toolbarTitleView;
    /** 标题位置可放自定义内容（如泛听学习页的 Tab） */
    protected ViewGroup toolbarContentLayout;

    /** 用自己的 Toolbar 当 ActionBar：在 super.onCreate（重建时恢复的 Fragment 会先装好窗口）之前去掉主题自带的标题栏 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        View frame = LayoutInflater.from(this).inflate(R.layout.activity_base_toolbar, null);
        ViewGroup container = frame.findViewById(R.id.base_content_container);
        LayoutInflater.from(this).inflate(layoutResID, container, true);
        super.setContentView(frame);
        toolbar = frame.findViewById(R.id.base_toolbar);
        toolbarTitleView = frame.findViewById(R.id.base_toolbar_title);
        toolbarContentLayout = frame.findViewById(R.id.base_toolbar_content);
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        } else {
            // 主题自带 ActionBar 时不再用自己的 Toolbar
            toolbar.setVisibility(View.GONE);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(toolbar.getVisibility() == View.GONE);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setToolbarTitle(String.valueOf(getTitle()));
        ButterKnife.bind(this);
    }

    public void setToolbarTitle(String title) {
        if (toolbarTitleView != null && toolbar.getVisibility() == View.VISIBLE) {
            toolbarTitleView.setText(title);
        } else {
            setTitle(title);
        }
    }

    /** 菜单建好后调用：Toolbar 菜单图标的颜色跟随标题颜色 */
    protected void initMenu() {
        if (toolbar != null && toolbarTitleView != null && toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().setTint(toolbarTitleView.getCurrentTextColor());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

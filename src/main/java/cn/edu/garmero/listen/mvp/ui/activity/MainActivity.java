package cn.edu.garmero.listen.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.activity.MainModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.DaggerMainActivityComponent;
import cn.edu.garmero.listen.mvp.presenter2.MainPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

/**
 * 首页：标题栏（左边头像打开侧栏，中间标题或各 tab 页放进来的 TabLayout），
 * 底部“泛听”“精听”两个 tab，侧栏有头像、昵称、学号、夜间模式、设置、个人资料、学习偏好和意见反馈。
 * 推送、学习提醒和播放通知带来的 extra（openUmengPush/umengPushBean、studyAlarm、media_playing）交给 presenter 处理。
 */
public class MainActivity extends BaseActivity<MainPresenter> {

    @BindView(R.id.main_drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.main_title_layout)
    public LinearLayout titleLayout;
    @BindView(R.id.main_toolbar)
    public Toolbar toolbar;
    @BindView(R.id.main_center_title_layout)
    RelativeLayout centerTitleLayout;
    @BindView(R.id.main_center_title_tv)
    LisTV centerTitleTv;
    @BindView(R.id.main_drawer_avatar)
    public ImageView avatarView;
    @BindView(R.id.main_drawer_user_name)
    public LisTV userNameView;
    @BindView(R.id.main_drawer_study_id)
    public LisTV studyIDView;
    @BindView(R.id.main_drawer_night_switch)
    SwitchCompat nightSwitch;
    @BindView(R.id.main_drawer_feedback_unread)
    View feedbackUnreadView;
    @BindView(R.id.main_bottom_tab0)
    LisTV bottomTab0;
    @BindView(R.id.main_bottom_tab1)
    LisTV bottomTab1;

    private final CompoundButton.OnCheckedChangeListener nightModeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.toggleNightMode();
        }
    };

    @Override
    protected void initInjector(AppComponent appComponent) {
        DaggerMainActivityComponent.builder()
                .setModule(new MainModule(this))
                .setAppComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        // 首页有自己的标题栏和侧栏，不套 BaseActivity 的标题栏布局
        setContentView(getLayoutInflater().inflate(R.layout.activity_main, null));
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.mipmap.default_avatar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * 第一次创建时把两个 tab 页都加进来（以类名为 tag，重建时 presenter 据此找回），只显示第一页。
     * 第一页不先隐藏：页面建好之前不能收到“显示”回调（它要把 tab 放到标题栏上）
     */
    public void setupFragments(Fragment[] fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(R.id.main_fragment_container, fragments[i], fragments[i].getClass().getName());
            if (i > 0) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitNow();
    }

    /**
     * 只显示第 position 个 tab 页
     */
    public void showFragment(int position, Fragment[] fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == position) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    public void setupBottomBar(int position) {
        int selected = ContextCompat.getColor(this, R.color.start_tab_selected);
        int normal = ContextCompat.getColor(this, R.color.start_tab_normal);
        bottomTab0.setSelected(position == 0);
        bottomTab1.setSelected(position == 1);
        bottomTab0.setTextColor(position == 0 ? selected : normal);
        bottomTab1.setTextColor(position == 1 ? selected : normal);
    }

    /**
     * 设置夜间模式开关的状态，不触发切换
     */
    public void initSwitchCompat(boolean nightMode) {
        nightSwitch.setOnCheckedChangeListener(null);
        nightSwitch.setChecked(nightMode);
        nightSwitch.setOnCheckedChangeListener(nightModeListener);
    }

    public void showFeedbackUnReadState(boolean hasUnread) {
        feedbackUnreadView.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
    }

    /**
     * 标题栏中间放自定义内容（如 tab）的位置
     */
    public RelativeLayout getCenterTitleRelativeLayout() {
        return centerTitleLayout;
    }

    /**
     * 标题栏中间的文字标题
     */
    public LisTV getCenterTitleLisTV() {
        return centerTitleTv;
    }

    @OnClick(R.id.main_bottom_tab0)
    void onTab0Click() {
        presenter.switchTab(0);
    }

    @OnClick(R.id.main_bottom_tab1)
    void onTab1Click() {
        presenter.switchTab(1);
    }

    @OnClick({R.id.main_drawer_avatar, R.id.main_drawer_user_name, R.id.main_drawer_profile})
    void onUserProfileClick() {
        closeDrawer();
        presenter.openUserProfile();
    }

    @OnClick(R.id.main_drawer_study_preference)
    void onStudyPreferenceClick() {
        closeDrawer();
        presenter.openStudyPreference();
    }

    @OnClick(R.id.main_drawer_settings)
    void onSettingsClick() {
        closeDrawer();
        presenter.openSettings();
    }

    @OnClick(R.id.main_drawer_feedback)
    void onFeedbackClick() {
        closeDrawer();
        presenter.onFeedbackClick();
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        presenter.handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 侧栏开着时先关侧栏；否则 3 秒内按两次返回键才退出
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            presenter.exitOnDoubleBack();
        }
    }
}

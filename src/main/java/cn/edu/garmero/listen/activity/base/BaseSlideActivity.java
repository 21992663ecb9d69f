/*
 * Page frame with a left sliding menu. onCreate places activity_base_slide inside BaseActivity's
 * container and keeps its title and body containers. From then on both setContentView overloads
 * and setTitleView/setTitleLayout put page views into those containers. The menu list, avatar area
 * and feedback entry open other activities by class name through openPage, which also closes
 * slidingPane. Each onResume redraws the menu, reloads avatar and nickname from AppPreferences,
 * and starts a feedback sync until preferences record it as done. The static slideMode keeps the
 * last tapped menu position for all instances.
 */
package cn.edu.garmero.listen.activity.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.adapter.MenuAdapter;
import cn.edu.garmero.listen.config.AppConfig;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.util.TextUtil;
import cn.edu.garmero.listen.view.CircleImageView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * 带左侧滑栏菜单的页面基类，继承BaseActivity
 */
public class BaseSlideActivity extends BaseActivity {

    private RelativeLayout menuLayout;
    private FrameLayout titleContainer; // 上方标题区域
    private FrameLayout bodyContainer; // 下方主体内容区域
    public SlidingPaneLayout slidingPane;
    private ListView menuList;
    private CircleImageView avatarView;
    private RelativeLayout avatarLayout;
    private TextView userNameView;
    public static int slideMode = 0;
    MenuAdapter menuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshConfig();
        // super resolves to BaseActivity's setContentView(int), so the slide layout is added
        // inside its container rather than replacing it. This class's own override would need
        // bodyContainer, which is still null here.
        super.setContentView(R.layout.activity_base_slide);
        // findSlideViews and initMenu both need the slide layout in place, so these calls must
        // stay in this order.
        findSlideViews();
        initMenu();
    }

    private void findSlideViews() {
        slidingPane = (SlidingPaneLayout) findViewById(R.id.layout_slide);
        menuLayout = (RelativeLayout) findViewById(R.id.layout_menu);
        titleContainer = (FrameLayout) findViewById(R.id.title);
        bodyContainer = (FrameLayout) findViewById(R.id.content);
        // Pages may reuse the ids "title" and "content"; the containers are kept in fields, so
        // their ids are cleared to let findViewById reach the page's views.
        titleContainer.setId(View.NO_ID);
        bodyContainer.setId(View.NO_ID);
        menuList = (ListView) findViewById(R.id.menu_list);
        avatarView = (CircleImageView) findViewById(R.id.img_avatar);
        avatarLayout = (RelativeLayout) findViewById(R.id.layout_avatar);
        userNameView = (TextView) findViewById(R.id.username);
    }

    private void initMenu() {
        menuAdapter = new MenuAdapter(this);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new MenuItemClickListener(this));
        // Fade colour 0 is fully transparent, so the page is not tinted while the menu slides
        // open.
        slidingPane.setSliderFadeColor(0);
        slidingPane.setShadowResource(R.drawable.shadow);
        avatarLayout.setOnClickListener(new UserInfoClickListener(this));
        avatarView.setOnClickListener(new AvatarClickListener(this));
        View feedbackEntryLayout = findViewById(R.id.layout_feedback_entry);
        feedbackEntryLayout.setOnClickListener(new FeedbackEntryClickListener(this));
        updateMenuLayout();
    }

    private void refreshConfig() {
        AppConfig.initConfig(this);
    }

    @Override
    public void setContentView(View view) {
        if (view != null) {
            bodyContainer.addView(view, -1, -1);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        // Overrides BaseActivity's version so subclass layouts land in bodyContainer, below the
        // title area.
        setContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    /**
     * 动态修改menu界面的大小
     */
    public void updateMenuLayout() {
        // The menu is two thirds of the screen width and the avatar a square of one sixth. On a
        // 1080 px wide screen that is 720 px and 180 px.
        menuLayout.setLayoutParams(new SlidingPaneLayout.LayoutParams(AppUtils.getScreenWidth(this) * 2 / 3, -1));
        int width = AppUtils.getScreenWidth(this) / 6;
        Logger.debug("width=" + width);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        // The 10 dp left margin is converted to pixels for this screen.
        params.setMargins(AppUtils.dpToPx(this, 10), 0, 0, 0);
        avatarView.setLayoutParams(params);
    }

    /**
     * 设置上方标题区域
     * @param view
     */
    public void setTitleView(View view) {
        if (view != null) {
            titleContainer.addView(view, -1, -1);
        }
    }

    /**
     * 设置上方标题区域
     * @param layoutResId
     */
    public void setTitleLayout(int layoutResId) {
        setTitleView(getLayoutInflater().inflate(layoutResId, null));
    }

    /**
     * Runs after BaseActivity.onResume has reported the page. Then, every time the page returns to
     * the front and in this order, it redraws the menu rows, reloads avatar and nickname, and
     * syncs feedback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        menuAdapter.notifyDataSetChanged();
        updateUserInfo();
        syncFeedback();
    }

    /**
     * 刷新显示用户信息，昵称和头像
     */
    private void updateUserInfo() {
        String uriStr = AppPreferences.getAvatarUri(this);
        if (uriStr != null) {
            Uri uri = Uri.parse(uriStr);
            avatarView.setImageURI(null);
            avatarView.setImageURI(uri); // 先置空再设置，强制刷新头像
        } else {
            avatarView.setImageResource(R.drawable.avatar_default);
        }
        String nickname = AppPreferences.getNickname(this);
        if (nickname != null) {
            userNameView.setSingleLine(true);
            // The nickname is passed through TextUtil.truncate with 12 and shown on one line. With
            // no nickname, a two-line login prompt is shown instead, so single-line mode is
            // switched off.
            userNameView.setText(TextUtil.truncate(nickname, 12));
        } else {
            userNameView.setSingleLine(false);
            userNameView.setText("点击登录\n可同步记录");
        }
    }

    /**
     * 同步反馈数据
     */
    private void syncFeedback() {
        // Until the synced flag is set, every resume starts a new FeedbackAgent sync, and replies
        // come back through FeedbackSyncCallback.
        if (!AppPreferences.isFeedbackSynced(this)) {
            FeedbackAgent agent = new FeedbackAgent(this);
            agent.getDefaultConversation().sync(new FeedbackSyncCallback(this));
        }
    }

    /**
     * 打开侧滑菜单里的页面，关闭侧滑栏
     */
    void openPage(String className) {
        Intent intent = new Intent();
        // Pages are started by class name string, so renaming an activity needs this string
        // changed too. The pane is closed after starting, so it is shut when the user comes back.
        intent.setClassName(this, className);
        startActivity(intent);
        slidingPane.closePane();
    }

    /**
     * 已登录打开账号页，未登录打开登录页
     */
    void openUserPage() {
        if (AccountManager.getInstance(this).isLoggedIn()) {
            // Both the avatar and the surrounding avatar area end here, and the page is chosen by
            // the current login state.
            openPage(PAGE_PACKAGE + "UserAccountActivity");
        } else {
            openPage(PAGE_PACKAGE + "LoginActivity");
        }
    }

    /**
     * Menu position n opens PAGE_PACKAGE + MENU_PAGES[n]. Positions 0 to 4 map to the five pages
     * below, and any higher position is treated as the rating entry.
     */
    private static final String PAGE_PACKAGE = "cn.edu.garmero.listen.activity.";
    /** 侧滑菜单各项对应的页面，顺序同MenuAdapter */
    private static final String[] MENU_PAGES = new String[] { "CurrentTaskActivity",
            "ArticleMaterialsActivity", "ArticleHistoryListActivity", "WordBookActivity", "SettingsActivity" };

    /**
     * 侧滑菜单项：打开对应页面；最后一项"给个好评"打开应用市场
     */
    static class MenuItemClickListener implements AdapterView.OnItemClickListener {
        private final BaseSlideActivity activity;

        MenuItemClickListener(BaseSlideActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // slideMode is static, so the position is visible to every instance and outlives this
            // page.
            slideMode = position;
            // For example, position 2 opens ArticleHistoryListActivity, while position 5 or more
            // opens the store page for this package.
            if (position < MENU_PAGES.length) {
                activity.openPage(PAGE_PACKAGE + MENU_PAGES[position]);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName()));
                // startActivity throws ActivityNotFoundException when no app handles market:
                // links. The exception is logged, and the pane is closed either way.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.debug("no market app");
                }
                activity.slidingPane.closePane();
            }
        }
    }

    static class UserInfoClickListener implements View.OnClickListener {
        private final BaseSlideActivity activity;

        UserInfoClickListener(BaseSlideActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.openUserPage();
        }
    }

    static class AvatarClickListener implements View.OnClickListener {
        private final BaseSlideActivity activity;

        AvatarClickListener(BaseSlideActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.openUserPage();
        }
    }

    static class FeedbackEntryClickListener implements View.OnClickListener {
        private final BaseSlideActivity activity;

        FeedbackEntryClickListener(BaseSlideActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.openPage(PAGE_PACKAGE + "FeedBackForUMengActivity");
        }
    }

    /**
     * 反馈同步完成：有开发者回复时刷新菜单上的提示
     */
    static class FeedbackSyncCallback implements SyncListener {
        private final BaseSlideActivity activity;

        FeedbackSyncCallback(BaseSlideActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceiveDevReply(List<Reply> replies) {
            // Refreshes only when there is at least one reply and the page is not finishing,
            // because the sync result can arrive after the user has left.
            if (replies != null && !replies.isEmpty() && !activity.isFinishing()) {
                activity.menuAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSendUserReply(List<Reply> replies) {
        }
    }
}

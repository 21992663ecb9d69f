/*
 * Slide-menu page with a fixed title bar. After BaseSlideActivity builds the sliding layout,
 * onCreate inflates layout_menu_title into its title area and looks up the menu, search and
 * feedback buttons inside it. It then wires the menu button to open or close the inherited
 * slidingPane. Each onResume closes menuPopup and shows the feedback button only for a logged-in
 * user with no stored feedback user id. Pages add a right-side action through showActionButton,
 * which reuses the search button.
 */
package cn.edu.garmero.listen.activity.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.util.AppUtils;

/**
 * 带标题栏菜单按钮的侧滑页面基类，继承BaseSlideActivity
 */
public class BaseMenuActivity extends BaseSlideActivity {

	private ImageButton menuButton;
	private ImageButton searchButton;
	private ImageButton feedbackButton;
	private ImageView titleIcon;
	PopupWindow menuPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title layout must be added before findMenuViews, or its buttons would not be found.
		setTitleLayout(R.layout.layout_menu_title);
		findMenuViews();
		applyTranslucentPadding();
		initMenuListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		dismissMenuPopup();
		updateFeedbackButton();
	}

	private void updateFeedbackButton() {
		// Visible only when both conditions hold; being logged out, or already having a feedback
		// user id, hides the button.
		if (AppPreferences.getFeedbackUserId(this) == null && AccountManager.getInstance(this).isLoggedIn()) {
			feedbackButton.setVisibility(View.VISIBLE);
		} else {
			feedbackButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化View
	 */
	private void findMenuViews() {
		menuButton = (ImageButton) findViewById(R.id.img_menu);
		searchButton = (ImageButton) findViewById(R.id.search_button);
		feedbackButton = (ImageButton) findViewById(R.id.feedback_button);
		titleIcon = (ImageView) findViewById(R.id.img_title);
	}
	
	/**
	 * 设置标题栏背景和按钮监听
	 */
	private void initMenuListeners() {
		View container = findViewById(R.id.layout_title);
		// Alpha 102 of 255 gives black at about 40% opacity behind the title bar.
		container.setBackgroundColor(Color.argb(102, 0, 0, 0));
		menuButton.setOnClickListener(new MenuButtonClickListener(this));
		feedbackButton.setOnClickListener(new FeedbackButtonClickListener(this));
	}
	
	public void setTitleIconVisibility(int visiable) {
		titleIcon.setVisibility(visiable);
	}
	

	/**
	 * iconName is not read. id is used as the image resource of the search button, which is shown
	 * and given the listener.
	 */
	public void showActionButton(String iconName, int id, View.OnClickListener listener) {
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(listener);
		searchButton.setImageResource(id);
	}

	/**
	 * 隐藏菜单弹窗
	 */
	public void dismissMenuPopup() {
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
	}

	@Override
	protected String getPageName() {
		// A fixed name that does not start with "cherry", so BaseActivity reports it immediately
		// in onResume.
		return "当前任务";
	}

	/**
	 * 沉浸式状态栏下为标题栏留出顶部间距
	 */
	private void applyTranslucentPadding() {
		if (AppUtils.isTranslucentStatusBar(this)) {
                // Adds 15 dp of top padding so the title is not drawn under a translucent status
                // bar.
                findViewById(R.id.layout_title).setPadding(0, AppUtils.dpToPx(this, 15), 0, 0);
		}
	}

	/**
	 * 菜单按钮：打开或关闭左侧滑栏
	 */
	static class MenuButtonClickListener implements View.OnClickListener {
		private final BaseMenuActivity activity;

		MenuButtonClickListener(BaseMenuActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.slidingPane.isOpen()) {
				activity.slidingPane.closePane();
			} else {
				activity.slidingPane.openPane();
			}
		}
	}

	/**
	 * 反馈按钮：打开意见反馈页面
	 */
	static class FeedbackButtonClickListener implements View.OnClickListener {
		private final BaseMenuActivity activity;

		FeedbackButtonClickListener(BaseMenuActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClassName(activity, "cn.edu.garmero.listen.activity.FeedBackForUMengActivity");
			activity.startActivity(intent);
		}
	}
}

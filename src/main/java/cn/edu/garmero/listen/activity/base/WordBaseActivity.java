/*
 * Base for word and listening pages built on BaseNormalActivity. onCreate puts layout_word_title
 * into the title container, binds its controls, and then lets subclasses rewire them in
 * setupListeners. Title text, buttons, popups and dialogs are set up through public setters, and
 * their clicks end in hooks such as onPopupSwitch, onLevelChanged, onSearchCleared and onBackKey
 * that subclasses override. Audio focus is requested and released with one long-lived listener,
 * whose changes become onAudioFocusGain and onPlayEnded calls plus an optional PageCallback. The
 * page name used for statistics is the subtitle text, and a single popupWindow field is shared by
 * every popup builder.
 */
package cn.edu.garmero.listen.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.data.Article;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.view.dialog.ConfirmDialog;
import cn.edu.garmero.wordsnet_d.db.WordFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单词/听力页面的基类，提供标题栏、弹出菜单和音频焦点管理
 */
public class WordBaseActivity extends BaseNormalActivity {
	/**
	 * Holds the result of AppUtils.isTranslucentStatusBar. When true, the arrow, more and play
	 * icons stay hidden, and setRightButton and setRightText do not show their icons.
	 */
	private boolean isTablet = false;
	private boolean focusEnabled = true;
    /**
     * Static, so it holds the root of the most recently created page and is shared by every
     * instance.
     */
    public static RelativeLayout contentRoot;
	public EditText searchInput;
	public TextView exitButton;
	private RelativeLayout bottomBar;
	private AudioManager audioManager;
	private ViewFlipper viewFlipper;
	private ImageView backView; // 返回按钮
	private TextView titleView; // 标题UI
	private TextView subtitleView; // 副标题UI
	private TextView rightButton; // 右上角按钮
	private TextView rightTextView;
	private TextView rightSecondaryButton;
	private ImageView arrowIcon;
	private LinearLayout headerLayout;
	private ImageView moreIcon;
	private TextView playButton;
	private ImageView playIcon;
	private LinearLayout topBar;
	private ViewGroup wordLayout;
	private ViewGroup defaultLayout;
	/** 本页面，供子类当作Context/Activity使用 */
	protected Context baseContext;
	protected Activity baseActivity;
	TextView degreeView;
	View popupView;
	PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseContext = this;
		baseActivity = this;
		// Must come before bindViews, because the title controls exist only after this layout is
		// added.
		setTitleResource(R.layout.layout_word_title);
		bindViews();
		applyTabletLayout();
		initAudio();
		// Runs last inside onCreate so subclass overrides replace the defaults set above. It runs
		// before any code that follows a subclass's own super.onCreate call.
		setupListeners();
	}

	/**
	 * 标题栏建好后调用，子类在这里改写标题栏按钮的监听
	 */
	public void setupListeners() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		dismissPopup();
	}

	/**
	 * 初始化各个UI控件
	 */
	private void bindViews() {
        defaultLayout = (ViewGroup) findViewById(R.id.layout_default);
        wordLayout = (ViewGroup) findViewById(R.id.layout_word);
		backView = (ImageView) findViewById(R.id.img_back);
		titleView = (TextView) findViewById(R.id.main_title);
		subtitleView = (TextView) findViewById(R.id.subtitle);
		playButton = (TextView) findViewById(R.id.play_button);
		playIcon = (ImageView) findViewById(R.id.img_play);
		rightButton = (TextView) findViewById(R.id.right_button);
		arrowIcon = (ImageView) findViewById(R.id.img_arrow);
		topBar = (LinearLayout) findViewById(R.id.layout_top);
		moreIcon = (ImageView) findViewById(R.id.img_more);
		rightTextView = (TextView) findViewById(R.id.right_text);
		viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
		searchInput = (EditText) findViewById(R.id.input_search);
		exitButton = (TextView) findViewById(R.id.text_exit);
		headerLayout = (LinearLayout) findViewById(R.id.header_view);
        contentRoot = (RelativeLayout) findViewById(R.id.root);
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		degreeView = (TextView) findViewById(R.id.degree);
		rightSecondaryButton = (TextView) findViewById(R.id.right_secondary_button);
	}

	private void initAudio() {
		setDefaultActionListener();
		backView.setOnClickListener(new BackClickListener(this));
		// audioManager is only set here. abandonAudioFocus checks it for null but
		// requestAudioFocus does not, so requesting focus needs onCreate to have run.
		audioManager =  (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	public void setTitleMode(int mode, String title) {
		// Mode 0 shows the main title centred, 1 shows the word layout with the subtitle, and 2
		// does the same with the play controls hidden. Any other mode changes nothing, unlike
		// switchLayout, which treats it as 0.
		if (mode == 0) {
			switchLayout(0);
			setTitle(title);
			centerTitle();
		} else if (mode == 1) {
            switchLayout(1);
			setSubtitle(title);
		} else if (mode == 2) {
            switchLayout(2);
			setSubtitle(title);
		}
	}

	/**
	 * 设置默认的点击监听
	 */
	public void setDefaultActionListener() {
		playButton.setOnClickListener(new SearchClickListener(this));
	}
	
	public void setActionListener(View.OnClickListener listener) {
		playButton.setOnClickListener(listener);
	}

	/**
	 * 标题栏左侧的返回按钮，默认点击关闭页面
	 */
	public ImageView getTitleBackView() {
		return backView;
	}

	public void hideBackButton() {
		backView.setVisibility(View.GONE);
	}

	/**
	 * 隐藏顶部栏
	 */
	public void hideTopBar() {
		topBar.setVisibility(View.GONE);
	}
	
	public void switchLayout(int mode) {
		switch (mode) {
		// Case 1 does not make the play button or icon visible again, so after mode 2 they stay
		// hidden.
		case 1:
			wordLayout.setVisibility(View.VISIBLE);
			defaultLayout.setVisibility(View.GONE);
			break;
		case 2:
			wordLayout.setVisibility(View.VISIBLE);
			defaultLayout.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			playIcon.setVisibility(View.GONE);
			break;
		default:
			wordLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Takes a String, so it overloads rather than overrides Activity.setTitle(CharSequence). A
	 * call with a String argument lands here and sets only the main title view.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * 只切换标题栏的布局，取值同switchLayout
	 */
	public void setTitleMode(int mode) {
		switchLayout(mode);
	}

	/**
	 * 设置标题文字：主标题和副标题都显示这段文字，哪个布局显示都能看到
	 */
	public void setTitleText(String title) {
		titleView.setText(title);
		subtitleView.setText(title);
	}

	public void centerTitle() {
		titleView.setGravity(Gravity.CENTER);
	}

	public void setSubtitle(String subtitle) {
		subtitleView.setText(subtitle);
	}

	public void setRightButton(String name, int bg_id, View.OnClickListener listener) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(name);
		rightButton.setOnClickListener(listener);
		rightButton.setBackgroundResource(bg_id);
		// 20 dp of side padding is scaled by screen density and truncated to int; at density 2.0
		// that is 40 px on each side.
		rightButton.setPadding((int) (20*getResources().getDisplayMetrics().density),
				0, (int) (20*getResources().getDisplayMetrics().density), 0);
        if (!isTablet) {
            arrowIcon.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * 右上角按钮，使用默认背景
	 */
	public void setRightButton(String name, View.OnClickListener listener) {
		setRightButton(name, android.R.color.transparent, listener);
	}

	/**
	 * 替换返回按钮的默认行为（关闭页面）
	 */
	public void setOnBackClickListener(View.OnClickListener listener) {
		backView.setOnClickListener(listener);
	}

	/**
	 * 点击标题（主标题或副标题）时回调
	 */
	public void setOnTitleClickListener(View.OnClickListener listener) {
		titleView.setOnClickListener(listener);
		subtitleView.setOnClickListener(listener);
	}

	private ProgressDialog progressDialog;

	/**
	 * 显示进度对话框；onCancel 为 null 时不可取消
	 */
	public void startProgressDialog(String message, DialogInterface.OnCancelListener onCancel) {
		// Any dialog still open is dismissed first, so only one progress dialog exists at a time.
		// It is indeterminate, and cancelable only when a cancel listener is given.
		stopProgressDialog();
		progressDialog = ProgressDialog.show(this, null, message, true, onCancel != null, onCancel);
	}

	public void stopProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even if the dialog was not showing, so the next start always builds a fresh one.
		progressDialog = null;
	}

	/**
	 * 标题栏左侧按钮：换成iconRes图标（0 不换），点击交给listener
	 */
	public void initHeaderButton(String text, int iconRes, View.OnClickListener listener) {
		// An icon of 0 keeps the current image, and a null or empty text keeps the current content
		// description. The button is always made visible and its listener replaced.
		if (iconRes != 0) {
			backView.setImageResource(iconRes);
		}
		if (text != null && text.length() > 0) {
			backView.setContentDescription(text);
		}
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(listener);
	}

	public void setTitleListener(View.OnClickListener listener) {
		setOnTitleClickListener(listener);
	}

	/**
	 * 页面标题名，默认同统计用的页面名
	 */
	protected String getTitleName() {
		return getPageName();
	}

	/**
	 * 标题栏返回按钮的默认行为：onTitleBack（关闭页面）；子类可改写
	 */
	public void onNavigateBack() {
		// With a PageCallback set, the callback decides what happens, and the page is not finished
		// here.
		if (pageCallback != null) {
			pageCallback.onExitRequested();
			return;
		}
		onTitleBack();
	}

	/**
	 * 标题栏返回：关闭页面
	 */
	public void onTitleBack() {
		finish();
	}

	public void setBottomBarListener(View.OnClickListener listener) {
		bottomBar.setVisibility(View.VISIBLE);
		bottomBar.setOnClickListener(listener);
	}

	public RelativeLayout getBottomBar() {
		return bottomBar;
	}

	public TextView getRightButton() {
		return rightButton;
	}

	public void setRightSecondaryListener(View.OnClickListener listener) {
			rightSecondaryButton.setVisibility(View.VISIBLE);
			rightSecondaryButton.setOnClickListener(listener);
	}
	
	public void setRightText(String text, View.OnClickListener listener) {
		rightTextView.setText(text);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(listener);
        if (!isTablet) {
            moreIcon.setVisibility(View.VISIBLE);
        }
	}

	public void onAudioFocusGain() {
		
	}
	
	public void showPopupMenu(View view, int position) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.popup_menu, null);
		// setupPopup only builds popupWindow. The popup is shown later by showMenuPopWindow, which
		// displays whatever the latest builder created.
		setupPopup(popupView);
		LinearLayout reportLayout = (LinearLayout) popupView.findViewById(R.id.layout_report);
		LinearLayout switchLayout = (LinearLayout) popupView.findViewById(R.id.layout_switch);
		reportLayout.setOnClickListener(new PopupLayoutClickListener(this));
		// position is captured now and handed to onPopupSwitch when the switch item is tapped.
		switchLayout.setOnClickListener(new PopupItemClickListener(this, position));
	}

	protected void onSearchCleared() {
	}

	/**
	 * 弹出菜单里点了切换，由子类实现
	 */
	protected void onPopupSwitch(int position) {
	}

	/**
	 * 文章弹出菜单里点了切换，由子类实现
	 */
	protected void onPopupSwitchArticles(List<Article> articles) {
	}

	public void showArticlePopup(View view, final List<Article> articles) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.popup_menu, null);
		setupPopup(popupView);
		LinearLayout reportLayout = (LinearLayout) popupView.findViewById(R.id.layout_report);
		LinearLayout switchLayout = (LinearLayout) popupView.findViewById(R.id.layout_switch);
		TextView reportText = (TextView) popupView.findViewById(R.id.report_text);
		reportLayout.setVisibility(View.GONE); //disable report function
		reportText.setVisibility(View.GONE);
		// The listener keeps this list reference and passes it unchanged to onPopupSwitchArticles.
		switchLayout.setOnClickListener(new ArticleSwitchClickListener(this, articles));
	}

	public void showSwitchPopup(View view, final int position) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.popup_menu, null);
		setupPopup(popupView);
		LinearLayout reportLayout = (LinearLayout) popupView.findViewById(R.id.layout_report);
		LinearLayout switchLayout = (LinearLayout) popupView.findViewById(R.id.layout_switch);
		TextView reportText = (TextView) popupView.findViewById(R.id.report_text);
		reportLayout.setVisibility(View.GONE); //disable report function
		reportText.setVisibility(View.GONE); //disable report function
		switchLayout.setOnClickListener(new SwitchPopupClickListener(this, position));
	}

	/**
	 * 隐藏popup界面
	 */
	public void dismissPopup() {
		// Each builder replaces popupWindow, so only the newest popup can be closed here.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 难度选择popup
	 * @param view
	 */
	public void initChangeDegreeMenu(View view) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.change_degree_layout, null);
		setupPopup(popupView);
		ListView listView = (ListView) popupView.findViewById(R.id.degree_list);
		fillDegreeList(listView);
		// The saved level is used as an index into Article.LEVEL_NAME, so it must lie within that
		// array.
		degreeView.setText(Article.LEVEL_NAME[AppPreferences.getLevel(this)]);
		listView.setOnItemClickListener(new DegreeItemClickListener(this));
	}

	protected void onLevelChanged(int level) {

	}
	
	private void fillDegreeList(ListView listView) {
		List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
		for (int i = 0; i < Article.LEVEL_NAME.length; i++) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("degree", Article.LEVEL_NAME[i]);
			datas.add(data);
		}
		// Rows are added in LEVEL_NAME order, so a tapped list position is also the level index
		// that DegreeItemClickListener saves.
		listView.setAdapter(new SimpleAdapter(this, datas, R.layout.change_degree_item, 
				new String[]{"degree"}, new int[]{R.id.degree_text}));
	}

	/**
	 * 初始化popWindow
	 * @param view
	 */
	void setupPopup(View view) {
		int screenWidth = AppUtils.getScreenWidth(this);
		// The width is half the screen (for example 540 px on a 1080 px screen), and -2 means
		// WRAP_CONTENT for the height.
		popupWindow = new PopupWindow(view, (int)(screenWidth / 2.0), -2);
		// Focusable so that key events reach the popup's view and its PopupKeyListener.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_popup_bg));
		// Together with the background drawable set above, this lets a touch outside the window
		// close it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// Lets the popup's root view take focus, so its key listener receives menu and back
		// presses.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new PopupKeyListener(this));
	}

	/**
	 * 显示搜索栏对话框
	 */
	public void showSearchDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_search, null);
		// A new dialog per call, referenced only by its three listeners, each of which dismisses
		// it before its own action.
		final ConfirmDialog d = new ConfirmDialog(this, view, R.style.dialog, false);
		Button homeButton = (Button) view.findViewById(R.id.home_button);
		Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
		d.setOnKeyListener(new SearchDialogKeyListener(this, d));
		homeButton.setOnClickListener(new SearchDialogButtonListener(this, d));
		cancelButton.setOnClickListener(new DialogButtonClickListener(this, d));
		d.show();
	}

	/**
	 * 由子类实现的回调
	 */
	public void onExitSearch() {

	}
	
	public void showMenuPopWindow(View view) {
		// Uses the window from the latest setupPopup call and drops it down directly under view.
		popupWindow.showAsDropDown(view, 0, 0);
	}

	public void highlightAction() {
		playButton.setBackgroundResource(R.drawable.play_all_highlight);
	}

	public TextView getActionView() {
		return playButton;
	}

    private void applyTabletLayout() {
        // The flag comes from the translucent status bar check. When it is set, the title gets 15
        // dp of top padding and the three hint icons are hidden.
        isTablet = AppUtils.isTranslucentStatusBar(this);
        if (isTablet) {
            ((RelativeLayout) findViewById(R.id.layout_title)).setPadding(0, AppUtils.dpToPx(this, 15), 0, 0);
            findViewById(R.id.img_play).setVisibility(View.GONE);
            findViewById(R.id.img_more).setVisibility(View.GONE);
            findViewById(R.id.img_arrow).setVisibility(View.GONE);
        }
    }

	public void requestAudioFocus(){
		// The result is only logged, so callers do not learn here whether focus was granted.
		int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, 
				AudioManager.AUDIOFOCUS_GAIN);
		Logger.debug("获取焦点,result="+result);
	}

	/**
	 * 由子类实现的回调
	 */
	public void onPlayEnded() {

	}

	public void abandonAudioFocus() {
		if (audioManager != null) {
			// Must receive the same listener object as requestAudioFocus. That holds because
			// audioFocusListener is created once per instance.
			audioManager.abandonAudioFocus(audioFocusListener);
		}
	}
	
	/**
	 * Created when the instance is constructed, before onCreate, and never replaced.
	 */
	AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
	
	/**
	 * Back is always consumed and routed to onBackKey, which is empty here, so a page that does
	 * not override it is not closed by the back key. Other keys go to the platform.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK : {
				onBackKey();
				break;
			}
			default : {
				result = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return result;
	}
	
	/**
	 * 点击回退键时调用，由子类实现
	 */
	public void onBackKey() {
	}

	/**
	 * 页面回调：失去音频焦点、点标题栏返回请求退出
	 */
	public interface PageCallback {
		void onFocusLost();
		void onExitRequested();
	}

	PageCallback pageCallback;

	/**
	 * Replaces any earlier callback. Passing null sends back clicks to onTitleBack again.
	 */
	public void setCallback(PageCallback callback) {
		pageCallback = callback;
	}

	/** 显示标题栏右边的按钮 */
	public void showTitleRightView() {
		rightButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 标题栏里显示标题的控件（setTitleMode 1/2 时的副标题）
	 */
	public TextView getTitleView() {
		// Returns the subtitle view, which is the one modes 1 and 2 display.
		return subtitleView;
	}

	/**
	 * 在 view 上显示文章的标题
	 */
	public void setArticleTitle(TextView view, int articleId) {
		Article article = WordFactory.getInstance(this).getArticleById(articleId);
		// Nothing changes when view is null or WordFactory has no article with that id.
		if (view != null && article != null) {
			view.setText(article.getName());
		}
	}

	/** 点了句子里的单词（"-1" 表示关闭释义），由子类实现 */
	public void onWordSelected(String wordLabel) {
	}

	/** 程序退到后台时调用，由子类暂停播放 */
	protected void onBackgroundPause() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onBackgroundPause runs only when AppUtils reports the whole app in the background, not
		// when moving to another page of the app.
		if (AppUtils.isAppInBackground(this)) {
			onBackgroundPause();
		}
	}

	/**
	 * 确认退出学习时调用，默认关闭页面
	 */
	public void onDialogCancel() {
		finish();
	}

	/** 练习的一步完成时由fragment调用，由子类实现 */
	public void onStepDone() {
	}

	/** 暂停页面里的练习fragment，由子类实现 */
	protected void suspendFragment() {
	}

	/** 恢复页面里的练习fragment，由子类实现 */
	public void resumeFragment() {
	}

	public void onFocusLost() {
	}

	public void onExitRequested() {
	}

    @Override
    protected String getPageName() {
        // The statistics name is whatever the subtitle shows at each call, so resume, pause and
        // destroy may report different names if the subtitle changes in between.
        return subtitleView.getText().toString();
    }

    public void hideStatusBarPadding() {
        findViewById(R.id.layout_title).setVisibility(View.GONE);
    }

	/**
	 * 标题栏动作按钮的默认行为：打开搜索对话框
	 */
	static class SearchClickListener implements View.OnClickListener {
		private final WordBaseActivity activity;

		SearchClickListener(WordBaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showSearchDialog();
		}
	}

	/**
	 * 弹出菜单的"报错"：关闭菜单，打开意见反馈页面
	 */
	static class PopupLayoutClickListener implements View.OnClickListener {
		private final WordBaseActivity activity;

		PopupLayoutClickListener(WordBaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.dismissPopup();
			Intent intent = new Intent();
			intent.setClassName(activity, "cn.edu.garmero.listen.activity.SettingFeedBackActivity");
			activity.startActivity(intent);
		}
	}

	/**
	 * 弹出菜单的"切换"：关闭菜单，交给子类处理
	 */
	static class PopupItemClickListener implements View.OnClickListener {
		private final WordBaseActivity activity;
		private final int position;

		PopupItemClickListener(WordBaseActivity activity, int position) {
			this.activity = activity;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			activity.dismissPopup();
			activity.onPopupSwitch(position);
		}
	}

	static class SwitchPopupClickListener implements View.OnClickListener {
		private final WordBaseActivity activity;
		private final int position;

		SwitchPopupClickListener(WordBaseActivity activity, int position) {
			this.activity = activity;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			activity.dismissPopup();
			activity.onPopupSwitch(position);
		}
	}

	static class ArticleSwitchClickListener implements View.OnClickListener {
		private final WordBaseActivity activity;
		private final List<Article> articles;

		ArticleSwitchClickListener(WordBaseActivity activity, List<Article> articles) {
			this.activity = activity;
			this.articles = articles;
		}

		@Override
		public void onClick(View v) {
			activity.dismissPopup();
			activity.onPopupSwitchArticles(articles);
		}
	}

	/**
	 * 选中难度：保存，刷新标题栏的难度文字，关闭弹窗并通知子类
	 */
	static class DegreeItemClickListener implements AdapterView.OnItemClickListener {
		private final WordBaseActivity activity;

		DegreeItemClickListener(WordBaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Saves first, then updates the title text and closes the popup. The subclass is
			// notified last, so onLevelChanged already sees the new level in preferences.
			AppPreferences.setLevelIndex(activity, position);
			activity.degreeView.setText(Article.LEVEL_NAME[position]);
			activity.dismissPopup();
			activity.onLevelChanged(position);
		}
	}

	/**
	 * 弹窗打开时按菜单键或返回键关闭弹窗
	 */
	static class PopupKeyListener implements View.OnKeyListener {
		private final WordBaseActivity activity;

		PopupKeyListener(WordBaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-up event is handled, so the key-down event of the same press falls
			// through.
			if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
					&& event.getAction() == KeyEvent.ACTION_UP) {
				activity.dismissPopup();
				return true;
			}
			return false;
		}
	}

	/**
	 * 搜索对话框上按返回键：关闭对话框并退出搜索
	 */
	static class SearchDialogKeyListener implements DialogInterface.OnKeyListener {
		private final WordBaseActivity activity;
		private final ConfirmDialog dialog;

		SearchDialogKeyListener(WordBaseActivity activity, ConfirmDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
			// Only back on key-up is handled. The dialog is closed before onExitSearch runs.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				dialog.dismiss();
				activity.onExitSearch();
				return true;
			}
			return false;
		}
	}

	/**
	 * 搜索对话框的"首页"按钮：关闭对话框回到主页面
	 */
	static class SearchDialogButtonListener implements View.OnClickListener {
		private final WordBaseActivity activity;
		private final ConfirmDialog dialog;

		SearchDialogButtonListener(WordBaseActivity activity, ConfirmDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			AppUtils.backToMain(activity);
		}
	}

	/**
	 * 搜索对话框的"取消"按钮：关闭对话框，清除搜索
	 */
	static class DialogButtonClickListener implements View.OnClickListener {
		private final WordBaseActivity activity;
		private final ConfirmDialog dialog;

		DialogButtonClickListener(WordBaseActivity activity, ConfirmDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			activity.onSearchCleared();
		}
	}

	/**
	 * 音频焦点：重新获得时通知子类；失去时按播放结束处理，永久失去时放弃焦点
	 */
	static class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
		private final WordBaseActivity activity;

		AudioFocusListener(WordBaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onAudioFocusChange(int focusChange) {
			Logger.debug("音频焦点变化,focusChange=" + focusChange);
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				activity.onAudioFocusGain();
				break;
			// Permanent loss also abandons focus. Transient loss and ducking only stop playback
			// and keep the listener registered, so a later AUDIOFOCUS_GAIN still reaches
			// onAudioFocusGain.
			case AudioManager.AUDIOFOCUS_LOSS:
				activity.abandonAudioFocus();
				activity.onPlayEnded();
				if (activity.pageCallback != null) activity.pageCallback.onFocusLost();
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				activity.onPlayEnded();
				if (activity.pageCallback != null) activity.pageCallback.onFocusLost();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 返回按钮的默认行为：onNavigateBack（默认关闭页面）
	 */
	public static class BackClickListener implements View.OnClickListener {
		private final WordBaseActivity activity;

		public BackClickListener(WordBaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Routes through onNavigateBack, so setCallback and subclass overrides also apply to
			// the title back button.
			activity.onNavigateBack();
		}
	}
}

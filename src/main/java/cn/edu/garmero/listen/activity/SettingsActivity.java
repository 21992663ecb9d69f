/*
 * Builds the settings screen as a ListView whose rows sit at fixed positions, given by the int
 * constants below. The adapter's populateView styles each row by position, and onItemClick
 * dispatches clicks by the same positions. onResume reattaches the adapter and syncs feedback
 * replies; when that finishes it sets synced, so the feedback row shows an unread badge. Cloud
 * sync may first show a confirm popup. AccountManager.sync then reports to syncHandler, which
 * shows and hides a progress dialog and asks refreshHandler to redraw the rows.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.adapter.ArrayListAdapter;
import cn.edu.garmero.listen.download.AppConfig;
import cn.edu.garmero.listen.fragment.login.LoginType;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.settings.ArticleFileUtil;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.util.AppUtils;
import cn.edu.garmero.listen.util.Logger;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * 设置界面
 * 
 */
public class SettingsActivity extends WordBaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Holds the most recently created settings screen, set in onCreate. The adapter, the popup
	 * listener and close() use it as their Context and target.
	 */
	public static SettingsActivity instance;
	
	private ListView listView;
	/**
	 * Stays false until a feedback sync has finished or was already done. While false, the
	 * feedback row keeps its unread badge hidden.
	 */
	boolean synced = false;
	
	/**
	 * Root layout used as an anchor. It is made visible while the sync popup is shown over it,
	 * hidden again when the popup is dismissed, and used to place the update prompt.
	 */
	View anchorView;
	PopupWindow popupWindow;
	
	/**
	 * Row positions must match the order in which populateItems adds entries. Positions 3, 5 and 9
	 * are left for the separator rows on the next line.
	 */
	final int itemSync = 0, itemStudyDegree = 1, itemRemind = 2, itemClearCache = 4, itemGuide = 6, itemHelp = 7, itemFeedback = 8, itemCheckUpdate = 10, itemAboutUs = 11;
	final int separator1 = 3, separator2 = 5, separator3 = 9;
	/**
	 * Holds the check-update prompt most recently created by showTip; each click replaces it.
	 */
	private AppConfig dialog;

	/**
	 * Starts the screen, then runs AppUtils.afterStartActivity on the caller's context.
	 */
	public static void start(Context context){
		context.startActivity(new Intent(context, SettingsActivity.class));
		AppUtils.afterStartActivity(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		instance = this;
		AppConfig.init(this);
		bindViews();
		populateItems();
	}

	/**
	 * getView ignores convertView and inflates a fresh row on every call. Because populateView
	 * only changes some views for some positions, a fresh row stops styling from one position
	 * carrying over to another.
	 */
	ArrayListAdapter<String> adapter = new ArrayListAdapter<String>(){
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(instance).inflate(R.layout.item_settings, parent, false);
			populateView(view, getItem(position), position);
			return view;
		}

		@Override
		protected void populateView(View view, String item, int position) {
			TextView textView = (TextView) view.findViewById(R.id.settings_item_title);
			textView.setText(item);
			
			TextView promptView = (TextView) view.findViewById(R.id.settings_item_prompt);
			View newPrompt = view.findViewById(R.id.new_feedback_prompt);
			switch (position) {
			case itemSync:
				// A logged-out user sees the plain sync row with its default title; tapping it
				// opens the login screen.
				if(!AccountManager.getInstance(instance).isLoggedIn()){
					setBackgroundAndHide((RelativeLayout) view, promptView);
				}else{
					boolean showRed = !AppPreferences.isNetworkSyncAllowed(instance);
					textView.setText(showRed ? R.string._login_sync_start_5 : R.string.setting_cloud_sync);
					promptView.setVisibility(View.GONE);
					((RelativeLayout) view).setBackgroundResource(showRed ? R.drawable.selector_settings_alert_item : R.drawable.selector_settings_item);
				}
				break;
			case itemFeedback:
				promptView.setVisibility(View.GONE);
				// The badge is made visible as soon as synced is true, and it shows the stored
				// total of unread replies. For example, a stored count of 2 displays as "2".
				if(synced){
					int count = AppPreferences.getUnreadFeedbackCount(instance);
					newPrompt.setVisibility(View.VISIBLE);
					TextView newCountView = (TextView) view.findViewById(R.id.unread_feedback_count);
					newCountView.setText(count + "");
					((RelativeLayout) view).setBackgroundResource(R.drawable.selector_settings_alert_item);
				}
				break;
			case itemHelp:
			case itemRemind:
			case itemGuide:
			case itemStudyDegree:
				setBackgroundAndHide((RelativeLayout) view, promptView);
				break;
			case itemClearCache:
				setAltBackgroundAndHide((RelativeLayout) view, promptView);
				break;
			case itemCheckUpdate:
				setAltBackgroundAndHide((RelativeLayout) view, promptView);
				break;
			case itemAboutUs:
				setAltBackgroundAndHide((RelativeLayout) view, promptView);
				break;
			//separators:
			case separator1: case separator2: case separator3:
				setBackgroundOnly((RelativeLayout) view);
				break;
			}
		}
	};

	/**
	 * Adds twelve entries in ascending index order, so each list position equals its constant.
	 * Separators are empty strings.
	 */
	private void populateItems() {
		listView.setOnItemClickListener(this);
		adapter.add(itemSync, "同步");
		adapter.add(itemStudyDegree, "修改难度等级");
		adapter.add(itemRemind, "学习提醒");
		adapter.add(separator1, "");
		adapter.add(itemClearCache, "清除缓存");
		adapter.add(separator2, "");
		adapter.add(itemGuide, "新手引导");
		adapter.add(itemHelp, "帮助中心");
		adapter.add(itemFeedback, "意见反馈");
		adapter.add(separator3, "");
		adapter.add(itemCheckUpdate, "检查更新");
		adapter.add(itemAboutUs, "关于我们");
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.settings_listView);
		anchorView = findViewById(R.id.settings_root_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		setTitleMode(1, "设置");
		listView.setAdapter(adapter);
		syncFeedback();
	}
	
	/**
	 * 
	 * 方法用途和描述: 同步反馈
	 */
	private void syncFeedback() {
		// When preferences say feedback is already synced, the network is skipped and the badge is
		// shown at once.
		if(!AppPreferences.isFeedbackSynced(this)){
			FeedbackAgent agent = new FeedbackAgent(this);
			 Conversation conversation = agent.getDefaultConversation();
            // The sync is asynchronous; rows are redrawn only when developer replies arrive. User
            // replies are ignored.
            conversation.sync(new SyncListener() {
                @Override
                public void onSendUserReply(List<Reply> list) {
                }

                @Override
                public void onReceiveDevReply(List<Reply> replyList) {
                	// A null or empty reply list returns without setting synced, so the badge
                	// stays hidden.
                	if(replyList == null || replyList.isEmpty()){
                		return;
                	}
                	for(Reply reply : replyList){
                		// reply.type is turned into text and parsed, so a value that is not
                		// numeric throws NumberFormatException.
                		int type = Integer.parseInt(String.valueOf(reply.type));
						Logger.print("服务器端回复" + type + " 内容：" + reply.content);
                		// Each reply of type 1 adds one to the stored unread count. For example, a
                		// stored count of 1 plus two such replies gives 3.
                		if(type == 1) { //unread
                			AppPreferences.setUnreadFeedbackCount(instance, AppPreferences.getUnreadFeedbackCount(instance) + 1);
                		}
                	}
    				synced = true;
    				adapter.notifyDataSetChanged();
                }
            });
		}else{
			synced = true;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Finishes whatever screen the static instance points to, which may be a different object from
	 * this one; it does nothing when instance is null.
	 */
	public void close(){
		if(instance != null){
			instance.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return false;
	}

	private void setBackgroundOnly(RelativeLayout root) {
		root.setBackgroundResource(R.drawable.selector_settings_separator);
	}

	/**
	 * 
	 * 方法用途和描述: 设置背景，隐藏红点
	 * @param root
	 * @param promptView
	 */
	private void setBackgroundAndHide(RelativeLayout root, TextView promptView) {
		root.setBackgroundResource(R.drawable.selector_settings_item);
		promptView.setVisibility(View.GONE);
	}
	
	/**
	 * Alternate row background, used for the clear-cache, check-update and about-us rows.
	 */
	private void setAltBackgroundAndHide(RelativeLayout root, TextView promptView) {
		root.setBackgroundResource(R.drawable.selector_settings_item_alt);
		promptView.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		if(parent.equals(listView)){
			switch (position) {
			case itemSync:
				// A logged-in user goes on to sync; anyone else is sent to login instead.
				if(AccountManager.getInstance(this).isLoggedIn()){
					checkLoginAndSync();
				}else{
					LoginActivity.startLogin(instance, LoginType.LOGIN, false);
				}
				break;
			case itemHelp:
				SettingHelpCenterActivity.start((Context) instance);
				break;
			case itemStudyDegree:
				SettingStudyDegreeActivity.start(instance, SettingStudyDegreeActivity.MODE_MODIFY);
				break;
			case itemGuide:
				GuideActivity.start(instance, false, false);
				break;
			case itemFeedback:
				Intent intent = new Intent();
				intent.setClass(this, FeedBackForUMengActivity.class);
				startActivity(intent);
				break;
			case itemRemind:
				break;
			case itemAboutUs:   //关于我们
				SettingAboutUsActivity.start((Context) instance);
				break;
			case itemClearCache:   //清除缓存
				clearCache();
				break;
			case itemCheckUpdate:  //检测更新
				showTip();
				break;
			}
		}
	}
	
	/**
	 * 弹出Tip提示框
	 */
	void showTip() {
		// Creates a new update prompt on each click and shows it against anchorView.
		dialog = new AppConfig(this , AppConfig.TYPE_CHECK_UPDATE);
		dialog.showAt(anchorView);
	}
	
	/**
	 * 
	 * 方法用途和描述: 检测登陆和同步
	 */
	void checkLoginAndSync(){
	
		// If network sync is already allowed, sync starts at once; otherwise the confirm popup is
		// shown first.
		if(AppPreferences.isNetworkSyncAllowed(this)){
			 startSync();
		}else{
			// The view is inflated on every call but used only when the popup is first built.
			// Later calls reuse the existing window together with its original view and checkbox.
			View popupView = View.inflate(this, R.layout.layout_settings_popup, null);
			if(popupWindow == null){
				TextView btnConfirm = (TextView) popupView.findViewById(R.id.popup_confirm); 
				final CheckBox checkBox = (CheckBox) popupView.findViewById(R.id.popup_checkbox);
				btnConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores the checkbox state as the sync permission, then syncs whether or
						// not it was checked. If it was unchecked, syncHandler later shows the
						// cancelled toast.
						AppPreferences.setNetworkSyncAllowed(instance, checkBox.isChecked());
						popupWindow.dismiss();
						startSync();
					}
				});
				popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_transparent_full_rounded_corner));
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Hides the anchor again, undoing the setVisibility(VISIBLE) done just
						// before each show.
						anchorView.setVisibility(View.GONE);
					}
				});
			}
			anchorView.setVisibility(View.VISIBLE);
			popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 
	 * 方法用途和描述: 同步
	 */
	void startSync(){
		/*syncHandler用于显示同步对话框（同步开始和同步结束各回调一次）*/
		syncHandler.sendMessage(syncHandler.obtainMessage(0));
		AccountManager accountManager = AccountManager.getInstance(this);
		// Passing the handler and 1 lets the sync report its end with what == 1, which closes the
		// dialog opened by message 0.
		accountManager.sync(syncHandler, 1);
	}
	
	/**
	 * Message 0 opens the progress dialog. Message 1 closes it, warns when sync was not allowed,
	 * and refreshes the rows, because the sync row's title and background depend on that
	 * permission.
	 */
	Handler syncHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				startProgressDialog("正在云同步...", null);
				break;
			case 1:
				if(!AppPreferences.isNetworkSyncAllowed(instance)){ //无网络权限情况下
					Toast.makeText(instance, "非WIFI网络同步已取消", Toast.LENGTH_LONG).show();
				}
				stopProgressDialog();
				refreshHandler.sendMessage(refreshHandler.obtainMessage(0));
				break;
			}
		}
	};
	
	/**
	 * Only message 0 is handled; it redraws every row from the current preferences.
	 */
	Handler refreshHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	/**
	 * 
	 * 方法用途和描述: 登出
	 */
	void logout(){
		// Local account data is cleared and the account logged out before the login screen opens;
		// this screen then finishes.
		AppPreferences.clearAccountData(this);
		AccountManager.getInstance(this).logout(true);
		LoginActivity.startLogin(this, LoginType.LOGIN, true);
		finish();
	}
	
	void clearCache(){
		// Both messages go onto the main thread's queue, so neither is handled until the current
		// click handler returns. They are then handled in order: 0 opens the dialog and 1 closes
		// it.
		clearHandler.sendMessage(clearHandler.obtainMessage(0));
		ArticleFileUtil.clearCache(this);
		clearHandler.sendMessage(clearHandler.obtainMessage(1));
	}
	
	Handler clearHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				startProgressDialog("正在清除缓存...", null);
				break;
			case 1:
				stopProgressDialog();
				break;
			}
		};
	};

}

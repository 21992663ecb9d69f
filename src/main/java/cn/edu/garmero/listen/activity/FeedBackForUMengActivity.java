/*
 * Shows a feedback conversation managed by the FeedbackAgent library and lets the user send new
 * messages. Setup fills in contact details from stored account data and restores an unsent draft.
 * When the conversation is empty, it inserts a local developer greeting. Sending adds the reply
 * locally, refreshes the list and syncs on a background thread. Pull-to-refresh also syncs. Sync
 * results come back through ConversationSyncListener, which uses refreshHandler to update the list
 * and the refresh spinner on the main thread.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.config.NetworkStateChecker;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackForUMengActivity extends WordBaseActivity {

	/**
	 * Set in onCreate and cleared in finishFeedback; used as the Context for draft and notice
	 * preferences.
	 */
	FeedBackForUMengActivity instance;
	ListView feedbackList;
	TextView sendButton;
	FeedbackAgent feedbackAgent;
	Conversation conversation;
	FeedbackAdapter feedbackAdapter;
	
	// 自定义用户信息
	private UserInfo userInfo;
	// 保存联系方式信息
	private Map<String, String> contactInfo;
	// 输入框
	private EditText contentInput;
	/**
	 * 是否添加了默认的开发者回复
	 */
	private boolean hasDefaultReply = false;

	private final int replyTypeUser = 2;
	private final int replyTypeSystem = 0;
	private final int replyTypeDev = 1;
	//输入框里允许输入的最大字数
	private final int maxInputLength = 10000;


	SwipeRefreshLayout refreshLayout;

    /**
     * Time of the last sync that was started with server sync and then reported developer replies.
     */
    long lastUpdateTime;
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, FeedBackForUMengActivity.class));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		instance = FeedBackForUMengActivity.this;
		setTitleMode(1, "意见反馈");
		initHeaderButton("", R.drawable.back, new FeedbackBackListener(this));
		// Tapping the title scrolls the list back to the first reply.
		setTitleListener(new FeedbackTitleListener(this));
		// bindViews must run before initFeedback, which attaches listeners to the views it finds.
		bindViews();

		initFeedback();
	}

	protected void onResume() {
		super.onResume();

		// Clears the feedback-notice flag each time this screen comes to the front.
		cn.edu.garmero.listen.app.AppPreferences.setFeedbackNotice(instance, false);
	}
	
	private void bindViews() {
		feedbackList = (ListView) findViewById(R.id.list_feedback);
		sendButton = (TextView) findViewById(R.id.button_send_feedback);
		contentInput = (EditText) findViewById(R.id.input_for_feedback);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
	}
	
	private void initFeedback() {
			feedbackAgent = new FeedbackAgent(this);
			// A missing user info or contact map is replaced by a new empty one, so the puts below
			// always have a map to write to.
			userInfo = feedbackAgent.getUserInfo();
			if (userInfo == null) {
				userInfo = new UserInfo();
			}
			contactInfo = userInfo.getContact();
			if (contactInfo == null) {
				contactInfo = new HashMap<>();
			}
		String username = cn.edu.garmero.listen.app.AppPreferences.getUsername(this);
		// The username is stored under "WX" when a WeChat id is saved, and under "ZM" otherwise.
		if (username != null) {//已经登录，就把用户名记录下来
			if(AppPreferences.getWechatId(this)!=null){
				contactInfo.put("WX", username);
			}else {
				contactInfo.put("ZM", username);
			}
		}
		contactInfo.put("studentId", cn.edu.garmero.listen.app.AppPreferences.getStudentId(this) + "");
		// The watcher is added before the draft is restored, so the restored text also goes
		// through the length cap and the send-button check.
		contentInput.addTextChangedListener(new LengthAwareTextWatcher(this, contentInput, maxInputLength));
		contentInput.setText(cn.edu.garmero.listen.app.AppPreferences.getFeedbackDraft(instance));//恢复未提交的内容
		conversation = feedbackAgent.getDefaultConversation();
		// An empty conversation gets a local developer greeting at index 0 with a fixed early
		// timestamp, so the list never opens blank. hasDefaultReply records that this happened.
		if (conversation.getReplyList().size() == 0)
		{
			hasDefaultReply = true;
			Calendar cal = Calendar.getInstance();
			cal.set(1970,1,1,1,1,0);
			Reply reply = new Reply(getResources().getString(R.string.dev_default_reply),
					"1","1",cal.getTimeInMillis());
			reply.type = "dev_reply";
			conversation.getReplyList().add(0, reply);
		}
		feedbackAdapter = new FeedbackAdapter(this);
		feedbackList.setAdapter(feedbackAdapter);
		feedbackList.setSelection(130);
		//先读本地数据
		refreshConversation(false);

		//底部发送按钮的监听器
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendFeedback();
			}
		});
		//下拉刷新监听器的设置
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshConversation(true);
			}
		});
	}
	
	/**
	 * 提交用户提交的数据
	 */
	protected void sendFeedback() {
		String tempString = contentInput.getText().toString();
		// With neither Wi-Fi nor mobile data, the typed text is saved as the draft and left in the
		// box; nothing is sent.
		if (!NetworkStateChecker.getInstance(this).isWifiAvailable()
				&& !NetworkStateChecker.getInstance(this).isMobileAvailable()) {
			Toast.makeText(this, "网络未连接，提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
			AppPreferences.setFeedbackDraft(instance, tempString);
			return;
		}
		submitReply();
	}
	
	private void submitReply() {
		String replyStr1 = contentInput.getText().toString();
		// The box is cleared before the check. Empty text adds no reply, but the user info is
		// still saved and a sync still runs.
		contentInput.getEditableText().clear();
		if (!TextUtils.isEmpty(replyStr1)) {
			conversation.addUserReply(replyStr1);
			// The message makes refreshHandler re-attach the adapter and redraw the list on the
			// main thread.
			refreshHandler.sendMessage(new Message());
			refreshConversation(false);
			AppPreferences.setFeedbackDraft(instance, "");
		}
		userInfo.setContact(contactInfo);
		feedbackAgent.setUserInfo(userInfo);
		// The sync runs on a new thread; its results return through refreshHandler.
		new Thread(new FeedbackSubmitRunnable(this)).start();
	}
	
	/**
	 * 描述:刷新当前的会话信息
	 */
	private void refreshConversation(boolean syncWithServer) {
		//如果网络不通的话，提示并停止刷新
		if (!NetworkStateChecker.getInstance(this).isWifiAvailable() && !NetworkStateChecker.getInstance(this).isMobileAvailable()) {
			// When offline, the pull-to-refresh spinner is stopped here, because no sync callback
			// will stop it.
			Toast.makeText(this, "网络未连接，刷新失败", Toast.LENGTH_SHORT).show();
			refreshLayout.setRefreshing(false);
			return;
		}
		//刷新本地数据并且拉取服务器数据
		conversation.sync(new ConversationSyncListener(this, syncWithServer));
	}
	
	/**
	 * Created in a field initializer, so it is tied to the main thread; the sync callbacks post
	 * their UI updates through it.
	 */
	Handler refreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			contentInput.getEditableText().clear();
			feedbackList.setAdapter(feedbackAdapter);
			feedbackAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 如果返回按钮执行finishFeedback
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;

		// Back ends the screen through finishFeedback and returns true; every other key returns
		// false.
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
			finishFeedback();
			onKeyDown = true;
			break;
			default:
			onKeyDown = false;
			break;
		}
		return onKeyDown;
	}

	
	public void finishFeedback(){
		FeedBackForUMengActivity.this.finish();
		instance = null;
	}

	static class FeedbackBackListener implements View.OnClickListener {
		private final FeedBackForUMengActivity activity;

		FeedbackBackListener(FeedBackForUMengActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finishFeedback();
		}
	}

	/**
	 * 点击标题回到会话开头
	 */
	static class FeedbackTitleListener implements View.OnClickListener {
		private final FeedBackForUMengActivity activity;

		FeedbackTitleListener(FeedBackForUMengActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.feedbackList.setSelection(0);
		}
	}

	/**
	 * 输入超过最大字数时截断并提示
	 */
	static class LengthAwareTextWatcher implements TextWatcher {
		private final FeedBackForUMengActivity activity;
		private final EditText input;
		private final int maxLength;

		LengthAwareTextWatcher(FeedBackForUMengActivity activity, EditText input, int maxLength) {
			this.activity = activity;
			this.input = input;
			this.maxLength = maxLength;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// With the 10000 limit, pasting text that makes it 10005 characters deletes characters
			// 10000 to 10004 and shows a toast. The delete fires this method again, but the length
			// is then 10000 and nothing is removed.
			if (s.length() > maxLength) {
				s.delete(maxLength, s.length());
				Toast.makeText(activity, "最多输入" + maxLength + "字", Toast.LENGTH_SHORT).show();
			}
			// The send button is enabled only when the trimmed text is not empty, so input of only
			// spaces keeps it disabled.
			activity.sendButton.setEnabled(input.getText().toString().trim().length() > 0);
		}
	}

	/**
	 * 后台提交新的反馈，完成后刷新列表
	 */
	static class FeedbackSubmitRunnable implements Runnable {
		private final FeedBackForUMengActivity activity;

		FeedbackSubmitRunnable(FeedBackForUMengActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.conversation.sync(new ConversationSyncListener(activity, true));
		}
	}

	/**
	 * 会话同步的结果：停止下拉刷新，刷新列表（在主线程）
	 */
	static class ConversationSyncListener implements SyncListener {
		private final FeedBackForUMengActivity activity;
		private final boolean syncWithServer;

		ConversationSyncListener(FeedBackForUMengActivity activity, boolean syncWithServer) {
			this.activity = activity;
			this.syncWithServer = syncWithServer;
		}

		@Override
		public void onReceiveDevReply(List<Reply> replyList) {
			activity.refreshHandler.post(new Runnable() {
				@Override
				public void run() {
					activity.refreshLayout.setRefreshing(false);
					// Only syncs started with server sync update lastUpdateTime.
					if (syncWithServer) {
						activity.lastUpdateTime = System.currentTimeMillis();
					}
				}
			});
		}

		@Override
		public void onSendUserReply(List<Reply> replyList) {
			// Redraws the list once the user's reply has been sent.
			activity.refreshHandler.post(new Runnable() {
				@Override
				public void run() {
					activity.feedbackAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * 会话列表：开发者回复靠左，用户的反馈靠右
	 */
	static class FeedbackAdapter extends BaseAdapter {
		private final FeedBackForUMengActivity activity;

		FeedbackAdapter(FeedBackForUMengActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.conversation.getReplyList().size();
		}

		@Override
		public Object getItem(int position) {
			return activity.conversation.getReplyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position in the reply list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; only its text and gravity are reset below.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_feedback_reply, parent, false);
			}
			Reply reply = (Reply) getItem(position);
			TextView content = (TextView) convertView.findViewById(R.id.feedback_reply_content);
			content.setText(reply.content);
			// User replies are right-aligned; every other type, including the local developer
			// greeting, is left-aligned.
			content.setGravity(Reply.TYPE_USER_REPLY.equals(reply.type) ? Gravity.RIGHT : Gravity.LEFT);
			return convertView;
		}
	}
}

/*
 * Shows a centered popup from the settings screen and, for TYPE_CHECK_UPDATE, fills it with the
 * result of an update query. init must run first to read the installed versionCode; showAt
 * inflates the popup, keeps its message view and then starts the query, whose callbacks overwrite
 * that view's text. Other type values just show the popup with its checking text.
 */
package cn.edu.garmero.listen.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.utils.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页的提示框。TYPE_CHECK_UPDATE：向服务器查询最新版本（app/newVersion），
 * 在框内显示“已是最新版本”或新版本的说明。
 */
public class AppConfig {
	public static final int TYPE_CHECK_UPDATE = 1;
	/** 本机的版本号，由 init 读出 */
	static int versionCode;

	private final Context context;
	private final int type;
	private PopupWindow popupWindow;
	private TextView messageView;

	public AppConfig(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	/**
	 * Falls back to 0 if the package can't be found, which makes any positive server version count
	 * as newer.
	 */
	public static void init(Context context) {
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = 0;
		}
	}

	/**
	 * 在anchor所在窗口居中显示提示框，并开始查询
	 */
	public void showAt(View anchor) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_app_tip, null);
		messageView = (TextView) view.findViewById(R.id.tip_message);
		messageView.setText(R.string.oldscreens_checking_update);
		view.findViewById(R.id.tip_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The last argument makes the popup focusable; the confirm button in its layout dismisses
		// it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		if (type == TYPE_CHECK_UPDATE) {
			checkUpdate();
		}
	}

	private void checkUpdate() {
		new HttpRequest().url(ApiUrls.url("app/newVersion"))
				.onSuccess(new HttpRequest.SuccessCallback() {
					@Override
					public void success(String response) {
						try {
							JSONObject o = new JSONObject(response);
							// optInt gives 0 when version is absent, so such a reply shows the
							// latest-version text. Example: server 12 against local 11 shows the
							// new-version text with the description.
							if (o.optInt("version") > versionCode) {
								messageView.setText(context.getString(R.string.oldscreens_new_version, o.optString("description")));
							} else {
								messageView.setText(R.string.oldscreens_latest_version);
							}
						} catch (JSONException e) {
							// Malformed JSON is shown the same way as a network failure.
							messageView.setText(R.string.oldscreens_update_failed);
						}
					}
				})
				.onFailure(new HttpRequest.FailureCallback() {
					@Override
					public void failure(String failureReason) {
						messageView.setText(R.string.oldscreens_update_failed);
					}
				})
				.send(context);
	}
}

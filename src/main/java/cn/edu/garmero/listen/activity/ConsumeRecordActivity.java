/*
 * Fetches the user's transaction records from CONSUME_RECORD_URL, sending the stored token as
 * parameter "t". Gson parses the JSON reply into a list, records from the iOS platform are
 * dropped, and the rest are shown. An empty result gets an empty-state text. A failed request, a
 * malformed reply or a null parse result shows an error text that reloads when tapped. loadRecords
 * opens the loading dialog, and either showRecords or showLoadError closes it.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.adapter.ConsumeRecordAdapter;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.bean.ConsumeRecordBean;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.utils.ToastUtils;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.utils.http.HttpRequest;
import cn.edu.garmero.listen.mvp.ui.dialog.LoadingDialog;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.List;

public class ConsumeRecordActivity extends WordBaseActivity {

    /**
     * The activity itself, set in onCreate before loadRecords runs.
     */
    private Context context;
    private ListView listView;
    private TextView emptyView;
    /**
     * Replaced on each parse; stays null when the reply parses to nothing.
     */
    private List<ConsumeRecordBean> records;

    /**
     * Created on first use and reused across retries.
     */
    LoadingDialog loadingDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_record);
        setTitleText("交易记录");
        setTitleMode(1);
        context = this;
        listView = (ListView) findViewById(R.id.lv_consume_record_activity_list);
        emptyView = (TextView)findViewById(R.id.tv_consume_record_activity_empty);
        loadRecords();
    }

    /**
     * Runs on first open and on every retry tap; the callbacks route to parseResponse or
     * showLoadError.
     */
    final void loadRecords() {
        showLoading("正在加载订单");
        Logger.log("url = " + ApiUrls.CONSUME_RECORD_URL);
        Logger.log("token = " + AppPreferences.getToken(context));
        HttpRequest request = new HttpRequest();
        request.url(ApiUrls.CONSUME_RECORD_URL)
                .addParam("t", AppPreferences.getToken(context))
                .onSuccess(new HttpRequest.SuccessCallback() {
                    public void success(String response) {
                        parseResponse(response);
                    }
                })
                .onFailure(new HttpRequest.FailureCallback() {
                    public void failure(String failureReason) {
                        showLoadError();
                        Logger.log("load error, failure reason = " + failureReason);
                    }
                })
                .execute(context);
    }

    private void parseResponse(String response) {
        Logger.log("ConsumeRecordActivity resopnse = " + response);
        Gson gson = new Gson();
        // Gson returns null for an empty response; that case and a malformed response show the
        // load error with its retry action.
        try {
            // The TypeToken carries the generic list type so Gson builds a List of
            // ConsumeRecordBean.
            records = gson.fromJson(response, new TypeToken<List<ConsumeRecordBean>>(){}.getType());
        } catch (JsonParseException e) {
            showLoadError();
            return;
        }
        // Runs before the null check because removeIosRecords skips a null list itself.
        removeIosRecords(records); // 移除ios平台记录
        if (records != null) {
            showRecords();
        } else {
            showLoadError();
        }
    }

    private void removeIosRecords(List<ConsumeRecordBean> records) {
        if (records != null) {
            Iterator<ConsumeRecordBean> iterator = records.iterator();
            while (iterator.hasNext()) {
                ConsumeRecordBean next = iterator.next();
                // Compares the platform value with PLATFORM_IOS using ==.
                if (next.getPlatform() == ConsumeRecordBean.PLATFORM_IOS) {
                    iterator.remove();
                    records.remove(next);
                }
            }
        }
    }

    /**
     * Hides the dialog and shows a toast, then swaps the list for the empty view and makes that
     * view reload on tap.
     */
    final void showLoadError() {
        Logger.log("load failed");
        hideLoading();
        ToastUtils.show(context, "加载失败,请稍后");
        emptyView.setText("加载失败了~_~\n点我重试");
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                loadRecords();
            }
        });
    }

    private void showRecords() {
        hideLoading();
        Logger.log("load successed");
        if (records != null) {
            // A zero-size list shows the no-records text and turns clicking off, so a retry
            // listener left by an earlier error does not fire.
            if (records.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("还没有交易记录哦");
                emptyView.setClickable(false);
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // Builds a new adapter on each successful load.
                listView.setAdapter(new ConsumeRecordAdapter(records, this));
            }
        }
    }

    /**
     * Updates the message on each call but shows the dialog only when it is not already showing,
     * so retries do not stack dialogs.
     */
    private synchronized void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private synchronized void hideLoading() {
        // Does nothing when no dialog has been created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        switch (keyCode) {
            // Back finishes the screen and reports the key as handled; other keys go to the base
            // class.
            case KeyEvent.KEYCODE_BACK:
                finish();
                isConsumed = true;
                break;
            default:
                isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }
}

/*
 * Base screen for pages that report page statistics. onCreate inflates activity_base and keeps its
 * container. From then on setContentView(int) and setContentBaseView place page layouts inside
 * that container instead of replacing the window content. The theme is chosen from the network
 * type, whatever id is passed in. onResume, onPause and onDestroy each report getPageName()
 * through MobclickAgentData, so subclasses change what is reported only by overriding getPageName.
 * Cancelling the loading dialog finishes the page.
 */
package cn.edu.garmero.listen.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.data.MobclickAgentData;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.util.NetworkUtils;
import cn.edu.garmero.listen.view.dialog.ConfirmDialog;

import com.umeng.message.PushAgent;

/**
 * 基础activity，实现一些基本功能，主要针对有统计需求的activity
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    public Activity activity;
    public Context context;
    private boolean firstCreate = true; // 是否第一次创建activity
    private RelativeLayout contentContainer;
    ConfirmDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// firstCreate starts true for each instance, so super.onCreate and the no-title request
    	// run only on the first call. requestWindowFeature has to come before any content view is
    	// set.
    	if (firstCreate) {
    		super.onCreate(savedInstanceState);
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	}
    	
    	firstCreate = false;

        // The argument is ignored by the setTheme override below, which picks the style from
        // NetworkUtils.getNetworkType().
        setTheme(R.style.theme);

        // super is used so the layout becomes the window content. The overridden
        // setContentView(int) would try to add it into contentContainer, which is still null here.
        super.setContentView(R.layout.activity_base);
        activity = this;
        context = this;
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Must follow the line above, because the container is looked up in the layout just set.
        initViews();
        initPush();
    }

    private void initViews() {
        contentContainer = (RelativeLayout) findViewById(R.id.container);
    }

    /**
     * 友盟消息推送初始化
     */
    private void initPush() {
        Logger.debug("调用BaseActivity.init()");
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }

    /**
     * 设置底部的内容区域
     * @param view
     */
    public void setContentBaseView(View view) {
        if (view != null) {
            // -1, -1 are MATCH_PARENT for width and height, so the page fills the container. A
            // null view is silently skipped.
            contentContainer.addView(view, -1, -1);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflated with no parent, so the root's own layout size attributes are not applied; the
        // size comes from setContentBaseView.
        setContentBaseView(getLayoutInflater().inflate(layoutResId, null));
    }

    @Override
    public void setTheme(int resid) {
        // Network type 2 selects theme_mobile. Type 1 and every other value fall back to theme, so
        // resid never reaches the platform.
        switch (NetworkUtils.getNetworkType()) {
            case 1:
                super.setTheme(R.style.theme);
                break;
            case 2:
                super.setTheme(R.style.theme_mobile);
                break;
            default:
                super.setTheme(R.style.theme);
                break;
        }
    }

    /**
     * 显示加载提示框
     */
    public void showLoadingDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_loading, null);
        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.layout_container);
        // A new dialog is built on every call and replaces loadingDialog, so dismissLoadingDialog
        // only reaches the one from the latest call.
        loadingDialog = new ConfirmDialog(this, view, R.style.dialog, false);
        container.setOnClickListener(new LayoutClickListener(this));
        loadingDialog.setCanceledOnTouchOutside(true);
        // Touching outside the dialog or pressing back cancels it, and DialogCancelListener then
        // finishes the activity.
        loadingDialog.setOnCancelListener(new DialogCancelListener(this));
        loadingDialog.show();
    }

    /**
     * 关闭加载提示框（没有显示时什么也不做）
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 页面重试，由子类实现
     */
    public void onRetry() {
    }

    /**
     * 接收消息，由子类实现
     *
     * @param msg 消息内容
     */
    public void onMessageReceived(String msg) {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A name that is non-null and does not start with "cherry" is reported at once. Otherwise
        // getPageName is asked again 500 ms later, after the page has had time to set its name.
        if (!trackActivityCreate()) {
            new Handler().postDelayed(new DelayedResumeRunnable(this), 500);
        }
    }

    /**
     * Returns true only when the report was made here, which tells onResume not to schedule the
     * delayed one.
     */
    private boolean trackActivityCreate() {
        String fragmentName = getPageName();
        if (fragmentName != null && !fragmentName.startsWith("cherry")) {
            MobclickAgentData.activityEventOnCreate(this, fragmentName);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面统计
        MobclickAgentData.activityEventOnPause(this, getPageName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgentData.activityEventOnDestory(this, getPageName());
    }

    protected String getPageName() {
        return "default";
    }

    /**
     * 加载框内容区域的点击：消费点击，避免点到加载框后面的页面
     */
    static class LayoutClickListener implements View.OnClickListener {
        private final BaseActivity activity;

        LayoutClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Logger.debug("loading dialog of " + activity.getPageName() + " clicked");
        }
    }

    /**
     * 用户取消加载框时关闭当前页面
     */
    static class DialogCancelListener implements DialogInterface.OnCancelListener {
        private final BaseActivity activity;

        DialogCancelListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            activity.finish();
        }
    }

    /**
     * 延迟上报页面：页面名称在onResume之后才确定的页面，500毫秒后再取一次名称上报
     */
    static class DelayedResumeRunnable implements Runnable {
        private final BaseActivity activity;

        DelayedResumeRunnable(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The delayed report is skipped if the page is already finishing. It does not recheck
            // the name for null or for the "cherry" prefix.
            if (!activity.isFinishing()) {
                MobclickAgentData.activityEventOnCreate(activity, activity.getPageName());
            }
        }
    }

}

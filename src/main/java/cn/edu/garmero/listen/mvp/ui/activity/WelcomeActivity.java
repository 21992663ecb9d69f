package cn.edu.garmero.listen.mvp.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.ad.CustomAdItem;
import cn.edu.garmero.listen.di.activity.WelcomeModule;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.injection.component.WelcomeComponentImpl;
import cn.edu.garmero.listen.mvp.presenter2.WelcomePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BasePresenterActivity;
import cn.edu.garmero.listen.utils.glide.ImageLoader;

/**
 * 启动页：隐私政策确认 → 权限说明 → 开屏广告（没有广告时显示默认启动图）→ 由 WelcomePresenter 决定进入哪个界面。
 * 全屏显示，不用 BaseActivity 的标题栏。
 */
public class WelcomeActivity extends BasePresenterActivity<WelcomePresenter> {

    @BindView(R.id.welcome_splash_img)
    ImageView splashImg;
    @BindView(R.id.welcome_ad_img)
    ImageView adImg;

    /**
     * 启动页开始显示的时间，presenter 据此保证启动页至少停留 2 秒
     */
    public long startTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initInjector(AppComponent appComponent) {
        WelcomeComponentImpl.builder()
                .setModule(new WelcomeModule(this))
                .setComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    protected void onLisCreate(Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
    }

    /**
     * 隐私政策：同意后继续，不同意则退出
     */
    public void showPrivacyDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.start_privacy_title)
                .setMessage(R.string.start_privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.start_privacy_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.onPrivacyAgreed();
                    }
                })
                .setNegativeButton(R.string.start_privacy_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    /**
     * 说明要申请的权限，关闭后由 presenter 真正申请
     */
    public void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.start_permission_title)
                .setMessage(R.string.start_permission_message)
                .setCancelable(false)
                .setPositiveButton(R.string.start_permission_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.onPermissionDialogDone();
                    }
                })
                .show();
    }

    /**
     * 没有开屏广告：显示默认启动图
     */
    public void setupImgs() {
        adImg.setVisibility(View.GONE);
        splashImg.setVisibility(View.VISIBLE);
        splashImg.setImageResource(R.drawable.start_splash);
    }

    /**
     * 显示开屏广告；没有图片地址时不显示，返回 false
     */
    public boolean setCustomAd(CustomAdItem adItem, View.OnClickListener listener) {
        if (adItem == null || TextUtils.isEmpty(adItem.getPicLink())) {
            setupImgs();
            return false;
        }
        ImageLoader.loadUrl(this, adItem.getPicLink()).into(adImg);
        adImg.setOnClickListener(listener);
        adImg.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * 启动页上返回键不起作用，等 presenter 跳转
     */
    @Override
    public void onBackPressed() {
    }
}

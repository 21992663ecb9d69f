/*
 * Drives the four-step intensive study screen: it implements IntensiveStudyView by forwarding each
 * step callback to the presenter and swaps fragments into one container. On creation it sets the
 * layout, fills in the empty state, and requests storage read and write permissions. The presenter
 * loads articles only when both are granted, and a denial closes the screen. The display is kept
 * on while steps 2 and 4 run and allowed to sleep when they finish. showEmptyView swaps the
 * container for an empty view, and tapping that view asks the presenter to retry.
 */
package cn.edu.garmero.listen.mvp.ui.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.injection.component.IntensiveStudyComponent2;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.IntensiveStudyModule;
import cn.edu.garmero.listen.mvp.presenter2.IntensiveStudyPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseActivity;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.LisAutoAlphaImageView;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.study.callback.IntensiveStudyView;
import cn.edu.garmero.listen.utils.PermissionUtils;

import com.joanzapata.iconify.IconDrawable;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class IntensiveStudyActivity extends BaseActivity<IntensiveStudyPresenter> implements IntensiveStudyView {

    @BindView(R.id.intensive_fragment_container)
    LinearLayout fragmentContainer;
    /**
     * Holds only the transaction begun by the latest setFragment call; each call creates a new
     * one.
     */
    FragmentTransaction fragmentTransaction;

    @BindView(R.id.empty_img)
    LisAutoAlphaImageView emptyImg;
    @BindView(R.id.empty_tv)
    LisTV emptyTv;
    @BindView(R.id.intensive_fragment_empty_layout)
    View emptyView;

    private MenuItem moreItem;
    private MenuItem giveUpItem;

    @Override
    protected void initInjector(AppComponent appComponent) {
        IntensiveStudyComponent2.builder()
                .setAppComponent(appComponent)
                .setModule(new IntensiveStudyModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);

        setContentView(R.layout.activity_intensive);
        initEmptyView();
        // Articles are loaded only from the permission callback, so nothing is fetched before the
        // user answers.
        requestStoragePermissions();
    }

    /**
     * 存储权限
     */
    private void requestStoragePermissions(){
        PermissionUtils.Requester.request(this, new RxPermissions(this), new PermissionUtils.PermissionCallback(){

            @Override
            public void onGranted() {
                // Both permissions granted: loading starts here.
                presenter.loadArticles();
            }

            @Override
            public void onDenied() {
                // Any denial closes the screen instead of continuing without storage access.
                finish();
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 333 repeat the permission request, so loading can start if
        // access was granted meanwhile. Other codes are ignored here.
        if(requestCode == 333){
            requestStoragePermissions();
        }
    }

    @Override
    public void setIntensiveTitle(String title) {
        setToolbarTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        initMenu();
        getMenuInflater().inflate(R.menu.menu_intensive, menu);
        moreItem = menu.findItem(R.id.menu_intensive_more);
        giveUpItem = menu.findItem(R.id.menu_intensive_give_up);
        // Both icons are drawn from the icon font at action-bar size and tinted with the same
        // colour resource.
        moreItem.setIcon(new IconDrawable(this, FontLisIcons.lis_title_more).colorRes(R.color.normal_actionbar_menu_icon_color).actionBarSize());
        giveUpItem.setIcon(new IconDrawable(this, FontLisIcons.lis_fang_qi_xue_xi).colorRes(R.color.normal_actionbar_menu_icon_color).actionBarSize());
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // super is called for its side effects, but its return value is dropped. Only the give-up
        // item reports the event as handled; every other item returns false.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()){
            case R.id.menu_intensive_give_up:
                presenter.confirmAbandon();
                return true;
        }
        return false;
    }

    public void hiddenAllMenu() {
        // The menu may not exist yet, in which case nothing happens. Only the more item is hidden;
        // give-up stays visible.
        if(moreItem != null) {
            moreItem.setVisible(false);
        }
    }

    @Override
    public void intoStep1() {
        presenter.showStep1Fragment();
    }

    @Override
    public void intoStep2() {
        // Keeps the display on for step 2; finishStep2 clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.showStep2Fragment();
    }

    @Override
    public void intoStep3() {
        presenter.showStep3Fragment();
    }

    @Override
    public void intoStep4() {
        // Keeps the display on for step 4; finishStep4 clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.showStep4Fragment();
    }

    @Override
    public void finishStudy() {
        presenter.closeActivity();
    }

    @Override
    public void finishStep1() {
        presenter.startStep1();
    }

    @Override
    public void finishStep2() {
        presenter.startStep2();
        // Cleared after the presenter moves on to step 3, so the screen may sleep again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void finishStep3() {
        presenter.startStep3();
    }

    @Override
    public void finishStep4() {
        presenter.finishStudy();
        // Cleared after the study is finished, ending the keep-on period started in intoStep4.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void addStep1Progress() {
        // Step 1 progress is reported by pausing playback; nothing is counted in this class.
        presenter.pausePlayback();
    }

    @Override
    public void setStep24Progress(long progress) {
        presenter.setProgress(progress);
    }

    @Override
    public void setStep3Progress(int progress) {
        presenter.setCurrentIndex(progress);
    }

    @Override
    public void punch() {
        presenter.onPunchClick();
    }

    public void setFragment(BaseFragment fragment) {
        // Every fragment gets the presenter's article bundle as its arguments, and it must receive
        // them before it is attached by the transaction below.
        fragment.setArguments(presenter.getArticleBundle());
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.intensive_fragment_container, fragment);
        // commitAllowingStateLoss lets the swap happen even after the activity state is saved, but
        // the change may then be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }


    private void initEmptyView(){
        emptyImg.setImageResource(R.mipmap.empty_bad_network);
        emptyTv.setText("点击屏幕，重新加载");
    }

    public void showEmptyView(){
        // showEmptyView and hiddenEmptyView set the empty view and the fragment container to
        // opposite states, so after either call exactly one is visible.
        emptyView.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.GONE);
    }

    public void hiddenEmptyView(){
        emptyView.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.intensive_fragment_empty_layout)
    public void onEmptyViewClick(){
        presenter.retryLoad();
    }
}

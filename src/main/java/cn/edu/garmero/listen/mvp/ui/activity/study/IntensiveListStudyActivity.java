/*
 * Hosts a list-based intensive study screen with a view flipper, a countdown label and the shared
 * media control bar, whose views are exposed through the LyricControlView getters. The presenter
 * is injected in initInjector and the layout is set in onLisCreate. onCreateOptionsMenu then picks
 * the toolbar title from the launching intent's articleListType extra. The activity reports
 * numeric result codes to its caller: 10 is set at creation and replaced by 13 when the finish
 * button is used. Tapping the countdown area asks the presenter to create a media browser and then
 * closes the screen.
 */
package cn.edu.garmero.listen.mvp.ui.activity.study;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.injection.component.DaggerIntensiveListStudyComponent;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.activity.IntensiveListStudyModule;
import cn.edu.garmero.listen.mvp.presenter2.IntensiveListPresenter;
import cn.edu.garmero.listen.mvp.player.base.ListenPresenter;
import cn.edu.garmero.listen.mvp.ui.activity.base.BaseMediaMenuActivity;
import cn.edu.garmero.listen.mvp.ui.base.LyricControlView;
import cn.edu.garmero.listen.mvp.ui.fragment.LyricFragment;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.playback.LyricPanelController;

public class IntensiveListStudyActivity extends BaseMediaMenuActivity<IntensiveListPresenter> implements LyricControlView{

    @BindView(R.id.intensive_list_study_viewflipper)
    public ViewFlipper viewFlipper;
    @BindView(R.id.intensive_list_study_count_down_tv)
    public LisTV countDownTv;
    @BindView(R.id.view_seekbar_seekbar)
    SeekBar seekBar;
    @BindView(R.id.media_controler_pre_btn)
    LisIconTV preBtn;
    @BindView(R.id.media_controler_next_btn)
    LisIconTV nextBtn;
    @BindView(R.id.media_controler_play_btn)
    LisIconTV playBtn;
    @BindView(R.id.media_controler_repeating_btn)
    LisIconTV repeatingBtn;
    @BindView(R.id.media_controler_progress_tv)
    LisTV progressTv;
    @BindView(R.id.media_controler_max_tv)
    LisTV maxTv;
    @BindView(R.id.media_controler_spell_btn)
    LisIconTV spellBtn;
    
    private LyricPanelController lyricControlManager;
    @Override
    protected void initInjector(AppComponent appComponent) {
        DaggerIntensiveListStudyComponent.builder()
                .setComponent(appComponent)
                .setModule(new IntensiveListStudyModule(this))
                .build().inject(this);
    }

    @Override
    protected void onLisCreate(@Nullable Bundle savedInstanceState) {
        super.onLisCreate(savedInstanceState);

        setContentView(R.layout.activity_intensive_list_study);
        // Set at creation, so any exit that sets no other code, such as a back press, reports 10
        // to the caller.
        setResult(10);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // A missing extra reads as 2, so the first title is the default. Any value other than 2 or
        // 3 leaves the toolbar title unchanged.
        int articleListType = getIntent().getIntExtra("articleListType", 2);
        if(articleListType == 2) {
            setToolbarTitle("精听历史文章");
        } else if(articleListType == 3) {
            setToolbarTitle("复习文章");
        }
        return result;
    }

    @OnClick(R.id.intensive_list_study_finish_btn)
    public void onFinishBtnClicked(){
        // Overrides the 10 set in onLisCreate before the screen closes.
        setResult(13);
        finish();
    }

    @OnClick(R.id.intensive_list_study_count_down_layout)
    public void onCountDownLayoutClicked(){
        // The screen closes right after the presenter call returns, without waiting for the
        // browser to connect.
        presenter.createMediaBrowser();
        finish();
    }

    @Override
    public LyricPanelController getLyricControlManager() {
        // Built on first request and cached, so the presenter and any other caller share one
        // controller.
        if(lyricControlManager == null){
            lyricControlManager = new LyricPanelController(this, this);
        }
        return lyricControlManager;
    }

    @Override
    public ListenPresenter getPresenter() {
        return presenter;
    }

    LyricFragment lyricFragment;
    @Override
    public LyricFragment getLyricFragment() {
        if(lyricFragment == null){
            lyricFragment = new LyricFragment();
        }
        return lyricFragment;
    }

    @Override
    public LisIconTV getPlayBtn() {
        return playBtn;
    }

    @Override
    public LisIconTV getNextBtn() {
        return nextBtn;
    }

    @Override
    public LisIconTV getPreBtn() {
        return preBtn;
    }

    @Override
    public LisIconTV getRepeatingBtn() {
        return repeatingBtn;
    }

    @Override
    public SeekBar getSeekbar() {
        return seekBar;
    }

    @Override
    public LisTV getProgressTv() {
        return progressTv;
    }

    @Override
    public LisTV getMaxTv() {
        return maxTv;
    }

    @Override
    public LisTV getTitleTv() {
        return null;
    }

    @Override
    public LisIconTV getSpellBtn() {
        // Every call hides the spell button and returns null, so callers get no spell button to
        // wire. INVISIBLE keeps the button's space in the layout.
        spellBtn.setVisibility(View.INVISIBLE);
        return null;
    }
    
    @Override
    public Activity getLisActivity() {
        return this;
    }

    public int getLyricFragmentResId() {
        // Id of the container in this layout that getLyricFragmentResId hands to callers for
        // placing the lyric fragment.
        return R.id.intensive_list_study_lyric_layout;
    }
}

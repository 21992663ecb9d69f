/*
 * Hosts the fourth intensive-study step, a lyric player screen. It inflates and binds the media
 * controls and finds the child LyricFragment. Those views are exposed through the LyricControlView
 * getters to the LyricPanelController created with this fragment. The host activity is kept as
 * callback when it implements IntensiveStudyView.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.DaggerIntensiveStep4Component;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveStep4Module;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep4Presenter;
import cn.edu.garmero.listen.mvp.player.base.ListenPresenter;
import cn.edu.garmero.listen.mvp.ui.base.LyricControlView;
import cn.edu.garmero.listen.mvp.ui.fragment.LyricFragment;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.study.callback.IntensiveStudyView;
import cn.edu.garmero.listen.utils.playback.LyricPanelController;

public class IntensiveStep4Fragment extends BaseFragment<IntensiveStep4Presenter> implements LyricControlView {

    private LyricFragment lyricFragment;
    SeekBar seekBar;
    LisIconTV preBtn;
    LisIconTV nextBtn;
    LisIconTV playBtn;
    LisIconTV repeatingBtn;
    LisTV progressTv;
    LisTV maxTv;

    private LyricPanelController lyricControlManager;
    /**
     * Public, and null unless the host activity implements IntensiveStudyView.
     */
    public IntensiveStudyView callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intensive_step4, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        if (activity instanceof IntensiveStudyView) {
            callback = (IntensiveStudyView) activity;
        }
        // The lyric panel is a child fragment in this layout, so it is looked up by id in the
        // child fragment manager; the result is null if no fragment with that id is attached.
        lyricFragment = (LyricFragment) getChildFragmentManager().findFragmentById(R.id.intensive_step4_lyricfragment);
        // Created here, so getLyricControlManager returns null until initData has run.
        lyricControlManager = new LyricPanelController(activity, this);
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {
        DaggerIntensiveStep4Component.builder()
                .setAppComponent(appComponent)
                .setModule(new IntensiveStep4Module(this))
                .build()
                .inject(this);
    }

    @Override
    public LyricPanelController getLyricControlManager() {
        return lyricControlManager;
    }

    @Override
    public LyricFragment getLyricFragment() {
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

    /**
     * This screen has no spell button or title view, so this getter and getTitleTv return null to
     * LyricControlView callers.
     */
    @Override
    public LisIconTV getSpellBtn() {
        return null;
    }

    @Override
    public LisTV getTitleTv() {
        return null;
    }

    /**
     * The injected IntensiveStep4Presenter is cast to ListenPresenter; the cast throws
     * ClassCastException if the presenter is not one.
     */
    @Override
    public ListenPresenter getPresenter() {
        return (ListenPresenter) presenter;
    }

    /**
     * The host activity is handed out for LyricControlView users that need an Activity rather than
     * this fragment.
     */
    @Override
    public Activity getLisActivity() {
        return activity;
    }
}

/*
 * Shows the second study step, an audio screen with a wave ball, time labels, a seek bar and a
 * play icon. The view binding assigns all of these as public fields. Tapping the wave ball asks
 * the presenter to start the playback service. On stop the wave animation is halted, and on
 * destroy the playback position goes to the host activity unless the presenter reports the step
 * finished.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.IntensiveStep2ComponentImpl;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveStep2Module;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep2Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.mvp.ui.view.WaveBall;
import cn.edu.garmero.listen.study.callback.IntensiveStudyView;

public class IntensiveStep2Fragment extends BaseFragment<IntensiveStep2Presenter> {

    /**
     * Public and filled by IntensiveStep2Fragment_ViewBinding during onCreateView, so these are
     * null before binding and after unbind.
     */
    public WaveBall waveBall;
    public LisTV currentTime;
    public LisTV allTime;
    public SeekBar seekBar;
    public LisIconTV playIcon;

    /**
     * Cast from the host activity in initData, and onDestroy relies on it, so initData must have
     * run first.
     */
    public IntensiveStudyView progressRecorder;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        IntensiveStep2ComponentImpl.builder()
                .setAppComponent(appComponent)
                .setModule(new IntensiveStep2Module(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intensive_step2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        progressRecorder = (IntensiveStudyView) activity;
    }

    public void onWaveBallClick(){
        presenter.startPlaybackService();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // This runs after super.onDestroy(). Only when isFinished() returns false does
        // the host get getCurrentPosition() through setStep24Progress.
        if(!presenter.isFinished()){
            progressRecorder.setStep24Progress(presenter.getCurrentPosition());
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        // Runs on every onStop, so the wave animation does not keep going while the fragment is
        // stopped.
        waveBall.stopWave();
    }
}

/*
 * A word-listening screen built on BaseListenWordFragment. setupComponent injects
 * ListenWordPresenter, and the public methods switch the inherited views between three states: the
 * wave-ball listening state, the word-detail repeat state and a finish view. Taps on the cover
 * area reach onCoverClick, which asks the presenter to pause playback, and coming back from
 * another activity stops playback. The hint text is set after each base-class switch, so it
 * reflects the state just shown.
 */
package cn.edu.garmero.listen.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.component.DaggerListenWordComponent;
import cn.edu.garmero.listen.di.fragment.ListenWordModule;
import cn.edu.garmero.listen.mvp.presenter2.ListenWordPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseListenWordFragment;

public class ListenWordFragment extends BaseListenWordFragment<ListenWordPresenter> {

    @Override
    protected void setupComponent(AppComponent appComponent) {
        // Builds the component with a ListenWordModule that holds this fragment, then injects it.
        // Every method below that touches presenter relies on this having run.
        DaggerListenWordComponent.builder()
                .appComponent(appComponent)
                .listenWordModule(new ListenWordModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The base layout's green and gray buttons are hidden on this screen. This happens after
        // super.initData, so the base setup has already run.
        greenBtn.setVisibility(View.GONE);
        grayBtn.setVisibility(View.GONE);
    }

    public void setProgressText(String text) {
        progressTv.setText(text);
    }

    /** 队列信息（复习队列还剩几个 / 听音队列共几个） */
    public void setQueueInfo(String text) {
        setProgressText(text);
    }

    /** 队列里的单词都听完了 */
    public void refresh() {
        showFinishView();
    }

    /** 没有可听的单词：关闭页面 */
    public void close() {
        finishPage();
    }

    /** 开始复读当前单词 */
    public void pause() {
        showWordDetail();
    }

    /** 结束复读，回到听音 */
    public void next() {
        showWaveBall();
    }

    public void onCoverClick() {
        presenter.pausePlayback();
    }

    public void showFinishView() {
        // Hides the main layout and inflates finishLayout. The finish button's click closes the
        // host activity through finishPage.
        baseLayout.setVisibility(View.GONE);
        finishLayout.inflate()
                .findViewById(R.id.listen_word_finish_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishPage();
                    }
                });
    }

    public void finishPage() {
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result returning to this fragment stops playback, whatever the requestCode or
        // resultCode.
        presenter.stopPlayback();
    }

    public void pauseLoop() {
        // Asks the presenter to resume playback, the counterpart of the pause that onCoverClick
        // requests.
        presenter.resumePlayback();
    }

    @Override
    public void showWordDetail() {
        super.showWordDetail();

        hintTv.setText("点击屏幕取消复读");
    }

    @Override
    public void showWaveBall() {
        super.showWaveBall();

        // getArguments() must be non-null here. learnType 0 gets the hint that words play in order
        // twice; any other value gets only the tap-to-repeat hint.
        if (getArguments().getInt("learnType") == 0) {
            hintTv.setText("单词自动顺序播放2遍\n点击屏幕可复读当前单词");
        } else {
            hintTv.setText("点击屏幕可复读当前单词");
        }
    }
}

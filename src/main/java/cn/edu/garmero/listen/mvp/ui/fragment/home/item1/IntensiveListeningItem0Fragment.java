/*
 * Task page of the intensive-listening home tab: three task rows, each wrapped in an
 * IntensiveItem0View, plus a punch-in hint, with taps forwarded to the presenter. The layout
 * fields are filled by ButterKnife.bind inside onCreateView, and this must happen before the
 * wrappers are built from them; otherwise each wrapper would receive a null view.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.home.item1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensivelistening.IntensiveListeningItem0ComponentImpl;
import cn.edu.garmero.listen.intensive.di.IntensiveListeningItem0Module;
import cn.edu.garmero.listen.mvp.intensive.listening.IntensiveListeningItem0Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.IntensiveItem0View;

/**
 * 精听“任务”页：今天的三项任务（学习新文章、复习听力词汇、复习文章）和打卡提示。
 */
public class IntensiveListeningItem0Fragment extends BaseFragment<IntensiveListeningItem0Presenter> {

    View newArticleLayout;
    View reviewWordLayout;
    View reviewArticleLayout;
    public View hintPunchLayout;
    /**
     * 0 学习新文章，1 复习听力词汇，2 复习文章
     */
    public IntensiveItem0View[] itemViews = new IntensiveItem0View[3];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intensive_listening_item0, container, false);
        ButterKnife.bind(this, view);
        // The order of these three assignments fixes the index meaning given on itemViews.
        itemViews[0] = new IntensiveItem0View(newArticleLayout);
        itemViews[1] = new IntensiveItem0View(reviewWordLayout);
        itemViews[2] = new IntensiveItem0View(reviewArticleLayout);
        return view;
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {
        IntensiveListeningItem0ComponentImpl.builder()
                .setAppComponent(appComponent)
                .setModule(new IntensiveListeningItem0Module(this))
                .build()
                .inject(this);
    }

    /**
     * Click handlers are package-private so that the binding class in the same package can call
     * them.
     */
    void onNewArticleClick() {
        presenter.onStudyClick();
    }

    void onReviewWordClick() {
        presenter.onWordTaskClick();
    }

    void onReviewArticleClick() {
        presenter.onArticleTaskClick();
    }

    void onSubscribeClick() {
        presenter.onSubscribeClick();
    }

    void onPunchCalendarClick() {
        presenter.onPunchCalendarClick();
    }
}

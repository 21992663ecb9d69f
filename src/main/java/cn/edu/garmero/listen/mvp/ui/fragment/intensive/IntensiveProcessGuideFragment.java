/*
 * Drives a four-item step guide screen. setupComponent builds the component with this fragment in
 * its module and injects the presenter, and onCreateView inflates the layout so ButterKnife fills
 * finishBtn and itemsLayout. initData then wraps the four layouts in IntensiveProcessGuideItemView
 * objects numbered 1 to 4. The setSteps methods take those 1-based numbers and switch the matching
 * items between states, while the finish button forwards its click to the presenter.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.IntensiveProcessGuideComponentImpl;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveProcessGuideModule;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveProcessGuidePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.IntensiveProcessGuideItemView;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.study.callback.IntensiveStudyView;

public class IntensiveProcessGuideFragment extends BaseFragment<IntensiveProcessGuidePresenter> {

    LisTV finishBtn;
    /**
     * The view binding fills this with the four item layouts in order, so index i belongs to step
     * i + 1; initData reads indices 0 to 3 and needs all four.
     */
    RelativeLayout[] itemsLayout;

    public IntensiveStudyView stepNavigator;
    IntensiveProcessGuideItemView[] itemViews = new IntensiveProcessGuideItemView[4];

    @Override
    protected void setupComponent(AppComponent appComponent) {
        IntensiveProcessGuideComponentImpl.builder()
                .setAppComponent(appComponent)
                .setModule(new IntensiveProcessGuideModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intensive_process_guide, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Throws ClassCastException if the host activity does not implement IntensiveStudyView.
        stepNavigator = (IntensiveStudyView) activity;
        for(int i = 0; i < itemViews.length; i++){
            // Must run after ButterKnife.bind, because itemsLayout is null before binding; the
            // second argument is the 1-based step number.
            itemViews[i] = new IntensiveProcessGuideItemView(itemsLayout[i], i + 1);
        }
    }

    /**
     * Each array needs at least four entries, with index i feeding step i + 1; a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setStepContent(String[] titles, String subtitles[], View.OnClickListener[] listeners){
        for(int i = 0; i < itemViews.length; i++)
            itemViews[i].bindRight(titles[i], subtitles[i], listeners[i]);
    }

    /**
     * Arguments are step numbers 1 to 4, and 0 or 5 throws ArrayIndexOutOfBoundsException; a
     * repeated number just sets the same item again. For example, setStepsLocked(1, 2) calls
     * setCompletedState(1) on itemViews[0] and setCompletedState(2) on itemViews[1], and the other
     * setSteps methods map numbers the same way.
     */
    public void setStepsLocked(int... i){
        for (int aI : i) itemViews[aI - 1].setCompletedState(aI);
    }

    public void setStepsPending(int... i){ for (int aI : i) itemViews[aI - 1].setPendingState(aI); }

    public void setStepsDisabled(int... i){
        for (int aI : i) itemViews[aI - 1].setCurrentState(aI);
    }

    public void setStepsEnabled(int... i){
        for (int aI : i) itemViews[aI - 1].setAvailableState(aI);
    }

    public void setStepsCompleted(int... i){
        for (int aI : i) itemViews[aI - 1].setHighlightedState(aI);
    }

    /**
     * The button becomes visible for either value; done only picks the label, "完成" for true and
     * "去打卡" for false.
     */
    public void setFinishVisible(boolean done){
        finishBtn.setVisibility(View.VISIBLE);
        if(done) finishBtn.setText("完成");
        else finishBtn.setText("去打卡");
    }

    public void onFinishBtnClick() {
        presenter.onFinishStudyClick();
    }
}

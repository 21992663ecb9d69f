/*
 * Runs the third intensive-study step. The presenter drives playback and calls the public show and
 * set methods, which switch the screen between a listening hint, a spelling question built from
 * two flow layouts of word views, an error hint and the answer panel. Click handlers wired by the
 * view binding send user actions back to the presenter. Progress and step completion go to the
 * host activity only when it implements IntensiveStudyView.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.IntensiveStep3ComponentImpl;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveStep3Module;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep3Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.FlowLayout;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.study.callback.IntensiveStudyView;
import cn.edu.garmero.listen.utils.ResourceUtils;
import cn.edu.garmero.listen.utils.StringHelper;

import com.joanzapata.iconify.IconDrawable;

import java.util.List;

public class IntensiveStep3Fragment extends BaseFragment<IntensiveStep3Presenter> {

    ScrollView questionScrollLayout;
    LinearLayout questionLayout;
    ScrollView answerLayout;
    FlowLayout displayFlowLayout;
    FlowLayout clickFlowLayout;
    LisTV questionHintTv;
    LisTV answerEngTv;
    LisTV answerCnTv;
    LisTV answerNoteTv;
    LisIconTV preBtn;
    ImageView playBtn;
    LisIconTV nextBtn;
    LisTV pageView;

    /**
     * Null when the host activity does not implement IntensiveStudyView; setStep3Progress and
     * onStepChanged check for that.
     */
    IntensiveStudyView callback;

    private Drawable playingDrawable;
    private Drawable playIcon;
    private String preText, recycleText, nextText, doneText;
    /**
     * Filled by the view binding from color resources when the view is bound, not by this class.
     */
    public int normalTextColor, whiteColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intensive_step3, container, false);
        // Binding must run before initData, because initDrawablesAndTexts writes to preBtn and
        // nextBtn.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        if (activity instanceof IntensiveStudyView) {
            callback = (IntensiveStudyView) activity;
        }
        activity.setTitle("句子临摹");
        initDrawablesAndTexts();
    }

    private void initDrawablesAndTexts() {
        // One playingDrawable is reused for every listening phase; its animation is started and
        // stopped only when the drawable implements Animatable.
        playingDrawable = ResourceUtils.getDrawable(activity, R.drawable.ico_center_playing_anim);
        playIcon = new IconDrawable(activity, FontLisIcons.lis_meida_play)
                .colorRes(R.color.normal_clickable_icon_font_color)
                .sizeDp(10);
        // The four icon texts are built once and swapped onto preBtn and nextBtn as the screen
        // changes state; only preText and nextText are shown at first.
        preText = FontLisIcons.lis_media_pre.toTagNormalColor("250%");
        recycleText = FontLisIcons.lis_recycle.toTagNormalColor("250%");
        nextText = FontLisIcons.lis_media_next.toTagNormalColor("250%");
        doneText = FontLisIcons.lis_meida_next_done.toTagNormalColor("250%");
        preBtn.setText(preText);
        nextBtn.setText(nextText);
    }

    @Override
    protected void setupComponent(AppComponent appComponent) {
        IntensiveStep3ComponentImpl.builder().setAppComponent(appComponent)
                .setModule(new IntensiveStep3Module(this))
                .build().inject(this);
    }

    /**
     * Reachable only while questionLayout is clickable, which showSpellingHint turns on and
     * showListeningHint and showErrorHint turn off; it reveals the word choices.
     */
    void onQuestionLayoutClicked() {
        questionHintTv.setVisibility(View.GONE);
        clickFlowLayout.setVisibility(View.VISIBLE);
    }

    void play() {
        presenter.resumePlayback();
    }

    void preSentence() {
        // While the answer is shown, the pre button replays the current sentence
        if (answerLayout.getVisibility() == View.VISIBLE) {
            presenter.playCurrent();
        } else {
            presenter.playPrevious();
        }
    }

    void nextSentence() {
        presenter.playNext();
    }

    public void setPageText(int currentPosition, int length) {
        // Integer addition runs before string concatenation, so a zero-based position 0 with
        // length 10 shows as 1/10.
        pageView.setText(currentPosition + 1 + "/" + length);
    }

    public void showListeningHint() {
        // Taps on the question are disabled and the word choices hidden while audio plays, and the
        // play button switches to the animated drawable.
        questionLayout.setClickable(false);
        clickFlowLayout.setVisibility(View.GONE);
        questionHintTv.setText("建议多听几遍\n听懂句子后再开始临摹效果更佳");
        questionHintTv.setTextColor(getResources().getColor(R.color.normal_sub_text_color));
        questionHintTv.setVisibility(View.VISIBLE);
        playBtn.setImageDrawable(playingDrawable);
        startPlayAnim();
    }

    public void showSpellingHint() {
        // Visibility and text color of questionHintTv are not touched here, so they carry over
        // from whichever hint was shown before.
        questionLayout.setClickable(true);
        questionHintTv.setText("点击屏幕开始拼写");
        playBtn.setImageDrawable(playIcon);
        stopPlayAnim();
    }

    public void showFinishedControls() {
        nextBtn.setText(doneText);
        preBtn.setVisibility(View.VISIBLE);
        preBtn.setText(preText);
    }

    public void hidePreBtn() {
        preBtn.setVisibility(View.INVISIBLE);
    }

    public void resetControls() {
        preBtn.setVisibility(View.VISIBLE);
        nextBtn.setText(nextText);
        preBtn.setText(preText);
    }

    public void showAnswer(String eng, String cn, String note) {
        answerEngTv.setText(eng);
        answerCnTv.setText(cn);
        // A note holding a backslash followed by n has each such pair turned into a real line
        // break, so a stored line1\nline2 displays on two lines; an empty note clears the note
        // left from the previous sentence.
        if (!StringHelper.isEmpty((CharSequence) note)) {
            note = note.replace("\\n", "\n");
            answerNoteTv.setText(note);
        } else {
            answerNoteTv.setText("");
        }
        questionScrollLayout.setVisibility(View.GONE);
        answerLayout.setVisibility(View.VISIBLE);
        // The recycle icon matches preSentence, which replays the current sentence while
        // answerLayout is visible.
        preBtn.setText(recycleText);
        preBtn.setVisibility(View.VISIBLE);
        // Called after answerEngTv has its text, so the presenter sees the English sentence.
        presenter.showWordDetail(answerEngTv);
    }

    public void showErrorHint() {
        questionLayout.setClickable(false);
        clickFlowLayout.setVisibility(View.GONE);
        questionHintTv.setText("选错了3次，再听一遍");
        questionHintTv.setTextColor(getResources().getColor(R.color.normal_hint_text_color_error));
        questionHintTv.setVisibility(View.VISIBLE);
    }

    public void showWords(List<LisTV> displayViews, List<LisTV> clickViews) {
        // Both layouts are emptied first so repeated calls do not pile up words; this also
        // detaches the old views, since Android refuses to add a view that already has a parent.
        displayFlowLayout.removeAllViews();
        clickFlowLayout.removeAllViews();
        answerLayout.setVisibility(View.GONE);
        questionScrollLayout.setVisibility(View.VISIBLE);
        for (LisTV tv : displayViews) {
            displayFlowLayout.addView(tv);
        }
        for (LisTV tv : clickViews) {
            clickFlowLayout.addView(tv);
        }
    }

    public void setStep3Progress(int percentage) {
        // Negative values are dropped, and nothing is sent when there is no callback host.
        if (percentage >= 0 && callback != null) {
            callback.setStep3Progress(percentage);
        }
    }

    public void onStepChanged(int onStep) {
        if (callback != null) {
            // With a callback host, only a negative step ends step 3 and other values do nothing;
            // without one, the activity finishes whatever onStep is.
            if (onStep < 0) {
                callback.finishStep3();
            }
        } else {
            activity.finish();
        }
    }

    private void startPlayAnim() {
        if (playingDrawable instanceof Animatable) {
            ((Animatable) playingDrawable).start();
        }
    }

    private void stopPlayAnim() {
        if (playingDrawable instanceof Animatable) {
            ((Animatable) playingDrawable).stop();
        }
    }

}

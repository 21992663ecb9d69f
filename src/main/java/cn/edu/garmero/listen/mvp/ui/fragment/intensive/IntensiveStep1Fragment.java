/*
 * Runs the first study step on a shared word-listening layout inherited from
 * BaseListenWordFragment. After injection, initData hides the base layout and disables both
 * buttons. The presenter then moves the screen through three modes, word filtering, word listening
 * and a summary, by calling showWordFilter, showWordListen and showSummary. Button, cover and hint
 * clicks go straight to presenter methods, and the presenter pushes progress, hint text and button
 * state back through the setters. Completion is reported to the host activity through finishStep1.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.di.intensive.IntensiveStep1ComponentImpl;
import cn.edu.garmero.listen.di.intensive.step4.IntensiveStep1Module;
import cn.edu.garmero.listen.mvp.intensive.guide.IntensiveStep1Presenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseListenWordFragment;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.study.callback.IntensiveStudyView;
import cn.edu.garmero.listen.utils.DisplayUtils;
import cn.edu.garmero.listen.utils.ViewUtils;

public class IntensiveStep1Fragment extends BaseListenWordFragment<IntensiveStep1Presenter> {

    /**
     * Set in initData from the hosting activity, and the show methods use it for the title, so
     * they must not run before initData.
     */
    public IntensiveStudyView host;

    @Override
    protected void setupComponent(AppComponent appComponent) {
        IntensiveStep1ComponentImpl.builder()
                .setAppComponent(appComponent)
                .setModule(new IntensiveStep1Module(this))
                .build()
                .inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        host = (IntensiveStudyView) activity;
        baseLayout.setVisibility(View.INVISIBLE);
        // Both buttons stay disabled until setButtonsEnabled(true) is called, because none of the
        // show methods turns them back on.
        setButtonsEnabled(false);
    }

    public void showWordFilter(){
        baseLayout.setVisibility(View.VISIBLE);
        host.setIntensiveTitle("单词筛选");
        // Only converTv is hidden. grayBtn and hintTv are shown and get their text below.
        ViewUtils.hideViews(converTv);
        ViewUtils.showViews(grayBtn, hintTv);
        wordDetailSense.setVisibility(View.INVISIBLE);
        // 设置底部按钮文字
        grayBtn.setText("轻松听懂");
        greenBtn.setText("有难度");
        hintTv.setText("筛选出有难度的单词，进行听音训练 " + FontLisIcons.lis_meida_info.toTag());
    }

    public void showWordListen(){
        host.setIntensiveTitle("单词听音训练");
        // converTv and summaryLayout are removed with GONE rather than INVISIBLE, so they take no
        // space in this mode.
        converTv.setVisibility(View.GONE);
        summaryLayout.setVisibility(View.GONE);
        baseLayout.setVisibility(View.VISIBLE);
        grayBtn.setVisibility(View.GONE);
        wordDetailSense.setVisibility(View.VISIBLE);
        // 设置greenBtn位置
        greenBtn.setText("下一个");
        LinearLayout.LayoutParams greenBtnParam = (LinearLayout.LayoutParams) greenBtn.getLayoutParams();
        int margin = DisplayUtils.dipToPx(activity, 60f);
        // Gives greenBtn equal 60 dp side margins now that grayBtn is gone; showWordFilter does
        // not reset these margins.
        greenBtnParam.setMargins(margin, 0, margin, 0);
        greenBtn.setLayoutParams(greenBtnParam);
        // 设置底部提示文字
        hintTv.setText("点击屏幕可查看当前释义");
    }

    public void showSummary(int easyCount, int hardCount){
        host.setIntensiveTitle("筛选小结");
        baseLayout.setVisibility(View.GONE);
        // Calls inflate on the summaryLayout field each time showSummary runs and looks up the
        // summary widgets inside the view it returns.
        View summaryView = this.summaryLayout.inflate();
        LisTV easyTv = summaryView.findViewById(R.id.listen_word_summary_easy_tv);
        LisTV hardTv = summaryView.findViewById(R.id.listen_word_summary_hard_tv);
        LisTV summaryBtn = summaryView.findViewById(R.id.listen_word_summary_btn);
        // This local LinearLayout shadows the summaryLayout field, and animateHintIn receives this
        // local paper layout, not the field.
        LinearLayout summaryLayout = summaryView.findViewById(R.id.listen_word_summary_paper_layout);
        LisIconTV easyImg = summaryView.findViewById(R.id.listen_word_summary_easy_img);
        LisIconTV hardImg = summaryView.findViewById(R.id.listen_word_summary_hard_img);
        easyImg.setText(FontLisIcons.lis_easy.toTag("#31bd61 250%"));
        hardImg.setText(FontLisIcons.lis_hard.toTag("#FFB74D 250%"));
        // Appending "" turns each count into a String, so the String form of setText is used.
        easyTv.setText(easyCount + "");
        hardTv.setText(hardCount + "");
        presenter.animateHintIn(summaryLayout);
        summaryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.advance();
            }
        });
    }

    public void onGrayBtnClick(){
        presenter.onWordMastered();
    }

    public void onGreenBtnClick(){
        presenter.onWordUnknown();
    }

    public void onCoverClick(){
        presenter.toggleExplanation();
    }

    public void setGreenBtnText(String text){
        greenBtn.setText(text);
    }

    /**
     * Enlarges only the current count. For progress 7 and all 20 the text is "7/20", progressLen
     * is 1 and the 1.3x span covers just "7"; for 12 of 40 the span covers "12".
     */
    public void setProgress(int progress, int all){
        SpannableString spannableString = new SpannableString(progress + "/" + all);
        int progressLen = (progress + "").length();
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);
        spannableString.setSpan(sizeSpan, 0, progressLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        progressTv.setText(spannableString);
    }

    public void finishStep1(){
        host.finishStep1();
    }

    public void setHintText(String text){
        hintTv.setText(text);
    }

    public void onHintTvClick(){
        presenter.showHint();
    }

    public void setButtonsEnabled(boolean enable){
        greenBtn.setEnabled(enable);
        grayBtn.setEnabled(enable);
    }

}

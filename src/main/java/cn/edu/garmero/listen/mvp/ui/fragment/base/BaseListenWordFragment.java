/*
 * Base screen for listening to a word: it inflates one layout, binds its views, and switches
 * between a wave ball and a panel with the word's lemma, phonetic and sense. showWord fills the
 * panel but shows the wave ball, so a later showWordDetail reveals the answer; each of the two
 * show methods makes one of those views visible and the other invisible. setupComponent here
 * injects nothing, so subclasses must supply the presenter.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.mvp.ui.view.WaveBall;
import cn.edu.garmero.listen.utils.IconTypefaceManager;
import cn.edu.garmero.listen.utils.StringHelper;

/**
 * 用户听词展示
 */

public class BaseListenWordFragment<P extends BasePresenter> extends BaseFragment<P> {

    public LinearLayout baseLayout;
    public LisIconTV hintTv;
    public LinearLayout clickLayout;
    public LisTV converTv;
    public LinearLayout wordDetailContainer;
    public LisTV wordDetailLemma;
    public LisTV wordDetailPhonetic;
    public LisTV wordDetailSense;

    public LisTV grayBtn;
    public LisTV greenBtn;
    public LisTV progressTv;
    /**
     * Stubs for layouts that are inflated later rather than at bind time.
     */
    public ViewStub summaryLayout;
    public ViewStub finishLayout;

    public WaveBall waveBall;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listen_word, container, false);
        // Binding must come before the typeface call, since wordDetailPhonetic is null until then.
        ButterKnife.bind(this, view);
        IconTypefaceManager.getInstance(activity).applyTypeface(wordDetailPhonetic);
        return view;
    }


    /**
     * 展示词汇信息, 如释义, 发音等
     */
    public void showWordDetail() {
        // INVISIBLE rather than GONE keeps the hidden view's space, so swapping does not shift the
        // layout.
        waveBall.setVisibility(View.INVISIBLE);
        wordDetailContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 展示发音波
     */
    public void showWaveBall() {
        waveBall.setVisibility(View.VISIBLE);
        wordDetailContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * True only after showWordDetail; showWord and showWaveBall make it false.
     */
    public boolean isWordDetailShowing() {
        return wordDetailContainer.getVisibility() == View.VISIBLE;
    }

    public void showWord(AppHolder appHolder, Word word) {
        showWaveBall();
        wordDetailLemma.setText(word.getLemma());
        // The preference picks one transcription; for example, with isPhoneticUs true only
        // getPhoneticUs is shown and the UK form is ignored.
        boolean isAmerican = appHolder.appPreference.isPhoneticUs();
        String phonetic = isAmerican ? word.getPhoneticUs() : word.getPhoneticUk();
        wordDetailPhonetic.setText(phonetic);
        // Literal newline escapes in the stored sense text are turned into line breaks before
        // display.
        wordDetailSense.setText(StringHelper.replaceNewlineLiteral(word.getSensesSenior()));
    }


    @Override
    protected void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs after super.onStop, which has already called presenter.onHide.
        waveBall.cancelSubscriptions();
    }
}

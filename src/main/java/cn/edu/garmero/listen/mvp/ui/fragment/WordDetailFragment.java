/*
 * The main panel of the word detail screen. setupComponent injects WordDetailPresenter, and
 * onCreateView binds the views, gives readIcon its play glyph and applies IconTypefaceManager's
 * typeface to the phonetic text. The setters then fill in the lemma, the phonetic, the Chinese
 * meaning and the collocations, each collocation as an inflated row in relationshipContainer.
 * onReadBtnClick forwards a tap on the read control to the presenter.
 */
package cn.edu.garmero.listen.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.config.dao.Colloc;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.di.app.AppComponent;
import cn.edu.garmero.listen.component.DaggerWordDetailComponent;
import cn.edu.garmero.listen.di.fragment.WordDetailModule;
import cn.edu.garmero.listen.mvp.presenter3.WordDetailPresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseFragment;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.utils.IconTypefaceManager;

import java.util.List;

public class WordDetailFragment extends BaseFragment<WordDetailPresenter> {

    LisTV lemmaTv;
    LisIconTV readIcon;
    LisTV phoneticTv;
    LisTV cnTv;
    LinearLayout relationshipContainer;
    @Override
    protected void setupComponent(AppComponent appComponent) {
        DaggerWordDetailComponent.builder()
                .appComponent(appComponent)
                .wordDetailModule(new WordDetailModule(this))
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_word_detail_main, container, false);
        ButterKnife.bind(this, view);
        // readIcon and phoneticTv are still null until ButterKnife.bind has run, so these two
        // lines must follow it.
        readIcon.setText(FontLisIcons.lis_voc_play.toTag());
        IconTypefaceManager.getInstance(activity).applyTypeface(phoneticTv);
        return view;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    public void setLemma(String lemma) {
        lemmaTv.setText(lemma);
    }

    public void setPhonetic(String phonetic) {
        phoneticTv.setText(phonetic);
    }

    public void setCnText(String cnText) {
        cnTv.setText(cnText);
    }

    public void setCollocations(List<Colloc> collocationList) {
        for (Colloc colloc : collocationList) {
            // The row is inflated with no parent, so its own layout_ attributes are not applied
            // and addView gives it default layout parameters.
            View view = LayoutInflater.from(activity).inflate(R.layout.view_colloc_item, null);
            LisTV eng = view.findViewById(R.id.colloc_en);
            LisTV cn = view.findViewById(R.id.colloc_cn);
            eng.setText(colloc.getCollocEng());
            cn.setText(colloc.getCollocCn());
            // Rows are appended without clearing the container, so a second call adds its rows
            // after the first set. An empty list adds nothing.
            relationshipContainer.addView(view);
        }
    }

    public void onReadBtnClick() {
        presenter.showWordDetail();
    }
}

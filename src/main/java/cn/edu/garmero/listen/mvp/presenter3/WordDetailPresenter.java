/*
 * Loads one word by the id in the fragment arguments and fills the detail screen: lemma, US or UK
 * phonetic per preference, senses and collocations. It then plays the word's audio. The model
 * calls run on the calling thread.
 */
package cn.edu.garmero.listen.mvp.presenter3;

import android.os.Bundle;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.Colloc;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.mvp.word.model.WordModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.fragment.WordDetailFragment;
import cn.edu.garmero.listen.utils.StringHelper;
import cn.edu.garmero.listen.utils.WordAudioPlayer;

import java.util.List;

public class WordDetailPresenter extends BasePresenter<WordModel, WordDetailFragment> {
    AppHolder appHolder;

    Word word;
    long wordId;

    public WordDetailPresenter(WordModel model, WordDetailFragment view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        // getLong returns 0 when the key is missing.
        wordId = view.getArguments().getLong("wordId");
        loadWord();

    }

    private void loadWord() {
        word = model.getWord(wordId);
        view.setLemma(word.getLemma());
        // The phonetic shown follows the user's US/UK preference.
        view.setPhonetic(appHolder.appPreference.isUsPhonetic() ? word.getPhoneticUs() : word.getPhoneticUk());
        view.setCnText(StringHelper.replaceNewlineLiteral(word.getSensesSenior()));

        List<Colloc> words = model.getCollocs(wordId);
        view.setCollocations(words);

        showWordDetail();
    }

    /**
     * Public so audio can be replayed. It uses the word set by loadWord, so it needs onViewCreated
     * to have run.
     */
    public void showWordDetail() {
        /** 音频 */
        WordAudioPlayer.play(view, appHolder, word);

    }
}

/*
 * Connects a WordModel to a WordDetailActivity through BasePresenter; the constructor only passes
 * both on, and no behaviour is added here.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import cn.edu.garmero.listen.mvp.word.model.WordModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.WordDetailActivity;

public class WordDetailPresenter extends BasePresenter<WordModel, WordDetailActivity> {


    public WordDetailPresenter(WordModel wordModel, WordDetailActivity wordDetailActivity) {
        super(wordModel, wordDetailActivity);
    }
}

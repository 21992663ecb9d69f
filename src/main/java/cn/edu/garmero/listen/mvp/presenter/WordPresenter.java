/*
 * Model for the listen-word page: it loads word ids for a learn type as an Observable and passes
 * each listening log to the word repository's updateLogAsync.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.WordsLog;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * 听单词页（ListenWordPresenter）的 Model：按类型取单词 id，保存听词记录。
 */
public class WordPresenter implements BaseModel {

    private AppHolder appHolder;

    public WordPresenter(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    public Observable<List<Long>> loadWordIds(int learnType) {
        return appHolder.wordRepository.getWordIdsByType(learnType);
    }

    public void saveLog(WordsLog wordsLog) {
        appHolder.wordRepository.updateLogAsync(wordsLog);
    }
}

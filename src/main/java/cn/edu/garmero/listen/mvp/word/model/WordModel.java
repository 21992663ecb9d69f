/*
 * Thin lookup layer over the word repository. By word id, it returns either a single Word or that
 * word's Colloc list, and it keeps only the shared app holder.
 */
package cn.edu.garmero.listen.mvp.word.model;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.Colloc;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import java.util.List;

public class WordModel implements BaseModel{
    AppHolder appHolder;

    public WordModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    public Word getWord(long wordId) {
        return appHolder.wordRepository.getWordById(wordId);
    }

    public List<Colloc> getCollocs(long wordId) {
        return appHolder.wordRepository.getCollocs(wordId);
    }
}

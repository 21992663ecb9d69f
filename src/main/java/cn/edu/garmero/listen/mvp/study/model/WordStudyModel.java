/*
 * Serves the new-word study step. loadArticle parses the first article from the screen arguments
 * and keeps it, and getWordsForArticle then uses that article's album to find its hardness. Words
 * are saved or removed through the word repository, and the study mode, review count and current
 * step go through app preferences.
 */
package cn.edu.garmero.listen.mvp.study.model;

import android.os.Bundle;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;

import java.util.List;

public class WordStudyModel implements BaseModel {
    /**
     * Set only by loadArticle; getWordsForArticle reads it.
     */
    private LisArticle article;
    private AppHolder appHolder;

    public WordStudyModel(AppHolder holder) {
        appHolder = holder;
    }

    public LisArticle loadArticle(Bundle arguments) {
        // The parsed article is kept in a field so that later word lookups know its album.
        article = ArticleStudyUtils.parseFirstArticle(arguments);
        return article;
    }

    /** 获得精听记录 */
    public IntensiveArticlesLog getIntensiveLog(long articleId) {
        return appHolder.studyLogRepository.loadIntensiveLog(articleId);
    }

    /** 获得推荐给用户的生词列表 */
    public List<Word> getWordsForArticle(String text, int mode) {
        // loadArticle must have been called first; while the article is still null this line
        // throws a NullPointerException.
        Album album = appHolder.studyLogRepository.loadAlbum(article.getAlbumId());
        // A missing album falls back to hardness -1, the same as in StudyDataModel.
        int hardness = album == null ? -1 : album.getHardness();
        return appHolder.wordRepository.getWordsByIdsAndLevel(text, mode, hardness, appHolder);
    }

    public List<Word> findWordsByText(String text) {
        return appHolder.wordRepository.getWordsByIds(text);
    }

    /** 保存生词 */
    public void saveWord(Word word) {
        // The word is stored at degree one, and the preference counter of added words is bumped
        // only after that.
        appHolder.wordRepository.markDegreeOne(word);
        appHolder.appPreference.recordWordAdded();
    }

    /** 删除生词 */
    public void deleteWord(Word word) {
        // Removal is asynchronous and keyed by the word id, so it may not have finished when this
        // method returns.
        appHolder.wordRepository.deleteLogAsync(word.getId());
    }

    /** 设置学习模式。
     * 并保存到App设置中
     */
    public void setStudyMode(int studyMode) {
        appHolder.appPreference.setStudyMode(studyMode);
    }

    public int getReviewCount() {
        return appHolder.appPreference.getReviewCount();
    }

    /** 获得当前学习Step */
    public int getCurrentStep() {
        return appHolder.appPreference.getCurrentStep();
    }

}

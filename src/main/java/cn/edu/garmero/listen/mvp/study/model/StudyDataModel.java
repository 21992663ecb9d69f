/*
 * Backs the study page. It reads article progress and the article itself from the study log
 * repository, and counts the words in an article text, either all of them or only those
 * recommended for the album's difficulty. It also records a finished study with its mode and
 * reports whether a punch exists for today.
 */
package cn.edu.garmero.listen.mvp.study.model;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * Study数据Model
 */
public class StudyDataModel implements BaseModel {
    /**
     * This array and the one below run in parallel: index i gives the name and the description of
     * the same study mode.
     */
    public final String[] modeNames = {"听新单词", "通篇默听", "句子临摹", "全文回顾"};
    public final String[] modeDescriptions = {"熟悉生词，减轻听力障碍", "了解大意", "逐句拼写，精确把握", "温故知新，听力无忧"};

    AppHolder appHolder;

    public StudyDataModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /** 获得文章学习进度 */
    public int getStudyProgress(long articleId) {
        // The log is dereferenced directly, so an article with no intensive log ends this call
        // with a NullPointerException.
        return appHolder.studyLogRepository.loadIntensiveLog(articleId).getStudy_progress();
    }

    /** 获得Step1学习进度 */
    public int getStep1Progress(long articleId) {
        return appHolder.studyLogRepository.loadIntensiveLog(articleId).getStep1_progress();
    }

    /** 获得文章 */
    public Article getArticle(long articleId) {
        return appHolder.studyLogRepository.loadArticle(articleId);
    }

    /** 统计文章中的推荐单词 */
    public int countWordsInAlbum(String articleText, int mode, long albumId) {
        // Null or empty text counts as 0 and skips both repository lookups.
        if (StringUtils.isEmpty(articleText)) return 0;
        Album album = appHolder.studyLogRepository.loadAlbum(albumId);

        // An album that is not stored gives a hardness of -1, and the word query is made with that
        // value.
        int hardness = album == null ? -1 : album.getHardness();

        List<Word> recommendWord =
                appHolder.wordRepository.getWordsByIdsAndLevel(articleText, mode, hardness, appHolder);
        return recommendWord.size();
    }

    /** 统计文章中的单词量 */
    public int countWords(String articleText) {
        if (StringUtils.isEmpty(articleText)) return 0;
        return appHolder.wordRepository.getWordsByIds(articleText).size();
    }

    public void markStudied(int studyMode, long albumId) {
        // The progress is set to 1 on the id passed in, which is the album id, and then the mode
        // is saved in preferences.
        appHolder.studyLogRepository.setStudyProgress(albumId, 1);
        appHolder.appPreference.setStudyMode(studyMode);
    }

    public boolean isUserLoggedIn() {
        // The result is whether a punch is recorded today, not the login state in preferences.
        return appHolder.punchLogRepository.hasPunchToday();
    }

}

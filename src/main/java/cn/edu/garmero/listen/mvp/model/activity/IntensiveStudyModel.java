/*
 * Model for the intensive-study flow. The article and album being studied come from the app
 * preferences and are read again on each call. Every progress setter writes to that article's log
 * in studyLogRepository, and getIntensiveLog loads the log. Both startDefaultStudy and startStudy
 * clear the studying article through ArticleStudyUtils, so a progress write after either goes to
 * whatever id the preferences then return.
 */
package cn.edu.garmero.listen.mvp.model.activity;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.IntensiveArticlesLog;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 精听学习流程的 Model：当前学习的文章来自偏好设置，各步骤的进度写进该文章的精听记录。
 */
public class IntensiveStudyModel implements BaseModel {

    /** 各步骤的标题，下标即 study_progress */
    public final String[] stepTitles = {"听新单词", "通篇默听", "句子临摹", "全文回顾"};
    /** 引导页标题：开始前、步骤之间、完成后 */
    public final String[] guideTitles = {"精听流程", "下一步", "学习完成"};

    /**
     * Shared holder that gives access to the preferences and the study-log repository.
     */
    private AppHolder appHolder;

    public IntensiveStudyModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    public long getArticleId() {
        return appHolder.appPreference.getStudyingArticleId();
    }

    public long getAlbumId() {
        return appHolder.appPreference.getStudyingAlbumId();
    }

    public IntensiveArticlesLog getIntensiveLog() {
        return appHolder.studyLogRepository.loadIntensiveLog(getArticleId());
    }

    /**
     * Wraps the one article in a new list, tagged with the album id from preferences, for screens
     * that take a list.
     */
    public List<LisArticle> buildArticleList(Article article) {
        List<LisArticle> list = new ArrayList<>();
        list.add(ArticleStudyUtils.toLisArticle(article, getAlbumId()));
        return list;
    }

    /** 第一步听完一个单词 */
    public void removeArticle() {
        // Adds one to the step-1 counter instead of setting it, so each call counts one more word.
        appHolder.studyLogRepository.incrementStep1Progress(getArticleId());
    }

    /** 第二、四步的播放进度（毫秒） */
    public void setAlbumId(long progress) {
        appHolder.studyLogRepository.setStep24Progress(getArticleId(), progress);
    }

    /** 第三步的句子下标，-1 表示未开始 */
    public void setArticleProgress(int index) {
        appHolder.studyLogRepository.setStep3Progress(getArticleId(), index);
    }

    /** 学习流程所处的步骤 */
    public void setArticleStatus(int status) {
        appHolder.studyLogRepository.setStudyProgress(getArticleId(), status);
    }

    /** 学完（study_progress 已记为 4）：清除待学习的文章 */
    public void startDefaultStudy() {
        ArticleStudyUtils.resetStudyPreferences(appHolder);
    }

    public void markGuideShown() {
        // Records the change through markIntensiveChanged on the preferences.
        appHolder.appPreference.markIntensiveChanged();
    }

    /** 放弃：清除待学习的文章，精听记录留着 */
    public void startStudy() {
        ArticleStudyUtils.resetStudyPreferences(appHolder);
    }
}

/*
 * Writes intensive-study statistics into home blocks. The history block counts completed study
 * logs, and the word-book block counts voiced word logs. Each count is read synchronously and
 * shown as text.
 */
package cn.edu.garmero.listen.mvp.word.model.intensive;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.mvp.ui.view.HomeBlockView;

public class StudyStatsModel implements BaseModel {
    /**
     * Parallel to TITLES, with index 0 for history and 1 for word book.
     */
    private static final int[] ICON_IDS = {
            R.mipmap.extensive_mine_history_article,
            R.mipmap.extensive_mine_word_book,
    };
    private static final String[] TITLES = {
            "精听历史文章",
            "听力词汇本",
    };
    private AppHolder appHolder;

    public StudyStatsModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    public void showHistoryCount(HomeBlockView homeBlockView) {
        // Counts completed logs, which differs from the extensive history count in MineModel.
        long historyCount = appHolder.studyLogRepository.countCompletedLogs();
        homeBlockView.setContent(ICON_IDS[0], TITLES[0], "" + historyCount);
    }

    public void showWordBookCount(HomeBlockView homeBlockView) {
        long wordBookCount = appHolder.wordRepository.countVoicedLogs();
        homeBlockView.setContent(ICON_IDS[1], TITLES[1], "" + wordBookCount);
    }
}

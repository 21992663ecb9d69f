/*
 * Pages through the word book in pages of 100, picking one of three repository queries by mode. A
 * single pageIndex is shared by all modes and advances after each read. Successive calls therefore
 * return successive pages, and nothing resets the index.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class WordPagingModel implements BaseModel {

    private AppHolder appHolder;

    // 翻页逻辑实现
    private final int pageSize = 100;

    public WordPagingModel(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /**
     * paging
     */

    private int pageIndex = 0;

    // mode : 0, 1, 2
    public List<Word> fetchWordsByMode(int mode) {
        List<Word> result = new ArrayList<>();
        // A mode other than 0, 1 or 2 returns the empty list and leaves pageIndex unchanged.
        switch (mode) {
            case 0:
                result = fetchAllWordPage();
                break;
            case 1:
                result = fetchNewWordPage();
                break;
            case 2:
                result = fetchReviewWordPage();
                break;
        }

        return result;
    }

    private List<Word> fetchAllWordPage() {
        // The index advances after every read; each word-book page builds its own model, so the
        // mode never changes under it.
        List<Word> words = appHolder.wordRepository.getDegreeOneOrTwoWords(pageIndex * pageSize, pageSize);
        pageIndex++;
        return words;
    }

    private List<Word> fetchNewWordPage() {
        // Same paging as the other modes, but over degree-three words.
        List<Word> words = appHolder.wordRepository.getDegreeThreeWords(pageIndex * pageSize, pageSize);
        pageIndex++;
        return words;
    }

    private List<Word> fetchReviewWordPage() {
        List<Word> words = appHolder.wordRepository.getDegreeFourWords(pageIndex * pageSize, pageSize);
        pageIndex++;
        return words;
    }


}

/*
 * Builds the word list for an intensive article. The article's stored id string is combined with
 * its album's hardness, the repository is queried at that level, and each word is wrapped in a
 * WordWithDate with the date hidden. Each emitted word's id is also recorded in a shared list, so
 * joinWordIds reflects the most recent loadWords stream once it has run to completion.
 */
package cn.edu.garmero.listen.mvp.word.model.intensive;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.WordWithDate;
import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.utils.AlbumHelper;
import cn.edu.garmero.listen.utils.ArticleStudyUtils;
import cn.edu.garmero.listen.utils.Optional;
import cn.edu.garmero.listen.utils.StringHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class IntensiveWordModel implements BaseModel {
    private AppHolder appHolder;
    /**
     * Filled by the map step in loadWords and read by joinWordIds. It is cleared when loadWords is
     * called, not when the stream is subscribed to.
     */
    private List<Long> wordIds;

    public IntensiveWordModel(AppHolder appHolder) {
        this.appHolder = appHolder;
        wordIds = new ArrayList<>();
    }

    public Observable<List<WordWithDate>> loadWords(LisArticle article) {
        wordIds.clear();
        // Zip waits for both the id string and the hardness. If no article is found, no id string
        // arrives, zip produces no words and toList gives an empty list.
        return Observable.zip(loadWordIds(article.getArticleId()), loadHardness(article.getAlbumId()),
                    new BiFunction<String, Integer, List<Word>>() {
                        @Override
                        public List<Word> apply(String wordIds, Integer hardness) throws Exception {
                            // An empty id string returns an empty list instead of querying the
                            // repository.
                            if (StringUtils.isEmpty(wordIds)) {
                                return new ArrayList<>();
                            }
                            return appHolder.wordRepository.getWordsByIdsAtLevel(wordIds, hardness, appHolder);
                        }
                    })
                .flatMap(new Function<List<Word>, ObservableSource<Word>>() {
                    @Override
                    public ObservableSource<Word> apply(List<Word> words) throws Exception {
                        if (words == null || words.size() == 0) {
                            // A null or empty word list flattens to no items, which toList turns
                            // into an empty list rather than an error.
                            return Observable.empty();
                        } else {
                            return Observable.fromIterable(words);
                        }
                    }
                })
                .map(new Function<Word, WordWithDate>() {
                    @Override
                    public WordWithDate apply(Word word) throws Exception {
                        WordWithDate data = new WordWithDate(word);
                        data.setShowDate(false);
                        // Records the id as a side effect, so joinWordIds follows the order in
                        // which words were emitted.
                        wordIds.add(word.getId());
                        return data;
                    }
                })
                .toList().toObservable();
    }

    private Observable<String> loadWordIds(long articleId) {
        return ArticleStudyUtils.loadArticleWithWords(appHolder, articleId)
                .filter(new Predicate<Optional<Article>>() {     // 文章存在则发射事件
                    @Override
                    public boolean test(Optional<Article> article) throws Exception {
                        return article.get() != null;
                    }
                })
                // 获取文章绑定的单词ID
                .map(new Function<Optional<Article>, String>() {
                    @Override
                    public String apply(Optional<Article> article) throws Exception {
                        return article.get().getWordIds();
                    }
                });
    }

    private Observable<Integer> loadHardness(long albumId) {
        return AlbumHelper.loadAlbum(albumId, appHolder)
            .map(new Function<Album, Integer>() {
                @Override
                public Integer apply(Album album) throws Exception {
                    // The album's hardness chooses the level used to fetch words in loadWords.
                    return album.getHardness();
                }
            });
    }

    public String joinWordIds() {
        // Joins with commas, so recorded ids 3 and 7 give "3,7".
        return StringHelper.joinWithSeparator(wordIds, ",");
    }
}

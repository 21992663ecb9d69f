/*
 * Small helpers for words: a display name for a word level, and removal of duplicate words by id.
 */
package cn.edu.garmero.listen.utils;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.Word;
import cn.edu.garmero.listen.config.dao.WordsLevel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class WordUtils {

    /**
     * Returns the built-in default label when the repository has no such level or HardnessUtils
     * returns an empty name for it.
     */
    public static String getWordLevelName(long wordLevelId, AppHolder appHolder) {
        WordsLevel wordsLevel = appHolder.wordRepository.getWordsLevel(wordLevelId);
        String wordLevel = "低频";
        if (wordsLevel != null) {
            String levelDesc = HardnessUtils.getLevelName(wordsLevel.getLevel().intValue());
            if (!StringUtils.isEmpty(levelDesc)) {
                wordLevel = levelDesc;
            }
        }
        return wordLevel;
    }

    /**
     * A TreeSet ordered by id keeps the first word for each id and drops later ones. The result is
     * sorted by ascending id, not kept in input order. For example, ids [5, 2, 5] give [2, 5],
     * with the first 5 kept.
     */
    public static List<Word> distinctWordsById(List<Word> src) {

        Set<Word> set = new TreeSet<>(new Comparator<Word>() {
            @Override
            public int compare(Word o1, Word o2) {
                return o1.getId().compareTo(o2.getId());
            }
        });

        set.addAll(src);

        return new ArrayList<>(set);
    }
}

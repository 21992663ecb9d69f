/*
 * Factories for the comparators used to sort article, recommendation, category, tag and word
 * lists. Each call returns a new stateless comparator. Names are ordered with a Chinese-locale
 * Collator, with null names treated as "". The article comparators look up local article data
 * through AppHolder and push entries without data to the end.
 */
package cn.edu.garmero.listen.utils;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.LisArticle;
import cn.edu.garmero.listen.bean.extensive.ClassifyListItem;
import cn.edu.garmero.listen.bean.extensive.ClassifyTagItem;
import cn.edu.garmero.listen.bean.extensive.RecommendItem;
import cn.edu.garmero.listen.config.dao.Article;
import cn.edu.garmero.listen.config.dao.Word;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 列表排序用的比较器。
 */
public class ArticleSorter {

    /**
     * A Collator for Locale.CHINA orders Chinese names by pronunciation rather than by code point.
     */
    private static final Collator CHINESE = Collator.getInstance(Locale.CHINA);

    private static int compareNames(String a, String b) {
        return CHINESE.compare(a == null ? "" : a, b == null ? "" : b);
    }

    /** 文章按发布时间从早到晚；本地没有文章数据的排在最后 */
    public static Comparator<LisArticle> byTime(final AppHolder appHolder) {
        return new Comparator<LisArticle>() {
            @Override
            public int compare(LisArticle a, LisArticle b) {
                // Each comparison looks up both articles again, so sorting a list repeats the
                // lookup for every pair compared.
                Article articleA = a.getArticleMayNull(appHolder);
                Article articleB = b.getArticleMayNull(appHolder);
                if (articleA == null || articleB == null) {
                    // An entry whose article is missing sorts after one that has data, and two
                    // missing entries compare equal. For example, A missing and B present gives 1,
                    // which puts A after B.
                    return articleA == null ? (articleB == null ? 0 : 1) : -1;
                }
                int byCreate = Long.compare(articleA.getGmtCreate(), articleB.getGmtCreate());
                // Equal creation times fall back to articleId, so the order is deterministic.
                return byCreate != 0 ? byCreate : Long.compare(a.getArticleId(), b.getArticleId());
            }
        };
    }

    /** 文章按发布时间从晚到早；本地没有文章数据的仍排在最后 */
    public static Comparator<LisArticle> byTimeReverse(final AppHolder appHolder) {
        final Comparator<LisArticle> byTime = byTime(appHolder);
        return new Comparator<LisArticle>() {
            @Override
            public int compare(LisArticle a, LisArticle b) {
                boolean missingA = a.getArticleMayNull(appHolder) == null;
                boolean missingB = b.getArticleMayNull(appHolder) == null;
                // When either side lacks data the forward comparator decides, which keeps those
                // entries at the end instead of moving them to the front.
                if (missingA || missingB) {
                    return byTime.compare(a, b);
                }
                // Swapping the arguments reverses both the time order and the articleId tie-break.
                return byTime.compare(b, a);
            }
        };
    }

    /** 推荐位按权重从高到低 */
    public static Comparator<RecommendItem> recommendComparator() {
        return new Comparator<RecommendItem>() {
            @Override
            public int compare(RecommendItem a, RecommendItem b) {
                // Arguments are swapped so the higher weight comes first.
                return Integer.compare(b.getWeight(), a.getWeight());
            }
        };
    }

    /** 分类按名称（中文按拼音） */
    public static Comparator<ClassifyListItem> classifyComparator() {
        return new Comparator<ClassifyListItem>() {
            @Override
            public int compare(ClassifyListItem a, ClassifyListItem b) {
                return compareNames(a.getName(), b.getName());
            }
        };
    }

    /**
     * Alias of classifyComparator.
     */
    public static Comparator<ClassifyListItem> getComparator() {
        return classifyComparator();
    }

    /** 分类下的标签按名称（中文按拼音） */
    public static Comparator<ClassifyTagItem> tagItemComparator() {
        return new Comparator<ClassifyTagItem>() {
            @Override
            public int compare(ClassifyTagItem a, ClassifyTagItem b) {
                return compareNames(a.getName(), b.getName());
            }
        };
    }

    /**
     * Despite its name this orders by name, the same as tagItemComparator.
     */
    public static Comparator<ClassifyTagItem> newClassifyTagWeightComparator() {
        return tagItemComparator();
    }

    /** 单词按 id 升序 */
    public static Comparator<Word> comparator() {
        return new Comparator<Word>() {
            @Override
            public int compare(Word a, Word b) {
                return Long.compare(a.getId(), b.getId());
            }
        };
    }
}

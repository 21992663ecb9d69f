/*
 * Maps difficulty levels 1 to 6 to display names and push tags in two SparseArrays filled once in
 * a static block, and derives the lowest, highest, next-lower and validated level from levelMap.
 * Because SparseArray keeps its keys sorted ascending, keyAt(0) is the easiest level and
 * keyAt(size - 1) the hardest. Name and tag lookups use separate tables, so a level added to
 * levelMap without a levelKeys entry gets an empty push tag.
 */
package cn.edu.garmero.listen.utils;

import android.util.SparseArray;
import android.util.SparseIntArray;

import cn.edu.garmero.listen.bean.AppHolder;

/**
 * 难度（单词等级）。专辑的难度、单词的等级和用户选的学习阶段用的是同一组等级值，从易到难递增。
 */
public class HardnessUtils {

    /** 等级值 → 名称，按难度从易到难 */
    public static final SparseArray<String> levelMap = new SparseArray<>();
    /** 等级值 → 推送标签 */
    public static final SparseArray<String> levelKeys = new SparseArray<>();

    static {
        levelMap.put(1, "初中");
        levelMap.put(2, "高中");
        levelMap.put(3, "四级");
        levelMap.put(4, "六级");
        levelMap.put(5, "考研");
        levelMap.put(6, "雅思托福");

        levelKeys.put(1, "junior");
        levelKeys.put(2, "senior");
        levelKeys.put(3, "cet4");
        levelKeys.put(4, "cet6");
        levelKeys.put(5, "kaoyan");
        levelKeys.put(6, "ielts_toefl");
    }

    /** 最低的等级：这一级的单词和没有等级记录的单词一起算作它 */
    public static int getAllLevel() {
        return levelMap.keyAt(0);
    }

    /** 最高的等级 */
    public static int getMaxLevel(int level) {
        return levelMap.keyAt(levelMap.size() - 1);
    }

    /** 低一级；已是最低级时不变 */
    public static int getFallbackLevel(int level) {
        // indexOfKey is negative for a missing key, which selects the search below; level 4 gives
        // index 3 and returns keyAt(2) = 3, while level 1 gives index 0 and falls through to the
        // lowest level.
        int index = levelMap.indexOfKey(level);
        if (index > 0) {
            return levelMap.keyAt(index - 1);
        }
        if (index < 0) {
            // 不在表中的值，取比它低的最近一级
            for (int i = levelMap.size() - 1; i >= 0; i--) {
                if (levelMap.keyAt(i) < level) {
                    return levelMap.keyAt(i);
                }
            }
        }
        return getAllLevel();
    }

    /** 用户设置的难度；没设置或不在表中时取最低级 */
    public static int getHardnessLevel(int setting) {
        // A setting such as 0 or 7 is not a key, so level 1 is returned.
        return levelMap.indexOfKey(setting) >= 0 ? setting : getAllLevel();
    }

    public static String getLevelName(int level) {
        // Unknown levels give an empty name rather than null.
        return levelMap.get(level, "");
    }

    /** 专辑难度的显示文字，没有难度时为空 */
    public static String getHardnessText(Integer hardness) {
        return hardness == null ? "" : getLevelName(hardness);
    }

    /** 用户当前难度的名称，用于统计 */
    public static String getHardness(AppHolder appHolder) {
        return getLevelName(getHardnessLevel(appHolder.appPreference.getHardnessSetting()));
    }

    /** 推送按难度分组的标签；未知的难度没有标签（空串） */
    public static String getPushTag(int hardness) {
        return levelKeys.get(hardness, "");
    }
}

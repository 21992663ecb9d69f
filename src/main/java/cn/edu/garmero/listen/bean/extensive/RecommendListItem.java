package cn.edu.garmero.listen.bean.extensive;

import java.util.List;

/**
 * 推荐栏目: a titled block of recommend items; type picks how the block is drawn (banner, grid, list).
 */
public class RecommendListItem {
    private String name;
    /**
     * Picks banner, grid or list drawing; list below is null if the JSON omits it.
     */
    private int type;
    /**
     * Kept as sent; nothing here orders blocks by weight.
     */
    private int weight;
    private List<RecommendItem> list;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getWeight() {
        return weight;
    }

    public List<RecommendItem> getList() {
        return list;
    }
}

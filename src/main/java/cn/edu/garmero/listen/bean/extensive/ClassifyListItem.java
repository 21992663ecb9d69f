package cn.edu.garmero.listen.bean.extensive;

import java.util.List;

/**
 * 分类: a name, a picture and its tags.
 */
public class ClassifyListItem {
    private String name;
    private String pic;
    /**
     * Null when the JSON has no subTags key, so check before iterating.
     */
    private List<ClassifyTagItem> subTags;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public List<ClassifyTagItem> getSubTags() {
        return subTags;
    }
}

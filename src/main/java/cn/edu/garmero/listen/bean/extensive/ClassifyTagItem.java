package cn.edu.garmero.listen.bean.extensive;

/**
 * 分类下的标签: name is shown, content is the tag key sent back to list its albums.
 */
public class ClassifyTagItem {
    private String name;
    /**
     * name may change freely; content must match the server's tag key.
     */
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}

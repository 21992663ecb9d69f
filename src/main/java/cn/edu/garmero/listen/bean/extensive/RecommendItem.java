package cn.edu.garmero.listen.bean.extensive;

import cn.edu.garmero.listen.config.dao.Album;
import cn.edu.garmero.listen.config.dao.Article;

/**
 * 推荐项. type says what it points at (see TYPE_*): a web page (content is the address), an album
 * (relativeAlbum), an article (relativeArticle, parent is the id of its album) or an album list
 * (content is the tag).
 */
public class RecommendItem {
    /**
     * These must match the server's type codes; a type outside 1 to 4 matches none of them.
     */
    public static final int TYPE_WEB = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_ARTICLE = 3;
    public static final int TYPE_ALBUM_LIST = 4;

    private int type;
    private String name;
    private String pic;
    private String content;
    /**
     * Only meaningful for TYPE_ARTICLE, as the album id; it is 0 when the JSON omits it.
     */
    private long parent;
    private int weight;
    /**
     * relativeAlbum goes with TYPE_ALBUM and relativeArticle with TYPE_ARTICLE; do not rely on
     * either for other types.
     */
    private Album relativeAlbum;
    private Article relativeArticle;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getContent() {
        return content;
    }

    public long getParent() {
        return parent;
    }

    public int getWeight() {
        return weight;
    }

    public Album getRelativeAlbum() {
        return relativeAlbum;
    }

    public Article getRelativeArticle() {
        return relativeArticle;
    }
}

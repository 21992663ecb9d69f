/*
 * Generic base for the share content types. T is the concrete subclass, and each setter stores its
 * field and returns self(), so a chain such as setTitle(..).setUrl(..) keeps the subclass type.
 */
package cn.edu.garmero.listen.utils.share;

import com.umeng.socialize.media.UMImage;

/**
 * 分享内容的共同部分：标题、描述、分享时附带的文字和缩略图。setter 返回具体的内容类型，便于链式调用。
 */
public abstract class ShareContent<T extends ShareContent<T>> {

    protected String title;
    protected String description;
    protected String text;
    protected UMImage thumb;

    /**
     * Each subclass returns this; that typed return is what lets the inherited setters chain into
     * subclass setters.
     */
    protected abstract T self();

    public T setTitle(String title) {
        this.title = title;
        return self();
    }

    public T setDescription(String description) {
        this.description = description;
        return self();
    }

    public T setText(String text) {
        this.text = text;
        return self();
    }

    public T setThumb(UMImage thumb) {
        this.thumb = thumb;
        return self();
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }

    public UMImage getThumb() {
        return thumb;
    }
}

/*
 * Pairs an Album entity with an intensive flag so that list code can carry both as one item.
 */
package cn.edu.garmero.listen.bean;

import cn.edu.garmero.listen.config.dao.Album;

public class LisAlbum {
    Album album;
    /**
     * Not read from the Album; it is set only by the constructor or the setter.
     */
    boolean isIntensive;

    public LisAlbum(Album album, boolean isIntensive) {
        this.album = album;
        this.isIntensive = isIntensive;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public boolean isIntensive() {
        return isIntensive;
    }

    public void setIntensive(boolean intensive) {
        isIntensive = intensive;
    }
}

/*
 * View callbacks that refresh two album list items and enter item 1.
 */
package cn.edu.garmero.listen.study.callback;

import cn.edu.garmero.listen.bean.LisAlbum;

public interface AlbumListView {
    void item0Refresh(LisAlbum album, boolean extensive);
    void item1Refresh(LisAlbum album);
    void intoItem1();
}

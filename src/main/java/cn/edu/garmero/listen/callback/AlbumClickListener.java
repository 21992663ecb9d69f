/*
 * Single-method callback that receives an AlbumItemHolder together with the LisAlbum paired with
 * it.
 */
package cn.edu.garmero.listen.callback;

import cn.edu.garmero.listen.bean.LisAlbum;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.AlbumItemHolder;

public interface AlbumClickListener {

    void onAlbumItemClick(AlbumItemHolder holder, LisAlbum album);
}

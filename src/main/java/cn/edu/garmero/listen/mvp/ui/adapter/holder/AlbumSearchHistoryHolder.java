/*
 * Shows one search-history string as a row, prefixed with an icon tag.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.view.View;

import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.mvp.ui.base.LyricViewMarker;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;

public class AlbumSearchHistoryHolder extends ListItemHolder<String> {
    /**
     * Assigned by AlbumSearchHistoryHolder_ViewBinding; null before binding and after unbind.
     */
    LisIconTV LisTV;

    public AlbumSearchHistoryHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(String item, LyricViewMarker baseView) {
        // The tag argument gives the icon both a relative size and a colour resource.
        String iconSize = "115% @color/normal_sub_text_color";
        LisTV.setText(FontLisIcons.lis_duration_of_article.toTag(iconSize) + " " + item);
    }
}

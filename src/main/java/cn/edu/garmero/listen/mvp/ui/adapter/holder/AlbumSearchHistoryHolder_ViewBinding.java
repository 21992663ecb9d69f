/*
 * Attaches the single text view of a search-history row to the holder's field and clears it on
 * unbind.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;

public class AlbumSearchHistoryHolder_ViewBinding implements Unbinder {
  private AlbumSearchHistoryHolder target;

  public AlbumSearchHistoryHolder_ViewBinding(AlbumSearchHistoryHolder target, View source) {
    this.target = target;

    // Fails at once if the row lacks this id or the view is not a LisIconTV.
    target.LisTV = Utils.findRequiredViewAsType(source, R.id.album_search_history_txt, "field 'LisTV'", LisIconTV.class);
  }

  @Override
  public void unbind() {
    AlbumSearchHistoryHolder target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.LisTV = null;
  }
}

/*
 * Looks up the loading icon view in the row and stores it on the holder; unbind clears that
 * reference once and throws if called again.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;

public class PaginateLoadingRowHolder_ViewBinding implements Unbinder {
  private PaginateLoadingRowHolder target;

  public PaginateLoadingRowHolder_ViewBinding(PaginateLoadingRowHolder target, View source) {
    this.target = target;

    // The view is found by its progress bar id but must be a LisIconTV, or binding fails.
    target.LisIconTV = Utils.findRequiredViewAsType(source, R.id.paginate_loading_row_progress_bar, "field 'LisIconTV'", LisIconTV.class);
  }

  @Override
  public void unbind() {
    PaginateLoadingRowHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.LisIconTV = null;
  }
}

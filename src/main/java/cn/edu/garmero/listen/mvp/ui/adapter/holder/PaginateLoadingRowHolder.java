/*
 * Holder for the loading row of a paged list, which shows a spinning loading icon.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;

public class PaginateLoadingRowHolder extends RecyclerView.ViewHolder {
  public LisIconTV LisIconTV;

  public PaginateLoadingRowHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
    // This runs after binding has set the field, and the tag string carries the spin and color
    // styling.
    LisIconTV.setText(FontLisIcons.lis_loading.toTag("spin @color/app_green 200%"));
  }
}

/*
 * Finds the item's three texts and image by id in the source view, typed as LisTV and
 * LisAutoAlphaImageView. It also resolves the enabled and disabled title colors from the source's
 * context. unbind nulls the four view fields and the target reference; the color fields are plain
 * ints and keep their values.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class IntensiveItem0View_ViewBinding implements Unbinder {
  private IntensiveItem0View target;

  public IntensiveItem0View_ViewBinding(IntensiveItem0View target, View source) {
    this.target = target;

    target.tv1 = Utils.findRequiredViewAsType(source, R.id.intensive_item0_tv1, "field 'tv1'", LisTV.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.intensive_item0_tv2, "field 'tv2'", LisTV.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.intensive_item0_tv3, "field 'tv3'", LisTV.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.intensive_item0_img, "field 'img'", LisAutoAlphaImageView.class);
    Context context = source.getContext();
    target.enableTitleColor = ContextCompat.getColor(context, R.color.normal_text_color);
    target.disableTitleColor = ContextCompat.getColor(context, R.color.normal_sub_text_color);
  }

  @Override
  public void unbind() {
    IntensiveItem0View target = this.target;
    // A second unbind throws because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.img = null;
  }
}

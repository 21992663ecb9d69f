/*
 * Looks up the block's icon and two text views by id in the source view, checks their types and
 * assigns them to the target. unbind clears those fields and the target reference.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class HomeBlockView_ViewBinding implements Unbinder {
  private HomeBlockView target;

  public HomeBlockView_ViewBinding(HomeBlockView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.extensive_mine_item_icon, "field 'imageView'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.extensive_mine_item_tv1, "field 'tv1'", LisTV.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.extensive_mine_item_tv2, "field 'tv2'", LisTV.class);
  }

  @Override
  public void unbind() {
    HomeBlockView target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tv1 = null;
    target.tv2 = null;
  }
}

/*
 * Looks up ClassifyView's title text, title icon, title column and tag grid by id and assigns them
 * to its fields, then nulls all four fields on unbind. The one-argument constructor uses the view
 * itself as the lookup root.
 */
package cn.edu.garmero.listen.mvp.ui.view.extensive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.mvp.ui.view.WrapContentGridView;

public class ClassifyView_ViewBinding implements Unbinder {
  private ClassifyView target;

  @UiThread
  public ClassifyView_ViewBinding(ClassifyView target) {
    this(target, target);
  }

  @UiThread
  public ClassifyView_ViewBinding(ClassifyView target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.view_classify_title, "field 'titleTv'", LisTV.class);
    target.titleIcon = Utils.findRequiredViewAsType(source, R.id.view_classify_title_img, "field 'titleIcon'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.view_classify_title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.view_classify_container, "field 'container'", WrapContentGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyView target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.titleIcon = null;
    target.titleLayout = null;
    target.container = null;
  }
}

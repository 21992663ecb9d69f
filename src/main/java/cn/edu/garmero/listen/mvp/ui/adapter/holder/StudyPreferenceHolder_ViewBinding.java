/*
 * Binds a StudyPreferenceHolder to its row by finding the name text and selection icon views and
 * resolving the selected and unselected text colors from the row's context; unbind clears the two
 * views and fails if called twice.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class StudyPreferenceHolder_ViewBinding implements Unbinder {
  private StudyPreferenceHolder target;

  public StudyPreferenceHolder_ViewBinding(StudyPreferenceHolder target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.study_degree_item_tv, "field 'tv'", LisTV.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.study_degree_item_selected, "field 'selectedImg'", LisIconTV.class);

    Context context = source.getContext();
    // The colors are resolved once per holder, so a recycled row keeps them across every bindData.
    target.selectColor = ContextCompat.getColor(context, R.color.app_green);
    target.unSelectColor = ContextCompat.getColor(context, R.color.normal_text_color);
  }

  @Override
  public void unbind() {
    StudyPreferenceHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes a repeated unbind throw.
    this.target = null;

    target.tv = null;
    target.selectedImg = null;
  }
}

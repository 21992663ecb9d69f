/*
 * Connects WordBookFragment's recycler view and its three empty-state views to the layout by id,
 * and nulls all four on unbind. Binding fails if any view is missing or has the wrong type.
 */
package cn.edu.garmero.listen.mvp.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class WordBookFragment_ViewBinding implements Unbinder {
  private WordBookFragment target;

  @UiThread
  public WordBookFragment_ViewBinding(WordBookFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.word_book_lv, "field 'recyclerView'", RecyclerView.class);
    // emptyView is looked up without a type check, so any view with the id empty_view fits.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", LisTV.class);
  }

  @Override
  public void unbind() {
    WordBookFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.emptyImg = null;
    target.emptyTv = null;
  }
}

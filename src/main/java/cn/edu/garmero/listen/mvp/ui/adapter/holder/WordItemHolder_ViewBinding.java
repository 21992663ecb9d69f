/*
 * Binds a WordItemHolder to its row by finding the container and six text views by id, the
 * container as a plain View and the rest checked as LisTV or LisIconTV, then resolving the
 * foreground color used for mode 0 backgrounds. unbind clears all seven view fields once.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class WordItemHolder_ViewBinding implements Unbinder {
  private WordItemHolder target;

  public WordItemHolder_ViewBinding(WordItemHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the layout lacks the id, so any
    // layout used with this holder needs all seven views, even in mode 0.
    target.container = Utils.findRequiredView(source, R.id.word_list_item_container, "field 'container'");
    target.lemmaTv = Utils.findRequiredViewAsType(source, R.id.word_list_item_lemma_tv, "field 'lemmaTv'", LisTV.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.word_list_item_date_tv, "field 'dateTv'", LisTV.class);
    target.degreeTv = Utils.findRequiredViewAsType(source, R.id.word_list_item_degree, "field 'degreeTv'", LisTV.class);
    target.cnTv = Utils.findRequiredViewAsType(source, R.id.word_list_item_cn, "field 'cnTv'", LisTV.class);
    target.readIcon = Utils.findRequiredViewAsType(source, R.id.word_list_item_read_icon, "field 'readIcon'", LisIconTV.class);
    target.collectIcon = Utils.findRequiredViewAsType(source, R.id.word_list_item_collect_icon, "field 'collectIcon'", LisIconTV.class);

    target.containerColor = ContextCompat.getColor(source.getContext(), R.color.base_foreground_color);
  }

  @Override
  public void unbind() {
    WordItemHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes a second unbind throw instead of clearing again.
    this.target = null;

    target.container = null;
    target.lemmaTv = null;
    target.dateTv = null;
    target.degreeTv = null;
    target.cnTv = null;
    target.readIcon = null;
    target.collectIcon = null;
  }
}

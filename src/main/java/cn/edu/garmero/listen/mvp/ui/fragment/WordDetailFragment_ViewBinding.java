/*
 * Connects a WordDetailFragment to its inflated layout: the constructor looks up five required
 * views into the fragment's fields and wires clicks on the read layout to onReadBtnClick. unbind
 * reverses both steps and can succeed only once per binding.
 */
package cn.edu.garmero.listen.mvp.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class WordDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private WordDetailFragment target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View readLayoutView;

  public WordDetailFragment_ViewBinding(final WordDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted string names the field in that error.
    target.lemmaTv = Utils.findRequiredViewAsType(source, R.id.word_detail_lemma, "field 'lemmaTv'", LisTV.class);
    target.phoneticTv = Utils.findRequiredViewAsType(source, R.id.word_detail_phonetic, "field 'phoneticTv'", LisTV.class);
    target.cnTv = Utils.findRequiredViewAsType(source, R.id.word_detail_cn, "field 'cnTv'", LisTV.class);
    target.readIcon = Utils.findRequiredViewAsType(source, R.id.word_detail_read_icon, "field 'readIcon'", LisIconTV.class);
    target.relationshipContainer = Utils.findRequiredViewAsType(source, R.id.word_detail_relationship_container, "field 'relationshipContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.word_detail_read_layout, "method 'onReadBtnClick'");
    readLayoutView = view;
    // The debouncing listener drops clicks that follow another too quickly, so a fast double tap
    // calls onReadBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReadBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    WordDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lemmaTv = null;
    target.phoneticTv = null;
    target.cnTv = null;
    target.readIcon = null;
    target.relationshipContainer = null;

    readLayoutView.setOnClickListener(null);
    readLayoutView = null;
  }
}

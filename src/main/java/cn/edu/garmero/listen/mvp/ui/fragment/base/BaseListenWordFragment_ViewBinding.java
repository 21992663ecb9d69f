/*
 * Connects a BaseListenWordFragment to its layout: the constructor looks up fourteen required
 * views by id and writes them into the fragment's public fields, and unbind sets the same fourteen
 * fields back to null. A binding serves one target and can be cleared once.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.base;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;
import cn.edu.garmero.listen.mvp.ui.view.WaveBall;

public class BaseListenWordFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means unbind already ran, and a second call throws
   * IllegalStateException.
   */
  private BaseListenWordFragment target;

  public BaseListenWordFragment_ViewBinding(BaseListenWordFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw, with the quoted field name
    // in the message, so the layout must contain all fourteen ids.
    target.baseLayout = Utils.findRequiredViewAsType(source, R.id.listen_word_layout, "field 'baseLayout'", LinearLayout.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.listen_word_hint_tv, "field 'hintTv'", LisIconTV.class);
    target.clickLayout = Utils.findRequiredViewAsType(source, R.id.listen_word_click_layout, "field 'clickLayout'", LinearLayout.class);
    target.converTv = Utils.findRequiredViewAsType(source, R.id.listen_word_cover_tv, "field 'converTv'", LisTV.class);
    target.wordDetailContainer = Utils.findRequiredViewAsType(source, R.id.listen_word_detail_container, "field 'wordDetailContainer'", LinearLayout.class);
    target.wordDetailLemma = Utils.findRequiredViewAsType(source, R.id.listen_word_detail_lemma, "field 'wordDetailLemma'", LisTV.class);
    target.wordDetailPhonetic = Utils.findRequiredViewAsType(source, R.id.listen_word_detail_phonetic, "field 'wordDetailPhonetic'", LisTV.class);
    target.wordDetailSense = Utils.findRequiredViewAsType(source, R.id.listen_word_detail_sense, "field 'wordDetailSense'", LisTV.class);
    target.grayBtn = Utils.findRequiredViewAsType(source, R.id.listen_word_gray_btn, "field 'grayBtn'", LisTV.class);
    target.greenBtn = Utils.findRequiredViewAsType(source, R.id.listen_word_green_btn, "field 'greenBtn'", LisTV.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.listen_word_progress_tv, "field 'progressTv'", LisTV.class);
    // These hold the stubs themselves; once a stub inflates it leaves the hierarchy, so the field
    // no longer points at the shown layout.
    target.summaryLayout = Utils.findRequiredViewAsType(source, R.id.listen_word_summary_layout, "field 'summaryLayout'", ViewStub.class);
    target.finishLayout = Utils.findRequiredViewAsType(source, R.id.listen_word_finish_task_layout, "field 'finishLayout'", ViewStub.class);
    target.waveBall = Utils.findRequiredViewAsType(source, R.id.listen_word_wave_ball, "field 'waveBall'", WaveBall.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing the field so the fields below can still be reset.
    BaseListenWordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected once the fragment's view is gone.
    target.baseLayout = null;
    target.hintTv = null;
    target.clickLayout = null;
    target.converTv = null;
    target.wordDetailContainer = null;
    target.wordDetailLemma = null;
    target.wordDetailPhonetic = null;
    target.wordDetailSense = null;
    target.grayBtn = null;
    target.greenBtn = null;
    target.progressTv = null;
    target.summaryLayout = null;
    target.finishLayout = null;
    target.waveBall = null;
  }
}

/*
 * Adds the click wiring specific to IntensiveStep1Fragment on top of
 * BaseListenWordFragment_ViewBinding, which the constructor calls first. Four required views, the
 * gray and green buttons, the cover click layout and the hint text, each get a debouncing listener
 * that calls the matching fragment method, and that method calls the presenter. unbind removes
 * these four listeners and then lets the base class clear its own bindings.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.intensive;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.fragment.base.BaseListenWordFragment_ViewBinding;

public class IntensiveStep1Fragment_ViewBinding extends BaseListenWordFragment_ViewBinding {
  /**
   * Kept apart from the base binding's target so this class can detect a repeated unbind on its
   * own.
   */
  private IntensiveStep1Fragment target;

  private View grayBtnView;

  private View greenBtnView;

  private View clickLayoutView;

  private View hintTvView;

  public IntensiveStep1Fragment_ViewBinding(final IntensiveStep1Fragment target, View source) {
    // Runs first, so the base class binds its fields before the listeners here are attached.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.listen_word_gray_btn, "method 'onGrayBtnClick'");
    grayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGrayBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.listen_word_green_btn, "method 'onGreenBtnClick'");
    greenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGreenBtnClick();
      }
    });
    // The whole click layout works as the cover: a tap anywhere on it calls onCoverClick, which
    // asks the presenter to toggle the explanation.
    view = Utils.findRequiredView(source, R.id.listen_word_click_layout, "method 'onCoverClick'");
    clickLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoverClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.listen_word_hint_tv, "method 'onHintTvClick'");
    hintTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHintTvClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Checked before anything is cleared, so a second unbind throws without touching the base
    // class.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    grayBtnView.setOnClickListener(null);
    grayBtnView = null;
    greenBtnView.setOnClickListener(null);
    greenBtnView = null;
    clickLayoutView.setOnClickListener(null);
    clickLayoutView = null;
    hintTvView.setOnClickListener(null);
    hintTvView = null;

    // Called last; the base class runs its own already-cleared check against its own target field.
    super.unbind();
  }
}

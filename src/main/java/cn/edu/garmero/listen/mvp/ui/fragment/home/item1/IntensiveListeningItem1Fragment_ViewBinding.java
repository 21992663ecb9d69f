/*
 * Binds the history and word-book views of IntensiveListeningItem1Fragment. Each view is stored in
 * a fragment field and wired to onHistoryClick or onWordBookClick. unbind nulls the fields and
 * removes both listeners, and it throws if run twice.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.home.item1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class IntensiveListeningItem1Fragment_ViewBinding implements Unbinder {
  private IntensiveListeningItem1Fragment target;

  private View historySource;

  private View wordBookSource;

  @UiThread
  public IntensiveListeningItem1Fragment_ViewBinding(final IntensiveListeningItem1Fragment target,
      View source) {
    this.target = target;

    View view;
    // A missing id throws here at bind time, with the field and method names in the message.
    view = Utils.findRequiredView(source, R.id.intensive_listening_item1_history, "field 'historyLayout' and method 'onHistoryClick'");
    target.historyLayout = view;
    historySource = view;
    // Debounced, so a rapid double tap starts the permission screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.intensive_listening_item1_word_book, "field 'wordBookLayout' and method 'onWordBookClick'");
    target.wordBookLayout = view;
    wordBookSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWordBookClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntensiveListeningItem1Fragment target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyLayout = null;
    target.wordBookLayout = null;

    historySource.setOnClickListener(null);
    historySource = null;
    wordBookSource.setOnClickListener(null);
    wordBookSource = null;
  }
}

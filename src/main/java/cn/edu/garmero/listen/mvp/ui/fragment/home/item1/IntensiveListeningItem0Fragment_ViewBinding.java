/*
 * Binds the views and click handlers of IntensiveListeningItem0Fragment from the inflated layout.
 * Four views are stored in fragment fields and also get click listeners. The subscribe and
 * punch-calendar views get listeners only. The hint view and the punch-calendar view both call
 * onPunchCalendarClick, so either one starts the same action. unbind clears the fields and removes
 * all six listeners, and it throws if called twice.
 */
package cn.edu.garmero.listen.mvp.ui.fragment.home.item1;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class IntensiveListeningItem0Fragment_ViewBinding implements Unbinder {
  private IntensiveListeningItem0Fragment target;

  /**
   * Each source field keeps a clicked view only so that unbind can detach its listener.
   */
  private View newArticleSource;

  private View reviewWordSource;

  private View reviewArticleSource;

  private View hintPunchSource;

  private View subscribeSource;

  private View punchCalendarSource;

  @UiThread
  public IntensiveListeningItem0Fragment_ViewBinding(final IntensiveListeningItem0Fragment target,
      View source) {
    this.target = target;

    View view;
    // The same view is assigned to the fragment field and wired for clicks; a missing id throws at
    // bind time, naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.intensive_listening_item0_new_article, "field 'newArticleLayout' and method 'onNewArticleClick'");
    target.newArticleLayout = view;
    newArticleSource = view;
    // Debounced: further clicks are ignored until the main thread has handled this one, so a
    // double tap starts the task once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewArticleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.intensive_listening_item0_review_word, "field 'reviewWordLayout' and method 'onReviewWordClick'");
    target.reviewWordLayout = view;
    reviewWordSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReviewWordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.intensive_listening_item0_review_article, "field 'reviewArticleLayout' and method 'onReviewArticleClick'");
    target.reviewArticleLayout = view;
    reviewArticleSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReviewArticleClick();
      }
    });
    // The hint row is also a click target for onPunchCalendarClick, the same as the punch-calendar
    // view below.
    view = Utils.findRequiredView(source, R.id.intensive_listening_item0_hint_punch, "field 'hintPunchLayout' and method 'onPunchCalendarClick'");
    target.hintPunchLayout = view;
    hintPunchSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPunchCalendarClick();
      }
    });
    // This view has no fragment field; only subscribeSource keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.intensive_listening_item0_subscribe, "method 'onSubscribeClick'");
    subscribeSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.intensive_listening_item0_punch_calendar, "method 'onPunchCalendarClick'");
    punchCalendarSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPunchCalendarClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntensiveListeningItem0Fragment target = this.target;
    // target is nulled on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newArticleLayout = null;
    target.reviewWordLayout = null;
    target.reviewArticleLayout = null;
    target.hintPunchLayout = null;

    // All six listeners are removed, including the two whose views have no fragment field.
    newArticleSource.setOnClickListener(null);
    newArticleSource = null;
    reviewWordSource.setOnClickListener(null);
    reviewWordSource = null;
    reviewArticleSource.setOnClickListener(null);
    reviewArticleSource = null;
    hintPunchSource.setOnClickListener(null);
    hintPunchSource = null;
    subscribeSource.setOnClickListener(null);
    subscribeSource = null;
    punchCalendarSource.setOnClickListener(null);
    punchCalendarSource = null;
  }
}

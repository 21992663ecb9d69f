package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.LisTabLayout;

/**
 * Binds the word book's tab layout and pager, and the listen button's click.
 */
public class WordBookActivity_ViewBinding implements Unbinder {
  private WordBookActivity target;

  private View listenBtnView;

  @UiThread
  public WordBookActivity_ViewBinding(WordBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordBookActivity_ViewBinding(final WordBookActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.word_book_tab_layout, "field 'tabLayout'", LisTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.word_book_viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.word_book_listen_btn, "method 'onListenBtnClicked'");
    listenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onListenBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WordBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    listenBtnView.setOnClickListener(null);
    listenBtnView = null;
  }
}

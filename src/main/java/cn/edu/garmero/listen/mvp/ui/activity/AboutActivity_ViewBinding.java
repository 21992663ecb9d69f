package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View disclaimerView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.about_version_tv, "field 'versionTv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.about_list_view, "field 'listView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.about_disclaimer_tv, "method 'onDisclaimerClicked'");
    disclaimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisclaimerClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTv = null;
    target.listView = null;

    disclaimerView.setOnClickListener(null);
    disclaimerView = null;
  }
}

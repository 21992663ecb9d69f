package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;

public class UserProfilesActivity_ViewBinding implements Unbinder {
  private UserProfilesActivity target;

  private View view2131230911;

  @UiThread
  public UserProfilesActivity_ViewBinding(UserProfilesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfilesActivity_ViewBinding(final UserProfilesActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.user_profiles_list, "field 'listView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.user_profiles_logout_btn, "method 'onLogoutClicked'");
    view2131230911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfilesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    view2131230911.setOnClickListener(null);
    view2131230911 = null;
  }
}

/*
 * Fills ChangePwdActivity's three ClearAllEditText fields from the layout and routes the submit
 * button to onSubmitClicked; unbind reverses both. Lookups are by id under the given root. Each
 * lookup throws if the view is absent, and the typed lookups also throw if it is of another class.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.ClearAllEditText;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  /**
   * Only the submit button is kept, because it is the only view given a listener here.
   */
  private View view2131230941;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // The field lookups run before the listener is attached, so any missing id stops the
    // constructor with no click handler set.
    target.originPwdET = Utils.findRequiredViewAsType(source, R.id.change_pwd_origin, "field 'originPwdET'", ClearAllEditText.class);
    target.newPwdEt1 = Utils.findRequiredViewAsType(source, R.id.change_pwd_new1, "field 'newPwdEt1'", ClearAllEditText.class);
    target.newPwdEt2 = Utils.findRequiredViewAsType(source, R.id.change_pwd_new2, "field 'newPwdEt2'", ClearAllEditText.class);
    view = Utils.findRequiredView(source, R.id.change_pwd_submit_btn, "method 'onSubmitClicked'");
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    // Guards against a double unbind; target is cleared next, so a second call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old views be collected even if the activity object lives on.
    target.originPwdET = null;
    target.newPwdEt1 = null;
    target.newPwdEt2 = null;

    view2131230941.setOnClickListener(null);
    view2131230941 = null;
  }
}

/*
 * Fills ForgetPwdActivity's flipper, input fields and two buttons from the layout, and attaches
 * debounced listeners that call onResendClicked and onSubmitClicked. Typed lookups throw if a view
 * is missing or of the wrong class, so every id below must exist under the root passed in. unbind
 * nulls all seven fields and removes both listeners, and it may run only once.
 */
package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.ClearAllEmailEditText;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * Resend button view, kept so its listener can be removed on unbind.
   */
  private View view2131230901;

  /**
   * Submit button view, kept for the same reason.
   */
  private View view2131230902;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.flipper = Utils.findRequiredViewAsType(source, R.id.forget_pwd_flipper, "field 'flipper'", ViewFlipper.class);
    target.step0EmailEditText = Utils.findRequiredViewAsType(source, R.id.forget_pwd_step0_email, "field 'step0EmailEditText'", ClearAllEmailEditText.class);
    target.step1CodeEditText = Utils.findRequiredViewAsType(source, R.id.forget_pwd_step1_code, "field 'step1CodeEditText'", EditText.class);
    // Untyped lookup first, so the same view can be cast to LisTV for the field and also used as
    // the click source.
    view = Utils.findRequiredView(source, R.id.forget_pwd_step1_resend_btn, "field 'step1ResendBtn' and method 'onResendClicked'");
    target.step1ResendBtn = Utils.castView(view, R.id.forget_pwd_step1_resend_btn, "field 'step1ResendBtn'", LisTV.class);
    view2131230901 = view;
    // Debouncing ignores further clicks until the first one has been handled, so a quick double
    // tap gives one onResendClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendClicked();
      }
    });
    // If a lookup from here on throws, the resend listener set above stays attached, since the
    // constructor does not undo it.
    target.step2PwdEditText = Utils.findRequiredViewAsType(source, R.id.forget_pwd_step2_pwd, "field 'step2PwdEditText'", EditText.class);
    target.step2Pwd2EditText = Utils.findRequiredViewAsType(source, R.id.forget_pwd_step2_pwd2, "field 'step2Pwd2EditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_pwd_submit_btn, "field 'submitBtn' and method 'onSubmitClicked'");
    target.submitBtn = Utils.castView(view, R.id.forget_pwd_submit_btn, "field 'submitBtn'", LisTV.class);
    view2131230902 = view;
    // Same debouncing for submit, so one tap gives one call to onSubmitClicked.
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
    ForgetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated call fails at the check above.
    this.target = null;

    target.flipper = null;
    target.step0EmailEditText = null;
    target.step1CodeEditText = null;
    target.step1ResendBtn = null;
    target.step2PwdEditText = null;
    target.step2Pwd2EditText = null;
    target.submitBtn = null;

    // Listeners are removed after the fields are nulled; the views held here keep them reachable
    // for this.
    view2131230901.setOnClickListener(null);
    view2131230901 = null;
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
  }
}

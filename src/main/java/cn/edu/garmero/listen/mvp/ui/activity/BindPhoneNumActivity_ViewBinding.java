package cn.edu.garmero.listen.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.view.CountDownEditText;

public class BindPhoneNumActivity_ViewBinding implements Unbinder {
  private BindPhoneNumActivity target;

  private View view2131230931;

  @UiThread
  public BindPhoneNumActivity_ViewBinding(BindPhoneNumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneNumActivity_ViewBinding(final BindPhoneNumActivity target, View source) {
    this.target = target;

    View view;
    target.phoneNumEditText = Utils.findRequiredViewAsType(source, R.id.bind_phone_num_phone, "field 'phoneNumEditText'", CountDownEditText.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.bind_phone_num_code, "field 'codeEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bind_phone_num_bind_btn, "method 'onBindClicked'");
    view2131230931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneNumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumEditText = null;
    target.codeEditText = null;

    view2131230931.setOnClickListener(null);
    view2131230931 = null;
  }
}

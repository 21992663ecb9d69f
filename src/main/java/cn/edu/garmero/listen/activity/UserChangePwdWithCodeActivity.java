/*
 * Final step of password reset. It takes the login id and verification code from the "loginId" and
 * "code" extras, and a new password entered twice. A shared text watcher runs updateButtonState
 * after each edit, and the focus listener shows a clear icon only on the focused field when it has
 * text. Submit calls initPush, which validates the new password and checks that the two entries
 * match. It then queues message 0 and calls AccountManager2.resetPassword. WithCodeHandler shows
 * and hides the progress dialog, toasts the result and closes the screen on success.
 */
package cn.edu.garmero.listen.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.user.AccountManager2;
import cn.edu.garmero.listen.utils.InputValidator;

import com.umeng.analytics.MobclickAgent;

public class UserChangePwdWithCodeActivity extends WordBaseActivity
        implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Both values come from the launching intent and are passed unchanged to resetPassword;
     * getStringExtra yields null when an extra is missing.
     */
    String loginId;
    String code;
    EditText newPwdEdit;
    EditText confirmPwdEdit;
    Button submitButton;
    ImageView clearNewIcon;
    ImageView clearConfirmIcon;
    ProgressDialog progressDialog;

    Handler handler = new WithCodeHandler(this);
    TextWatcher textWatcher = new WithCodeTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleMode(1, "忘记密码");
        setContentView(R.layout.activity_user_change_pwd2);
        loginId = getIntent().getStringExtra("loginId");
        code = getIntent().getStringExtra("code");
        newPwdEdit = (EditText) findViewById(R.id.newPwd);
        confirmPwdEdit = (EditText) findViewById(R.id.confirmPwd);
        newPwdEdit.setOnFocusChangeListener(this);
        confirmPwdEdit.setOnFocusChangeListener(this);
        newPwdEdit.addTextChangedListener(textWatcher);
        confirmPwdEdit.addTextChangedListener(textWatcher);
        clearNewIcon = (ImageView) findViewById(R.id.clearNew);
        clearConfirmIcon = (ImageView) findViewById(R.id.clearConfirm);
        clearNewIcon.setOnClickListener(this);
        clearConfirmIcon.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * Validation lives here: a bad format or a mismatch shows one toast and sends nothing. Format
     * is checked before the match, so a short password entered the same way twice still gets the
     * format message.
     */
    protected void initPush() {
        String newPwd = newPwdEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();
        if(!InputValidator.isValidPassword(newPwd)){
            Toast.makeText(this, "密码格式错误，请输入6~16位数字或字母", Toast.LENGTH_SHORT).show();
        }
        else if(!InputValidator.isSame(newPwd, confirmPwd)){
            Toast.makeText(this, "两次输入密码不同", Toast.LENGTH_SHORT).show();
        }
        else {
            handler.sendMessage(handler.obtainMessage(0));
            AccountManager2.getInstance(this).resetPassword(loginId, code, newPwd, handler);
        }
    }

    /**
     * Only the branch for the focused field runs; it sets that field's clear icon and disables
     * submit if either field is empty. Example: with focus in confirm, new "abc123" and confirm
     * "", clearConfirm is hidden and submit is disabled. Typing "a" into confirm shows the icon
     * and enables submit even though the entries differ, because the match is checked only in
     * initPush. With neither field focused, submit is enabled.
     */
    final void updateButtonState() {
        boolean enable = true;

        if (newPwdEdit.hasFocus()) {
            if (InputValidator.isEmpty(newPwdEdit.getText().toString())) {
                clearNewIcon.setVisibility(View.GONE);
                enable = false;
            } else {
                clearNewIcon.setVisibility(View.VISIBLE);
            }

            if (InputValidator.isEmpty(confirmPwdEdit.getText().toString())) {
                //确认密码编辑框内容为空
                enable = false;
            }
        }

        if (confirmPwdEdit.hasFocus()) {
            if (InputValidator.isEmpty(confirmPwdEdit.getText().toString())) {
                clearConfirmIcon.setVisibility(View.GONE);
                enable = false;
            } else {
                clearConfirmIcon.setVisibility(View.VISIBLE);
            }

            if (InputValidator.isEmpty(newPwdEdit.getText().toString())) {
                enable = false;
            }
        }

        if (!enable) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Runs on focus loss as well as gain; the field losing focus always hides its icon.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.newPwd:
                if (v.hasFocus() && !InputValidator.isEmpty(newPwdEdit.getText().toString())) {
                    clearNewIcon.setVisibility(View.VISIBLE);
                } else {
                    clearNewIcon.setVisibility(View.GONE);
                }
                break;
            case R.id.confirmPwd:
                if (v.hasFocus() && !InputValidator.isEmpty(confirmPwdEdit.getText().toString())) {
                    clearConfirmIcon.setVisibility(View.VISIBLE);
                } else {
                    clearConfirmIcon.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearNew:
                // Clearing the field fires the watcher, which recomputes the submit state.
                newPwdEdit.setText("");
                clearNewIcon.setVisibility(View.GONE);
                break;
            case R.id.clearConfirm:
                confirmPwdEdit.setText("");
                clearConfirmIcon.setVisibility(View.GONE);
                break;
            case R.id.submit:
                initPush();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    void showProgress() {
        progressDialog = ProgressDialog.show(this, null, "请稍候...", true, false);
    }

    void hideProgress() {
        // Guards against a result arriving before any dialog exists or after it was closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 0：开始提交；其余为AccountManager2的结果。成功后回到登录页
     */
    static class WithCodeHandler extends Handler {
        private final UserChangePwdWithCodeActivity activity;

        WithCodeHandler(UserChangePwdWithCodeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 0 comes from initPush and the other two codes come from AccountManager2; any
            // other code is ignored.
            switch (msg.what) {
                case 0:
                    activity.showProgress();
                    break;
                case AccountManager2.MSG_RESET_SUCCESS:
                    activity.hideProgress();
                    Toast.makeText(activity, "密码已重置，请用新密码登录", Toast.LENGTH_SHORT).show();
                    // Finishing returns to the screen underneath; the confirm-code screen already
                    // finished itself when it opened this one.
                    activity.finish();
                    break;
                case AccountManager2.MSG_RESET_FAILED:
                    activity.hideProgress();
                    // String.valueOf shows "null" if the manager sends no message object.
                    Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    static class WithCodeTextWatcher implements TextWatcher {
        private final UserChangePwdWithCodeActivity activity;

        WithCodeTextWatcher(UserChangePwdWithCodeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires for edits in either password field.
            activity.updateButtonState();
        }
    }
}

/*
 * First step of password reset: the user enters an email and asks for a verification code. The
 * text watcher shows the clear icon and enables the next button only while the field has text.
 * Pressing next checks the email format. An invalid address posts message 10 for a toast. A valid
 * one queues message 0 for the progress dialog and calls AccountManager2.sendResetCode. When the
 * code is sent, ForgetPwdHandler opens UserChangePwdConfirmCodeActivity with the email in the
 * "email" extra, and this screen stays open beneath it.
 */
package cn.edu.garmero.listen.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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

public class UserForgetPwdActivity extends WordBaseActivity implements View.OnClickListener {

    EditText emailEdit;
    ImageView clearIcon;
    Button nextButton;

    Handler handler = new ForgetPwdHandler(this);
    TextWatcher textWatcher = new ForgetPwdTextWatcher(this);
    /**
     * Null until the first request; showProgress sets it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleMode(1, "忘记密码");
        setContentView(R.layout.activity_user_forget_pwd);
        emailEdit = (EditText) findViewById(R.id.email);
        clearIcon = (ImageView) findViewById(R.id.clear);
        nextButton = (Button) findViewById(R.id.next);
        emailEdit.addTextChangedListener(textWatcher);
        clearIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                // Emptying the field also runs the watcher, which disables next.
                emailEdit.setText("");
                clearIcon.setVisibility(View.GONE);
                break;
            case R.id.next:
                if(!InputValidator.isValidEmail(emailEdit.getText().toString())) {
                    // An invalid address is reported through the handler as message 10 and nothing
                    // is sent.
                    handler.sendMessage(handler.obtainMessage(10));
                }
                else {
                    initPush();
                }
                break;
            default:
                break;
        }
    }

    private void initPush() {
        // Message 0 is queued before the request, so the dialog exists before any result arrives
        // on the same handler.
        handler.sendMessage(handler.obtainMessage(0));
        AccountManager2.getInstance(this).sendResetCode(emailEdit.getText().toString(), handler);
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
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 0：开始请求；10：邮箱格式错误；其余为AccountManager2的结果
     */
    static class ForgetPwdHandler extends Handler {
        private final UserForgetPwdActivity activity;

        ForgetPwdHandler(UserForgetPwdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    activity.showProgress();
                    break;
                case 10:
                    Toast.makeText(activity, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
                    break;
                case AccountManager2.MSG_CODE_SENT:
                    activity.hideProgress();
                    Intent intent = new Intent(activity, UserChangePwdConfirmCodeActivity.class);
                    // The email passed on is read from the field when the result arrives. The
                    // confirm screen uses it both to resend and to verify the code.
                    intent.putExtra("email", activity.emailEdit.getText().toString());
                    activity.startActivity(intent);
                    break;
                case AccountManager2.MSG_CODE_SEND_FAILED:
                    activity.hideProgress();
                    // On failure the screen stays and shows the manager's message, or "null" if
                    // none was given.
                    Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 邮箱不为空时显示清除图标，下一步可点
     */
    static class ForgetPwdTextWatcher implements TextWatcher {
        private final UserForgetPwdActivity activity;

        ForgetPwdTextWatcher(UserForgetPwdActivity activity) {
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
            // Runs on every edit, so clearing, typing and pasting all keep the icon and the next
            // button in step with the text.
            boolean empty = InputValidator.isEmpty(s.toString());
            activity.clearIcon.setVisibility(empty ? View.GONE : View.VISIBLE);
            activity.nextButton.setEnabled(!empty);
        }
    }
}

/*
 * Second step of password reset. It shows the email received in the "email" extra, takes a
 * verification code and lets the user request a new code once a countdown ends. A Timer fires
 * CountdownTask every second off the UI thread; the task lowers countdownSeconds and posts message
 * 20 with the seconds left. The handler uses that message to relabel and re-enable the resend
 * button. Submitting queues message 0 and calls AccountManager2.verifyResetCode. A valid code
 * opens UserChangePwdWithCodeActivity with the email as "loginId" plus the code, and this screen
 * finishes.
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
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.user.AccountManager2;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class UserChangePwdConfirmCodeActivity extends WordBaseActivity implements View.OnClickListener {

    TextView emailText;
    EditText codeEdit;
    Button submitButton;
    Button resendButton;

    String email;
    /**
     * Shared by two threads: the Timer thread decrements it, and the UI thread resets it to 30
     * after a resend succeeds.
     */
    int countdownSeconds = 30;

    Handler handler = new ConfirmCodeHandler(this);
    TextWatcher textWatcher = new ConfirmCodeTextWatcher(this);
    ProgressDialog progressDialog;
    Timer timer;
    CountdownTask countdownTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleMode(1, "忘记密码");
        setContentView(R.layout.activity_user_confirm_code);
        emailText = (TextView) findViewById(R.id.email);
        codeEdit = (EditText) findViewById(R.id.code);
        submitButton = (Button) findViewById(R.id.submit);
        resendButton = (Button) findViewById(R.id.resend);
        email = getIntent().getStringExtra("email");
        emailText.setText(email);
        codeEdit.addTextChangedListener(textWatcher);
        submitButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        countdownTask = new CountdownTask(this);
        timer = new Timer();
        // The first tick comes one second after creation, then one every second: 29, 28 and so on,
        // down to 0 after thirty ticks.
        timer.schedule(countdownTask, 1000L, 1000L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resend:
                // The button is disabled at once. It is re-enabled either by a send failure or,
                // after a successful send resets the count, by the countdown reaching zero.
                AccountManager2.getInstance(this).sendResetCode(email, handler);
                resendButton.setEnabled(false);
                break;
            case R.id.submit:
                // No validation happens here; after any edit the watcher leaves submit enabled
                // only for a non-blank code.
                initPush();
                break;
            default:
                break;
        }
    }

    private void initPush() {
        String code = codeEdit.getText().toString();
        // Queued before the request, so the progress dialog is up before any result arrives on the
        // same handler.
        handler.sendMessage(handler.obtainMessage(0));
        AccountManager2.getInstance(this).verifyResetCode(email, code, handler);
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops further ticks, so no countdown messages keep being posted for
        // a destroyed screen.
        timer.cancel();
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
     * 0：开始核对；20：倒计时一秒（arg1为剩余秒数）；其余为AccountManager2的结果
     */
    static class ConfirmCodeHandler extends Handler {
        private final UserChangePwdConfirmCodeActivity activity;

        ConfirmCodeHandler(UserChangePwdConfirmCodeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    activity.showProgress();
                    break;
                case 20:
                    // Positive counts are shown in the label; 0 restores the plain label and
                    // re-enables resend.
                    if (msg.arg1 > 0) {
                        activity.resendButton.setText("重新发送(" + msg.arg1 + ")");
                    } else {
                        activity.resendButton.setText("重新发送");
                        activity.resendButton.setEnabled(true);
                    }
                    break;
                case AccountManager2.MSG_CODE_SENT:
                    Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
                    // Setting the count back to 30 restarts the countdown even after it ran out,
                    // because CountdownTask stops decrementing only while the count is below zero.
                    activity.countdownSeconds = 30;
                    break;
                case AccountManager2.MSG_CODE_SEND_FAILED:
                    // On failure, resend is enabled straight away with no new countdown.
                    activity.resendButton.setEnabled(true);
                    Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                case AccountManager2.MSG_CODE_VALID:
                    activity.hideProgress();
                    Intent intent = new Intent(activity, UserChangePwdWithCodeActivity.class);
                    intent.putExtra("loginId", activity.email);
                    // The code passed on is read from the field when the result arrives.
                    intent.putExtra("code", activity.codeEdit.getText().toString());
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                case AccountManager2.MSG_CODE_INVALID:
                    activity.hideProgress();
                    Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 验证码不为空时提交可点
     */
    static class ConfirmCodeTextWatcher implements TextWatcher {
        private final UserChangePwdConfirmCodeActivity activity;

        ConfirmCodeTextWatcher(UserChangePwdConfirmCodeActivity activity) {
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
            // Trimming means a code made only of spaces keeps submit disabled.
            activity.submitButton.setEnabled(s.toString().trim().length() > 0);
        }
    }

    /**
     * 重新发送的倒计时，在Timer线程上每秒减一，把剩余秒数交给Handler显示
     */
    static class CountdownTask extends TimerTask {
        private final UserChangePwdConfirmCodeActivity activity;

        CountdownTask(UserChangePwdConfirmCodeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Worked case: after the tick that reaches 0, the next tick lowers the count to -1 and
            // still posts max(-1, 0) = 0. Every tick after that returns here and posts nothing
            // until a successful resend sets the count back to 30.
            if (activity.countdownSeconds < 0) {
                return;
            }
            activity.countdownSeconds--;
            activity.handler.sendMessage(activity.handler.obtainMessage(20, Math.max(activity.countdownSeconds, 0), 0));
        }
    }
}

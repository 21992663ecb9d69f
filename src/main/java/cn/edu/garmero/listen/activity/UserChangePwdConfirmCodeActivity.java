package cn.edu.garmero.listen.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.user.AccountManager2;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

/**
 * Shows the email passed in, and lets the user submit the emailed code or ask for it to be sent
 * again.
 */
public class UserChangePwdConfirmCodeActivity extends WordBaseActivity implements View.OnClickListener {

    TextView emailText;
    EditText codeEdit;
    Button submitButton;
    Button resendButton;

    String email;
    /**
     * Start value for CountdownTask.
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
        // If the "email" extra is absent, this is null and goes unchanged to both sendResetCode
        // and verifyResetCode.
        email = getIntent().getStringExtra("email");
        emailText.setText(email);
        codeEdit.addTextChangedListener(textWatcher);
        submitButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        countdownTask = new CountdownTask(this);
        timer = new Timer();
        // First tick comes after 1000 ms, then one every 1000 ms. java.util.Timer runs the task on
        // its own background thread, not the UI thread.
        timer.schedule(countdownTask, 1000L, 1000L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resend:
                AccountManager2.getInstance(this).sendResetCode(email, handler);
                // Disabled right after sending so repeated taps do not send more codes.
                resendButton.setEnabled(false);
                break;
            case R.id.submit:
                initPush();
                break;
            default:
                break;
        }
    }

    /**
     * The code text is sent as typed, with no format check here. Message 0 is queued before the
     * verify request starts.
     */
    private void initPush() {
        String code = codeEdit.getText().toString();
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

}

package cn.edu.garmero.listen.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.user.AccountManager2;
import cn.edu.garmero.listen.utils.InputValidator;

import com.umeng.analytics.MobclickAgent;

/**
 * First reset step: enter an email and request a reset code for it.
 */
public class UserForgetPwdActivity extends WordBaseActivity implements View.OnClickListener {

    EditText emailEdit;
    ImageView clearIcon;
    Button nextButton;

    Handler handler = new ForgetPwdHandler(this);
    TextWatcher textWatcher = new ForgetPwdTextWatcher(this);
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
                emailEdit.setText("");
                clearIcon.setVisibility(View.GONE);
                break;
            case R.id.next:
                if(!InputValidator.isValidEmail(emailEdit.getText().toString())) {
                    // An invalid email posts message 10 to the handler, and no request is made.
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
        handler.sendMessage(handler.obtainMessage(0));
        // The email is read from the field again when the request is sent, not taken from the
        // value checked in onClick.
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
}

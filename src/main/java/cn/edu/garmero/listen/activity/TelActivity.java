/*
 * Binds a phone number to the account in two calls. requestCode checks the number against a
 * mobile-prefix pattern, keeps it in boundPhone, asks the server for a code and starts a
 * 120-second countdown that disables the send button. submitCode then sends the token, boundPhone
 * and a 4-digit code to the bind endpoint. The countdown is a periodic main-thread task, stopped
 * on reset, on restart and on destroy. On success the number is stored in AppPreferences, where
 * UserAccountActivity reads it to lock its phone entry.
 */
package cn.edu.garmero.listen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.utils.ToastUtils;
import cn.edu.garmero.listen.utils.http.HttpRequest;
import cn.edu.garmero.listen.utils.http.HttpRequestFailedListener;
import cn.edu.garmero.listen.utils.http.HttpRequestSuccessListener;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class TelActivity extends WordBaseActivity implements View.OnClickListener {

    /**
     * Countdown length in seconds. It is also the value countdown holds whenever no countdown is
     * running, which enableResend checks.
     */
    private final int countdownTotal = 120;
    private EditText phoneInput;
    private EditText codeInput;
    TextView sendCodeView;
    private Button submitButton;
    /**
     * Number the last code was requested for. It is set before the request goes out, so it is
     * non-null after any attempt that passed the format check, successful or not.
     */
    private String boundPhone;
    int countdown = countdownTotal;
    /**
     * Handle to the periodic tick task; null until the first countdown starts.
     */
    private Subscription countdownSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleMode(1, "绑定手机");
        setContentView(R.layout.activity_bind_tel);
        bindViews();
        setListeners();
    }

    private void bindViews() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_code);
        sendCodeView = (TextView) findViewById(R.id.btn_send_verify);
        submitButton = (Button) findViewById(R.id.btn_finish);
    }

    private void setListeners() {
        sendCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-enables the send button once the field holds 11 characters. enableResend does
                // nothing while a countdown is running.
                if (s.length() == 11) {
                    enableResend();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the same check after the edit; calling enableResend twice only sets the
                // same state again.
                if (s.length() == 11) {
                    enableResend();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == sendCodeView) {
            requestCode();
        } else if (v == submitButton) {
            submitCode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic task so no tick touches views after the screen is gone.
        stopCountdown();
    }

    private void submitCode() {
        String code = codeInput.getText().toString();
        // Rejects a code that is not exactly 4 characters. It then rejects the request if no code
        // was asked for here, or if the phone field changed since, for example after requesting
        // for one number and editing a digit.
        if (code == null || code.length() != 4) {
            ToastUtils.show(this, "输入正确的验证码");
        } else if (boundPhone ==null || !boundPhone.equals(phoneInput.getText().toString())) {
            ToastUtils.show(this, "手机号不正确,请重新发送验证码");
        } else {
            // Sends the saved token as t, together with the number the code was requested for.
            new HttpRequest().url(ApiUrls.BIND_MOBILE)
                    .addParam("t", AppPreferences.getToken(this))
                    .addParam("mobile", boundPhone)
                    .addParam("code", code)
                    .setSuccessListener(new HttpRequestSuccessListener() {
                        @Override
                        public void run() {
                            // Inside the listener, this.code is the listener's response code, not
                            // the local String code. A value of 200 means the number is bound;
                            // anything else shows the server's msg.
                            if (this.code == 200) {
                                onBindSuccess();
                            } else {
                                showBindResult(this.data.getString("msg"));
                            }
                        }
                    })
                    .setFailedListener(new HttpRequestFailedListener() {
                        @Override
                        public void run() {
                            // A transport failure gets the generic failure text.
                            showBindResult(null);
                        }
                    })
                    .send(this);
        }
    }

    final void onBindSuccess() {
        // Stores the number so UserAccountActivity.refreshInfo shows it and disables its phone
        // entry once this screen closes.
        AppPreferences.setMobile(this, boundPhone);
        ToastUtils.show(this, "绑定手机号成功");
        finish();
    }

    private void showBindResult(String msg) {
        if (msg == null) {
            ToastUtils.show(this, "绑定手机号失败了,请稍后重试");
        } else {
            ToastUtils.show(this, msg);
        }

    }

    private void requestCode() {
        if (!isValidPhone(phoneInput.getText().toString())) {
            ToastUtils.show(this, "输入正确的手机号");
        } else {
            // Saved before the response arrives; submitCode later compares the phone field against
            // it.
            boundPhone = phoneInput.getText().toString();
            new HttpRequest().url(ApiUrls.SEND_VERIFY_CODE)
                    .addParam("mobile", boundPhone)
                    .addParam("product", "2")
                    .setSuccessListener(new HttpRequestSuccessListener() {
                        @Override
                        public void run() {
                            if (this.code == 200) {
                                onCodeSent();
                            } else {
                                onCodeFailed(this.data.getString("msg"));
                            }
                        }
                    })
                    .setFailedListener(new HttpRequestFailedListener() {
                        @Override
                        public void run() {
                            onCodeFailed(null);
                        }
                    })
                    .send(this);
        }
    }

    /**
     * Reached only on a 200 response. The button is disabled before the countdown starts so it
     * cannot be tapped while ticking.
     */
    final void onCodeSent() {
        ToastUtils.show(this, "验证码发送成功");
        disableResend();
        startCountdown();
    }

    final void onCodeFailed(String msg) {
        if (msg == null) {
            ToastUtils.show(this, "验证码发送失败");
        } else {
            ToastUtils.show(this, msg);
        }
    }

    private boolean isValidPhone(String phone) {
        if (phone == null)
            return false;
        // Accepts exactly 11 characters: a prefix of 13x, 15 followed by anything but 4, some 18x,
        // 170 to 178, or 147, then 8 digits. For example "13912345678" passes, while "15412345678"
        // and any 10-digit number fail.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * Runs from the tick that sees 0. countdown is restored first because enableResend only acts
     * at countdownTotal. Unsubscribing from inside the tick stops any further ticks.
     */
    final void resetCountdown() {
        countdown = countdownTotal;
        stopCountdown();
        enableResend();
        sendCodeView.setText("重新发送验证码");
    }

    private void startCountdown() {
        countdown = countdownTotal;
        // Cancels any earlier countdown so only one periodic task ever decrements countdown.
        stopCountdown();
        // Ticks every second on the main thread, starting at once, so the first tick already takes
        // countdown from 120 to 119.
        countdownSubscription = AndroidSchedulers.mainThread().createWorker()
                .schedulePeriodically(new Action0() {
                    @Override
                    public void call() {
                        if (countdown == 0) {
                            resetCountdown();
                        } else {
                            countdown--;
                            // The label is rewritten only on multiples of 30 and keeps its
                            // previous text in between. For example, 90 gives "1分钟30秒后可重新发送", 60
                            // gives "1分钟后可重新发送" and 30 gives "30秒后可重新发送".
                            if (countdown % 30 == 0) {
                                int min = countdown / 60;
                                int sec = countdown % 60;
                                String text = "";
                                if (min != 0) {
                                    text += min + "分钟";
                                }
                                if (sec != 0) {
                                    text += sec + "秒";
                                }
                                text += "后可重新发送";
                                sendCodeView.setText(text);
                            }
                        }
                    }
                }, 0, 1, TimeUnit.SECONDS);
    }

    private void stopCountdown() {
        // Unsubscribes only a live subscription; a null or already stopped one is left alone.
        if (!(countdownSubscription == null || countdownSubscription.isUnsubscribed())) {
            countdownSubscription.unsubscribe();
        }
    }

    /**
     * Greys out the send button and stops it from taking clicks.
     */
    final void disableResend() {
        sendCodeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_shape_unclickable));
        sendCodeView.setTextColor(getResources().getColor(R.color.orange_FF8300));
        sendCodeView.setClickable(false);
    }

    final void enableResend() {
        // This guard keeps the button disabled while countdown is below countdownTotal, that is,
        // during a running countdown.
        if (countdown >= countdownTotal) {
            sendCodeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_shape2));
            sendCodeView.setTextColor(Color.WHITE);
            sendCodeView.setClickable(true);
        }
    }

    /**
     * Back finishes the screen. Every key returns false, and the superclass handler is never
     * called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }
}

/*
 * Input field with a send button that can be locked for a countdown. startCountDown disables the
 * button, relabels it each second with the seconds left followed by countDowningStr, and on
 * completion restores sendTxt and re-enables it. Click listeners set on this view go to the send
 * button, not to the whole layout.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Function: 倒计时输入框
 */

public class CountDownEditText extends LinearLayout {
    private EditText editText;
    private LisTV sendBtn;
    private String sendTxt;
    /**
     * Number of one-second ticks; take uses the value from when startCountDown runs, while the
     * labels read it again on every tick.
     */
    private int countDownNum = 30;
    private String countDowningStr = "秒后重发";
    /**
     * Has no initializer, so a listener stored while the superclass constructor runs, before
     * sendBtn exists, is not overwritten afterwards; initView then moves it onto sendBtn.
     */
    private View.OnClickListener pendingClickListener;

    public CountDownEditText(Context context) {
        super(context);
        initView();
    }

    public CountDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountDownEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_count_down_edittext, this);
        editText = findViewById(R.id.count_down_edittext_edittext);
        sendBtn = findViewById(R.id.count_down_edittext_send_btn);
        if (pendingClickListener != null) {
            sendBtn.setOnClickListener(pendingClickListener);
            pendingClickListener = null;
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public String getEditTextStr() {
        return editText.getText().toString();
    }

    public void setHint(String hintStr) {
        editText.setHint(hintStr);
    }

    private void updateSendTxt() {
        sendBtn.setText(sendTxt);
    }

    public void setSendTxt(String sendTxt) {
        this.sendTxt = sendTxt;
        updateSendTxt();
    }

    public void setCountDowningStr(String countDownedStr) {
        this.countDowningStr = countDownedStr;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Until initView has found sendBtn, the listener is only held in pendingClickListener.
        if (sendBtn == null) {
            pendingClickListener = l;
            return;
        }
        sendBtn.setOnClickListener(l);
    }

    public void setCountDownNum(int countDownNum) {
        this.countDownNum = countDownNum;
    }

    public void startCountDown() {
        sendBtn.setEnabled(false);
        // interval emits 0, 1, 2, ... starting one second after subscription; take stops after
        // countDownNum values and then completes.
        Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .take((long) countDownNum)
                .map(new Function<Object, Long>() {
                    @Override
                    public Long apply(Object o) throws Exception {
                        // Turns the tick into seconds left: with countDownNum 30 the labels run
                        // 30, 29, ... 1, one per second.
                        return countDownNum - (Long) o;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // observeOn delivers on the main thread, where the button text may be
                        // changed.
                        sendBtn.setText(aLong + countDowningStr);
                    }

                    @Override
                    public void onComplete() {
                        // Restores the label last given to setSendTxt; if countDownNum is 0, take
                        // completes with no tick and this runs straight away.
                        updateSendTxt();
                        sendBtn.setEnabled(true);
                    }
                });
    }
}

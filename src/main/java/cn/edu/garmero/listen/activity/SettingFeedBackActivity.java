package cn.edu.garmero.listen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * Feedback input with a live count of characters left and a submit button.
 */
public class SettingFeedBackActivity extends WordBaseActivity {

    private EditText feedbackInput;
    private Button submitButton;
    private TextView wordCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_feedback);
        setTitleMode(1, "意见反馈");
        bindViews();
        initListeners();
    }

    private void initListeners() {
        feedbackInput.addTextChangedListener(new FeedbackTextWatcher(this));
        submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));
    }

    // 实时改变字数的显示
    protected void updateWordCount() {
        // Counts UTF-16 chars, so each Chinese character counts as 1.
        int count = feedbackInput.getText().length();
        // Shows characters left out of 1000; for example, 240 typed shows 760. Typing past 1000
        // gives a negative number.
        wordCountText.setText("" + (1000 - count));
        // With empty input the submit text uses the h2 colour; any text turns it white. Only the
        // colour changes, the button stays enabled.
        if (count == 0) {
            submitButton.setTextColor(getResources().getColor(R.color.h2));
        } else {
            submitButton.setTextColor(Color.WHITE);
        }
    }

    private void bindViews() {
        feedbackInput = (EditText) findViewById(R.id.feedback_edittext);
        submitButton = (Button) findViewById(R.id.feedback_submit);
        wordCountText = (TextView) findViewById(R.id.word_count);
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

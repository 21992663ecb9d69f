/*
 * Feedback form: on each edit a text watcher refreshes the remaining-character count and the
 * submit button colour. Submit checks the trimmed text, adds it as a user reply to the Umeng
 * default feedback conversation, starts a sync and closes the page.
 */
package cn.edu.garmero.listen.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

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
        // Uses the untrimmed length, so the remaining count can go below zero: 1003 characters
        // show -3. The button uses R.color.h2 only while the field is empty, and white otherwise.
        int count = feedbackInput.getText().length();
        wordCountText.setText("" + (1000 - count));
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

    static class FeedbackTextWatcher implements TextWatcher {
        private final SettingFeedBackActivity activity;

        FeedbackTextWatcher(SettingFeedBackActivity activity) {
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
            // Runs after every change, so the counter and colour follow typing, pasting and
            // deleting alike.
            activity.updateWordCount();
        }
    }

    /**
     * 提交：空内容或超过1000字时提示；否则加入反馈会话并同步，关闭页面
     */
    static class FeedbackSubmitClickListener implements View.OnClickListener {
        private final SettingFeedBackActivity activity;

        FeedbackSubmitClickListener(SettingFeedBackActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Trimming makes whitespace-only input count as empty. Because the counter does not
            // trim, 1002 characters with three trailing spaces show -2 but still pass at 999.
            String text = activity.feedbackInput.getText().toString().trim();
            if (text.length() == 0) {
                Toast.makeText(activity, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            } else if (text.length() > 1000) {
                Toast.makeText(activity, "反馈内容不能超过1000字", Toast.LENGTH_SHORT).show();
            } else {
                Conversation conversation = new FeedbackAgent(activity).getDefaultConversation();
                conversation.addUserReply(text);
                // sync gets no callback, and the page finishes right after, without waiting for
                // the result.
                conversation.sync(null);
                Toast.makeText(activity, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
    }
}

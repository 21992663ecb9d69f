/*
 * Lets the user change their nickname. The stored name is loaded into the text field, and a
 * watcher keeps the clear icon and the confirm button in step with whether the field is empty. On
 * confirm, an unchanged name just closes the screen. A name containing ':' or ';' is refused
 * locally. Otherwise the name is sent through AccountRequestManager, which reports back to the
 * handler by message code. Success saves the name to AppPreferences and closes, failure shows a
 * toast and closes, and the code one above success shows the special-character toast.
 */
package cn.edu.garmero.listen.activity;

import android.content.Context;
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
import cn.edu.garmero.listen.net.AccountRequestManager;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.utils.ToastUtils;

public class ChangeNickNameActivity extends WordBaseActivity implements View.OnClickListener{

    EditText editText;
    ImageView clearButton;
    Button confirmButton;

    /**
     * Read once in initData; submitNickName compares against it to skip a request for an unchanged
     * name.
     */
    private String originalNickName;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text hides the clear icon and disables confirm, so a blank name cannot be
            // submitted.
            String str = s.toString();
            int l = str.length();
            if (l > 0) {
                clearButton.setVisibility(View.VISIBLE);
                confirmButton.setEnabled(true);
            } else {
                clearButton.setVisibility(View.GONE);
                confirmButton.setEnabled(false);
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only shows a toast and leaves the screen open so the user can edit the name.
                case AccountRequestManager.CHANGE_ACCOUNT_STATUS_SUCCESS + 1:
                    // 非法字符
                    Toast.makeText(ChangeNickNameActivity.this, "昵称不能包含有特殊字符", Toast.LENGTH_SHORT).show();
                    break;
                case AccountRequestManager.CHANGE_ACCOUNT_STATUS_SUCCESS:
                    // 保存成功了
                    ToastUtils.show(ChangeNickNameActivity.this, "修改成功");
                    // Saves whatever the field holds when the reply arrives.
                    AppPreferences.setNickName(ChangeNickNameActivity.this, editText.getText().toString());
                    finish();
                    break;
                case AccountRequestManager.CHANGE_ACCOUNT_STATUS_FAILED:
                    // 保存失败了
                    ToastUtils.show(ChangeNickNameActivity.this, "修改失败, 再试一次吧");
                    finish();
                    break;
            }
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangeNickNameActivity.class));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleMode(1);
        setTitleText("更改昵称");
        setContentView(R.layout.word_activity_change_nickname);
        initViews();
        initData();
    }

    private void initViews() {
        editText = (EditText)findViewById(R.id.et_word_activity_change_nickname_edit);
        clearButton = (ImageView)findViewById(R.id.iv_word_activity_change_nickname_clear);
        confirmButton = (Button)findViewById(R.id.btn_word_activity_change_nickname_confirm);
    }

    private void initData() {
        editText.addTextChangedListener(textWatcher);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        originalNickName = AppPreferences.getNickName(this);
        // With no stored name the field starts empty.
        if (originalNickName != null) {
            editText.setText(originalNickName);
            // Puts the cursor after the last character.
            editText.setSelection(originalNickName.length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            submitNickName();
        } else if (v == clearButton) {
            editText.setText("");
            clearButton.setVisibility(View.GONE);
            confirmButton.setEnabled(false);
        }
    }

    protected void submitNickName() {
        // Example: stored "Tom", field "Tom" closes with no request; if no name was stored,
        // equals(null) is false and the name is sent.
        if (editText.getText().toString().equals(originalNickName)) {
            finish();
        } else {
            String nickName = editText.getText().toString();
            // Both characters are refused before any request is made.
            if (nickName.indexOf(":") != -1 || nickName.indexOf(";") != -1) {
                Toast.makeText(this, "昵称不能包含有特殊字符", Toast.LENGTH_SHORT).show();
                return;
            }
            handler.sendMessage(handler.obtainMessage(0));
            // Passes the handler so the result codes arrive in handleMessage.
            AccountRequestManager.getInstance(this).changeNickName(nickName, handler);
        }
    }

}

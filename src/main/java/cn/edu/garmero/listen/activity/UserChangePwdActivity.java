/*
 * Changes the signed-in user's password using three fields: the old password, the new password and
 * its confirmation. One shared text watcher calls updateClearIcons after every edit, and the focus
 * listener shows a clear icon only on the focused field when it has text. On submit,
 * InputValidator checks the old and new formats and compares the two new entries. Only when all
 * checks pass does initPush queue message 0 and pass the passwords and the handler to
 * AccountManager.changePassword. ChangePwdHandler then shows and hides the progress dialog, toasts
 * the outcome and closes the screen on success.
 */
package cn.edu.garmero.listen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.utils.InputValidator;

import com.umeng.analytics.MobclickAgent;

public class UserChangePwdActivity extends WordBaseActivity implements View.OnClickListener, View.OnFocusChangeListener{

    EditText oldPwdEdit;
    EditText newPwdEdit;
    EditText confirmPwdEdit;
    Button submitButton;
    ImageView clearOldIcon;
    ImageView clearNewIcon;
    ImageView clearConfirmIcon;
    InputMethodManager inputMethodManager;

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity.
     * Every result AccountManager posts to it therefore runs on that thread, where views and
     * toasts may be touched.
     */
    Handler handler = new ChangePwdHandler(this);
    /**
     * One watcher serves all three fields. It never checks which field changed and simply
     * recomputes the icons and the submit button.
     */
    TextWatcher textWatcher = new ChangePwdTextWatcher(this);

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserChangePwdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleMode(1, "修改密码");
        setContentView(R.layout.acticity_user_change_pwd);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        oldPwdEdit = (EditText) findViewById(R.id.oldPwd);
        oldPwdEdit.setOnFocusChangeListener(this);
        newPwdEdit = (EditText) findViewById(R.id.newPwd);
        newPwdEdit.setOnFocusChangeListener(this);
        confirmPwdEdit = (EditText) findViewById(R.id.confirmPwd);
        confirmPwdEdit.setOnFocusChangeListener(this);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        clearOldIcon = (ImageView) findViewById(R.id.clearOld);
        clearNewIcon = (ImageView) findViewById(R.id.clearNew);
        clearConfirmIcon = (ImageView) findViewById(R.id.clearConfirm);
        clearOldIcon.setOnClickListener(this);
        clearNewIcon.setOnClickListener(this);
        clearConfirmIcon.setOnClickListener(this);

        // Watchers are attached last because updateClearIcons reads every field and icon, so all
        // of them must already be bound when the first edit arrives.
        oldPwdEdit.addTextChangedListener(textWatcher);
        newPwdEdit.addTextChangedListener(textWatcher);
        confirmPwdEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Runs only after the checks in onClick pass. Message 0 is queued before the request starts,
     * so the progress dialog is shown before any result the manager posts to the same handler.
     */
    protected void initPush() {
        handler.sendMessage(handler.obtainMessage(0));
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        AccountManager.getInstance(this).changePassword(oldPwd, newPwd,handler);
    }

    /**
     * Sets the focused field's clear icon and decides whether submit is enabled; the local flag
     * holds the submit state. Only the branch for the field holding focus runs. Example: with
     * focus in the new-password field, old "abc123", new "" and confirm "abc123", clearNew is
     * hidden and submit is disabled. Typing one character into the new field shows clearNew and
     * enables submit.
     */
    void updateClearIcons() {
        boolean hasFocus = true;
        if (oldPwdEdit.hasFocus()) {
            //旧密码编辑框有焦点
            if (InputValidator.isEmpty(oldPwdEdit.getText().toString())) {
                //旧密码编辑框内容为空
                clearOldIcon.setVisibility(View.GONE);
                hasFocus = false;
            } else {
                //旧密码编辑框内容非空
                clearOldIcon.setVisibility(View.VISIBLE);
            }

            // Even with text in the focused field, submit stays off until the other two fields
            // hold text too.
            if (InputValidator.isEmpty(newPwdEdit.getText().toString()) ||
                    InputValidator.isEmpty(confirmPwdEdit.getText().toString())) {
                //新密码编辑框或确认新密码编辑框内容为空
                hasFocus = false;
            }
        }

        if (newPwdEdit.hasFocus()) {
            //新密码编辑框有焦点
            if (InputValidator.isEmpty(newPwdEdit.getText().toString())) {
                //新密码编辑框内容为空
                clearNewIcon.setVisibility(View.GONE);
                hasFocus = false;
            } else {
                //新密码编辑框内容非空
                clearNewIcon.setVisibility(View.VISIBLE);
            }

            if (InputValidator.isEmpty(oldPwdEdit.getText().toString()) ||
                    InputValidator.isEmpty(confirmPwdEdit.getText().toString())) {
                //旧密码编辑框或确认新密码编辑框内容为空
                hasFocus = false;
            }
        }

        if (confirmPwdEdit.hasFocus()) {
            //确认新密码编辑框有焦点
            if (InputValidator.isEmpty(confirmPwdEdit.getText().toString())) {
                //确认新密码编辑框内容为空
                clearConfirmIcon.setVisibility(View.GONE);
                hasFocus = false;
            } else {
                //确认新密码编辑框内容非空
                clearConfirmIcon.setVisibility(View.VISIBLE);
            }

            if (InputValidator.isEmpty(newPwdEdit.getText().toString()) ||
                    InputValidator.isEmpty(oldPwdEdit.getText().toString())) {
                //新密码编辑框或旧密码编辑框内容为空

                hasFocus = false;
            }
        }

        // When no field has focus, none of the branches run, the flag stays true and submit is
        // enabled whatever the fields contain.
        if (!hasFocus) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearOld:
                // Setting empty text fires the shared watcher, so the recompute there disables
                // submit again.
                oldPwdEdit.setText("");
                clearOldIcon.setVisibility(View.GONE);
                break;
            case R.id.clearNew:
                newPwdEdit.setText("");
                clearNewIcon.setVisibility(View.GONE);
                break;
            case R.id.clearConfirm:
                confirmPwdEdit.setText("");
                clearConfirmIcon.setVisibility(View.GONE);
                break;
            case R.id.submit:
                // Checks run in order: old format, then new format, then match. The first failure
                // shows one toast and nothing is sent.
                if (!InputValidator.isValidPassword(oldPwdEdit.getText().toString())) {
                    Toast.makeText(this, "原密码格式错误", Toast.LENGTH_SHORT).show();
                } else if (!InputValidator.isValidPassword(newPwdEdit.getText().toString())) {
                    Toast.makeText(this, "密码格式错误，请输入6~16位数字或字母", Toast.LENGTH_SHORT).show();
                } else if (!InputValidator.isSame(newPwdEdit.getText().toString(),
                                        confirmPwdEdit.getText().toString())) {
                    Toast.makeText(this, "两次输入密码不同", Toast.LENGTH_SHORT).show();
                } else {
                    initPush();
                    inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs both when a field gains focus and when it loses it. A field that loses focus always
        // hides its icon; one that gains focus shows its icon only if it already holds text.
        switch (v.getId()) {
            case R.id.oldPwd:
                if (v.hasFocus() && !InputValidator.isEmpty(oldPwdEdit.getText().toString())) {
                    clearOldIcon.setVisibility(View.VISIBLE);
                } else {
                    clearOldIcon.setVisibility(View.GONE);
                }
                break;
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
    protected void onResume() {
        super.onResume();
        // Umeng analytics session start, paired with the MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Null until the first request; showProgress sets it and hideProgress reads it.
     */
    ProgressDialog progressDialog;

    void showProgress() {
        // Indeterminate and not cancelable, so Back cannot dismiss it; only hideProgress closes
        // it, once a result arrives.
        progressDialog = ProgressDialog.show(this, null, "请稍候...", true, false);
    }

    void hideProgress() {
        // Guards against a result arriving when no dialog was ever created or the dialog is
        // already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 0：开始请求；其余为AccountManager.changePassword的结果
     */
    static class ChangePwdHandler extends Handler {
        private final UserChangePwdActivity activity;

        ChangePwdHandler(UserChangePwdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 0 comes from initPush and the two result codes come from AccountManager; any
            // other what value is ignored.
            switch (msg.what) {
                case 0:
                    activity.showProgress();
                    break;
                case AccountManager.MSG_CHANGE_PWD_SUCCESS:
                    activity.hideProgress();
                    Toast.makeText(activity, "密码修改成功", Toast.LENGTH_SHORT).show();
                    // Success finishes the screen, so the user returns to whatever launched it.
                    activity.finish();
                    break;
                case AccountManager.MSG_CHANGE_PWD_FAILED:
                    activity.hideProgress();
                    // The failure text comes from msg.obj; String.valueOf turns a null obj into
                    // the text "null" rather than throwing.
                    Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    static class ChangePwdTextWatcher implements TextWatcher {
        private final UserChangePwdActivity activity;

        ChangePwdTextWatcher(UserChangePwdActivity activity) {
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
            // Runs after each edit in any of the three fields.
            activity.updateClearIcons();
        }
    }
}

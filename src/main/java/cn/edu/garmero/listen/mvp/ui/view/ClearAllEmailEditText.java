/*
 * Clearable input view built like the plain one but with an EmailAutoCompleteTextView as the
 * field: it inflates its own layout into this LinearLayout, hands the field and icon button to
 * EditTextClearBinder, and labels the button with the clear icon tag.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.utils.EditTextClearBinder;

public class ClearAllEmailEditText extends LinearLayout {

    private EmailAutoCompleteTextView editText;

    private LisIconTV clearBtn;

    public ClearAllEmailEditText(Context context) {
        super(context);
        initView();
    }

    public ClearAllEmailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClearAllEmailEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Each constructor calls this after the superclass constructor, so the two views are
        // looked up once per instance.
        inflate(getContext(), R.layout.view_clear_all_email_edittext, this);
        editText = findViewById(R.id.clear_all_email_edittext_edittext);
        clearBtn = findViewById(R.id.clear_all_email_edittext_clear);
        EditTextClearBinder.bindClearButton(editText, clearBtn);
        clearBtn.setText(FontLisIcons.lis_edit_clear.toTag());
    }

    public EmailAutoCompleteTextView getEditText() {
        return editText;
    }

    public String getEditTextStr() {
        return editText.getText().toString();
    }

    public LisIconTV getClearBtn() {
        return clearBtn;
    }

    public void setHint(String hintStr) {
        editText.setHint(hintStr);
    }
}

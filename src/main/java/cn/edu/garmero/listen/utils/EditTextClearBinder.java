/*
 * Ties a clear button's visibility to an EditText: the button shows only while the field has focus
 * and holds text, and clicking it empties the field. The text watcher and the focus listener apply
 * the same rule from two different triggers. The button is made INVISIBLE rather than GONE, so the
 * layout does not shift when it toggles.
 */
package cn.edu.garmero.listen.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import org.apache.commons.lang3.StringUtils;

/**
 * EditText 清空按钮绑定
 */
public class EditTextClearBinder {

    public static void bindClearButton(final EditText editText, final View clearButton) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text changes made while unfocused, such as a programmatic setText, leave the
                // button as it is.
                if (editText.hasFocus()) {
                    if (StringUtils.isEmpty(editText.getText().toString())) {
                        clearButton.setVisibility(View.INVISIBLE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always hides the button; gaining focus shows it only if text is
                // already present.
                if (editText.hasFocus() && !StringUtils.isEmpty(editText.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                // setText("") hides the button through the watcher only when the field is focused,
                // so it is hidden here explicitly as well.
                clearButton.setVisibility(View.INVISIBLE);
            }
        });
    }
}

/*
 * Composite input view that inflates a layout holding an EditText and an icon button into this
 * LinearLayout, hands both to EditTextClearBinder and labels the button with the clear icon tag.
 * Callers reach the inner EditText through the getters and add input limits through setMaxLength
 * and addEmojiFilter, which both append to the filters already on the field.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.utils.EditTextClearBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 带清空按钮的输入框
 */

public class ClearAllEditText extends LinearLayout {

    private EditText editText;

    private LisIconTV clearBtn;

    public ClearAllEditText(Context context) {
        super(context);
        initView();
    }

    public ClearAllEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClearAllEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // inflate attaches the layout to this view, so the findViewById calls below search it; all
        // three constructors run this, so the fields are set by the end of construction.
        inflate(getContext(), R.layout.view_clear_all_edittext, this);
        editText = findViewById(R.id.clear_all_edittext_edittext);
        clearBtn = findViewById(R.id.clear_all_edittext_clear);
        EditTextClearBinder.bindClearButton(editText, clearBtn);
        clearBtn.setText(FontLisIcons.lis_edit_clear.toTag());
    }

    public EditText getEditText() {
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

    /**
     * 设置最大输入长度
     */
    public void setMaxLength(int len) {
        // The existing filters are copied first, so a new limit adds to earlier ones instead of
        // replacing them; calling this twice leaves two length filters, and the smaller limit is
        // the one that takes effect.
        List<InputFilter> filterList = new ArrayList<>();
        filterList.addAll(Arrays.asList(editText.getFilters()));
        filterList.add(new InputFilter.LengthFilter(len));
        editText.setFilters(filterList.toArray(new InputFilter[filterList.size()]));
    }

    /**
     * 添加禁止输入emoji的过滤器
     */
    public void addEmojiFilter() {
        List<InputFilter> filterList = new ArrayList<>();
        filterList.addAll(Arrays.asList(editText.getFilters()));
        filterList.add(new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any single surrogate or OTHER_SYMBOL char rejects the whole insertion: returning
                // an empty string drops it, while null keeps the text unchanged. Pasting "ab"
                // followed by U+263A drops all three chars.
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    // Characters outside the Basic Multilingual Plane, where most emoji lie,
                    // arrive as surrogate pairs, so the SURROGATE type catches them.
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                }
                return null;
            }
        });
        editText.setFilters(filterList.toArray(new InputFilter[filterList.size()]));
    }

}

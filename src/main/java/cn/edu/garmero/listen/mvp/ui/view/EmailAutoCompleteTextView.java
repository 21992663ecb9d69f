/*
 * Email field that rebuilds its drop-down suggestions after every edit. suggest splits the text at
 * the first '@', keeps the part before it, and offers each listed domain that starts with the text
 * after the '@', skipping an exact match. A threshold of 1 lets the list appear from the first
 * typed character.
 */
package cn.edu.garmero.listen.mvp.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱输入框：输入 “@” 之前的部分后，下拉提示常用邮箱后缀。
 */
public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    static final String[] DOMAINS = {"qq.com", "163.com", "126.com", "sina.com", "gmail.com",
            "outlook.com", "hotmail.com", "foxmail.com", "yeah.net", "139.com"};

    public EmailAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                List<String> suggestions = suggest(s.toString());
                // A new adapter is set on every change, so the list always matches the current
                // text.
                setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
            }
        });
    }

    /** 例如 "tom@16" 给出 "tom@163.com"；没有 “@” 时给出所有后缀；空串或以 “@” 开头时没有提示 */
    static List<String> suggest(String input) {
        List<String> result = new ArrayList<>();
        int at = input.indexOf('@');
        // Empty input or a leading '@' leaves no name part, so no suggestions are returned.
        if (input.length() == 0 || at == 0) {
            return result;
        }
        String name = at < 0 ? input : input.substring(0, at);
        String typedDomain = at < 0 ? "" : input.substring(at + 1);
        for (String domain : DOMAINS) {
            if (domain.startsWith(typedDomain) && !domain.equals(typedDomain)) {
                result.add(name + "@" + domain);
            }
        }
        return result;
    }
}

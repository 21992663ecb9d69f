/*
 * Holds a dialog's title, content, checkbox, button layout and three buttons; the constructor
 * fills these fields through ButterKnife.bind.
 */
package cn.edu.garmero.listen.mvp.ui.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.edu.garmero.listen.mvp.ui.view.LisCheckbox;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

public class DialogHolder {
    public LisTV title;
    public LisTV content;
    public LisCheckbox checkBox;
    public LinearLayout twoBtnLayout;
    public LisTV btnOk;
    public LisTV btnCancel;
    public LisTV btnGotIt;

    public DialogHolder(View view) {
        ButterKnife.bind(this, view);
    }
}

/*
 * Shows a single-choice list in a screen-width dialog and lets callers change the checked item or
 * close the dialog later. show creates a fresh adapter and dialog on each call, replacing the
 * stored ones, so setCheckedItem and dismiss act on the most recent dialog.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.mvp.ui.adapter.ChoiceListAdapter;
import cn.edu.garmero.listen.mvp.ui.dialog.ScreenWidthDialog;
import cn.edu.garmero.listen.mvp.ui.view.LisTV;

/**
 * 显示单选dialog
 */

public class RadioDialogHelper {

    private ChoiceListAdapter adapter;
    private ScreenWidthDialog dialog;

    /**
     * 弹出带ListView 的Dialog
     *
     * @param context        context
     * @param title          对话框标题
     * @param list           列表项
     * @param onItemClickListener 每个 item 点击回调
     * @param checkedItem    选中项
     */
    public void show(Context context, String title, Object[] list, AdapterView.OnItemClickListener onItemClickListener, int checkedItem) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_radio_button, null);
        LisTV dialogTitle = dialogView.findViewById(R.id.dialog_title);
        ListView dialogLv = dialogView.findViewById(R.id.dialog_lv);
        dialogTitle.setText(title);
        adapter = new ChoiceListAdapter(context, list);
        // The selection is set on the new adapter before the adapter is attached to the ListView.
        setCheckedItem(checkedItem);
        dialogLv.setAdapter(adapter);
        dialogLv.setOnItemClickListener(onItemClickListener);
        dialog = new ScreenWidthDialog(context, dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing if show was never called.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setCheckedItem(int checkedItemPos) {
        // adapter is created in show, so show must be called before this method.
        adapter.setSelectedIndex(checkedItemPos);
    }
}

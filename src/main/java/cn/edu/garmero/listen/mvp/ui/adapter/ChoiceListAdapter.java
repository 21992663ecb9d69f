/*
 * Shows a fixed array of choices in a list, each row titled with its item's string form. At most
 * one row is marked selected with a green check icon, preceded by optional text, and the setters
 * store that selection and ask the list to redraw.
 */
package cn.edu.garmero.listen.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.mvp.ui.view.LisIconTV;
import cn.edu.garmero.listen.utils.ResourceUtils;

public class ChoiceListAdapter extends BaseAdapter {
    private Object[] items;
    private Context context;
    /**
     * -1 matches no row, so no check mark shows until a selection is set.
     */
    private int selectedIndex = -1;
    private String selectedText = "";

    public ChoiceListAdapter(Context context, Object[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row view is inflated on every call instead of reusing the passed-in view.
        view = LayoutInflater.from(context).inflate(R.layout.view_list_item, null);
        LisIconTV item = (LisIconTV) view.findViewById(R.id.list_item_title_view);
        LisIconTV rightTV = (LisIconTV) view.findViewById(R.id.list_item_arrow_right);
        // Every row gets the same selected text and icon, and only the visibility below decides
        // which row shows it. For example, after setSelectedIndexAndText(2, "On"), only row 2
        // shows "On" followed by the check.
        rightTV.setText(selectedText + FontLisIcons.lis_check.toTag("@color/app_green"));
        rightTV.setTextColor(ResourceUtils.getColor(context, R.color.app_green));
        // Concatenating with an empty string turns the item into text, giving "null" for a null
        // entry.
        item.setText(items[i] + "");
        if (i == selectedIndex) {
            rightTV.setVisibility(View.VISIBLE);
        } else {
            rightTV.setVisibility(View.GONE);
        }
        return view;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    public void setSelectedIndexAndText(int selectedIndex, String text) {
        this.selectedIndex = selectedIndex;
        this.selectedText = text;
        this.notifyDataSetChanged();
    }
}

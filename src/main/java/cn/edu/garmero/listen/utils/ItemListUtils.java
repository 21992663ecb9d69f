/*
 * Builds list rows entirely in code and binds each ListItem to them. bindList sets a
 * LinearLayoutManager only when the list has none, then installs a new adapter, so every call
 * rebuilds all rows from the given list. ItemAdapter creates one row layout with five child views
 * that ItemHolder keeps references to. onBindViewHolder hides the parts an item leaves empty, sets
 * the switch state, and attaches a click handler that flips the switch and writes the new state
 * back into the ListItem before calling the item's own listener.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.garmero.listen.bean.ListItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置、关于、个人资料页的行列表：每行左边主标题（下方可有副标题），右边依次是右侧文字、圆形图片和开关。
 * 有开关的行点击整行切换开关并调用该行的监听；不可点击的行不响应点击。
 */
public class ItemListUtils {

    /** 关于页 */
    public static void bindListItems(Context context, RecyclerView listView, List<ListItem> items) {
        bindList(context, listView, items, 0);
    }

    /** 设置页；重新调用时整表刷新 */
    public static void setupItems(Context context, RecyclerView listView, List<ListItem> items) {
        bindList(context, listView, items, 0);
    }

    /** 个人资料页；listStyle 只是随偏好设置传进来，各种样式的行显示相同 */
    public static void bindList(Context context, RecyclerView listView, List<ListItem> items, int listStyle) {
        // Keeping an existing layout manager means a list the caller configured earlier keeps its
        // layout across repeated calls.
        if (listView.getLayoutManager() == null) {
            listView.setLayoutManager(new LinearLayoutManager(context));
        }
        // A new adapter on every call discards the old holders; the adapter keeps the list by
        // reference, so later changes to it show only after another bind or a notify call.
        listView.setAdapter(new ItemAdapter(items));
    }

    /**
     * Holds direct references to the row's child views so binding never searches the view tree.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView bottomView;
        final TextView rightView;
        final ImageView imageView;
        final SwitchCompat switchView;

        ItemHolder(View itemView, TextView titleView, TextView bottomView, TextView rightView,
                   ImageView imageView, SwitchCompat switchView) {
            super(itemView);
            this.titleView = titleView;
            this.bottomView = bottomView;
            this.rightView = rightView;
            this.imageView = imageView;
            this.switchView = switchView;
        }
    }

    static class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        private final List<ListItem> items;

        ItemAdapter(List<ListItem> items) {
            // A null list becomes an empty list, so getItemCount returns 0 instead of throwing.
            this.items = items == null ? new ArrayList<ListItem>() : items;
        }

        private static int dp(Context context, float dp) {
            return DisplayUtils.dp2px(context, dp);
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // All sizes go through dp2px: at density 2 the 52dp minimum height is 104px and the
            // 16dp side padding is 32px.
            row.setMinimumHeight(dp(context, 52));
            row.setPadding(dp(context, 16), dp(context, 8), dp(context, 16), dp(context, 8));
            row.setBackgroundColor(Color.WHITE);
            // RecyclerView.LayoutParams extends MarginLayoutParams, which the cast in
            // onBindViewHolder relies on to set the bottom margin.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout titles = new LinearLayout(context);
            titles.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 gives the title column all space left after the right text,
            // image and switch, pushing those to the right edge.
            row.addView(titles, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(0xFF333333);
            titles.addView(title);
            TextView bottom = new TextView(context);
            bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            bottom.setTextColor(0xFF999999);
            titles.addView(bottom);

            TextView right = new TextView(context);
            right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            right.setTextColor(0xFF999999);
            // A single line with an end ellipsis keeps long right-hand text from wrapping and
            // making the row taller.
            right.setSingleLine(true);
            right.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(right);

            ImageView image = new ImageView(context);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40));
            imageParams.leftMargin = dp(context, 8);
            row.addView(image, imageParams);

            SwitchCompat switchView = new SwitchCompat(context);
            // The switch takes no clicks or focus itself, so a tap on it reaches the row's
            // listener, which updates both the switch and the ListItem.
            switchView.setClickable(false);
            switchView.setFocusable(false);
            row.addView(switchView);
            return new ItemHolder(row, title, bottom, right, image, switchView);
        }

        @Override
        public void onBindViewHolder(final ItemHolder holder, int position) {
            final ListItem item = items.get(position);
            Context context = holder.itemView.getContext();
            holder.titleView.setText(item.getMainTitle());
            // show sets the text and hides the view when the text is null or empty, so a row
            // without a subtitle leaves no blank space.
            show(holder.bottomView, item.getSubTitleBottom());
            show(holder.rightView, item.getSubTitleRight());
            // Rows are recycled, so visibility is set in both branches; a holder that last showed
            // an image must hide it for an item without a URL.
            if (TextUtils.isEmpty(item.getRightImgUrl())) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(item.getRightImgUrl())
                        .apply(RequestOptions.circleCropTransform()).into(holder.imageView);
            }
            // Any value other than SC_NONE shows the switch; only SC_CHECKED shows it on, so every
            // other value shows it off.
            final boolean hasSwitch = item.getSwitchCompat() != ListItem.SC_NONE;
            holder.switchView.setVisibility(hasSwitch ? View.VISIBLE : View.GONE);
            holder.switchView.setChecked(item.getSwitchCompat() == ListItem.SC_CHECKED);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // A 10dp gap ends a group of rows; otherwise a 1dp gap separates adjacent rows.
            params.bottomMargin = item.getMarginBottom() ? dp(context, 10) : dp(context, 1);
            // Setting the params again requests a new layout so the changed margin takes effect.
            holder.itemView.setLayoutParams(params);

            // A row gets a handler only when it is clickable and has a listener or a switch; a
            // clickable row with neither behaves like a non-clickable one.
            if (item.getClickable() && (item.getClickListener() != null || hasSwitch)) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasSwitch) {
                            // The new state comes from the view and is written to both view and
                            // item, so a later bind of a recycled holder shows the same state.
                            boolean checked = !holder.switchView.isChecked();
                            holder.switchView.setChecked(checked);
                            item.switchCompat(checked ? ListItem.SC_CHECKED : ListItem.SC_UNCHECKED);
                        }
                        if (item.getClickListener() != null) {
                            item.getClickListener().onClick(v);
                        }
                    }
                });
            } else {
                // A recycled holder may still carry the listener of an earlier clickable row;
                // clearing it does not reset clickable, hence the separate setClickable(false).
                holder.itemView.setOnClickListener(null);
                holder.itemView.setClickable(false);
            }
        }

        private static void show(TextView view, String text) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

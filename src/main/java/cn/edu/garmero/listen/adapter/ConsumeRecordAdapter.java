/*
 * Shows a list of consume records. getView inflates or reuses a row, caches its child views in a
 * MyHolder stored as the view tag, picks a background from the row's place in the list, and fills
 * text and icon from the record at that position. Records with product type 0 are shown as top-ups
 * with a plus sign, and all other types as purchases with a minus sign. MyClickableSpan, once
 * attached to text, opens ContactServiceActivity when tapped and draws its text underlined in the
 * common blue color.
 */
package cn.edu.garmero.listen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.ContactServiceActivity;
import cn.edu.garmero.listen.bean.ConsumeRecordBean;
import cn.edu.garmero.listen.util.DateUtil;
import cn.edu.garmero.listen.util.ListItemBackgroundUtil;

import java.util.List;

public class ConsumeRecordAdapter extends BaseAdapter {

    Context mContext;

    private List<ConsumeRecordBean> ordersList;

    /**
     * The given list is stored as is, not copied, so getCount and getView read the caller's
     * current contents.
     */
    public ConsumeRecordAdapter(List<ConsumeRecordBean> ordersList,Context mContext) {

        this.mContext = mContext;
        this.ordersList = ordersList;
    }

    @Override
    public int getCount() {
        return ordersList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the record, so callers needing the record must
        // index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup parent) {
        MyHolder holder;
        // A null view means there is no recycled row, so the row is inflated and its children
        // looked up once; a recycled row brings its holder back through the tag.
        if (view == null) {
            holder = new MyHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.consume_record_item,
                    parent, false);
            holder.layout = (RelativeLayout) view.findViewById(R.id.consume_record_item_relativelayout);
            holder.divider = (TextView) view.findViewById(R.id.item_divider);
            holder.recordDate = (TextView) view.findViewById(R.id.consume_record_item_date);
            holder.recordBean = (TextView) view.findViewById(R.id.consume_record_item_zhi_mi_du);
            holder.recordContent= (TextView) view.findViewById(R.id.consume_record_item_combo);
            holder.recordState = (TextView) view.findViewById(R.id.consume_record_item_state);
            holder.recordTypeImg = (ImageView)view.findViewById(R.id.consume_record_item_img);

            view.setTag(holder);
        } else {
            holder = (MyHolder) view.getTag();
        }

        // With one record the single-item style is used; otherwise row 0 gets the first style and
        // the last row the last style. For example, with 3 records i=0 takes the first style, i=2
        // the last, and i=1 gets no call here.
        if (ordersList.size() == 1) {
            ListItemBackgroundUtil.setSingleItemBackground(holder.layout,
                    holder.divider);
        } else if (i == 0) {
            ListItemBackgroundUtil.setFirstItemBackground(holder.layout);
        } else if (i == ordersList.size() - 1) {
            ListItemBackgroundUtil.setLastItemBackground(holder.layout,
                    holder.divider);
        }

        ConsumeRecordBean orders = ordersList.get(i);
        // Type 0 puts the display price in the content text and the display name after a plus; any
        // other type puts the name in the content text and the price after a minus with the unit
        // 知米豆.
        if (0 == orders.getProductType()) {
            holder.recordContent.setText("充值 "
                    + orders.getDisplayPrice() + "元");
            holder.recordTypeImg.setImageResource(R.drawable.consume_record_add);
            holder.recordBean.setText("+" + orders.getDisplayName());
        } else {
            holder.recordContent.setText("购买了 "+ orders.getDisplayName());
            holder.recordTypeImg.setImageResource(R.drawable.consume_record_jian);
            holder.recordBean.setText("-" + orders.getDisplayPrice()  +"知米豆" );
        }
        // Appending an empty string turns the formatted value into a String for setText.
        holder.recordDate.setText(DateUtil.formatDate(orders.getGmtModified()) + "");

        return view;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class MyHolder {
        RelativeLayout layout;
        TextView divider;
        TextView recordDate;
        TextView recordBean;
        TextView recordContent;
        TextView recordState;
        ImageView recordTypeImg;
    }

    class MyClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, ContactServiceActivity.class);
            mContext.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.common_blue));
            // The underline is set together with the color so the span reads as a link.
            ds.setUnderlineText(true);
        }
    }
}

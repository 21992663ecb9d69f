/*
 * Lists the purchasable price packages. Each row shows the package name and sale price, plus the
 * original price struck through when it is higher, and a check mark on the selected row. The
 * selection index lives in the adapter, starts at 2, and changes only through setSelection. That
 * method does not notify the list, so the check mark moves only when rows are redrawn.
 */
package cn.edu.garmero.listen.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.pay.Product;
import cn.edu.garmero.listen.util.ListItemBackgroundUtil;

import java.util.List;

public class PricePackageAdapter extends BaseAdapter {
	
	private Context context;
	private List<Product> productList;
	/**
	 * The default of 2 selects the third package; with fewer than three products, no row shows a
	 * check.
	 */
	private int selection  = 2;
	
	public PricePackageAdapter(Context context, List<Product> productList) {
		super();
		this.context = context;
		this.productList = productList;
	}
	
	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelection(int selection) {
		this.selection = selection;
	}
	
	public int getSelection(){
		return selection;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.pricing_package_item, null);
		// 套餐名称
		TextView nameTextView = (TextView) view.findViewById(R.id.name);
		// 套餐现价（销售价）
		TextView salePriceTextView = (TextView) view.findViewById(R.id.sale_price);
		// 套餐原价
		TextView priceTextView = (TextView) view.findViewById(R.id.price);
		// 图片
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		
		// 背景
		TextView backgroundView = (TextView) view.findViewById(R.id.background_view);
		// The row background is chosen by ListItemBackgroundUtil from the total item count and
		// this row's position.
		ListItemBackgroundUtil.setBackground(getCount(), position, view, backgroundView);
		
		Product product = productList.get(position);
		nameTextView.setText(product.getProductName());
			// %.2f gives two decimals, so 39.9 becomes "39.90元"; String.format uses the default
			// locale, which may print a comma as the decimal separator.
			salePriceTextView.setText(String.format("%.2f", product.getSalePrice()) + "元");
			// The original price is shown only when it is higher than the sale price. For example,
			// 68 against 39.9 shows "68.00元" struck through; an equal or lower price hides the
			// view.
			if(product.getPrice() > product.getSalePrice()) {
				priceTextView.setVisibility(View.VISIBLE);
				priceTextView.setText(String.format("%.2f", product.getPrice()) + "元");
				// setFlags replaces every paint flag, anti-aliasing included, which is why
				// anti-aliasing is switched back on right after.
				priceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				priceTextView.getPaint().setAntiAlias(true);
			} else {
				priceTextView.setVisibility(View.GONE);
			}
			
		// Only the row whose position equals selection shows the check; every other row clears its
		// image.
		if(selection==position)
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.hk_blue_check));
		else
			imageView.setImageDrawable(null);
		return view;
	}

}

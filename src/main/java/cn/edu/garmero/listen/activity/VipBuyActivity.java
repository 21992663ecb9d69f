/*
 * Sells VIP packages paid from the count kept by AppPreferences.getZmBeanCount. Setup binds the
 * views and registers a BalanceObserver with AccountManager. It then either lists the cached
 * products or shows a loading dialog and requests them; the observer later dismisses the dialog,
 * refreshes the balance line and builds the list or shows a retry text. Tapping a row moves the
 * adapter selection, which gates the buy button. Buying opens a confirm dialog with the price and
 * term. Continuing either sends the user to RechargeActivity under request 100 or calls
 * PayManager.checkPayResult, whose results reach VipBuyHandler.
 */
package cn.edu.garmero.listen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.adapter.PricePackageAdapter;
import cn.edu.garmero.listen.bean.pay.Product;
import cn.edu.garmero.listen.observer.ArticleObserver;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.user.PayManager;
import cn.edu.garmero.listen.util.Logger;
import cn.edu.garmero.listen.view.dialog.ConfirmDialog;
import cn.edu.garmero.listen.mvp.ui.dialog.LoadingDialog;

import java.util.List;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.Toast;

/**   
 * @Title: VipBuyActivity.java 
 * @Package cn.edu.garmero.listen.activity 
 * @Description:购买VIP界面
 */
public class VipBuyActivity extends WordBaseActivity {
    TextView emptyText;
    /**
     * Replaced on every showProductList call. BuyClickListener indexes it with the adapter
     * selection, so it must stay the list the adapter was built from.
     */
    List<Product> products;
    /**
     * Stays null until products are available; updateBuyButton and the item listener treat null as
     * nothing to buy.
     */
    PricePackageAdapter adapter;
    LoadingDialog progressDialog;
    /**
     * Wraps VipBuyHandler as a Callback. Codes it does not handle return false and fall through to
     * the Handler's own handleMessage.
     */
    Handler handler = new Handler(new VipBuyHandler(this));
    
    private TextView ownedText;
    ListView productListView;
    private Button buyButton;
    private ArticleObserver productObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleMode(1, "VIP");
        setContentView(R.layout.activity_vip_buy);
        // Views must be bound before initViews2, which reads emptyText, productListView and
        // buyButton through showProductList and updateBuyButton.
        initPush();
        initViews2();
    }

    /**
     * 
     * @Description: 初始化控件
     */
    private void initPush() {
        ownedText = (TextView) findViewById(R.id.owned);
        productListView = (ListView) findViewById(R.id.productList);
        buyButton = (Button) findViewById(R.id.buy);
        emptyText = (TextView)findViewById(R.id.tv_vipError);
    }

    /**
     * 
     * @Title: initViews2
     * @Description: 初始化中间的变量/监听器。
     */
    private void initViews2() {
        // The observer is registered before showProductList may start a product request, so the
        // change that request reports has a listener.
        this.registerListener();
        showProductList();
        applyTabletLayout();
        productListView.setOnItemClickListener(new ProductItemClickListener(this));
        buyButton.setOnClickListener(new BuyClickListener(this));
        emptyText.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Rebuilds the balance line. Example with a count of 120: "你目前拥有 120 知米豆" has 13 characters,
     * and the spans run from 5 to 13 - 3 = 10. That range covers " 120 ", the number and the space
     * on each side, which is colored and enlarged to 1.1 times.
     */
    final void applyTabletLayout() {
        SpannableString spString = new SpannableString("你目前拥有 " + AppPreferences.getZmBeanCount(this)
                + " 知米豆");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                Color.parseColor("#33bd61"));
        spString.setSpan(colorSpan, 5, spString.length() - 3,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.1F);
        spString.setSpan(sizeSpan, 5, spString.length() - 3,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ownedText.setText(spString);
    }

    /**
     * Empty or null products start a request under the loading dialog. Otherwise a new adapter is
     * built from the cached list on each call.
     */
    final void showProductList() {
        products = AccountManager.getInstance(this).getProducts();
        Logger.log("showProductLv(),productList:"+products);
        if ((products == null) || (products.size() == 0)) {
            showProgressDialog();
            AccountManager.getInstance(this).requestProducts();
            // With no adapter yet, this disables buy.
            updateBuyButton();
        } else {
            emptyText.setVisibility(View.GONE);
            productListView.setVisibility(View.VISIBLE);
            adapter = new PricePackageAdapter(this, products);
            productListView.setAdapter(adapter);
            updateBuyButton();
        }
    }
 
    final void showProgressDialog() {
        Logger.log("调用showProgressDialog（）");
        // A new dialog is made only when none is showing, so repeated retry taps do not stack
        // dialogs.
        if ((progressDialog == null) || (!progressDialog.isShowing())) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setLoadingText("正在获取商品列表，请稍后...");
            progressDialog.show();
        }
    }
 
    final void dismissProgressDialog() {
        Logger.log("调用dismissProgressDialog（）");
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
            // Cleared so the next showProgressDialog builds a fresh dialog.
            progressDialog = null;
        }
    }

    /**
     * Buy is enabled only for a selection inside [0, count). With three rows, selections -1 and 3
     * both disable it, and 0 to 2 enable it.
     */
    final void updateBuyButton() {
        if (adapter == null) {
            buyButton.setEnabled(false);
        } else if ((adapter.getSelection() < 0)
                || (adapter.getSelection() >= adapter.getCount())) {
            buyButton.setEnabled(false);
        } else {
            buyButton.setEnabled(true);
        }
    }

    private void registerListener() {
        /* 添加商品监听器 */
        productObserver = new BalanceObserver(this);
        AccountManager.addObserver(productObserver);
    }
 
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops AccountManager from calling back into a destroyed screen.
        AccountManager.removeObserver(productObserver);
    }

    private void showConfirmDialog(Product product) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null);
        TextView messageText = (TextView) view.findViewById(R.id.dialog_message);
        Button continueButton = (Button) view.findViewById(R.id.positive_btn);
        Button cancelButton = (Button) view.findViewById(R.id.negative_btn);
        // The balance suffix starts with two line breaks so it sits below the question; it is
        // drawn gray at 0.8 size.
        SpannableString spString = new SpannableString("\n\n当前拥有" + AppPreferences.getZmBeanCount(this)
                + "知米豆");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        spString.setSpan(colorSpan, 0, spString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8F);
        spString.setSpan(sizeSpan, 0, spString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        CharSequence ask = buildConfirmMessage(product, spString);
        messageText.setText(ask);
        continueButton.setText("继续");
        cancelButton.setText("取消");
        ConfirmDialog dialog = new ConfirmDialog(activity, view, R.style.AlertDialog, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        continueButton.setOnClickListener(new ConfirmBuyClickListener(this, product, dialog));
        cancelButton.setOnClickListener(new CancelClickListener2(this, dialog));
    }
 
    /**
     * Joins styled pieces into one question. Example: price 30 and getZmWealth 3 give
     * "是否花费30知米豆开通该功能3个月?" followed by the balance suffix. A getZmWealth of 240 or more gives
     * "是否花费30知米豆永久开启该功能？" with no month count.
     */
    private CharSequence buildConfirmMessage(Product product, SpannableString spString) {
        SpannableString ask = new SpannableString("是否花费");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        ask.setSpan(colorSpan, 0, ask.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.9F);
        ask.setSpan(sizeSpan, 0, ask.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The cast drops any fractional part of the price; for example, 19.9 is shown as 19.
        SpannableString price = new SpannableString((int) product.getPrice() + "");
        colorSpan = new ForegroundColorSpan(Color.parseColor("#00b081"));
        price.setSpan(colorSpan, 0, price.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeSpan = new RelativeSizeSpan(0.9F);
        price.setSpan(sizeSpan, 0, price.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString text = null;
        SpannableString text2 = null;
        SpannableString text3 = null;
        // At 240 and above, text2 and text3 stay null.
        if (product.getZmWealth() >= 240) {
            text = new SpannableString("知米豆永久开启该功能？");
            colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
            text.setSpan(colorSpan, 0, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            sizeSpan = new RelativeSizeSpan(0.8F);
            text.setSpan(sizeSpan, 0, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            text = new SpannableString("知米豆开通该功能");
            colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
            text.setSpan(colorSpan, 0, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            sizeSpan = new RelativeSizeSpan(0.9F);
            text.setSpan(sizeSpan, 0, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            text2 = new SpannableString(product.getZmWealth() + "个月");
            colorSpan = new ForegroundColorSpan(Color.parseColor("#00b081"));
            text2.setSpan(colorSpan, 0, text2.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            sizeSpan = new RelativeSizeSpan(0.9F);
            text2.setSpan(sizeSpan, 0, text2.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            text3 = new SpannableString("?");
            colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
            text3.setSpan(colorSpan, 0, text3.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            sizeSpan = new RelativeSizeSpan(0.9F);
            text3.setSpan(sizeSpan, 0, text3.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // text2 is set only in the month branch, so it decides between the six-part and the
        // four-part message.
        if (text2 != null)
            return TextUtils.concat(ask, price, text, text2, text3, spString);

        return TextUtils.concat(ask, price, text, spString);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and the key event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is started only by ConfirmBuyClickListener. A result code of 1 triggers a
        // payment check; any other code is ignored.
        if (requestCode == 100) {
            if (resultCode == 1) {
                PayManager.getInstance(this).checkPayResult(handler);
            }
        }
    }

    /**
     * 支付结果：未支付时提示，已支付时刷新余额
     */
    static class VipBuyHandler implements Handler.Callback {
        private final VipBuyActivity activity;

        VipBuyHandler(VipBuyActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Returning true marks the two payment codes as handled.
            switch (msg.what) {
                case PayManager.MSG_PAY_SUCCESS:
                    Toast.makeText(activity, "开通成功", Toast.LENGTH_SHORT).show();
                    // Success refreshes only the balance line from AppPreferences; the product
                    // list is not rebuilt.
                    activity.applyTabletLayout();
                    return true;
                case PayManager.MSG_PAY_FAILED:
                    Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * 商品列表取回（或失败）后刷新页面；没有商品时显示可点击重试的提示
     */
    static class BalanceObserver implements ArticleObserver {
        private final VipBuyActivity activity;

        BalanceObserver(VipBuyActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs on each AccountManager change notification. The list is built only when products
         * have arrived and no adapter exists yet; an existing adapter is left as it is. With no
         * products, the list is hidden and the clickable retry text is shown.
         */
        @Override
        public void onAccountChanged() {
            activity.dismissProgressDialog();
            activity.applyTabletLayout();
            List<Product> products = AccountManager.getInstance(activity).getProducts();
            if (products != null && products.size() > 0) {
                if (activity.adapter == null) {
                    activity.showProductList();
                }
            } else {
                activity.emptyText.setVisibility(View.VISIBLE);
                activity.productListView.setVisibility(View.GONE);
            }
        }
    }

    static class RetryClickListener implements View.OnClickListener {
        private final VipBuyActivity activity;

        RetryClickListener(VipBuyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Calls showProductList again, which requests products again while the cached list is
            // still empty.
            activity.showProductList();
        }
    }

    /**
     * 点选商品：移动选中标记并刷新购买按钮
     */
    static class ProductItemClickListener implements AdapterView.OnItemClickListener {
        private final VipBuyActivity activity;

        ProductItemClickListener(VipBuyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are ignored while no adapter exists.
            if (activity.adapter == null) return;
            activity.adapter.setSelection(position);
            // Notifying the adapter redraws the rows with the new selection.
            activity.adapter.notifyDataSetChanged();
            activity.updateBuyButton();
        }
    }

    static class BuyClickListener implements View.OnClickListener {
        private final VipBuyActivity activity;

        BuyClickListener(VipBuyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The button is enabled only while the selection is inside the list.
            activity.showConfirmDialog(activity.products.get(activity.adapter.getSelection()));
        }
    }

    /**
     * 确认用知米豆开通：知米豆不够时去充值（结果回到 onActivityResult 的请求100），够时查询支付结果
     */
    static class ConfirmBuyClickListener implements View.OnClickListener {
        private final VipBuyActivity activity;
        private final Product product;
        private final ConfirmDialog dialog;

        ConfirmBuyClickListener(VipBuyActivity activity, Product product, ConfirmDialog dialog) {
            this.activity = activity;
            this.product = product;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The dialog closes first, then the balance is compared with the price. A balance of
            // 20 against a price of 30 sends the user to recharge under request 100. A balance of
            // 30 against 30 is not less, so it goes straight to checkPayResult with the activity's
            // handler.
            dialog.dismiss();
            if (AppPreferences.getZmBeanCount(activity) < product.getPrice()) {
                Toast.makeText(activity, "知米豆不足，请先充值", Toast.LENGTH_SHORT).show();
                activity.startActivityForResult(new Intent(activity, RechargeActivity.class), 100);
            } else {
                PayManager.getInstance(activity).checkPayResult(activity.handler);
            }
        }
    }

    static class CancelClickListener2 implements View.OnClickListener {
        private final VipBuyActivity activity;
        private final ConfirmDialog dialog;

        CancelClickListener2(VipBuyActivity activity, ConfirmDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Cancelling only closes the dialog; the selection and buy state stay as they were.
            dialog.dismiss();
        }
    }
}

/*
 * Recharge screen: fetches the product list over HTTP, keeps only products of type 0 as packages,
 * lists them and tracks the one to pay for. The pay button sends the selected product and the
 * stored user id to PaymentService and shows the outcome in a toast. One lazily created loading
 * dialog serves both the load and the payment, and every result path hides it. When no packages
 * arrive, an empty view appears, and tapping it reloads.
 */
package cn.edu.garmero.listen.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.adapter.PricePackageAdapter;
import cn.edu.garmero.listen.api.ApiUrls;
import cn.edu.garmero.listen.bean.pay.Product;
import cn.edu.garmero.listen.pay.PaymentService;
import cn.edu.garmero.listen.app.AppPreferences;
import cn.edu.garmero.listen.utils.http.HttpRequest;
import cn.edu.garmero.listen.utils.http.HttpRequestFailedListener;
import cn.edu.garmero.listen.utils.http.HttpRequestSuccessListener;
import cn.edu.garmero.listen.view.ExpandableHeightListView;
import cn.edu.garmero.listen.mvp.ui.dialog.LoadingDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends WordBaseActivity implements View.OnClickListener {

    /**
     * Package-private so that ProductSuccessListener can fill in the balance.
     */
    TextView balanceText;
    private ExpandableHeightListView packageList;
    private Button payButton;
    private TextView agreementText;
    private TextView emptyView;
    /**
     * Null until setupPackages runs; the pay button relies on it having been set.
     */
    private Product selectedProduct;
    LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        setTitleText("支付宝充值");
        setTitleMode(1);
        bindViews();
        initListeners();
        loadProducts();
    }

    private void bindViews() {
        balanceText = (TextView) findViewById(R.id.account_balance);
        packageList = (ExpandableHeightListView) findViewById(R.id.package_list);
        payButton = (Button) findViewById(R.id.pay_button);
        agreementText = (TextView) findViewById(R.id.op_pay_protocol);
        emptyView = (TextView) findViewById(R.id.empty_view);
    }

    private void initListeners() {
        agreementText.setText(Html.fromHtml("<u>《青柠充值及增值服务协议》</u>"));
        agreementText.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        packageList.setExpanded(true);
    }

    /**
     * Runs once from onCreate and again each time the empty view is tapped, which makes the empty
     * view a retry button.
     */
    private void loadProducts() {
        showLoading("玩命加载套餐中...");
        new HttpRequest()
                .setUrl(ApiUrls.PRODUCT_LIST)
                .setSuccessListener(new ProductSuccessListener(this))
                .setErrorListener(new ProductErrorListener(this))
                .send(this);
    }

    final void showEmpty() {
        hideLoading();
        emptyView.setVisibility(View.VISIBLE);
        packageList.setVisibility(View.GONE);
    }

    private void showPackages() {
        hideLoading();
        emptyView.setVisibility(View.GONE);
        packageList.setVisibility(View.VISIBLE);
    }

    /**
     * The local list has the same name as the list-view field, which is reached through this.
     * Filtering keeps only type 0 products: for example, types [0, 1, 0] give two packages.
     */
    private void setupPackages(List<Product> products) {
        List<Product> packageList = new ArrayList<Product>();
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            if (product.getProductType() == 0) {
                packageList.add(product);
            }
        }

        PricePackageAdapter adapter = new PricePackageAdapter(baseContext, packageList);
        this.packageList.setAdapter(adapter);
        // The listener keeps the filtered list, so its positions line up with the adapter rows.
        this.packageList.setOnItemClickListener(new PackageItemClickListener(this, adapter, packageList));

        selectProduct(packageList, adapter);
        showPackages();
    }

    /**
     * The list is never empty here, because the success listener calls setupPackages only after
     * finding at least one type 0 product, so size - 1 is at least 0.
     */
    private void selectProduct(List<Product> packageList, PricePackageAdapter adapter) {
        // The adapter's current selection index picks the product that recharge() will pay for;
        // with fewer packages than the default selection (the third), the last one is taken.
        selectedProduct = packageList.get(Math.min(adapter.getSelection(), packageList.size() - 1));
    }

    @Override
    public void onClick(View v) {
        // Identity checks against the bound views send each click to its action.
        if (v == payButton) {
            recharge();
        } else if (v == agreementText) {
            AgreementActivity.start(this, "会员付费协议", getString(R.string.agreement_vip));
        } else if (v == emptyView) {
            loadProducts();
        }
    }

    private void recharge() {
        showLoading("正在充值");
        PaymentService paymentService = new PaymentService();
        // PaymentService returns an observable of whether payment completed; the subscriber
        // handles the dialog and the toasts.
        paymentService.pay(this, selectedProduct, AppPreferences.getUserId(this)).subscribe(new RechargeResultSubscriber(this));
    }

    /**
     * Reuses the same dialog and updates its text even while it is showing, so the payment text
     * replaces the loading text in place.
     */
    private synchronized void showLoading(String text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this.baseActivity);
        }
        loadingDialog.setLoadingText(text);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    synchronized final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog before finishing so that it is not left attached to a finishing
     * activity.
     */
    final void hideLoadingAndFinish() {
        hideLoading();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 套餐列表应答 {"code":200,"data":[...]}；没有套餐时显示空页面
     */
    static class ProductSuccessListener extends HttpRequestSuccessListener {
        private final RechargeActivity activity;

        ProductSuccessListener(RechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            List<Product> products = null;
            if (code == 200) {
                try {
                    JsonObject reply = new JsonParser().parse(response).getAsJsonObject();
                    products = new Gson().fromJson(reply.get("data"), new TypeToken<List<Product>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    products = null;
                }
            }
            boolean hasPackage = false;
            if (products != null) {
                for (Product product : products) {
                    // The |= keeps the flag true once any type 0 product has been seen.
                    hasPackage |= product.getProductType() == 0;
                }
            }
            if (hasPackage) {
                // The balance comes from stored preferences, not from this reply.
                activity.balanceText.setText(AppPreferences.getBalance(activity) + "");
                activity.setupPackages(products);
            } else {
                activity.showEmpty();
            }
        }
    }

    static class ProductErrorListener extends HttpRequestFailedListener {
        private final RechargeActivity activity;

        ProductErrorListener(RechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // A failed request looks the same as an empty list, so tapping the empty view retries.
            activity.showEmpty();
        }
    }

    /**
     * 点选套餐：移动选中标记，记下要支付的套餐
     */
    static class PackageItemClickListener implements AdapterView.OnItemClickListener {
        private final RechargeActivity activity;
        private final PricePackageAdapter adapter;
        private final List<Product> products;

        PackageItemClickListener(RechargeActivity activity, PricePackageAdapter adapter, List<Product> products) {
            this.activity = activity;
            this.adapter = adapter;
            this.products = products;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The selection must be set before selectProduct reads it back from the adapter;
            // notifyDataSetChanged redraws the marker.
            adapter.setSelection(position);
            adapter.notifyDataSetChanged();
            activity.selectProduct(products, adapter);
        }
    }

    /**
     * 支付结果：已支付则关闭页面；未支付只提示，账户不变
     */
    static class RechargeResultSubscriber implements Observer<Boolean> {
        private final RechargeActivity activity;

        RechargeResultSubscriber(RechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Boolean paid) {
            if (paid) {
                Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show();
                activity.hideLoadingAndFinish();
            } else {
                activity.hideLoading();
                Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Throwable e) {
            activity.hideLoading();
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete() {
        }
    }
}

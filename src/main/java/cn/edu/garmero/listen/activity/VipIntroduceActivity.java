/*
 * Introduces VIP membership and sends the user to RechargeActivity to buy it. Two paths close the
 * page. PurchaseObserver, registered with AccountManager, finishes it whenever the reported VIP
 * status becomes VIP_OPEN. onActivityResult finishes it on return from request 10 if preferences
 * show a purchased and effective VIP, or if the manager reports VIP_OPEN. Otherwise the page stays
 * open.
 */
package cn.edu.garmero.listen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.account.AccountManager;
import cn.edu.garmero.listen.account.VipStatus;
import cn.edu.garmero.listen.activity.base.WordBaseActivity;
import cn.edu.garmero.listen.observer.ArticleObserver;
import cn.edu.garmero.listen.app.AppPreferences;

public class VipIntroduceActivity extends WordBaseActivity {
    private Button buyButton;
    private ArticleObserver productObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleMode(1, "购买会员");
        setContentView(R.layout.activity_viip_product);
        buyButton = (Button) findViewById(R.id.buy);
        buyButton.setOnClickListener(new VipIntroduceBuyClickListener(this));
        initPush();
    }

    private void initPush() {
        productObserver = new PurchaseObserver(this);
        // Registered for the whole life of the page and removed in onDestroy.
        AccountManager.addObserver(productObserver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked and the result code is ignored, so the status is
        // re-read however the recharge screen closed.
        if (requestCode == 10) {
            if(AppPreferences.isVipPurchased(this) && AppPreferences.isVipInEffect(context)) {
                finish();
            }
            else if(AccountManager.getInstance(this).getVipStatus() == VipStatus.VIP_OPEN) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.removeObserver(productObserver);
    }

    @Override
    public void onTitleBack() {
        super.onTitleBack();
        // Finishes the page after the base handling of the title back action.
        finish();
    }

    /**
     * 购买：打开充值页选择会员套餐，返回时检查会员状态
     */
    static class VipIntroduceBuyClickListener implements View.OnClickListener {
        private final VipIntroduceActivity activity;

        VipIntroduceBuyClickListener(VipIntroduceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivityForResult(new Intent(activity, RechargeActivity.class), 10);
        }
    }

    /**
     * 账号状态变化后会员已生效，则关闭介绍页
     */
    static class PurchaseObserver implements ArticleObserver {
        private final VipIntroduceActivity activity;

        PurchaseObserver(VipIntroduceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAccountChanged() {
            if (AccountManager.getInstance(activity).getVipStatus() == VipStatus.VIP_OPEN) {
                activity.finish();
            }
        }
    }
}

/*
 * Stands in for the app's payment client (the Alipay order-and-pay flow behind the older recharge
 * screen), which can't be had. Nothing is ever paid: every payment answers unpaid.
 */
package cn.edu.garmero.listen.pay;

import android.content.Context;

import cn.edu.garmero.listen.bean.pay.Product;

import io.reactivex.Observable;

public class PaymentService {

    /**
     * Pays for a product for a user; the result is whether it was paid (here: never).
     */
    public Observable<Boolean> pay(Context context, Product product, int userId) {
        return Observable.just(Boolean.FALSE);
    }
}

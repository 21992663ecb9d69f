/*
 * Decides whether the logged-in user is a VIP and stores the answer as 1 or 0 in preferences. The
 * server reply is cached per token, decrypted and parsed. The user is a VIP only when the reply
 * reports both success and validity. Any decryption or parse failure counts as not VIP.
 */
package cn.edu.garmero.listen.data2;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.VipBean;
import cn.edu.garmero.listen.utils.crypto.CipherHelper;

import io.rx_cache2.DynamicKey;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class VipChecker {

    /**
     * 重置VIP状态
     */
    public void resetVipStatus(AppHolder holder) {
        holder.appPreference.resetVip();
    }

    /**
     * 检查用户VIP状态, 订阅得到的数字表示是否VIP, 并会更新用户的VIP状态
     * @return 1 - 是VIP, 0 - 不是VIP
     */
    public Observable<Integer> checkVipStatus(final AppHolder holder) {
        // A logged-out user is marked not VIP at once, with no network or cache call.
        if (!holder.appPreference.isLoggedIn()) {
            holder.appPreference.setVip(0);
            return Observable.just(0);
        }

        // The DynamicKey built from the token keeps a separate cached result for each account.
        return holder.lisCommonCache.getVipInfo(holder.commonService.getVipInfo(holder.appPreference.getToken(), 2),
                new DynamicKey(holder.appPreference.getToken())).subscribeOn(Schedulers.io())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String vipInfo) throws Exception {
                        int isVip = 0;
                        try {
                            String decrypt = CipherHelper.getInstance().decrypt(vipInfo);
                            VipBean bean = holder.gson.fromJson(decrypt, VipBean.class);
                            if (bean.isSuccess() && bean.isValid()) {
                                isVip = 1;
                            }
                        } catch (Exception e) {
                            // Errors are swallowed so the stream still emits and the preference is
                            // still updated, with 0.
                            e.printStackTrace();
                        }
                        holder.appPreference.setVip(isVip);
                        return isVip;
                    }
                });
    }

}

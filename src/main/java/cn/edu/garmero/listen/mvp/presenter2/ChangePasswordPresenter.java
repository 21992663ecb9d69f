/*
 * Validates the old and new password fields of the change-password screen and, only when every
 * rule passes, sends them through the model. The response arrives as an encrypted string that is
 * decrypted and parsed as JSON. Its success flag decides between closing the screen and showing a
 * failure toast. Input errors stop the flow before any request is made.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.text.TextUtils;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.ChangePasswordModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.ChangePwdActivity;
import cn.edu.garmero.listen.utils.StringHelper;
import cn.edu.garmero.listen.utils.crypto.CipherHelper;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

import org.json.JSONObject;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordModel, ChangePwdActivity> {

    private AppHolder appHolder;

    public ChangePasswordPresenter(ChangePasswordModel model, ChangePwdActivity activity, AppHolder holder) {
        super(model, activity);
        appHolder = holder;
    }

    public void changePassword() {
        // checkInput has already shown a toast for the first rule that failed, so returning here
        // needs no extra message.
        if (!checkInput())
            return;

        // The old password and the first new entry are sent; the second entry was only used for
        // the match check. A toast is shown at subscription time, before any result arrives.
        model.changePassword(view.originPwdET.getEditTextStr(),
                view.newPwdEt1.getEditTextStr()).compose(RxTransformers.bindLifecycle(view))
                .compose(RxTransformers.ioMainTransformer())
                .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        appHolder.toaster.show("正在修改密码...");
                    }
                }).subscribe(new ErrorToastObserver<String>() {
            @Override
            public void onNext(String result) {
                try {
                    // A decrypt failure, malformed JSON or a missing "success" key all land in the
                    // catch and are reported the same way as a false flag.
                    String json = CipherHelper.getInstance().decrypt(result);
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        appHolder.toaster.show("修改密码成功");
                        view.finish();
                    } else {
                        appHolder.toaster.show("修改密码失败");
                    }
                }catch (Exception e){
                    appHolder.toaster.show("修改密码失败");
                }
            }
        });
    }

    /**
     * Rules run in order and stop at the first failure: old password present and at least 6
     * characters, both new entries equal, new password at least 6 characters, new differs from
     * old. Example: an old password of "abc" gets the length message before the new fields are
     * looked at.
     */
    private boolean checkInput() {
        if (StringHelper.isEmpty(view.originPwdET.getEditTextStr())) {
            appHolder.toaster.show("请输入原密码");
            return false;
        }
        if (view.originPwdET.getEditTextStr().length() < 6){
            appHolder.toaster.show("请输入正确的原密码");
            return false;
        }
        // The match is checked before the length, so two different short entries report the
        // mismatch first. TextUtils.equals also treats two nulls as equal.
        if (!TextUtils.equals(view.newPwdEt1.getEditTextStr(), view.newPwdEt2.getEditTextStr())) {
            appHolder.toaster.show("新密码前后不一致");
            return false;
        }
        if (view.newPwdEt1.getEditTextStr().length() < 6){
            appHolder.toaster.show("新密码至少6位");
            return false;
        }
        if (TextUtils.equals(view.originPwdET.getEditTextStr(), view.newPwdEt1.getEditTextStr())){
            appHolder.toaster.show("新密码不能和旧密码相同");
            return false;
        }

        return true;
    }
}

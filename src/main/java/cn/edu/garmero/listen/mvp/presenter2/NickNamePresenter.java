/*
 * Shows the stored nickname and submits a changed one. An unchanged name closes the screen with
 * false, and an invalid name shows a toast and stays. A valid name is sent through the model,
 * saved to preferences on success, and the screen closes with true.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import android.os.Bundle;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.bean.SimpleBean;
import cn.edu.garmero.listen.mvp.presenter.CommonPresenter;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.NickNameActivity;
import cn.edu.garmero.listen.utils.rx.ErrorToastObserver;
import cn.edu.garmero.listen.utils.rx.RxTransformers;

public class NickNamePresenter extends BasePresenter<CommonPresenter, NickNameActivity> {

    private AppHolder appHolder;

    public NickNamePresenter(CommonPresenter model, NickNameActivity view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view.setUserNickName(model.getNickName());
    }

    public void updateNickName(String nickName) {
        // equals is called on the stored name, so a null argument counts as changed and is
        // rejected in validation.
        if (model.getNickName().equals(nickName)) {
            view.toFinish(false);
            return;
        }
        if (!validateNickName(nickName)) return;
        model.submitNickName(nickName)
                .compose(RxTransformers.transformWithView(view))
                .subscribe(new ErrorToastObserver<SimpleBean>(appHolder.toaster) {
                    @Override
                    public void onNext(SimpleBean simpleBean) {
                        // The local preference is updated only after the server call succeeds;
                        // errors are toasted by ErrorToastObserver.
                        appHolder.appPreference.setNickName(nickName);
                        appHolder.toaster.show("修改昵称成功");
                        view.toFinish(true);
                    }
                });
    }

    private boolean validateNickName(String nickName) {
        // Null or empty input is rejected with a toast and the screen stays open.
        if (nickName == null || nickName.length() <= 0) {
            appHolder.toaster.show("请输入正确的昵称");
            return false;
        }
        if (nickName == model.getNickName()) {
            view.finish();
            return false;
        }
        // Colons and semicolons are rejected; every other character passes.
        if (nickName.contains(":") || nickName.contains(";")) {
            appHolder.toaster.show("昵称不能包含有特殊字符");
            return false;
        }
        return true;
    }
}

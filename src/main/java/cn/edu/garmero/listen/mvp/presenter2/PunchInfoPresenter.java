/*
 * Presenter for the punch info screen; it only stores the AppHolder it is given and adds nothing
 * beyond BasePresenter for its EmptyPresenter model and PunchInfoActivity view.
 */
package cn.edu.garmero.listen.mvp.presenter2;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.presenter.EmptyPresenter;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.PunchInfoActivity;

public class PunchInfoPresenter extends BasePresenter<EmptyPresenter, PunchInfoActivity> {

    private AppHolder appHolder;

    public PunchInfoPresenter(EmptyPresenter model, PunchInfoActivity view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

}

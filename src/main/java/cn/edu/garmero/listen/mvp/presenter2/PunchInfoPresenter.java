package cn.edu.garmero.listen.mvp.presenter2;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.model.impl.PunchInfoModel;
import cn.edu.garmero.listen.mvp.player.base.BasePresenter;
import cn.edu.garmero.listen.mvp.ui.activity.PunchInfoActivity;

/**
 * Presenter for the punch info screen. It holds appHolder and adds no behaviour beyond
 * BasePresenter.
 */
public class PunchInfoPresenter extends BasePresenter<PunchInfoModel, PunchInfoActivity> {

    private AppHolder appHolder;

    public PunchInfoPresenter(PunchInfoModel model, PunchInfoActivity view, AppHolder appHolder) {
        super(model, view);
        this.appHolder = appHolder;
    }

}

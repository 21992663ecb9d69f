/*
 * Model with no state, for a page that needs no data.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

/**
 * 打卡说明页（PunchInfoPresenter）的 Model，页面只显示说明，不需要数据。
 */
public class EmptyPresenter implements BaseModel {

    public EmptyPresenter() {

    }

}

/*
 * Model for the punch calendar. It holds nothing but the shared holder, and getPunchLogs passes
 * the work to PunchManager.fetchPunchLogs and returns that Observable unchanged.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.config.dao.PunchLog;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;
import cn.edu.garmero.listen.utils.PunchManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * 打卡日历页（PunchCalendarPresenter）的 Model：从服务器拉取打卡记录并存到本地。
 */
public class PunchLogPresenter implements BaseModel {

    private AppHolder appHolder;

    public PunchLogPresenter(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    public Observable<List<PunchLog>> getPunchLogs() {
        return PunchManager.fetchPunchLogs(appHolder);
    }
}

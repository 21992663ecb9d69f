/*
 * Model for the punch-complete page; it gives the total count of punch records kept in the local
 * repository.
 */
package cn.edu.garmero.listen.mvp.presenter;

import cn.edu.garmero.listen.bean.AppHolder;
import cn.edu.garmero.listen.mvp.article.model.BaseModel;

/**
 * 打卡完成页（PunchCompletePresenter）的 Model。
 */
public class UserPresenter implements BaseModel {

    private AppHolder appHolder;

    public UserPresenter(AppHolder appHolder) {
        this.appHolder = appHolder;
    }

    /** 本地记录的累计打卡天数 */
    public long getAllPunchCount() {
        return appHolder.punchLogRepository.countPunchLogs();
    }
}
